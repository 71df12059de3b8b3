/*
 * Robolectric tests of the game's launcher activity, plus helpers that the other test classes
 * import. build makes a controller from the manifest's launch intent, and launch takes it through
 * setup and then runs pending main-looper work. logged searches ShadowLog, where the shadowed SDKs
 * and native callbacks record each call under fixed tags. Tests share static state:
 * GamActivity.mainActivity, the LocalBroadcastManager singleton and the safedk.disabled property.
 * Each test resets what it relies on, and enableAll clears the property after every test.
 */
package com.elrador.cpp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class GamActivityTest {

    /** Builds the activity that the manifest's launcher intent names, as Android would start it. */
    @SuppressWarnings("unchecked")
    static ActivityController<GamActivity> build() {
        Context context = RuntimeEnvironment.getApplication();
        // getLaunchIntentForPackage resolves the MAIN/LAUNCHER activity from the merged manifest,
        // so the test builds whatever activity the app really starts with.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        try {
            // The class is loaded by name and cast unchecked, which assumes the launcher is
            // GamActivity or a subclass of it.
            Class<?> launcher = Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity((Class<GamActivity>) launcher, intent);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Launches the app, as each of the game's calls finds it. */
    static GamActivity launch() {
        // setup() runs create, start, postCreate, resume and visible in that order.
        GamActivity activity = build().setup().get();
        idle();
        return activity;
    }

    /** Runs what is posted to the main looper, where broadcasts and UI work are delivered. */
    static void idle() {
        // In Robolectric's paused looper mode, posted tasks wait until this call. It runs
        // everything due at the current clock time but does not advance the clock, so delayed
        // tasks stay queued.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Matches whole messages only, so a message with an extra argument or a different suffix does
     * not count.
     */
    static boolean logged(String tag, String message) {
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(log -> log.msg.equals(message));
    }

    @After
    public void enableAll() {
        // System properties are process-wide, and the DexBridge stub reads this one on every call,
        // so a disabled SDK would otherwise leak into later tests.
        System.clearProperty("safedk.disabled");
    }

    @Test
    public void launchSetsUpTheGameAndTearsDown() {
        // drops the receivers of activities that earlier tests in this sandbox left running
        ReflectionHelpers.setStaticField(LocalBroadcastManager.class, "mInstance", null);
        ActivityController<GamActivity> controller = build().setup();
        GamActivity activity = controller.get();
        // Both statics must point at the instance built here, not at one left by an earlier test.
        assertSame(activity, GamActivity.mainActivity);
        assertSame(activity, GamActivity.getContext());
        assertTrue(logged("SDKBoxActivity", "setEnableVirtualButton: false"));
        float density = activity.getResources().getDisplayMetrics().density;
        // The banner height is 50 dp converted to pixels and rounded: at density 2.0 that is 100.
        // A delta of 0 makes the float comparison exact.
        assertEquals(Math.round(50 * density), MaxAdsBannerManager.cpp_getBannerHeight(), 0f);
        assertNotNull(ReflectionHelpers.getStaticField(AWSPinpointManager.class, "instance"));
        assertTrue(logged("UMConfigure", "init YOUR_UMENG_APP_KEY Umeng 1"));
        assertTrue(logged("dasfff", "init"));
        assertTrue(logged("fdfgewe", "getIdThread"));
        assertTrue(logged("MobclickAgent", "onResume"));

        long now = SystemClock.uptimeMillis();
        // A down event at (1, 1) with meta state 0; the activity must pass it to DetectTouchUtils,
        // whose stub logs the action's name.
        activity.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        assertTrue(logged("DetectTouchUtils", "activityOnTouch: ACTION_DOWN"));

        Intent deepLink = new Intent("push-notification-deeplink").putExtra("data", "before");
        LocalBroadcastManager.getInstance(activity).sendBroadcast(deepLink);
        // LocalBroadcastManager delivers broadcasts through a main-looper handler, so the receiver
        // runs only once this idle call is made.
        idle();
        assertTrue(logged("Game", "callbackAWSPinpointManagerDidReceiveDeepLinkAfterBackground before"));

        // After destroy, the activity's deep-link receiver must be unregistered, so the second
        // broadcast must not reach the game.
        controller.pause().stop().destroy();
        assertTrue(logged("MobclickAgent", "onPause"));
        assertTrue(logged("dasfff", "onDestroy"));
        // putExtra changes the same Intent object, replacing "before" with "after" under "data".
        LocalBroadcastManager.getInstance(activity).sendBroadcast(deepLink.putExtra("data", "after"));
        idle();
        assertFalse(logged("Game", "callbackAWSPinpointManagerDidReceiveDeepLinkAfterBackground after"));
    }

    @Test
    public void withSDKBoxDisabledTheActivityFinishesInOnCreate() {
        // Cleared first so that the null check below proves onCreate never set mainActivity,
        // rather than that an earlier test happened to leave it null.
        GamActivity.mainActivity = null;
        // The DexBridge stub reports com.sdkbox as disabled while this property names it.
        System.setProperty("safedk.disabled", "com.sdkbox");
        GamActivity activity = build().create().get();
        assertTrue(activity.isFinishing());
        assertNull(GamActivity.mainActivity);
    }

    @Test
    public void anInstanceThatIsNotTheTaskRootLeavesMainActivityAlone() {
        GamActivity root = launch();
        ActivityController<GamActivity> controller = build();
        // Set before setup, so that onCreate already sees that this instance is not the task root.
        shadowOf(controller.get()).setIsTaskRoot(false);
        controller.setup();
        assertSame(root, GamActivity.mainActivity);
        assertNotSame(root, controller.get());
        assertTrue(logged("fdfgewe", "getIdThread"));
    }
}
