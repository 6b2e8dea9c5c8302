/*
 * Base class for the Robolectric tests of AppActivity. Before each test it clears the Facebook
 * token and sends System.out into a buffer, because the natives print one line per call there.
 * After each test the real System.out comes back. launch creates the activity and drains the main
 * looper. natives returns everything printed so far. answer delivers a result to the activity the
 * app last started for result.
 */
package com.ixteno.cocnmtmedia;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.facebook.AccessToken;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

/**
 * Runs AppActivity as Android does and reads what reached the game from the lines that the
 * natives' stand-in prints.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    private final ByteArrayOutputStream printed = new ByteArrayOutputStream();
    private PrintStream standardOut;
    protected ActivityController<AppActivity> controller;
    protected AppActivity activity;

    @Before
    public void captureNatives() {
        // The token is cleared so a token left by an earlier test cannot make the app start logged
        // in.
        AccessToken.setCurrentAccessToken(null);
        standardOut = System.out;
        // Autoflush is on so each println is in the buffer as soon as it returns.
        System.setOut(new PrintStream(printed, true));
    }

    @After
    public void restoreOut() {
        System.setOut(standardOut);
    }

    protected void launch() {
        // setup runs create, start, postCreate, resume and visible in order, as Android would.
        controller = Robolectric.buildActivity(AppActivity.class).setup();
        activity = controller.get();
        idle();
    }

    protected void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected String natives() {
        return printed.toString();
    }

    /**
     * Answers the activity that the app last started for result, as that activity would.
     */
    protected Intent answer(int resultCode, Intent data) {
        // Null when nothing was started for result since the last answer, and then the next line
        // throws.
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).receiveResult(started.intent, resultCode, data);
        idle();
        return started.intent;
    }
}
