// Stand-in for the Firebase Realtime Database client (firebase-database isn't served here).
package com.google.firebase.database;

import java.util.Collections;

public class ServerValue {
    static final String INCREMENT = ".sv:increment";

    /**
     * Written with setValue, adds the delta to the number stored there (0 when none is).
     */
    public static Object increment(long delta) {
        return Collections.singletonMap(INCREMENT, delta);
    }
}
