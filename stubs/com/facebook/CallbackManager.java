// Stand-in for the Facebook SDK's CallbackManager (the SDK is not served here). A manager keeps
// the callbacks registered on it by request code and hands each activity result to the one
// registered for that code.
package com.facebook;

import android.app.Activity;
import android.content.Intent;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;

public interface CallbackManager {

    /** The extra of a result's data that carries an error text. */
    String EXTRA_ERROR = "com.facebook.error";

    /** False when no callback is registered for requestCode. */
    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {
        public static CallbackManager create() {
            return new Callbacks();
        }
    }

    class Callbacks implements CallbackManager {
        private final Map<Integer, CallbackManager> registered = new HashMap<>();

        @Override
        public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
            CallbackManager callback = registered.get(requestCode);
            return callback != null && callback.onActivityResult(requestCode, resultCode, data);
        }

        /**
         * An error text in the data goes to onError, RESULT_OK to onSuccess with what success
         * makes of the data, any other result to onCancel.
         */
        public <R> void register(int requestCode, FacebookCallback<R> callback, Function<Intent, R> success) {
            registered.put(requestCode, (code, resultCode, data) -> {
                String error = data == null ? null : data.getStringExtra(EXTRA_ERROR);
                if (error != null) {
                    callback.onError(new FacebookException(error));
                } else if (resultCode == Activity.RESULT_OK) {
                    callback.onSuccess(success.apply(data));
                } else {
                    callback.onCancel();
                }
                return true;
            });
        }
    }
}
