/*
 * Checks the launcher screen that needs phone state, external storage and accounts permissions.
 * With all of them granted it asks nothing and, after two seconds, opens AppActivity in a cleared
 * new task with fade animations. Denied permissions are asked again while the system still allows
 * asking. A denial that may not be asked again still opens AppActivity. AppStart's helpers answer
 * the permission dialogs and skip past the system's permission intents.
 */
package com.ixteno.cocnmtmedia;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;

import com.lansatix.eraofwar.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class PermissionCheckerActivityTest {
    /**
     * The order matters: the expected missing permissions are compared as arrays in this order.
     */
    private static final String[] ALL = {Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.GET_ACCOUNTS};

    private void grant(String... permissions) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions);
    }

    /**
     * Sets Android's shouldShowRequestPermissionRationale: true means the app may still ask, false
     * is the state after "don't ask again".
     */
    private void mayAskAgain(PermissionCheckerActivity screen, String[] permissions, boolean may) {
        for (String permission : permissions) {
            shadowOf(screen.getPackageManager()).setShouldShowRequestPermissionRationale(permission, may);
        }
    }

    @Test
    public void allGrantedOpensAppActivityAfterTwoSecondsWithFade() {
        grant(ALL);
        PermissionCheckerActivity screen = Robolectric.buildActivity(PermissionCheckerActivity.class).setup().get();
        // Nothing is requested when all permissions are already granted.
        assertNull(shadowOf(screen).getLastRequestedPermission());
        // At 1900 ms nothing is started, and 100 ms later AppActivity is, so the delay falls in
        // (1900, 2000] ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertNull(shadowOf(screen).getNextStartedActivity());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Intent started = shadowOf(screen).getNextStartedActivity();
        assertEquals(AppActivity.class.getName(), started.getComponent().getClassName());
        // The flags must be exactly NEW_TASK and CLEAR_TASK, with no others.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, started.getFlags());
        assertEquals(R.anim.fade_in, shadowOf(screen).getPendingTransitionEnterAnimationResourceId());
        assertEquals(R.anim.fade_out, shadowOf(screen).getPendingTransitionExitAnimationResourceId());
    }

    @Test
    public void deniedOnesAreAskedAgainUntilGrantedThenAppActivityOpensWithItsParts() {
        // Only READ_PHONE_STATE is granted, so the request holds the other two in ALL's order.
        grant(Manifest.permission.READ_PHONE_STATE);
        PermissionCheckerActivity screen = Robolectric.buildActivity(PermissionCheckerActivity.class).setup().get();
        ShadowActivity.PermissionsRequest asked = shadowOf(screen).getLastRequestedPermission();
        String[] missing = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.GET_ACCOUNTS};
        assertArrayEquals(missing, asked.requestedPermissions);

        mayAskAgain(screen, missing, true);
        // A denial that may be asked again brings a new request object for the same two
        // permissions and opens no screen.
        AppStart.answerPermissions(screen, false);
        ShadowActivity.PermissionsRequest askedAgain = shadowOf(screen).getLastRequestedPermission();
        assertNotSame(asked, askedAgain);
        assertArrayEquals(missing, askedAgain.requestedPermissions);
        // Null means no activity was started apart from the permission dialogs.
        assertNull(AppStart.nextScreen(screen));

        AppStart.answerPermissions(screen, true);
        Intent started = AppStart.nextScreen(screen);
        assertEquals(AppActivity.class.getName(), started.getComponent().getClassName());

        // The fields are cleared so that non-null values afterwards prove this launch created
        // them.
        AppActivity.facebook = null;
        AppActivity.inAppPurchase = null;
        AppActivity.facebookRewardVideoAds = null;
        AppActivity.googleRewardVideoAds = null;
        // AppActivity is built from the intent the checker started, as the system would build it.
        Robolectric.buildActivity(AppActivity.class, started).setup();
        assertNotNull(AppActivity.facebook);
        assertNotNull(AppActivity.inAppPurchase);
        assertNotNull(AppActivity.facebookRewardVideoAds);
        assertNotNull(AppActivity.googleRewardVideoAds);
    }

    @Test
    public void aDenialThatMayNotBeAskedAgainOpensAppActivity() {
        // Nothing is granted here, so all three permissions are asked for.
        PermissionCheckerActivity screen = Robolectric.buildActivity(PermissionCheckerActivity.class).setup().get();
        ShadowActivity.PermissionsRequest asked = shadowOf(screen).getLastRequestedPermission();
        mayAskAgain(screen, ALL, false);
        AppStart.answerPermissions(screen, false);
        // The same request object means the screen did not ask again.
        assertSame(asked, shadowOf(screen).getLastRequestedPermission());
        assertEquals(AppActivity.class.getName(), AppStart.nextScreen(screen).getComponent().getClassName());
    }
}
