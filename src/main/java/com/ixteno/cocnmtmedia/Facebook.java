/*
 * Wraps the Facebook SDK for a game: login, cached profile, lists of friends and invitable
 * friends, game request invites and photo sharing, with each result pushed to a static native
 * method. The constructor initialises the SDK, checks for a deferred app link and reports a
 * profile already cached. Login, share and game request callbacks all register on one
 * CallbackManager, so the host activity must pass its results to OnActivityResult. Methods that
 * need a session call Login first and rerun themselves from its success callback. The profile (id,
 * name and avatar URL) lives in the default SharedPreferences under three keys.
 */
package com.ixteno.cocnmtmedia;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.applinks.AppLinkData;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.share.Sharer;
import com.facebook.share.model.AppInviteContent;
import com.facebook.share.model.GameRequestContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.AppInviteDialog;
import com.facebook.share.widget.GameRequestDialog;
import com.facebook.share.widget.ShareDialog;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Facebook {
    /**
     * Shared by every SDK callback registered here; results reach it only through
     * OnActivityResult.
     */
    CallbackManager callbackManager;
    /**
     * Sent as the limit parameter of both friend list requests, capping how many friends one call
     * returns.
     */
    public int Max_Friend_List = 50;
    Activity activity;
    /**
     * Set from the cached profile in the constructor and on login success, and cleared by LogOut.
     * Methods that need a session branch on this flag rather than on the access token.
     */
    public boolean isLogin;
    public boolean debugEnable = false;
    SharedPreferences preference;
    /**
     * Keys of the cached profile in the default preferences; LogOut overwrites all three with
     * empty strings rather than removing them.
     */
    String FACEBOOK_USER_NAME_KEY = "FACEBOOK_USER_NAME";
    String FACEBOOK_USER_ID_KEY = "FACEBOOK_USER_ID";
    String FACEBOOK_USER_AVATAR = "FACEBOOK_USER_AVATAR";
    /**
     * Filled by GetInviteFriendList and cleared at the start of each of its calls.
     */
    public ArrayList<Friend> FriendNotPlayList;
    /**
     * Filled by GetFriendList and cleared at the start of each of its calls.
     */
    public ArrayList<Friend> FriendPlayingList;
    /**
     * Ids already returned by invitable friend requests. They are sent as excluded_ids, so each
     * call returns friends not yet seen. The list is cleared once a call returns none, so the next
     * call starts over.
     */
    public ArrayList<String> ExcludedFriendsIdList;

    public Facebook(Activity activity) {
        log("#FBinit");
        isLogin = false;
        this.activity = activity;
        FacebookSdk.sdkInitialize(activity);
        preference = PreferenceManager.getDefaultSharedPreferences(activity);
        callbackManager = CallbackManager.Factory.create();
        FriendNotPlayList = new ArrayList<Friend>();
        FriendPlayingList = new ArrayList<Friend>();
        ExcludedFriendsIdList = new ArrayList<String>();

        // Runs asynchronously. When the install came through a deferred app link with scheme
        // eraofwar, the refcode query value is stored under FACEBOOK_REFFERER in the
        // PREFERENCE_REFFERER preferences, and an ACTION_INSTALL_REFERRER broadcast is sent for a
        // receiver to read it.
        AppLinkData.fetchDeferredAppLinkData(activity, new AppLinkData.CompletionHandler() {
            @Override
            public void onDeferredAppLinkDataFetched(AppLinkData appLinkData) {
                if (appLinkData != null) {
                    Uri targetUri = appLinkData.getTargetUri();
                    if (targetUri.getScheme().equals("eraofwar")) {
                        String refcode = targetUri.getQueryParameter("refcode");
                        SharedPreferences preferences = activity.getSharedPreferences("PREFERENCE_REFFERER", Context.MODE_PRIVATE);
                        SharedPreferences.Editor preferencesEditor = preferences.edit();
                        preferencesEditor.putString("FACEBOOK_REFFERER", refcode);
                        // commit writes synchronously, so the refcode is stored before the
                        // broadcast goes out.
                        preferencesEditor.commit();
                        Intent intent = new Intent("ACTION_INSTALL_REFERRER");
                        activity.sendBroadcast(intent);
                    }
                }
            }
        });

        String Id = preference.getString(FACEBOOK_USER_ID_KEY, "");
        String Name = preference.getString(FACEBOOK_USER_NAME_KEY, "");
        String Picture = preference.getString(FACEBOOK_USER_AVATAR, "");
        // All three cached values must be non-empty. After LogOut they are empty strings, so the
        // already-login callback does not fire on the next start.
        if (Id.length() > 0 && Name.length() > 0 && Picture.length() > 0) {
            isLogin = true;
            JavaOnAlreadyLoginSuccess(Id, Name, Picture);
        }
    }

    public void Login(final LoginSuccessCallback callback) {

        // The outcome of logInWithReadPermissions below arrives here through callbackManager, once
        // the activity forwards its result.
        LoginManager.getInstance().registerCallback(callbackManager,
                new FacebookCallback<LoginResult>() {
                    @Override
                    public void onSuccess(LoginResult loginResult) {
                        log("Login Success");
                        isLogin = true;
                        // Only the user id comes from the token; name and avatar come from the
                        // cache or from the /me request below.
                        final String UserId = AccessToken.getCurrentAccessToken().getUserId();
                        String Name = preference.getString(FACEBOOK_USER_NAME_KEY, "");
                        String Picture = preference.getString(FACEBOOK_USER_AVATAR, "");

                        // The cache is reused only when a name key exists, the cached id matches
                        // the token's user id (ignoring case) and the avatar URL has at least 10
                        // characters. Otherwise /me is fetched; after LogOut the name key still
                        // exists, but the cleared id fails the match.
                        if (preference.contains(FACEBOOK_USER_NAME_KEY)
                                && preference.getString(FACEBOOK_USER_ID_KEY, "").equalsIgnoreCase(
                                UserId) && Picture.length() >= 10) {
                            JavaOnLoginSuccess(UserId, Name, Picture);
                        } else {
                            GraphRequest request = GraphRequest.newGraphPathRequest(
                                    AccessToken.getCurrentAccessToken(), "/me",
                                    new GraphRequest.Callback() {
                                        @Override
                                        public void onCompleted(GraphResponse response) {
                                            if (response.getError() != null) {
                                                // handle error
                                                log("Error: " + response.getError());
                                            } else if (response != null) {
                                                JSONObject object = response.getJSONObject();
                                                try {
                                                    String Name = object.getString("name");
                                                    String Picture = object.getJSONObject("picture")
                                                            .getJSONObject("data").getString("url");

                                                    // Saving before the native callback lets a later
                                                    // login by the same user take the cached branch
                                                    // above.
                                                    SaveData(FACEBOOK_USER_ID_KEY, UserId);
                                                    SaveData(FACEBOOK_USER_NAME_KEY, Name);
                                                    SaveData(FACEBOOK_USER_AVATAR, Picture);
                                                    JavaOnLoginSuccess(UserId, Name, Picture);
                                                    log("Id " + UserId + "  Avatar " + Picture);

                                                } catch (JSONException e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        }
                                    });
                            Bundle parameters = new Bundle();
                            // Asking for picture makes the response carry picture.data.url, which
                            // is read above.
                            parameters.putString("fields", "id,name,picture");
                            request.setParameters(parameters);
                            request.executeAsync();
                        }

                        // Runs as soon as login succeeds, while a /me fetch may still be in
                        // flight. Because isLogin is already true, a caller that retries from here
                        // takes its logged-in branch instead of logging in again.
                        if (callback != null)
                            callback.OnSuccess();
                    }

                    @Override
                    public void onCancel() {
                        log("Login Cancel");
                    }

                    @Override
                    public void onError(FacebookException exception) {
                        log("Login Error" + exception.getMessage());
                    }
                });
        LoginManager.getInstance().logInWithReadPermissions(activity,
                Arrays.asList("public_profile", "user_friends"));
    }

    public void LogOut() {
        log("#Facebook Logout");
        isLogin = false;
        LoginManager.getInstance().logOut();
        SaveData(FACEBOOK_USER_ID_KEY, "");
        SaveData(FACEBOOK_USER_NAME_KEY, "");
        SaveData(FACEBOOK_USER_AVATAR, "");
        JavaOnLogoutSuccess();
    }

    /**
     * Must be called from the host activity's onActivityResult. Without it, login, share and game
     * request results never reach the callbacks registered here.
     */
    public void OnActivityResult(int requestCode, int resultCode, Intent data) {
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    protected void GetInviteFriendList(final GraphicPathRequestSuccessCallback callback) {
        if (isLogin) {
            FriendNotPlayList.clear();
            // The snapshot is taken before the request, so ids added by this response are excluded
            // only from the next call.
            String[] excludeIds = ExcludedFriendsIdList.toArray(new String[ExcludedFriendsIdList
                    .size()]);
            GraphRequest request = GraphRequest.newGraphPathRequest(
                    AccessToken.getCurrentAccessToken(), "/me/invitable_friends",
                    new GraphRequest.Callback() {
                        @Override
                        public void onCompleted(GraphResponse response) {
                            /* handle the result */
                            if (response.getError() != null) {
                                // handle error
                                log("#FBError: " + response.getError());
                            } else if (response != null) {
                                JSONArray array;
                                try {
                                    // A JSONException partway through the array keeps the friends
                                    // parsed so far; they are still reported below.
                                    array = response.getJSONObject().getJSONArray("data");

                                    if (array.length() > 0) {
                                        for (int i = 0; i < array.length(); i++) {
                                            String name = array.optJSONObject(i).getString("name");
                                            String id = array.optJSONObject(i).getString("id");
                                            String pic = array.optJSONObject(i)
                                                    .getJSONObject("picture").getJSONObject("data")
                                                    .getString("url");
                                            FriendNotPlayList.add(new Friend(id, name, pic));
                                            // Recording each returned id is what makes the next
                                            // call skip these friends.
                                            ExcludedFriendsIdList.add(id);
                                        }
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                                String[] resultIds = new String[FriendNotPlayList.size()];
                                String[] resultNames = new String[FriendNotPlayList.size()];
                                String[] resultAvatars = new String[FriendNotPlayList.size()];
                                for (int i = 0; i < FriendNotPlayList.size(); i++) {
                                    resultIds[i] = FriendNotPlayList.get(i).Id;
                                    resultNames[i] = FriendNotPlayList.get(i).Name;
                                    resultAvatars[i] = FriendNotPlayList.get(i).Avatar;
                                }

                                // An empty result resets exclusion, so the next call starts from
                                // the first friends again.
                                if (FriendNotPlayList.size() < 1) {
                                    ExcludedFriendsIdList.clear();
                                }

                                // Reported as a count plus three parallel arrays, where index i
                                // describes friend i.
                                JavaOnGetFriendNotPlayingSuccess(resultIds.length, resultIds,
                                        resultNames, resultAvatars);
                                if (callback != null)
                                    callback.OnSuccess(response);
                            }
                        }
                    });
            // Builds a bracketed list of quoted ids; for example, ids 12 and 34 give ['12','34'],
            // and with no ids the value is [].
            String exclude_ids = "[";
            for (int i = 0; i < excludeIds.length; i++) {
                exclude_ids += "'" + excludeIds[i] + "'";
                if (i < excludeIds.length - 1) {
                    exclude_ids += ",";
                }
            }
            exclude_ids += "]";
            Bundle param = new Bundle();
            param.putString("fields", "id, name, picture");
            param.putString("excluded_ids", exclude_ids);
            param.putInt("limit", Max_Friend_List);
            request.setParameters(param);
            request.executeAsync();
        } else {
            // Not logged in, so log in first and then rerun this request with the same callback.
            Login(new LoginSuccessCallback() {
                @Override
                public void OnSuccess() {
                    GetInviteFriendList(callback);
                }
            });
        }

    }

    protected void GetFriendList(final GraphicPathRequestSuccessCallback callback) {

        if (!isLogin) {
            Login(new LoginSuccessCallback() {
                @Override
                public void OnSuccess() {
                    GetFriendList(callback);
                }
            });
        } else {
            // Cleared before the request, so the list holds only this response's friends.
            FriendPlayingList.clear();
            GraphRequest request = GraphRequest.newGraphPathRequest(
                    AccessToken.getCurrentAccessToken(), "/me/friends", new GraphRequest.Callback() {
                        @Override
                        public void onCompleted(GraphResponse response) {
                            /* handle the result */
                            if (response.getError() != null) {
                                // handle error
                                log("---Error: " + response.getError());
                            } else if (response != null) {
                                JSONArray array;
                                try {
                                    // As with invitable friends, a parse error keeps and reports
                                    // the friends read before it.
                                    array = response.getJSONObject().getJSONArray("data");

                                    if (array.length() > 0) {
                                        for (int i = 0; i < array.length(); i++) {
                                            String name = array.optJSONObject(i).getString("name");
                                            String id = array.optJSONObject(i).getString("id");
                                            String pic = array.optJSONObject(i)
                                                    .getJSONObject("picture").getJSONObject("data")
                                                    .getString("url");
                                            FriendPlayingList.add(new Friend(id, name, pic));
                                        }
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                String[] resultIds = new String[FriendPlayingList.size()];
                                String[] resultNames = new String[FriendPlayingList.size()];
                                String[] resultAvatars = new String[FriendPlayingList.size()];
                                for (int i = 0; i < FriendPlayingList.size(); i++) {
                                    resultIds[i] = FriendPlayingList.get(i).Id;
                                    resultNames[i] = FriendPlayingList.get(i).Name;
                                    resultAvatars[i] = FriendPlayingList.get(i).Avatar;
                                }
                                // Same reporting shape as for invitable friends: a count plus
                                // parallel id, name and avatar arrays.
                                JavaOnGetFriendPlayingSuccess(resultIds.length, resultIds,
                                        resultNames, resultAvatars);
                                if (callback != null)
                                    callback.OnSuccess(response);
                            }
                        }
                    });
            Bundle param = new Bundle();
            param.putString("fields", "id, name, picture");
            param.putInt("limit", Max_Friend_List);
            request.setParameters(param);
            request.executeAsync();

        }

    }

    protected void GetInviteFriendDialog() {
        // Uses a fixed app link and preview image. The dialog is shown only when
        // AppInviteDialog.canShow is true; otherwise the call does nothing.
        String appLinkUrl = "https://fb.me/YOUR_APP_LINK_ID";
        String previewImageUrl = "http://a2.mzstatic.com/us/r1000/105/Purple/v4/fd/5a/34/fd5a3424-d358-3eeb-1a32-8a50de7b8b6f/mzl.aejyuopd.png";
        if (AppInviteDialog.canShow()) {
            AppInviteContent content = new AppInviteContent.Builder()
                    .setApplinkUrl(appLinkUrl).setPreviewImageUrl(previewImageUrl).build();
            AppInviteDialog.show(activity, content);
        }
    }

    protected void InviteFriend(final String[] id_friends, final InviteSuccessCallback callback) {
        // A null or empty selection opens no dialog, and the callback does not run.
        if (id_friends == null || id_friends.length == 0) {
            log("No friends selected");
        } else {
            String inviteFriendIds = "";
            // Joins ids with commas; for example, {"a","b","c"} gives "a,b,c".
            for (int i = 0; i < id_friends.length; i++) {
                inviteFriendIds += id_friends[i];
                if (i < id_friends.length - 1) {
                    inviteFriendIds += ",";
                }
            }
            GameRequestDialog requestDialog = new GameRequestDialog(activity);
            // The dialog's result arrives through callbackManager, so OnActivityResult must be
            // wired for this callback to run.
            requestDialog.registerCallback(callbackManager,
                    new FacebookCallback<GameRequestDialog.Result>() {
                        public void onSuccess(GameRequestDialog.Result result) {
                            log("Invite Success");
                            // Reports how many ids the dialog was opened with.
                            JavaOnInviteSuccess(id_friends.length);
                            if (callback != null)
                                callback.OnSuccess();
                        }

                        public void onCancel() {
                            log("Invite Cancel");
                        }

                        public void onError(FacebookException error) {
                            log("Invite Error" + error.getMessage());
                        }
                    });
            GameRequestContent content = new GameRequestContent.Builder()
                    .setMessage("Play this game with me!").setTo(inviteFriendIds).build();
            requestDialog.show(content);
        }
    }

    public boolean hasPublishPermission() {
        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        // True only when a current access token exists and its granted permissions include
        // publish_actions; Login itself asks only for read permissions.
        return accessToken != null && accessToken.getPermissions().contains("publish_actions");
    }

    public void SharePhoto(final Bitmap bitmap, final SharePhotoSuccessCallback callback) {

        if (!isLogin) {
            Login(new LoginSuccessCallback() {
                @Override
                public void OnSuccess() {
                    SharePhoto(bitmap, callback);
                }
            });
        } else {

            // Shares one photo built straight from the bitmap.
            SharePhoto photo = new SharePhoto.Builder().setBitmap(bitmap).build();
            SharePhotoContent content = new SharePhotoContent.Builder().addPhoto(photo).build();

            ShareDialog shareDialog = new ShareDialog(activity);
            // Only success reaches the native side and the caller's callback; errors and
            // cancellations are only logged.
            shareDialog.registerCallback(callbackManager, new FacebookCallback<Sharer.Result>() {
                public void onSuccess(Sharer.Result result) {
                    log("shareCallback onSuccess");
                    JavaOnSharePhotoSuccess();
                    if (callback != null)
                        callback.OnSuccess();
                }

                public void onError(FacebookException error) {
                    log("shareCallback onError" + error.getMessage());
                }

                public void onCancel() {
                    log("shareCallback onCancel");
                }
            });

            shareDialog.show(content);
        }
    }

    public void log(String message) {
        // Nothing is written unless debugEnable is set.
        if (debugEnable)
            Log.i("FB", "#FBLOG " + message);
    }

    public void SaveData(String Key, String Value) {

        // Does nothing if preferences were never obtained; commit writes synchronously before
        // returning.
        if (preference != null) {
            SharedPreferences.Editor editor = preference.edit();
            editor.putString(Key, Value);
            editor.commit();
        }
    }

    /**
     * These are implemented in native code. Their library must be loaded before the constructor
     * runs, because the constructor may call JavaOnAlreadyLoginSuccess.
     */
    public static native void JavaOnAlreadyLoginSuccess(String Id, String Name, String PictureURL);

    public static native void JavaOnLoginSuccess(String Id, String Name, String PictureURL);

    public static native void JavaOnLogoutSuccess();

    public static native void JavaOnSharePhotoSuccess();

    public static native void JavaOnInviteSuccess(int count);

    public static native void JavaOnGetFriendPlayingSuccess(int count, String[] resultIds,
                                                            String[] resultNames, String[] resultAvatars);

    public static native void JavaOnGetFriendNotPlayingSuccess(int count, String[] resultIds,
                                                               String[] resultNames, String[] resultAvatars);
}
