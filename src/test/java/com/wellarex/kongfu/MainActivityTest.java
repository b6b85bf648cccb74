/*
 * Checks MainActivity as the game's host. Each test starts it from the manifest's launcher intent
 * through GameTest.start and calls it as the game's scripts would. The outcome is read from
 * Robolectric's shadows of the vibrator, wifi and activity, from the log, or from what the game
 * received through GameTest.received. GameTest's @After step ends the sharing trackers and the
 * Facebook session after every test, so no test sees another's token or trackers.
 */
package com.wellarex.kongfu;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Vibrator;
import android.provider.Settings;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.facebook.AccessToken;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowVibrator;
import org.robolectric.shadows.ShadowWifiInfo;

import java.util.List;

public class MainActivityTest extends GameTest {

    @Test
    public void startTellsTheGameThatSharingIsReady() {
        MainActivity activity = start(launchIntent());
        // Starting is expected to make this activity the player's current activity, which
        // UnityHostExample reads, and to send the game exactly one Init message.
        assertSame(activity, UnityPlayer.currentActivity);
        assertEquals(List.of("Init Suc"), received("Init"));
    }

    @Test
    public void appInfoComesFromTheManifest() {
        MainActivity activity = start(launchIntent());
        assertEquals("1.0", activity.getVersion());
        assertEquals("1", activity.getBuildId());
        assertEquals("com.wellarex.kongfu", activity.getPackName());
        assertEquals("Android", activity.getChannel());
    }

    @Test
    public void vibratesThePatternOnceOrForTheTimeAndCancels() {
        MainActivity activity = start(launchIntent());
        // The shadow records the last pattern, repeat and duration handed to the system vibrator,
        // so the calls can be checked without hardware.
        ShadowVibrator vibrator = shadowOf((Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE));
        long[] pattern = {0, 200, 100, 200};
        assertTrue(activity.showVibrator(pattern));
        assertArrayEquals(pattern, vibrator.getPattern());
        // A repeat index of -1 means the pattern plays once, as Vibrator defines it.
        assertEquals(-1, vibrator.getRepeat());
        activity.showVibratorNoDelay(300);
        assertEquals(300, vibrator.getMilliseconds());
        assertTrue(activity.cancelVibrator());
        assertFalse(vibrator.isVibrating());
    }

    @Test
    public void bannerShowsAtTheBottomAndIsRemoved() {
        MainActivity activity = start(launchIntent());
        View banner = new View(activity);
        activity.addBanner(banner);
        LinearLayout layout = (LinearLayout) banner.getParent();
        // Masking with VERTICAL_GRAVITY_MASK drops the horizontal bits, so a layout that is also
        // centred horizontally still passes as long as it sits at the bottom.
        assertEquals(Gravity.BOTTOM, layout.getGravity() & Gravity.VERTICAL_GRAVITY_MASK);
        assertSame(activity.findViewById(android.R.id.content), layout.getParent());

        // A second banner is expected to replace the first in the same layout rather than stack
        // under it: the first loses its parent and the layout is reused.
        View next = new View(activity);
        activity.addBanner(next);
        assertNull(banner.getParent());
        assertSame(layout, next.getParent());

        activity.removeBanner();
        assertNull(next.getParent());
        assertNull(layout.getParent());
        // removeBanner is expected to detach both the banner and its layout, and to leave
        // requestID at 1.
        assertEquals(1, activity.requestID);
    }

    @Test
    public void adBookkeepingKeepsTheIds() {
        MainActivity activity = start(launchIntent());
        // The ids are read back from the activity's fields: request(4) sets requestID to 4,
        // isLoadedAD(1) leaves loadID at 0 while isLoadedAD(3) sets it to 3, and ShowAD(5) sets
        // showID to 5.
        activity.request(4);
        assertEquals(4, activity.requestID);
        assertFalse(activity.isLoadedAD(1));
        assertEquals(0, activity.loadID);
        assertFalse(activity.isLoadedAD(3));
        assertEquals(3, activity.loadID);
        activity.ShowAD(5);
        assertEquals(5, activity.showID);
    }

    @Test
    public void closingTellsTheGame() {
        MainActivity activity = start(launchIntent());
        // With a null activity nothing is expected to reach the game; with the activity itself,
        // CloseGame arrives once with an empty message.
        activity.disableActivity(null);
        assertTrue(received("CloseGame").isEmpty());
        activity.disableActivity(activity);
        assertEquals(List.of(""), received("CloseGame"));
    }

    @Test
    public void testStrAnswersAndLogs() {
        MainActivity activity = start(launchIntent());
        assertEquals("7", activity.TestStr(7));
        // The tag here is lower-case "unity", not the "Unity" tag that received reads, so this
        // line is not counted as a message to the game.
        assertEquals("TestTrue", ShadowLog.getLogsForTag("unity").get(0).msg);
    }

    @Test
    public void teardownReleasesBillingAndStopsTheTrackers() {
        // destroy runs the activity's teardown; billing then no longer claims its own request
        // code, because handleActivityResult needs the activity kept by googleBillingServiceInit.
        Robolectric.buildActivity(MainActivity.class, launchIntent()).setup().destroy();
        assertFalse(GoogleBillingService.handleActivityResult(
                GoogleBillingService.PURCHASE_REQUEST_CODE, Activity.RESULT_OK, null));
        // A token change after teardown must not make ShareService report a login, so its token
        // tracker is expected to have stopped by then.
        AccessToken.setCurrentAccessToken(new AccessToken("token"));
        assertFalse(ShareService.getInstance().isLoggedIn());
    }

    @Test
    public void deviceInfoIsTheDeviceIdAndWifiMac() {
        MainActivity activity = start(launchIntent());
        // ANDROID_ID and the wifi MAC are set through Robolectric so the expected pair is known;
        // with a null context both entries are expected to be null.
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
        WifiInfo wifi = ShadowWifiInfo.newInstance();
        shadowOf(wifi).setMacAddress("02:11:22:33:44:55");
        shadowOf((WifiManager) activity.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifi);

        assertArrayEquals(new String[] {"a1b2c3", "02:11:22:33:44:55"}, MainActivity.getTestDeviceInfo(activity));
        assertArrayEquals(new String[2], MainActivity.getTestDeviceInfo(null));
    }

    @Test
    public void billingClaimsItsOwnResultsAndSharingGetsTheRest() {
        MainActivity activity = start(launchIntent());
        // The billing request code is claimed by GoogleBillingService, so sharing's handler must
        // not log under "shareSuccese"; code 1 is not billing's, and it is expected to log there
        // once.
        activity.onActivityResult(GoogleBillingService.PURCHASE_REQUEST_CODE, Activity.RESULT_OK, null);
        assertTrue(ShadowLog.getLogsForTag("shareSuccese").isEmpty());
        activity.onActivityResult(1, Activity.RESULT_OK, null);
        assertEquals(1, ShadowLog.getLogsForTag("shareSuccese").size());
    }
}
