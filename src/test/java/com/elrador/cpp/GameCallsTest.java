/*
 * Robolectric tests of the calls the game makes into Java: device facts, review and mail intents,
 * analytics, haptics, the touch-blocking overlay and the waiting layer. Each test launches the
 * activity first. It then checks returned values, intents recorded by the activity's shadow, stub
 * logs, or the content view's children. Tests that change JVM-wide defaults such as Locale and
 * TimeZone restore them in finally. idleFor moves the paused main looper's clock forward so that
 * delayed work, such as the waiting layer's fades, can finish.
 */
package com.elrador.cpp;

import static com.elrador.cpp.GamActivityTest.launch;
import static com.elrador.cpp.GamActivityTest.logged;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.HapticFeedbackConstants;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import java.time.Duration;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Locale;
import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GameCallsTest {

    /**
     * Unlike idle, this advances the looper clock by the given time and runs every task that falls
     * due within it.
     */
    private static void idleFor(int millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void deviceFactsFollowTheDevice() {
        launch();
        // Saved so that the finally block can restore them, because both defaults are JVM-wide and
        // would otherwise affect later tests.
        Locale locale = Locale.getDefault();
        TimeZone timeZone = TimeZone.getDefault();
        try {
            Locale.setDefault(Locale.FRANCE);
            TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
            assertEquals("FR", ApplicationUtils.cpp_getCurrentCountry());
            // Asia/Kolkata is UTC+5:30 all year, so the offset is in seconds: 5.5 × 3600 = 19800.
            assertEquals(19800, ApplicationUtils.cpp_getTimezoneOffset());
            // Expects one emoji string for a two-letter code, a non-empty one for an empty code
            // while the locale is France, and an empty string for digits or a single letter.
            assertEquals("\uD83C\uDDE9\uD83C\uDDEA", ApplicationUtils.cpp_getCountryEmoji("de"));
            assertEquals("\uD83C\uDDEB\uD83C\uDDF7", ApplicationUtils.cpp_getCountryEmoji(""));
            assertEquals("", ApplicationUtils.cpp_getCountryEmoji("12"));
            assertEquals("", ApplicationUtils.cpp_getCountryEmoji("X"));
        } finally {
            Locale.setDefault(locale);
            TimeZone.setDefault(timeZone);
        }
        // the status bar here is 24 dp high, none of it above 24 dp
        assertEquals(0f, ApplicationUtils.cpp_getTopPadding(), 0f);
        assertEquals(0f, ApplicationUtils.cpp_getBottomPadding(), 0f);
        assertEquals("ABC", ApplicationUtils.cpp_toUppercase("aBc"));
        assertEquals("abc", ApplicationUtils.cpp_toLowercase("aBc"));
    }

    @Test
    public void theReviewOpensTheMarketOrElseTheStorePage() {
        GamActivity activity = launch();
        ApplicationUtils.cpp_askReview("com.elrador.cpp");
        assertEquals(Uri.parse("market://details?id=com.elrador.cpp"), shadowOf(activity).getNextStartedActivity().getData());

        Uri page = Uri.parse("https://play.google.com/store/apps/details?id=com.elrador.cpp");
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "browser.Main";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, page), browser);
        // From here on, startActivity throws ActivityNotFoundException for any intent that nothing
        // resolves. Only the https store page has a handler, so the market intent must fail and
        // the review must fall back to the web page.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        ApplicationUtils.cpp_askReview("com.elrador.cpp");
        assertEquals(page, shadowOf(activity).getNextStartedActivity().getData());
    }

    @Test
    public void mailOpensWithTheSubjectEncodedAndNothingWithoutAnApp() {
        GamActivity activity = launch();
        // The subject must be percent-encoded, with spaces as %20 rather than + and & as %26, so
        // that "Level 3 & more" cannot end the query early.
        ApplicationUtils.cpp_openEmail("help@elrador.com", "Level 3 & more");
        Intent mail = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:help@elrador.com?subject=Level%203%20%26%20more", mail.getDataString());

        // With intents now resolved and no mail app registered, openEmail must start nothing and
        // must not throw.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        ApplicationUtils.cpp_openEmail("help@elrador.com", "Hi");
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void analyticsReachFacebookWithTheCopiedParameters() {
        launch();
        HashMap<String, Object> parameters = new HashMap<>();
        parameters.put("i", 3);
        parameters.put("b", true);
        parameters.put("d", 1.5);
        parameters.put("f", 2.5f);
        parameters.put("l", 4L);
        parameters.put("c", 'x');
        parameters.put("s", "text");
        parameters.put("list", Arrays.asList(1, 2));
        parameters.put("none", null);
        // The AppEventsLogger stub logs a TreeMap, so keys print in sorted order. The list and the
        // null value must be left out of the Bundle, and the char 'x' prints as x.
        String copied = "{b=true, c=x, d=1.5, f=2.5, i=3, l=4, s=text}";

        FacebookManager.cpp_logEvent("level_up");
        FacebookManager.cpp_logEvent("level_up", parameters);
        // The log must read 0.99, so the amount must reach the BigDecimal as the decimal 0.99. new
        // BigDecimal(0.99) would print a long binary expansion and fail this test.
        FacebookManager.cpp_logPurchase(0.99, "EUR", parameters);
        FacebookManager.cpp_updateUserProperties(parameters);
        FacebookManager.cpp_setAutoLogAppEventsEnabled(false);
        FacebookManager.cpp_setAdvertiserIDCollectionEnabled(false);
        assertTrue(logged("AppEventsLogger", "event level_up"));
        assertTrue(logged("AppEventsLogger", "event level_up " + copied));
        assertTrue(logged("AppEventsLogger", "purchase 0.99 EUR " + copied));
        assertTrue(logged("AppEventsLogger", "userProperties " + copied));
        assertTrue(logged("FacebookSdk", "autoLogAppEventsEnabled: false"));
        assertTrue(logged("FacebookSdk", "advertiserIDCollectionEnabled: false"));

        FacebookManager.cpp_setUserId("u1");
        assertEquals("u1", FacebookManager.cpp_getUserId());
        // An empty id clears the stored id, so getUserId then gives null rather than "".
        FacebookManager.cpp_setUserId("");
        assertNull(FacebookManager.cpp_getUserId());
    }

    @Test
    public void hapticsFollowTheContentViewsSetting() {
        GamActivity activity = launch();
        View content = activity.findViewById(android.R.id.content);
        content.setHapticFeedbackEnabled(false);
        assertFalse(HapticManager.cpp_hapticIsAvailable());
        HapticManager.cpp_impactOccurred();
        // -1 is the shadow's value when no feedback has been performed, so a disabled view must
        // receive none at all.
        assertEquals(-1, shadowOf(content).lastHapticFeedbackPerformed());

        content.setHapticFeedbackEnabled(true);
        assertTrue(HapticManager.cpp_hapticIsAvailable());
        HapticManager.cpp_impactOccurred();
        // An impact is sent to the content view as LONG_PRESS feedback.
        assertEquals(HapticFeedbackConstants.LONG_PRESS, shadowOf(content).lastHapticFeedbackPerformed());
    }

    @Test
    public void touchesAreBlockedByOneOverlayUntilTheEnd() {
        GamActivity activity = launch();
        ViewGroup content = activity.findViewById(android.R.id.content);
        int children = content.getChildCount();
        InteractionsManager.cpp_beginIgnoringInteractionEvents();
        // Called twice, yet it must add only one overlay, and the single end call below removes
        // it. Begins are not counted.
        InteractionsManager.cpp_beginIgnoringInteractionEvents();
        assertEquals(children + 1, content.getChildCount());
        View overlay = content.getChildAt(children);
        // A clickable, full-size view on top takes the touches meant for the views beneath it.
        assertTrue(overlay.isClickable());
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, overlay.getLayoutParams().width);
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, overlay.getLayoutParams().height);

        InteractionsManager.cpp_endIgnoringInteractionEvents();
        assertEquals(children, content.getChildCount());
    }

    @Test
    public void theWaitingLayerFadesInOncePerIdAndFadesOut() {
        GamActivity activity = launch();
        ViewGroup content = activity.findViewById(android.R.id.content);
        int children = content.getChildCount();
        // Showing the same id twice must keep a single layer, and hiding an unknown id must leave
        // that layer in place.
        NativeWaitingLayer.cpp_show("loading");
        NativeWaitingLayer.cpp_show("loading");
        NativeWaitingLayer.cpp_hide("unknown");
        // The fade-in is expected to finish within 300 ms, after which the layer's alpha is 1.
        idleFor(300);
        assertEquals(children + 1, content.getChildCount());
        FrameLayout layer = (FrameLayout) content.getChildAt(children);
        assertTrue(layer.isClickable());
        assertEquals(1f, layer.getAlpha(), 0f);
        // A black child at 0.7 alpha dims the screen behind an indeterminate spinner. The
        // clickable layer stops touches from reaching the game.
        assertEquals(Color.BLACK, ((ColorDrawable) layer.getChildAt(0).getBackground()).getColor());
        assertEquals(0.7f, layer.getChildAt(0).getAlpha(), 0f);
        ProgressBar spinner = (ProgressBar) layer.getChildAt(1);
        assertTrue(spinner.isIndeterminate());

        NativeWaitingLayer.cpp_hide("loading");
        idleFor(300);
        // After the fade-out, the layer must be detached, not just left transparent.
        assertSame(null, layer.getParent());
        assertEquals(children, content.getChildCount());
    }
}
