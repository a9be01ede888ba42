package app.game.list;

public interface ViewMarker {

    /** The view has scrolled to scrollY. */
    void onScrolled(int scrollY, boolean firstScroll, boolean dragging);
}
