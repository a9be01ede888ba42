// Stand-in for Firebase Realtime Database's Query (not served here): a node's children ordered by one child's
// value (those without it first, then booleans, numbers, text; ties by key), optionally the last n of them.
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Query {

    final FirebaseDatabase database;
    final List<String> path;
    final String orderBy;
    final int limitLast;

    Query(FirebaseDatabase database, List<String> path, String orderBy, int limitLast) {
        this.database = database;
        this.path = path;
        this.orderBy = orderBy;
        this.limitLast = limitLast;
    }

    public Query orderByChild(String key) {
        return new Query(database, path, key, limitLast);
    }

    public Query limitToLast(int limit) {
        return new Query(database, path, orderBy, limit);
    }

    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        database.deliver(this, listener, true);
    }

    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        database.listen(this, listener);
        return listener;
    }

    public void removeEventListener(ValueEventListener listener) {
        database.stopListening(listener);
    }

    /** A copy of the node as this query reads it. */
    @SuppressWarnings("unchecked")
    DataSnapshot snapshot() {
        Object node;
        synchronized (database) {
            node = FirebaseDatabase.copy(database.read(path));
        }
        if (!(node instanceof Map)) {
            return new DataSnapshot(node);
        }
        List<Map.Entry<String, Object>> children = new ArrayList<>(((Map<String, Object>) node).entrySet());
        // With no orderBy the children keep the tree's insertion order, whereas Firebase orders
        // them by key.
        if (orderBy != null) {
            // Maps compare here as text among strings, and ties compare keys as plain text,
            // whereas Firebase sorts objects after strings and puts integer keys first in numeric
            // order.
            children.sort(Comparator.comparing((Map.Entry<String, Object> e) -> orderValue(e.getValue()), Query::compare)
                    .thenComparing(Map.Entry::getKey));
        }
        Map<String, Object> ordered = new LinkedHashMap<>();
        for (Map.Entry<String, Object> e : children.subList(Math.max(0, children.size() - limitLast), children.size())) {
            ordered.put(e.getKey(), e.getValue());
        }
        return new DataSnapshot(ordered);
    }

    private Object orderValue(Object child) {
        return child instanceof Map ? ((Map<?, ?>) child).get(orderBy) : null;
    }

    /** A missing value first, then booleans, numbers by size, then text. */
    private static int compare(Object a, Object b) {
        int kind = kind(a) - kind(b);
        if (kind != 0 || a == null) {
            return kind;
        }
        if (a instanceof Number) {
            return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        }
        return String.valueOf(a).compareTo(String.valueOf(b));
    }

    private static int kind(Object value) {
        return value == null ? 0 : value instanceof Boolean ? 1 : value instanceof Number ? 2 : 3;
    }
}
