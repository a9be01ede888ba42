// Stand-in for FirebaseUI Database's FirebaseListOptions (FirebaseUI is not served here): the query a list
// adapter follows, the model class its rows are read as, and the row layout.
package com.firebase.ui.database;

import com.google.firebase.database.Query;

public class FirebaseListOptions<T> {

    final Query query;
    final Class<T> modelClass;
    final int layout;

    private FirebaseListOptions(Query query, Class<T> modelClass, int layout) {
        this.query = query;
        this.modelClass = modelClass;
        this.layout = layout;
    }

    public static class Builder<T> {
        private Query query;
        private Class<T> modelClass;
        private int layout;

        public Builder<T> setQuery(Query query, Class<T> modelClass) {
            this.query = query;
            this.modelClass = modelClass;
            return this;
        }

        public Builder<T> setLayout(int layout) {
            this.layout = layout;
            return this;
        }

        public FirebaseListOptions<T> build() {
            return new FirebaseListOptions<>(query, modelClass, layout);
        }
    }
}
