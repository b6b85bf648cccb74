/*
 * Drives ShareService against the Facebook stubs. Each test starts MainActivity, calls the
 * service, then uses answer to play the share or login screen the service started for a result, so
 * the result travels back through the activity to CallbackManager and the service's callbacks.
 * Outcomes are read from toasts, from the messages the game received, from started intents and
 * from files written. A local HTTP server serves a small PNG for the picture paths; whoever calls
 * servePicture must stop it, as the finally blocks do.
 */
package com.wellarex.kongfu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.os.Bundle;

import com.facebook.CallbackManager;
import com.facebook.login.LoginManager;
import com.facebook.share.widget.ShareDialog;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.InetSocketAddress;
import java.util.Base64;
import java.util.List;

public class ShareServiceTest extends GameTest {

    /**
     * A small PNG image, written as Base64, that servePicture sends for every path.
     */
    private static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAIAAAACCAIAAAD91JpzAAAAEElEQVR4nGP4z8AARAwQCgAf7gP9i18U1AAAAABJRU5ErkJggg==");

    /** Serves a small PNG on this machine; the caller stops it. */
    static HttpServer servePicture() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // The length is sent up front so the client gets a fixed-length body; every path gets
            // the same image, so names such as ann.png or picture.png are arbitrary.
            exchange.sendResponseHeaders(200, PNG.length);
            exchange.getResponseBody().write(PNG);
            exchange.close();
        });
        // start serves requests on a thread of its own, so a download made from the test's thread
        // can be answered.
        server.start();
        return server;
    }

    /** Plays the screen that was started for a result: it answers, and the game's activity hears it. */
    static Intent answer(Activity activity, int resultCode, Intent data) {
        ShadowActivity shadow = shadowOf(activity);
        // When nothing was started for a result, the call returns null and this line throws,
        // failing the test at the point the screen was missing.
        Intent started = shadow.getNextStartedActivityForResult().intent;
        // receiveResult hands the result to the activity's onActivityResult with the request code
        // the screen was started with, as Android would.
        shadow.receiveResult(started, resultCode, data);
        return started;
    }

    @Test
    public void linkShareOpensTheShareScreenAndReportsItsResult() {
        MainActivity activity = start(launchIntent());
        ShareService.getInstance().pushLink("https://example.com/kongfu");
        Intent screen = answer(activity, Activity.RESULT_OK, null);
        assertEquals("https://example.com/kongfu", screen.getStringExtra(ShareDialog.EXTRA_LINK));
        // The quote "Free Download!" is expected to be added by the service whatever the link.
        assertEquals("Free Download!", screen.getStringExtra(ShareDialog.EXTRA_QUOTE));
        assertEquals(List.of("ShareSuc"), received("ShareSuc"));

        ShareService.getInstance().pushLink("https://example.com/kongfu");
        // A cancelled share is expected to toast "share cancel" and send ShareFail; received
        // covers the whole test, so the lists also show the first share sent no failure.
        answer(activity, Activity.RESULT_CANCELED, null);
        assertEquals("share cancel", ShadowToast.getTextOfLatestToast());
        assertEquals(List.of("ShareFail"), received("ShareFail"));
    }

    @Test
    public void messengerShareQuotesTheMessageAndReportsErrors() {
        MainActivity activity = start(launchIntent());
        ShareService.getInstance().pushMessenger("unused.png", "Beat my score", "caption", "https://example.com/kongfu");
        // An error text in the result's data makes CallbackManager call onError even with
        // RESULT_OK, which the service is expected to report as a failure.
        Intent screen = answer(activity, Activity.RESULT_OK,
                new Intent().putExtra(CallbackManager.EXTRA_ERROR, "no Messenger"));
        assertEquals("Beat my score", screen.getStringExtra(ShareDialog.EXTRA_QUOTE));
        assertEquals("share fail", ShadowToast.getTextOfLatestToast());
        assertEquals(List.of("ShareFail"), received("ShareFail"));

        // A second share without an error text succeeds; since received keeps every message of the
        // test, one success and one failure are seen in all.
        ShareService.getInstance().pushMessenger("unused.png", "Beat my score", "caption", "https://example.com/kongfu");
        answer(activity, Activity.RESULT_OK, null);
        assertEquals(List.of("ShareSuc"), received("ShareSuc"));
    }

    @Test
    public void loginSetsTheTokenSendsTheProfileAndSavesThePicture() throws Exception {
        MainActivity activity = start(launchIntent());
        ShareService service = ShareService.getInstance();
        service.onLogin();
        Intent screen = answer(activity, Activity.RESULT_CANCELED, null);
        assertEquals(List.of("public_profile"), screen.getStringArrayListExtra(LoginManager.EXTRA_PERMISSIONS));
        assertEquals("login cancel", ShadowToast.getTextOfLatestToast());
        // A cancelled login must leave no current token, so isLoggedIn stays false.
        assertFalse(service.isLoggedIn());

        HttpServer server = servePicture();
        try {
            String picture = "http://127.0.0.1:" + server.getAddress().getPort() + "/ann.png";
            service.onLogin();
            // The stubbed LoginManager turns these extras into the current token and profile,
            // which reach the service's trackers.
            answer(activity, Activity.RESULT_OK, new Intent().putExtra(LoginManager.EXTRA_TOKEN, "token1")
                    .putExtra(LoginManager.EXTRA_NAME, "Ann").putExtra(LoginManager.EXTRA_PICTURE, picture));
            assertEquals("login success", ShadowToast.getTextOfLatestToast());
            assertTrue(service.isLoggedIn());
            assertEquals(List.of("Ann|" + picture + "?width=100&height=100"), received("LoginSuc"));
            File saved = new File(activity.getFilesDir(), "userImage.png");
            // The picture is saved off the test's thread, so the loop polls up to 100 times, 50 ms
            // apart, about five seconds in all, until the file has bytes.
            for (int i = 0; i < 100 && saved.length() == 0; i++) {
                Thread.sleep(50);
            }
            assertTrue(saved.length() > 0);
        } finally {
            server.stop(0);
        }
        // onLogout is expected to clear the token, so isLoggedIn turns false.
        service.onLogout();
        assertFalse(service.isLoggedIn());
    }

    @Test
    public void offlineNothingOpensAndTheGameHearsShareFail() {
        MainActivity activity = start(launchIntent());
        // A null active network makes CommonCoreUtil.isNetworkConnected false, which the service
        // is expected to check before each of the four calls below.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        ShareService service = ShareService.getInstance();
        service.pushLink("https://example.com/kongfu");
        service.pushMessenger(null, "m", null, "https://example.com/kongfu");
        service.onLogin();
        service.launchMarket();
        // Each of the four calls shows one toast; only the two shares send ShareFail, and no
        // screen is started at all.
        assertEquals(4, ShadowToast.shownToastCount());
        assertEquals("No internet connection!", ShadowToast.getTextOfLatestToast());
        assertEquals(List.of("ShareFail", "ShareFail"), received("ShareFail"));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void launchMarketOpensTheInboundAppLinkTarget() {
        Bundle appLink = new Bundle();
        appLink.putString("target_url", "market://details?id=com.wellarex.kongfu");
        // The incoming intent carries App Link data whose target_url launchMarket is expected to
        // open with ACTION_VIEW.
        MainActivity activity = start(launchIntent().putExtra("al_applink_data", appLink));
        ShareService.getInstance().launchMarket();
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("market://details?id=com.wellarex.kongfu", view.getDataString());

        // With checkActivities on, Robolectric throws ActivityNotFoundException for intents no
        // activity resolves, as the market link here; the service is expected to catch it and
        // toast.
        shadowOf(activity.getApplication()).checkActivities(true);
        ShareService.getInstance().launchMarket();
        assertEquals(" unable to find app", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pictureIsDownloadedAndSaved() throws Exception {
        MainActivity activity = start(launchIntent());
        HttpServer server = servePicture();
        try {
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/picture.png";
            // The download runs on the calling thread and gives the decoded Bitmap; nothing
            // listens on port 1, so the second call's connection fails and it gives null.
            Bitmap bitmap = ShareService.getInstance().GetImageInputStream(url);
            assertNotNull(bitmap);
            assertNull(ShareService.getInstance().GetImageInputStream("http://127.0.0.1:1/none.png"));

            // The pictures folder does not exist yet, so SavaImage is expected to create it and
            // write userImage.png inside.
            File folder = new File(activity.getCacheDir(), "pictures");
            ShareService.getInstance().SavaImage(bitmap, folder.getPath());
            assertTrue(new File(folder, "userImage.png").length() > 0);
        } finally {
            server.stop(0);
        }
    }
}
