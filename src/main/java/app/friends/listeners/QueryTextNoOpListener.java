/*
 * Search view listener whose callbacks do nothing except return true, which marks each submit,
 * text change and close event as handled; a single shared INSTANCE is provided.
 */
package app.friends.listeners;

import androidx.appcompat.widget.SearchView;

public final class QueryTextNoOpListener implements SearchView.OnQueryTextListener, SearchView.OnCloseListener {
    public static final QueryTextNoOpListener INSTANCE = new QueryTextNoOpListener();

    public final boolean onQueryTextSubmit(String query) {
        return true;
    }

    public final boolean onQueryTextChange(String query) {
        return true;
    }

    /** Keeps the search field open when its close button is tapped. */
    public final boolean onClose() {
        return true;
    }

    public QueryTextNoOpListener() {
    }
}
