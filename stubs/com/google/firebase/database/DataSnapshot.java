// Stand-in for Firebase Realtime Database, which no registry here serves: the value read at one
// node of the in-memory tree.
package com.google.firebase.database;

public class DataSnapshot {
    private final Object value;

    DataSnapshot(Object value) {
        this.value = value;
    }

    /** The stored value, or null when the node holds none. */
    public <T> T getValue(Class<T> type) {
        return type.cast(value);
    }
}
