// Stand-in for the Firebase Realtime Database client and its server (firebase-database isn't
// served here): one JSON tree, read from the file that the system property
// firebase.database.file names (default: the seed data stubs/database.json), kept in memory and
// written into.
package com.google.firebase.database;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

public class FirebaseDatabase {
    public static final String FILE_SETTING = "firebase.database.file";
    private static final Map<String, FirebaseDatabase> sInstances = new HashMap<>();
    private final String mFile;
    private JSONObject mTree;

    private FirebaseDatabase(String file) {
        mFile = file;
    }

    /**
     * One database for each file that the setting names.
     */
    public static synchronized FirebaseDatabase getInstance() {
        String file = System.getProperty(FILE_SETTING, "stubs/database.json");
        if (!sInstances.containsKey(file)) {
            sInstances.put(file, new FirebaseDatabase(file));
        }
        return sInstances.get(file);
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, "");
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference(this, path);
    }

    /**
     * A copy of the node at the path, so that later writes don't change what a reader holds.
     */
    synchronized Object read(String path) throws IOException, JSONException {
        Object node = DataSnapshot.find(tree(), path);
        return node instanceof JSONObject ? new JSONObject(node.toString()) : node;
    }

    /**
     * Writes the value at the path, making the missing parents; an increment is added to the
     * number stored there.
     */
    synchronized void write(String path, Object value) throws IOException, JSONException {
        JSONObject node = tree();
        String[] keys = path.split("/");
        for (int i = 0; i < keys.length - 1; i++) {
            if (node.optJSONObject(keys[i]) == null) {
                node.put(keys[i], new JSONObject());
            }
            node = node.getJSONObject(keys[i]);
        }
        String key = keys[keys.length - 1];
        Object increment = value instanceof Map ? ((Map<?, ?>) value).get(ServerValue.INCREMENT) : null;
        node.put(key, increment != null ? node.optLong(key) + ((Number) increment).longValue() : value);
    }

    private JSONObject tree() throws IOException, JSONException {
        if (mTree == null) {
            mTree = new JSONObject(new String(Files.readAllBytes(Paths.get(mFile)), StandardCharsets.UTF_8));
        }
        return mTree;
    }
}
