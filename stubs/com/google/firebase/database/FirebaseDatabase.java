/*
 * Stand-in for the Firebase Realtime Database, which is not served: an in-memory database in the
 * app's process with only the members that the app and firebase-ui-database call. Listeners are
 * called on the main thread, after the call that registered them or changed the data returns.
 */
package com.google.firebase.database;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Keeps the whole tree as nested sorted maps; each write or new listener posts a dispatch to the
 * main thread, which compares each query's current children with those last reported.
 */
public class FirebaseDatabase {

    private static FirebaseDatabase instance;

    private final Map<String, Object> root = new TreeMap<>();
    private final List<Listening> listenings = new ArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private long pushCount;

    /** One listener on one query, with the children it was last told of. */
    private static class Listening {
        final Query query;
        final Object listener;
        // One object may listen both ways, as firebase-ui's FirebaseArray does.
        final boolean forValue;
        List<DataSnapshot> shown = new ArrayList<>();
        boolean told;

        Listening(Query query, Object listener, boolean forValue) {
            this.query = query;
            this.listener = listener;
            this.forValue = forValue;
        }
    }

    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null) instance = new FirebaseDatabase();
        return instance;
    }

    /**
     * Only the URL's path is used; Firebase throws when the URL names another database.
     */
    public DatabaseReference getReferenceFromUrl(String url) {
        return new DatabaseReference(this, trim(Uri.parse(url).getPath()));
    }

    static String trim(String path) {
        return path == null ? "" : path.replaceAll("^/+|/+$", "");
    }

    /**
     * Firebase builds push keys from the time and random characters; here a per-process counter
     * gives them.
     */
    synchronized String nextPushKey() {
        return String.format("-%012d", ++pushCount);
    }

    @SuppressWarnings("unchecked")
    synchronized Map<String, Object> children(String path) {
        Object node = root;
        for (String key : path.isEmpty() ? new String[0] : path.split("/")) {
            node = node instanceof Map ? ((Map<String, Object>) node).get(key) : null;
        }
        return node instanceof Map ? new TreeMap<>((Map<String, Object>) node) : new TreeMap<String, Object>();
    }

    @SuppressWarnings("unchecked")
    synchronized void set(String path, Object value) {
        Map<String, Object> node = root;
        String[] keys = path.split("/");
        for (int i = 0; i < keys.length - 1; i++) {
            Object child = node.get(keys[i]);
            if (!(child instanceof Map)) {
                child = new TreeMap<String, Object>();
                node.put(keys[i], child);
            }
            node = (Map<String, Object>) child;
        }
        // Emptied parent maps are kept and still show up as children; in Firebase a node without
        // children does not exist.
        if (value == null) node.remove(keys[keys.length - 1]);
        else node.put(keys[keys.length - 1], value);
        post();
    }

    synchronized void listen(Query query, Object listener, boolean forValue) {
        listenings.add(new Listening(query, listener, forValue));
        post();
    }

    /**
     * The query is not checked, so the listener leaves every query; Firebase removes it only from
     * the query it is called on.
     */
    synchronized void stopListening(Object listener, boolean forValue) {
        for (int i = listenings.size() - 1; i >= 0; i--) {
            if (listenings.get(i).listener == listener && listenings.get(i).forValue == forValue) listenings.remove(i);
        }
    }

    private void post() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                dispatch();
            }
        });
    }

    /** Tells every listener what changed in its query's children since it was last told. */
    private void dispatch() {
        List<Listening> current;
        synchronized (this) {
            current = new ArrayList<>(listenings);
        }
        for (Listening l : current) {
            List<DataSnapshot> now = l.query.visibleChildren();
            if (l.forValue) {
                if (!l.told || !sameChildren(l.shown, now)) {
                    Map<String, Object> value = new LinkedHashMap<>();
                    for (DataSnapshot child : now) value.put(child.getKey(), child.value);
                    ((ValueEventListener) l.listener).onDataChange(new DataSnapshot(l.query.ref(), value));
                }
            } else {
                ChildEventListener listener = (ChildEventListener) l.listener;
                for (DataSnapshot old : l.shown) {
                    if (find(now, old.getKey()) == null) listener.onChildRemoved(old);
                }
                String previousKey = null;
                for (DataSnapshot child : now) {
                    DataSnapshot old = find(l.shown, child.getKey());
                    if (old == null) listener.onChildAdded(child, previousKey);
                    else if (!old.value.equals(child.value)) listener.onChildChanged(child, previousKey);
                    previousKey = child.getKey();
                }
            }
            l.shown = now;
            l.told = true;
        }
    }

    private static boolean sameChildren(List<DataSnapshot> a, List<DataSnapshot> b) {
        if (a.size() != b.size()) return false;
        for (int i = 0; i < a.size(); i++) {
            if (!a.get(i).getKey().equals(b.get(i).getKey()) || !a.get(i).value.equals(b.get(i).value)) return false;
        }
        return true;
    }

    private static DataSnapshot find(List<DataSnapshot> snapshots, String key) {
        for (DataSnapshot s : snapshots) {
            if (s.getKey().equals(key)) return s;
        }
        return null;
    }
}
