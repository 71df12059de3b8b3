/*
 * Static helpers, each reached through a cpp_ entry point. They report locale and time zone data
 * and build a flag emoji from a country code. They also measure status bar padding from the
 * activity held by GamActivity and start store or mail activities through its context.
 */
package com.elrador.cpp;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.applovin.sdk.AppLovinSdkUtils;

import java.util.Locale;
import java.util.TimeZone;

public class ApplicationUtils {

    public static String cpp_getCurrentCountry() {
        return Locale.getDefault().getCountry();
    }

    public static int cpp_getTimezoneOffset() {
        TimeZone tz = TimeZone.getDefault();
        // The raw offset is in milliseconds and leaves out daylight saving, so dividing by 1000
        // gives seconds; UTC+5:30 yields 19800000 / 1000 = 19800.
        return tz.getRawOffset() / 1000;
    }

    public static String cpp_getCountryEmoji(String country) {
        if (country.isEmpty())
            country = ApplicationUtils.cpp_getCurrentCountry();

        // to uppercase to make sure
        country = country.toUpperCase();

        // a code shorter than two characters has no flag
        if (country.length() < 2)
            return "";

        // map each letter to its regional indicator symbol
        int firstLetter = Character.codePointAt(country, 0) - 0x41 + 0x1F1E6;
        // Example: "US" gives 'U' 0x55 - 0x41 + 0x1F1E6 = 0x1F1FA and 'S' gives 0x1F1F8, and the
        // pair renders as one flag.
        int secondLetter = Character.codePointAt(country, 1) - 0x41 + 0x1F1E6;

        // The offsets are computed before this check, but only a pair of letters is turned into
        // characters; "1A" returns an empty string.
        if (Character.isLetter(country.charAt(0)) && Character.isLetter(country.charAt(1)))
            return new String(Character.toChars(firstLetter)) +
                    new String(Character.toChars(secondLetter));
        else
            return "";
    }

    public static float cpp_getTopPadding() {
        int resourceId = GamActivity.mainActivity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            float statusBarHeight = GamActivity.mainActivity.getResources().getDimension(resourceId);
            // Converts the status bar height from pixels to dp, truncating. Only the part above 24
            // dp is returned, converted back to pixels, so a 32 dp bar yields the pixel size of 8
            // dp.
            int statusBarHeightDp = (int)(statusBarHeight / GamActivity.mainActivity.getResources().getDisplayMetrics().density);
            if (statusBarHeightDp > 24) {
                return AppLovinSdkUtils.dpToPx(GamActivity.getContext(),  statusBarHeightDp - 24);
            } else {
                return 0;
            }
        }

        return 0;
    }

    static public String cpp_toUppercase(String str) {
        return str.toUpperCase();
    }

    static public String cpp_toLowercase(String str) {
        return str.toLowerCase();
    }

    static public void cpp_askReview(String addressPackage) {
        try
        {
            GamActivity.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + addressPackage)));
        }
        catch (android.content.ActivityNotFoundException anfe) {
            // Reached when no app handles the market scheme; this second start has no catch, so a
            // failure here reaches the caller.
            GamActivity.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + addressPackage)));
        }
    }

    static public void cpp_openEmail(String email, String subject) {
        // The subject is percent-encoded so spaces and symbols survive in the mailto query, while
        // the address is inserted as given.
        String uriText = "mailto:" + email + "?subject=" + Uri.encode(subject);

        Intent sendIntent = new Intent(Intent.ACTION_SENDTO);
        sendIntent.setData(Uri.parse(uriText));

        try {
            GamActivity.getContext().startActivity(sendIntent);
        }
        catch (ActivityNotFoundException e) {

        }
    }

    static public float cpp_getBottomPadding() {
        return 0;
    }


}
