/*
 * Stand-in for the Firebase Realtime Database's snapshot, which is not served: the value of one
 * place at the time it was read.
 */
package com.google.firebase.database;

import java.lang.reflect.Field;
import java.util.Map;

public class DataSnapshot {

    private final DatabaseReference ref;
    final Object value;

    DataSnapshot(DatabaseReference ref, Object value) {
        this.ref = ref;
        this.value = value;
    }

    public String getKey() {
        return ref.getKey();
    }

    public DatabaseReference getRef() {
        return ref;
    }

    /** A map becomes a new object of the class, its entries set on the public fields of the same name. */
    public <T> T getValue(Class<T> valueType) {
        if (!(value instanceof Map)) return valueType.cast(value);
        try {
            T object = valueType.newInstance();
            for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
                // A key with no public field throws here, where the SDK warns and skips it.
                Field field = valueType.getField(String.valueOf(e.getKey()));
                field.set(object, e.getValue());
            }
            return object;
        } catch (Exception e) {
            throw new DatabaseException("Can't convert to " + valueType.getName() + ": " + e);
        }
    }
}
