/*
 * Stand-in for the Firebase Realtime Database's query, which is not served: the children of one
 * place, ordered by key, optionally only the last few.
 */
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Holds a path and an optional last-few limit, and reads its children afresh from the database on
 * each dispatch.
 */
public class Query {

    final FirebaseDatabase database;
    final String path;
    private final int limitLast;

    Query(FirebaseDatabase database, String path, int limitLast) {
        this.database = database;
        this.path = path;
        this.limitLast = limitLast;
    }

    public ChildEventListener addChildEventListener(ChildEventListener listener) {
        database.listen(this, listener, false);
        return listener;
    }

    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        database.listen(this, listener, true);
        return listener;
    }

    public void removeEventListener(ChildEventListener listener) {
        database.stopListening(listener, false);
    }

    public void removeEventListener(ValueEventListener listener) {
        database.stopListening(listener, true);
    }

    /**
     * Zero or less means no limit here; Firebase throws for limits below one.
     */
    public Query limitToLast(int limit) {
        return new Query(database, path, limit);
    }

    DatabaseReference ref() {
        return new DatabaseReference(database, path);
    }

    List<DataSnapshot> visibleChildren() {
        List<DataSnapshot> children = new ArrayList<>();
        for (Map.Entry<String, Object> child : database.children(path).entrySet()) {
            children.add(new DataSnapshot(new DatabaseReference(database, path + "/" + child.getKey()), child.getValue()));
        }
        if (limitLast > 0 && children.size() > limitLast) {
            children = children.subList(children.size() - limitLast, children.size());
        }
        return children;
    }
}
