// Stand-in for the Firebase Realtime Database client (firebase-database isn't served here): the
// value read at a path; a missing node has a null value.
package com.google.firebase.database;

import org.json.JSONObject;

public class DataSnapshot {
    private final Object mValue;

    DataSnapshot(Object value) {
        mValue = value;
    }

    public DataSnapshot child(String path) {
        return new DataSnapshot(find(mValue, path));
    }

    /**
     * The stored value as it is: text, a number or a boolean for a leaf.
     */
    public Object getValue() {
        return mValue == JSONObject.NULL ? null : mValue;
    }

    /**
     * The value as the given type; stored numbers convert to Long, Integer, Double and Float.
     */
    @SuppressWarnings("unchecked")
    public <T> T getValue(Class<T> type) {
        if (mValue instanceof Number) {
            Number number = (Number) mValue;
            if (type == Long.class) return (T) Long.valueOf(number.longValue());
            if (type == Integer.class) return (T) Integer.valueOf(number.intValue());
            if (type == Double.class) return (T) Double.valueOf(number.doubleValue());
            if (type == Float.class) return (T) Float.valueOf(number.floatValue());
        }
        return mValue == null || mValue == JSONObject.NULL ? null : type.cast(mValue);
    }

    static Object find(Object node, String path) {
        for (String key : path.split("/")) {
            if (!key.isEmpty()) {
                node = node instanceof JSONObject ? ((JSONObject) node).opt(key) : null;
            }
        }
        return node;
    }
}
