/*
 * Runs MainActivity as the game would and prints each answer instead of asserting, as a readable
 * example of the host's calls.
 */
package com.wellarex.kongfu;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.facebook.share.widget.ShareDialog;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

/**
 * Plays the game's part: Android starts MainActivity from the launcher intent, then the game's
 * scripts call it as they would. Run with: mvn -q test -Dtest=UnityHostExample
 */
public class UnityHostExample extends GameTest {

    @Test
    public void run() {
        start(launchIntent());
        // The activity is taken from UnityPlayer.currentActivity, the way the game's scripts reach
        // it, rather than from start's return value.
        MainActivity game = (MainActivity) UnityPlayer.currentActivity;
        System.out.println("TestStr(42)    -> " + game.TestStr(42));
        System.out.println("getVersion()   -> " + game.getVersion());
        System.out.println("getBuildId()   -> " + game.getBuildId());
        System.out.println("getPackName()  -> " + game.getPackName());
        System.out.println("showVibrator() -> " + game.showVibrator(new long[] {0, 100, 50, 100}));
        ShareService.getInstance().pushLink("https://example.com/kongfu");
        // The share screen is never answered here, so only its intent is printed and pushLink's
        // result never reaches the game in this run.
        Intent screen = shadowOf(game).getNextStartedActivityForResult().intent;
        System.out.println("pushLink()     -> share screen " + screen.getAction() + " with "
                + screen.getStringExtra(ShareDialog.EXTRA_LINK) + " \"" + screen.getStringExtra(ShareDialog.EXTRA_QUOTE) + "\"");
        System.out.println("The game received:");
        // Prints every message the game received under the "Unity" log tag, in the order sent.
        ShadowLog.getLogsForTag("Unity").forEach(log -> System.out.println("  " + log.msg));
    }
}
