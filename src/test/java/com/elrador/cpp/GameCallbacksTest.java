/*
 * Robolectric tests of the paths that carry events from Android back into the game: alert buttons,
 * banner ad listener events and local push broadcasts. Each test launches the activity with
 * GamActivityTest's helpers, triggers the Java side, runs the main looper, and then reads the
 * "Game" log tag. The shadowed native callbacks log each call there with its arguments. The banner
 * test also makes calls from another thread, and onGameThread joins that thread before it idles
 * the main looper.
 */
package com.elrador.cpp;

import static com.elrador.cpp.GamActivityTest.idle;
import static com.elrador.cpp.GamActivityTest.launch;
import static com.elrador.cpp.GamActivityTest.logged;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.ads.MaxAdView;

import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class GameCallbacksTest {

    /**
     * Shows an alert as the game would, idles so that a dialog shown by posted work exists, then
     * returns the dialog Robolectric recorded last.
     */
    private static AlertDialog show(int alertId, String title, String message, String cancel, String confirm, String other) {
        NativeAlert.cpp_show(alertId, title, message, cancel, confirm, other);
        idle();
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void eachWayOfClosingAnAlertReachesTheGame() {
        launch();
        // The game receives its own button numbers, not Android's: confirm (positive) is 3, cancel
        // (negative) is 1 and other (neutral) is 2.
        AlertDialog dialog = show(7, "Title", "Message", "Cancel", "OK", "Other");
        assertEquals("Title", shadowOf(dialog).getTitle().toString());
        assertEquals("Message", shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(logged("Game", "alertDidDismiss 7 3"));

        show(8, "Title", "Message", "Cancel", "OK", "Other").getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertTrue(logged("Game", "alertDidDismiss 8 1"));

        show(9, "Title", "Message", "Cancel", "OK", "Other").getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        idle();
        assertTrue(logged("Game", "alertDidDismiss 9 2"));

        // Cancelling the dialog without pressing a button is reported as the cancel button, 1.
        show(10, "Title", "Message", "Cancel", "OK", "Other").cancel();
        idle();
        assertTrue(logged("Game", "alertDidDismiss 10 1"));
    }

    @Test
    public void emptyTextsLeaveTheirPartsOut() {
        launch();
        // Only the confirm text is set. An empty cancel or other text leaves that button out, and
        // an empty message hides the message view.
        AlertDialog dialog = show(11, "", "", "", "OK", "");
        assertTrue(dialog.isShowing());
        assertEquals("", shadowOf(dialog).getTitle().toString());
        assertEquals(View.GONE, dialog.findViewById(android.R.id.message).getVisibility());
        assertEquals(View.VISIBLE, dialog.getButton(AlertDialog.BUTTON_POSITIVE).getVisibility());
        assertEquals(View.GONE, dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getVisibility());
        assertEquals(View.GONE, dialog.getButton(AlertDialog.BUTTON_NEUTRAL).getVisibility());
    }

    @Test
    public void aBannerSitsAtTheBottomLoadsAndReportsEachEvent() throws InterruptedException {
        GamActivity activity = launch();
        ViewGroup content = activity.findViewById(android.R.id.content);
        MaxAdsBannerManager.cpp_createBanner("banner-unit", Color.RED);
        idle();
        // The banner is added after the existing views, so it is the content view's last child.
        MaxAdView banner = (MaxAdView) content.getChildAt(content.getChildCount() - 1);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) banner.getLayoutParams();
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, params.width);
        assertEquals(MaxAdsBannerManager.cpp_getBannerHeight(), params.height, 0f);
        // Full width, the 50 or 90 dp height and bottom gravity pin the banner across the bottom
        // edge.
        assertEquals(Gravity.BOTTOM, params.gravity);
        assertEquals(Color.RED, ((ColorDrawable) banner.getBackground()).getColor());
        // The MaxAdView stub answers loadAd at once with onAdLoaded, so creating the banner is
        // enough for the game to hear of a load.
        assertTrue(logged("Game", "callbackDidLoadAd"));

        // The listener that the manager registered is read from the stub's private field
        // "listener", so each remaining event can be fired directly.
        MaxAdViewAdListener listener = ReflectionHelpers.getField(banner, "listener");
        // Integer error codes must reach the game unchanged: 204 here should log
        // "callbackDidFailToLoadAd 204".
        listener.onAdLoadFailed("banner-unit", 204);
        // A null ad is passed to each event, so the manager's listener must not use the ad object.
        listener.onAdDisplayed(null);
        listener.onAdDisplayFailed(null, -23);
        listener.onAdClicked(null);
        listener.onAdExpanded(null);
        listener.onAdCollapsed(null);
        listener.onAdHidden(null);
        for (String call : new String[] {"callbackDidFailToLoadAd 204", "callbackDidDisplayAd",
                "callbackDidFailToDisplayAd -23", "callbackDidClickAd", "callbackDidExpandAd",
                "callbackDidCollapseAd", "callbackDidHideAd"}) {
            assertTrue(call, logged("Game", call));
        }

        MaxAdsBannerManager.cpp_clearBanner();
        idle();
        // Clearing must detach the view itself, not just hide it.
        assertSame(null, banner.getParent());

        // from the game's thread: two creates, then a clear and a create, each pair before the UI
        // thread runs; one banner is left each time, the newest
        onGameThread(() -> {
            MaxAdsBannerManager.cpp_createBanner("banner-unit", Color.GREEN);
            MaxAdsBannerManager.cpp_createBanner("banner-unit", Color.BLUE);
        });
        // onlyBannerColor fails if two banners remain, so the GREEN banner must have been replaced
        // by BLUE, not stacked under it.
        assertEquals(Color.BLUE, onlyBannerColor(content));
        onGameThread(() -> {
            MaxAdsBannerManager.cpp_clearBanner();
            MaxAdsBannerManager.cpp_createBanner("banner-unit", Color.YELLOW);
        });
        // The clear queued before this create must not remove the YELLOW banner made after it,
        // which shows that the two calls keep their order.
        assertEquals(Color.YELLOW, onlyBannerColor(content));
    }

    /**
     * Runs the calls on a fresh thread, waits for it to end, then runs what it posted to the main
     * looper. Without join, idle could run before anything had been posted.
     */
    private static void onGameThread(Runnable calls) throws InterruptedException {
        Thread game = new Thread(calls);
        game.start();
        game.join();
        idle();
    }

    /**
     * Gives the background colour of the only MaxAdView among the children. A second banner fails
     * the assertSame, and no banner at all throws a NullPointerException at the return.
     */
    private static int onlyBannerColor(ViewGroup content) {
        MaxAdView banner = null;
        for (int i = 0; i < content.getChildCount(); i++) {
            if (content.getChildAt(i) instanceof MaxAdView) {
                assertSame(null, banner);
                banner = (MaxAdView) content.getChildAt(i);
            }
        }
        return ((ColorDrawable) banner.getBackground()).getColor();
    }

    @Test
    @Config(qualifiers = "sw600dp")
    public void onATabletTheBannerIs90dpHigh() {
        GamActivity activity = launch();
        float density = activity.getResources().getDisplayMetrics().density;
        assertEquals(Math.round(90 * density), MaxAdsBannerManager.cpp_getBannerHeight(), 0f);
    }

    @Test
    public void pushNotificationsReachTheGame() {
        GamActivity activity = launch();
        // The notification's data arrives as a HashMap extra under "data". The game must receive
        // it as JSON, here {"campaign":"spring"}.
        HashMap<String, Object> data = new HashMap<>();
        data.put("campaign", "spring");
        LocalBroadcastManager broadcasts = LocalBroadcastManager.getInstance(activity);
        broadcasts.sendBroadcast(new Intent("push-notification").putExtra("data", data));
        // A deep link's data is a plain String and is passed through to the game as it is.
        broadcasts.sendBroadcast(new Intent("push-notification-deeplink").putExtra("data", "game://level/3"));
        idle();
        assertTrue(logged("Game", "callbackAWSPinpointManagerDidReceiveNotification {\"campaign\":\"spring\"}"));
        assertTrue(logged("Game", "callbackAWSPinpointManagerDidReceiveDeepLinkAfterBackground game://level/3"));
    }

    @Test
    public void aNotificationWithoutItsMapIsLoggedAndNotPassedOn() {
        GamActivity activity = launch();
        LocalBroadcastManager broadcasts = LocalBroadcastManager.getInstance(activity);
        // Two bad cases: no "data" extra at all, and a String where the map belongs.
        broadcasts.sendBroadcast(new Intent("push-notification"));
        broadcasts.sendBroadcast(new Intent("push-notification").putExtra("data", "not a map"));
        idle();
        assertTrue(logged("AWSNotificationReceiver", "fail to call callback"));
        // Checked by prefix, because a call with any argument at all would mean a bad notification
        // got through.
        assertFalse(ShadowLog.getLogsForTag("Game").stream()
                .anyMatch(log -> log.msg.startsWith("callbackAWSPinpointManagerDidReceiveNotification")));
    }
}
