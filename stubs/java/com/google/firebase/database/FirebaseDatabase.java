// Stand-in for Firebase Realtime Database (not served here): one in-memory JSON tree per app. Writes reach the
// value listeners of every query on the main thread, as the real database delivers its events.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import com.google.firebase.FirebaseApp;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class FirebaseDatabase {

    private static FirebaseDatabase instance;

    private final Map<String, Object> root = new LinkedHashMap<>();
    private final Map<ValueEventListener, Query> listeners = new LinkedHashMap<>();

    private FirebaseDatabase() {
    }

    /**
     * The app argument is ignored, so every app shares one tree, whereas Firebase keeps a database
     * instance per app.
     */
    public static synchronized FirebaseDatabase getInstance(FirebaseApp app) {
        if (instance == null) {
            instance = new FirebaseDatabase();
        }
        return instance;
    }

    public static FirebaseDatabase getInstance() {
        return getInstance(FirebaseApp.getInstance());
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, Collections.emptyList());
    }

    /** The node at the path, or null. */
    synchronized Object read(List<String> path) {
        Object node = root;
        for (String key : path) {
            node = node instanceof Map ? ((Map<?, ?>) node).get(key) : null;
        }
        return node;
    }

    @SuppressWarnings("unchecked")
    synchronized void write(List<String> path, Object value) {
        Map<String, Object> parent = root;
        for (String key : path.subList(0, path.size() - 1)) {
            Object child = parent.get(key);
            if (!(child instanceof Map)) {
                parent.put(key, child = new LinkedHashMap<String, Object>());
            }
            parent = (Map<String, Object>) child;
        }
        if (value == null) {
            parent.remove(path.get(path.size() - 1));
        } else {
            parent.put(path.get(path.size() - 1), copy(value));
        }
        for (Map.Entry<ValueEventListener, Query> listener : new ArrayList<>(listeners.entrySet())) {
            deliver(listener.getValue(), listener.getKey(), false);
        }
    }

    synchronized void listen(Query query, ValueEventListener listener) {
        // Listeners are keyed by themselves alone, so adding one listener to a second query stops
        // it hearing the first, and removal drops it whichever query holds it; Firebase tracks
        // each listener per location.
        listeners.put(listener, query);
        deliver(query, listener, false);
    }

    synchronized void stopListening(ValueEventListener listener) {
        listeners.remove(listener);
    }

    /** Hands the listener the query's data on the main thread: once, or while it still listens. */
    void deliver(Query query, ValueEventListener listener, boolean once) {
        new Handler(Looper.getMainLooper()).post(() -> {
            synchronized (this) {
                if (!once && !listeners.containsKey(listener)) {
                    return;
                }
            }
            listener.onDataChange(query.snapshot());
        });
    }

    static Object copy(Object value) {
        if (!(value instanceof Map)) {
            return value;
        }
        Map<String, Object> copy = new LinkedHashMap<>();
        for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
            if (e.getValue() != null) {
                copy.put(String.valueOf(e.getKey()), copy(e.getValue()));
            }
        }
        return copy;
    }
}
