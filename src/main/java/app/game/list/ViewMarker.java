package app.game.list;

public interface ViewMarker {

}
