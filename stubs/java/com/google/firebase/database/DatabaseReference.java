// Stand-in for Firebase Realtime Database's DatabaseReference (not served here): a path in the in-memory tree.
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.List;

public class DatabaseReference extends Query {

    DatabaseReference(FirebaseDatabase database, List<String> path) {
        super(database, path, null, Integer.MAX_VALUE);
    }

    public DatabaseReference child(String key) {
        List<String> childPath = new ArrayList<>(path);
        for (String part : key.split("/")) {
            if (!part.isEmpty()) {
                childPath.add(part);
            }
        }
        return new DatabaseReference(database, childPath);
    }

    /** Replaces the node with the value (a Map of children, or a plain value); null deletes it. */
    public void setValue(Object value) {
        database.write(path, value);
    }
}
