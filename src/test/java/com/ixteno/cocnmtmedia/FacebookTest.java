/*
 * Drives the Facebook helper through AppActivity's static field and checks what it prints to the
 * game and what it leaves in preferences. A saved user is reported at start. A deferred app link
 * with the game's own scheme stores its refcode. Login reuses the saved profile for the same id
 * and otherwise stores the fetched one, while a cancel or an error reports nothing. Logout clears
 * the token and the saved id. Friend lists and photo sharing log in first and then report. Invites
 * open a request only when friends were chosen.
 */
package com.ixteno.cocnmtmedia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.preference.PreferenceManager;

import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.applinks.AppLinkData;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;

public class FacebookTest extends AppTestBase {
    /**
     * Two friends with ids 11 and 12; the friend tests expect count 2 and arrays in this order.
     */
    private static final String FRIENDS = "{\"data\":["
            + "{\"id\":\"11\",\"name\":\"Bo\",\"picture\":{\"data\":{\"url\":\"http://pic/bo.png\"}}},"
            + "{\"id\":\"12\",\"name\":\"Cy\",\"picture\":{\"data\":{\"url\":\"http://pic/cy.png\"}}}]}";

    private SharedPreferences preferences() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    /**
     * These are the keys the helper reads at start; commit writes at once, so the values are there
     * before launch.
     */
    private void remember(String id, String name, String picture) {
        preferences().edit().putString("FACEBOOK_USER_ID", id).putString("FACEBOOK_USER_NAME", name)
                .putString("FACEBOOK_USER_AVATAR", picture).commit();
    }

    /**
     * Login result extras: a user id and the granted permissions as one comma-separated string.
     */
    private Intent loginAnswer(String userId, String permissions) {
        return new Intent().putExtra("user_id", userId).putExtra("permissions", permissions);
    }

    @Test
    public void rememberedLoginReachesGameAtStart() {
        remember("7", "Ann", "http://pic/ann.png");
        launch();
        // isLogin is set from the saved preferences alone, with no login screen shown.
        assertTrue(AppActivity.facebook.isLogin);
        assertTrue(natives().contains("JavaOnAlreadyLoginSuccess(7, Ann, http://pic/ann.png)"));
    }

    @Test
    public void deferredLinkInOwnSchemeSavesReferrerAndBroadcasts() {
        // A link in the game's own scheme stores refcode FRIEND42 and sends an
        // ACTION_INSTALL_REFERRER broadcast.
        AppLinkData.setDeferredLink(Uri.parse("eraofwar://open?refcode=FRIEND42"));
        launch();
        SharedPreferences referrer = activity.getSharedPreferences("PREFERENCE_REFFERER", Context.MODE_PRIVATE);
        assertEquals("FRIEND42", referrer.getString("FACEBOOK_REFFERER", null));
        assertEquals("ACTION_INSTALL_REFERRER",
                shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0).getAction());

