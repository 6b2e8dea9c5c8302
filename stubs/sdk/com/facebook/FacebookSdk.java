package com.facebook;

import android.content.Context;

/**
 * Stand-in for the Facebook SDK's FacebookSdk: the stand-in needs no initialising.
 */
public class FacebookSdk {
    public static void sdkInitialize(Context context) {
    }
}
