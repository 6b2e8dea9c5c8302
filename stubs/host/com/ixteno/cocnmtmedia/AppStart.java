package com.ixteno.cocnmtmedia;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.time.Duration;
import java.util.Arrays;

/**
 * The start, not a test: plays Android's part under Robolectric. It launches the launcher
 * activity, answers each permission request with "allow" as a user would, and opens each screen
 * that is started, printing it, until AppActivity runs with its parts created.
 * Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    @Test
    public void start() {
        Activity screen = Robolectric.buildActivity(PermissionCheckerActivity.class).setup().get();
        System.out.println("Screen: " + screen.getClass().getSimpleName());
        ShadowActivity.PermissionsRequest answered = null;
        ShadowActivity.PermissionsRequest request;
        while ((request = shadowOf(screen).getLastRequestedPermission()) != answered) {
            answered = request;
            System.out.println("Asks for " + Arrays.toString(request.requestedPermissions) + ": allow");
            answerPermissions(screen, true);
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        AppActivity app = Robolectric.buildActivity(AppActivity.class, nextScreen(screen)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("Screen: " + app.getClass().getSimpleName() + ", opened with "
                + screen.getResources().getResourceEntryName(shadowOf(screen).getPendingTransitionEnterAnimationResourceId())
                + "/" + screen.getResources().getResourceEntryName(shadowOf(screen).getPendingTransitionExitAnimationResourceId()));
        for (Object part : new Object[]{AppActivity.facebook, AppActivity.inAppPurchase,
                AppActivity.facebookRewardVideoAds, AppActivity.googleRewardVideoAds}) {
            System.out.println("  created: " + part.getClass().getSimpleName());
        }
    }

    /**
     * The next activity that the screen started, past the system's permission dialogs; null if none.
     */
    static Intent nextScreen(Activity screen) {
        Intent next;
        do {
            next = shadowOf(screen).getNextStartedActivity();
        } while (next != null && PackageManager.ACTION_REQUEST_PERMISSIONS.equals(next.getAction()));
        return next;
    }

    /**
     * Answers the screen's last permission request as the system does once the user has chosen.
     */
    static void answerPermissions(Activity screen, boolean allow) {
        ShadowActivity.PermissionsRequest request = shadowOf(screen).getLastRequestedPermission();
        int[] results = new int[request.requestedPermissions.length];
        Arrays.fill(results, allow ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        if (allow) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        }
        Intent answer = new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, request.requestedPermissions)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results);
        ReflectionHelpers.callInstanceMethod(Activity.class, screen, "dispatchRequestPermissionsResult",
                ClassParameter.from(int.class, request.requestCode), ClassParameter.from(Intent.class, answer));
    }
}
