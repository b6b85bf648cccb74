// Stand-in for the Facebook SDK's LoginManager (the SDK is not served here): starts the login
// screen for a result, and turns its RESULT_OK answer into the current token and profile.
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.Profile;

import java.util.ArrayList;
import java.util.Collection;

public class LoginManager {

    public static final int REQUEST_CODE = 64206;
    public static final String ACTION_LOGIN = "com.facebook.LOGIN";
    public static final String EXTRA_PERMISSIONS = "permissions";
    public static final String EXTRA_TOKEN = "access_token";
    public static final String EXTRA_NAME = "name";
    public static final String EXTRA_PICTURE = "picture";

    private static final LoginManager instance = new LoginManager();

    public static LoginManager getInstance() {
        return instance;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        ((CallbackManager.Callbacks) callbackManager).register(REQUEST_CODE, callback, data -> {
            AccessToken token = new AccessToken(data.getStringExtra(EXTRA_TOKEN));
            AccessToken.setCurrentAccessToken(token);
            // Sets the profile at once from the result's extras; the Facebook SDK instead fetches
            // it over the network after login.
            Profile.setCurrentProfile(new Profile(data.getStringExtra(EXTRA_NAME),
                    Uri.parse(data.getStringExtra(EXTRA_PICTURE))));
            return new LoginResult(token);
        });
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        activity.startActivityForResult(new Intent(ACTION_LOGIN)
                .putStringArrayListExtra(EXTRA_PERMISSIONS, new ArrayList<>(permissions)), REQUEST_CODE);
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
        Profile.setCurrentProfile(null);
    }
}
