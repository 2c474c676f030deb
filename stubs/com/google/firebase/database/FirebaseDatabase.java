// Stand-in for Firebase Realtime Database, a server that no registry here serves: one in-memory
// tree, shared by every caller in the process, whose nodes are addressed by their path.
package com.google.firebase.database;

import java.util.HashMap;
import java.util.Map;

public class FirebaseDatabase {
    private static final FirebaseDatabase instance = new FirebaseDatabase();

    /** The value stored at each node, keyed by the node's path. */
    final Map<String, Object> values = new HashMap<>();

    public static FirebaseDatabase getInstance() {
        return instance;
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference(this, path);
    }
}
