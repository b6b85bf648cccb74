package com.wellarex.kongfu;

import android.content.Context;
import android.content.Intent;

import com.facebook.login.LoginManager;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.List;
import java.util.stream.Collectors;

/**
 * Starts MainActivity as Android does and reads what the game receives through UnitySendMessage.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTest {

    /** The launcher intent of the manifest, as Android starts the game with it. */
    static Intent launchIntent() {
        Context context = RuntimeEnvironment.getApplication();
        // This needs a launcher activity in the manifest; without one Android gives null here.
        return context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
    }

    static MainActivity start(Intent intent) {
        // setup() runs create, start and resume, so the activity is live as after a launch.
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    /** The messages that CallbackHandler.method received, in order. */
    static List<String> received(String method) {
        String prefix = "CallbackHandler." + method + ": ";
        // Lines for other methods, and lines under other tags, are dropped; order is kept as
        // logged.
        return ShadowLog.getLogsForTag("Unity").stream().map(log -> log.msg)
                .filter(msg -> msg.startsWith(prefix))
                .map(msg -> msg.substring(prefix.length())).collect(Collectors.toList());
    }

    /** ShareService and the Facebook session are one for the process: this test's go with it. */
    @After
    public void stopTracking() {
        // Both are singletons for the process, so a tracker or login left here would leak into the
        // next test.
        ShareService.getInstance().onDestroy();
        LoginManager.getInstance().logOut();
    }
}
