package app.friends.listeners;

import androidx.appcompat.widget.SearchView;

public final class QueryTextNoOpListener implements SearchView.k {
    public static final QueryTextNoOpListener INSTANCE = new QueryTextNoOpListener();

    public final boolean onQueryTextSubmit(String query) {
        return true;
    }

    public final boolean onQueryTextChange(String query) {
        return true;
    }

    public QueryTextNoOpListener() {
    }
}
