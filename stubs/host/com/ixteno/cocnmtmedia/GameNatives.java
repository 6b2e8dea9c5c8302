/*
 * Each native prints its name and arguments on one line. deepToString wraps the arguments in
 * brackets, which print strips: JavaOnRewards(25, false) or, with no arguments,
 * JavaOnLogoutSuccess(). The real natives' work is not done here.
 */
package com.ixteno.cocnmtmedia;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;

/**
 * Stand-in for the game's native library, which implements every static native JavaOn... method.
 * Robolectric runs these shadows in place of the natives (src/test/resources/robolectric.properties).
 * Each native prints one line with its name and its arguments, arrays in full, and does nothing else.
 */
public class GameNatives {
    static void print(String name, Object... args) {
        String all = Arrays.deepToString(args);
        System.out.println(name + "(" + all.substring(1, all.length() - 1) + ")");
    }

    @Implements(Facebook.class)
    public static class ShadowFacebook {
        @Implementation
        public static void JavaOnAlreadyLoginSuccess(String Id, String Name, String PictureURL) {
            print("JavaOnAlreadyLoginSuccess", Id, Name, PictureURL);
        }

        @Implementation
        public static void JavaOnLoginSuccess(String Id, String Name, String PictureURL) {
            print("JavaOnLoginSuccess", Id, Name, PictureURL);
        }

        @Implementation
        public static void JavaOnLogoutSuccess() {
            print("JavaOnLogoutSuccess");
        }

        @Implementation
        public static void JavaOnSharePhotoSuccess() {
            print("JavaOnSharePhotoSuccess");
        }

        @Implementation
        public static void JavaOnInviteSuccess(int count) {
            print("JavaOnInviteSuccess", count);
        }

        @Implementation
        public static void JavaOnGetFriendPlayingSuccess(int count, String[] resultIds,
                                                         String[] resultNames, String[] resultAvatars) {
            print("JavaOnGetFriendPlayingSuccess", count, resultIds, resultNames, resultAvatars);
        }

        @Implementation
        public static void JavaOnGetFriendNotPlayingSuccess(int count, String[] resultIds,
                                                            String[] resultNames, String[] resultAvatars) {
            print("JavaOnGetFriendNotPlayingSuccess", count, resultIds, resultNames, resultAvatars);
        }
    }

    @Implements(AppActivity.class)
    public static class ShadowAppActivity extends ShadowActivity {
        @Implementation
        public static void JavaOnHttpRequestSuccess(boolean success, String Tag, String FilePath,
                                                    String JsonData) {
            print("JavaOnHttpRequestSuccess", success, Tag, FilePath, JsonData);
        }

        @Implementation
        public static void JavaOnRewards(int amount, boolean isFacebook) {
            print("JavaOnRewards", amount, isFacebook);
        }

        @Implementation
        public static void JavaOnExitAds(boolean isFacebook) {
            print("JavaOnExitAds", isFacebook);
        }

        @Implementation
        public static void JavaOnPurchaseSuccess(String sku) {
            print("JavaOnPurchaseSuccess", sku);
        }

        @Implementation
        public static void JavaOnPurchaseFail() {
            print("JavaOnPurchaseFail");
        }
    }
}
