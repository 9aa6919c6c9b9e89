// Stand-in for the Facebook SDK (facebook-core), not the real library.
package com.facebook;

import android.content.Intent;

import java.util.HashMap;
import java.util.Map;

/**
 * Routes the activity results of the SDK's screens to the callbacks registered for their request
 * codes. The host passes every activity result to {@link #onActivityResult}.
 */
public class CallbackManager {

    /** Handles the result of one kind of request (login, share). */
    public interface Callback {
        void onActivityResult(int resultCode, Intent data);
    }

    public static class Factory {
        private Factory() {
        }

        public static CallbackManager create() {
            return new CallbackManager();
        }
    }

    private final Map<Integer, Callback> mCallbacks = new HashMap<>();

    private CallbackManager() {
    }

    /** Replaces any callback registered for the same request code. */
    public void registerCallback(int requestCode, Callback callback) {
        mCallbacks.put(requestCode, callback);
    }

    /** Returns false when no callback is registered for the request code. */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        Callback callback = mCallbacks.get(requestCode);
        if (callback == null) {
            return false;
        }
        callback.onActivityResult(resultCode, data);
        return true;
    }
}