        // The store is cleared so the next check sees only what the https link writes; a new
        // Facebook handles the deferred link again without a new activity.
        referrer.edit().clear().commit();
        AppLinkData.setDeferredLink(Uri.parse("https://example.org/open?refcode=OTHER"));
        new Facebook(activity);
        assertFalse(referrer.contains("FACEBOOK_REFFERER"));
    }

    @Test
    public void loginFetchesAndSavesUserWhenNotCached() {
        launch();
        GraphRequest.answer("/me", "{\"name\":\"Ann\",\"picture\":{\"data\":{\"url\":\"http://pic/ann.png\"}}}");
        AppActivity.facebook.Login(null);
        // answer returns the login request, whose permissions list is checked next.
        Intent login = answer(Activity.RESULT_OK, loginAnswer("7", "public_profile,user_friends"));

        assertEquals(Arrays.asList("public_profile", "user_friends"), login.getStringArrayListExtra("permissions"));
        assertTrue(natives().contains("JavaOnLoginSuccess(7, Ann, http://pic/ann.png)"));
        // The fetched profile is saved, which lets a later login with id 7 use it.
        assertEquals("Ann", preferences().getString("FACEBOOK_USER_NAME", ""));
        assertEquals("http://pic/ann.png", preferences().getString("FACEBOOK_USER_AVATAR", ""));
    }

    @Test
    public void loginUsesCacheForTheSameUser() {
        remember("7", "Cached Ann", "http://pic/cached.png");
        launch();
        GraphRequest.answer("/me", "{\"name\":\"Ann\",\"picture\":{\"data\":{\"url\":\"http://pic/ann.png\"}}}");
        AppActivity.facebook.Login(null);
        answer(Activity.RESULT_OK, loginAnswer("7", "public_profile"));
        // The saved name and picture win over the /me reply because the id 7 matches the saved
        // one.
        assertTrue(natives().contains("JavaOnLoginSuccess(7, Cached Ann, http://pic/cached.png)"));
    }

    @Test
    public void cancelledOrFailedLoginReachesNoGame() {
        launch();
        AppActivity.facebook.Login(null);
        // A cancel, and an OK carrying an error extra, must both leave isLogin false and print no
        // login success.
        answer(Activity.RESULT_CANCELED, null);
        AppActivity.facebook.Login(null);
        answer(Activity.RESULT_OK, new Intent().putExtra("error", "network"));
        assertFalse(AppActivity.facebook.isLogin);
        assertFalse(natives().contains("JavaOnLoginSuccess"));
    }

    @Test
    public void logoutClearsSavedUserAndToken() {
        remember("7", "Ann", "http://pic/ann.png");
        // A token is set before launch so that logout has one to clear.
        AccessToken.setCurrentAccessToken(new AccessToken("7", Collections.singleton("public_profile")));
        launch();
        AppActivity.facebook.LogOut();
        assertNull(AccessToken.getCurrentAccessToken());
        // The id becomes an empty string rather than being removed; with null as the default, a
        // removal would read as null.
        assertEquals("", preferences().getString("FACEBOOK_USER_ID", null));
        assertFalse(AppActivity.facebook.isLogin);
        assertTrue(natives().contains("JavaOnLogoutSuccess()"));
    }

    @Test
    public void friendListLogsInFirstThenReachesGame() {
        launch();
        GraphRequest.answer("/me/friends", FRIENDS);
        AppActivity.facebook.GetFriendList(null);
        // With no saved user, GetFriendList first starts login, and the friends request runs after
        // this answer.
        answer(Activity.RESULT_OK, loginAnswer("7", "public_profile,user_friends"));
        assertEquals(2, AppActivity.facebook.FriendPlayingList.size());
        assertTrue(natives().contains("JavaOnGetFriendPlayingSuccess(2, [11, 12], [Bo, Cy], "
                + "[http://pic/bo.png, http://pic/cy.png])"));
    }

    @Test
    public void invitableFriendsLogInFirstThenReachGame() {
        launch();
        GraphRequest.answer("/me/invitable_friends", FRIENDS);
        AppActivity.facebook.GetInviteFriendList(null);
        answer(Activity.RESULT_OK, loginAnswer("7", "public_profile,user_friends"));
        assertTrue(natives().contains("JavaOnGetFriendNotPlayingSuccess(2, [11, 12], [Bo, Cy], "
                + "[http://pic/bo.png, http://pic/cy.png])"));
    }

    @Test
    public void invitableFriendsExcludeSeenOnesAndAnEmptyPageClearsThem() {
        // With a saved user no login screen appears, and idle lets each friends request finish.
        remember("7", "Ann", "http://pic/ann.png");
        launch();
        GraphRequest.answer("/me/invitable_friends", FRIENDS);
        String twoFriends = "JavaOnGetFriendNotPlayingSuccess(2, [11, 12], [Bo, Cy], [http://pic/bo.png, http://pic/cy.png])";
        AppActivity.facebook.GetInviteFriendList(null);
        idle();
        // endsWith checks only the newest line, since the buffer keeps every earlier print.
        assertTrue(natives().endsWith(twoFriends + "\n"));
        assertEquals(Arrays.asList("11", "12"), AppActivity.facebook.ExcludedFriendsIdList);

        // Ids 11 and 12 are now excluded, so the page is empty: the count is 0 and the exclusion
        // list is cleared.
        AppActivity.facebook.GetInviteFriendList(null);
        idle();
        assertTrue(natives().endsWith("JavaOnGetFriendNotPlayingSuccess(0, [], [], [])\n"));
        assertTrue(AppActivity.facebook.ExcludedFriendsIdList.isEmpty());

        // With the list cleared, both friends come back on the third call, repeating the cycle.
        AppActivity.facebook.GetInviteFriendList(null);
        idle();
        assertTrue(natives().endsWith(twoFriends + "\n"));
    }

    @Test
    public void inviteDialogOpensWithAppLinkAndPreviewImage() {
        launch();
        AppActivity.facebook.GetInviteFriendDialog();
        Intent dialog = shadowOf(activity).getNextStartedActivity();
        assertEquals("https://fb.me/YOUR_APP_LINK_ID", dialog.getStringExtra("applink_url"));
        assertTrue(dialog.getStringExtra("preview_image_url").endsWith(".png"));
    }

    @Test
    public void inviteSendsRequestToChosenFriendsAndNoneChosenSendsNothing() {
        launch();
        // An empty id array starts no request, so nothing is waiting for a result.
        AppActivity.facebook.InviteFriend(new String[0], null);
        assertNull(shadowOf(activity).getNextStartedActivityForResult());

        AppActivity.facebook.InviteFriend(new String[]{"11", "12"}, null);
        Intent request = answer(Activity.RESULT_OK, new Intent());
        // The chosen ids are joined with commas in "to", and the count 2 reaches the game.
        assertEquals("11,12", request.getStringExtra("to"));
        assertTrue(natives().contains("JavaOnInviteSuccess(2)"));
    }

    @Test
    public void sharePhotoLogsInFirstThenSharesTheBitmap() {
        launch();
        Bitmap bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        AppActivity.facebook.SharePhoto(bitmap, null);
        // Two answers in order: the first is the login, the second the share dialog, whose photos
        // hold the same bitmap object.
        answer(Activity.RESULT_OK, loginAnswer("7", "public_profile"));
        Intent share = answer(Activity.RESULT_OK, new Intent());
        assertSame(bitmap, share.getParcelableArrayListExtra("photos").get(0));
        assertTrue(natives().contains("JavaOnSharePhotoSuccess()"));
    }

    @Test
    public void publishPermissionOnlyWithPublishActions() {
        launch();
        // With no token, or with a token lacking publish_actions, the answer is false.
        assertFalse(AppActivity.facebook.hasPublishPermission());
        AccessToken.setCurrentAccessToken(new AccessToken("7", Collections.singleton("public_profile")));
        assertFalse(AppActivity.facebook.hasPublishPermission());
        AccessToken.setCurrentAccessToken(new AccessToken("7", Arrays.asList("public_profile", "publish_actions")));
        assertTrue(AppActivity.facebook.hasPublishPermission());
    }
}
