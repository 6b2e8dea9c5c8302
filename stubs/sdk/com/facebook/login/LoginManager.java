package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;

/**
 * Stand-in for the Facebook SDK's LoginManager: a login starts the login activity for result;
 * the "user_id" and comma-separated "permissions" of its answer become the current AccessToken.
 */
public class LoginManager {
    private static final int REQUEST_CODE = 64206;
    private static final LoginManager instance = new LoginManager();

    public static LoginManager getInstance() {
        return instance;
    }

    public void registerCallback(CallbackManager callbackManager,
                                 FacebookCallback<LoginResult> callback) {
        callbackManager.register(REQUEST_CODE, callback, data -> {
            String permissions = data.getStringExtra("permissions");
            AccessToken.setCurrentAccessToken(new AccessToken(data.getStringExtra("user_id"),
                    permissions == null ? new ArrayList<String>() : Arrays.asList(permissions.split(","))));
            // An empty result, whereas the SDK's LoginResult carries the token and granted
            // permissions.
            return new LoginResult();
        });
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        // Starts a plain action intent here, not the SDK's login activity.
        activity.startActivityForResult(new Intent("com.facebook.LOGIN")
                .putStringArrayListExtra("permissions", new ArrayList<>(permissions)), REQUEST_CODE);
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
    }
}
