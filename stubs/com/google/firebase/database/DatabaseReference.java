/*
 * Stand-in for the Firebase Realtime Database's reference, which is not served: one place in the
 * in-memory database.
 */
package com.google.firebase.database;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Map;
import java.util.TreeMap;

public class DatabaseReference extends Query {

    DatabaseReference(FirebaseDatabase database, String path) {
        super(database, FirebaseDatabase.trim(path), 0);
    }

    public String getKey() {
        return path.substring(path.lastIndexOf('/') + 1);
    }

    /** A new child whose key sorts after every key pushed before it. */
    public DatabaseReference push() {
        return new DatabaseReference(database, path + "/" + database.nextPushKey());
    }

    public void setValue(Object value) {
        database.set(path, toData(value));
    }

    /** Strings, numbers, booleans and maps are kept as they are; other objects by their public fields. */
    private static Object toData(Object value) {
        if (value == null || value instanceof String || value instanceof Number || value instanceof Boolean) {
            return value;
        }
        Map<String, Object> data = new TreeMap<>();
        try {
            if (value instanceof Map) {
                for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
                    data.put(String.valueOf(e.getKey()), toData(e.getValue()));
                }
            } else {
                for (Field field : value.getClass().getFields()) {
                    if (!Modifier.isStatic(field.getModifiers()) && field.get(value) != null) {
                        data.put(field.getName(), toData(field.get(value)));
                    }
                }
            }
        } catch (IllegalAccessException e) {
            throw new DatabaseException(e.getMessage());
        }
        return data;
    }
}
