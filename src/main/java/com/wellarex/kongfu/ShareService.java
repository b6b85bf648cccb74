/*
 * Wraps the Facebook SDK for link sharing, Messenger sharing, login and opening the inbound app
 * link, and reports outcomes to the game by sending Init, ShareSuc, ShareFail or LoginSuc to the
 * CallbackHandler object through UnitySendMessage. One shared instance from getInstance holds the
 * activity and SDK objects, so init must run first. It sets up the SDK, builds the share dialog
 * and the two callback managers, and creates token and profile trackers. Dialog and login results
 * come back only when the activity forwards onActivityResult here. A profile change sends the
 * user's name and picture link to the game and saves the picture on a background task.
 */
package com.wellarex.kongfu;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import bolts.AppLinks;

import com.facebook.AccessToken;
import com.facebook.AccessTokenTracker;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.Profile;
import com.facebook.ProfileTracker;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.GameRequestDialog;
import com.facebook.share.widget.MessageDialog;
import com.facebook.share.widget.ShareDialog;
import com.unity3d.player.UnityPlayer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;

public class ShareService {

    /**
     * Created on the first getInstance call and then kept, so every caller shares one set of SDK
     * objects.
     */
    private static ShareService instance = null;

    private MainActivity appActivity;
    /**
     * App link target read from the launching intent; it may be null, and launchMarket then tries
     * to read it again.
     */
    Uri targetUrl;
    /**
     * Shared by shareDialog and each MessageDialog that pushMessenger makes; onActivityResult
     * feeds it every result.
     */
    public CallbackManager callbackManager;
    private ShareDialog shareDialog;
    private GameRequestDialog requestDialog;
    private ShareLinkContent.Builder shareLinkContentBuilder;
    /**
     * Seeded in init from the current token and replaced by accessTokenTracker on each change;
     * isLoggedIn only tests it for null.
     */
    private AccessToken accessToken;
    private ProfileTracker profileTracker;
    private AccessTokenTracker accessTokenTracker;
    public CallbackManager loginCallbackManager;
    public CallbackManager callbackManager3;

    /**
     * Written by Task on its background thread with the last downloaded picture.
     */
    Bitmap bitmap;
    private ShareService() {
    }

    public static ShareService getInstance() {
        if (instance == null) {
            instance = new ShareService();
        }
        return instance;
    }

    public void init(MainActivity appActivity) {
        this.appActivity = appActivity;
        // Init is sent before the SDK is set up, so the game receives it even if a later step
        // throws.
        UnityPlayer.UnitySendMessage("CallbackHandler", "Init", "Init Suc");

        // callback
        FacebookCallback<Sharer.Result> shareCallback = new FacebookCallback<Sharer.Result>() {
            @Override
            public void onSuccess(Sharer.Result result) {

                Log.d("shareSuccese", "onActivityResult: +++++++++++++11111111111111");
                UnityPlayer.UnitySendMessage("CallbackHandler", "ShareSuc", "ShareSuc");
            }

            @Override
            public void onCancel() {
                Toast.makeText(appActivity, "share cancel", Toast.LENGTH_SHORT).show();
                Log.d("Fail", "onActivityResult: +++++++++++++222222222");
                UnityPlayer.UnitySendMessage("CallbackHandler", "ShareFail", "ShareFail");
            }

            @Override
            public void onError(FacebookException error) {
                Toast.makeText(appActivity, "share fail:" + error.getMessage(), Toast.LENGTH_SHORT).show();
                UnityPlayer.UnitySendMessage("CallbackHandler", "ShareFail", "ShareFail");
            }
        };

        // facebook sdk initialization code
        FacebookSdk.sdkInitialize(this.appActivity);

        targetUrl = AppLinks.getTargetUrlFromInboundIntent(appActivity, appActivity.getIntent());

        // share
        callbackManager = CallbackManager.Factory.create();
        shareDialog = new ShareDialog(this.appActivity);
        // Share results arrive through onActivityResult, which forwards them to callbackManager;
        // login uses loginCallbackManager, which it forwards as well.
        shareDialog.registerCallback(callbackManager, shareCallback);
        shareLinkContentBuilder = new ShareLinkContent.Builder();

        // Login
        loginCallbackManager = CallbackManager.Factory.create();

        LoginManager.getInstance().registerCallback(loginCallbackManager,
                new FacebookCallback<LoginResult>() {
                    @Override
                    public void onSuccess(LoginResult result) {
                        Toast.makeText(appActivity, "login success",Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onCancel() {
                        Toast.makeText(appActivity, "login cancel",Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onError(FacebookException exception) {
                        Toast.makeText(appActivity, "login fail",Toast.LENGTH_SHORT).show();
                    }
                });

        accessTokenTracker = new AccessTokenTracker() {
            @Override
            protected void onCurrentAccessTokenChanged(AccessToken oldAccessToken, AccessToken currentAccessToken) {
                accessToken = currentAccessToken;
            }
        };
        // The tracker reports only later changes, so the current token is read here once.
        accessToken = AccessToken.getCurrentAccessToken();

        profileTracker = new ProfileTracker() {
            @Override
            protected void onCurrentProfileChanged(Profile oldProfile, Profile currentProfile) {
                // A null profile sends nothing to the game.
                if (currentProfile != null) {
                    // The picture is requested at 100x100; the game gets "name|uri", and the
                    // picture is saved as userImage.png.
                    Uri imageUrl = currentProfile.getProfilePictureUri(100, 100);
                    String userName = currentProfile.getName();
                    UnityPlayer.UnitySendMessage("CallbackHandler", "LoginSuc", userName + "|" + imageUrl);
                    // The picture is fetched off the main thread, where Android does not allow
                    // network access.
                    new Task().execute(imageUrl.toString());
                }
            }
        };
    }
    /**
     * Has an empty body; nothing is shared or reported.
     */
    public void pushSharePhoto(String imagePath, String message, String link) {
    }

    public void pushLink(String link) {

        // With no network it reports ShareFail and returns before any dialog is built.
        if(!CommonCoreUtil.isNetworkConnected(appActivity)) {
            Toast.makeText(appActivity, "No internet connection!", Toast.LENGTH_SHORT).show();
            UnityPlayer.UnitySendMessage("CallbackHandler", "ShareFail", "ShareFail");
            return;
        }


        // canShow checks whether a share dialog for link content can show on this device; if not,
        // a toast and ShareFail follow.
        if (ShareDialog.canShow(ShareLinkContent.class)) {
            ShareLinkContent content = new ShareLinkContent.Builder()
                    .setQuote("Free Download!")
                    .setContentUrl(Uri.parse(link))
                    .build();

            if(content != null && shareDialog != null){
                // The outcome arrives later through shareCallback, once onActivityResult forwards
                // it.
                shareDialog.show(content);
            }else{
                UnityPlayer.UnitySendMessage("CallbackHandler", "ShareFail", "ShareFail");
            }
        } else {
            Toast.makeText(appActivity, "share fail", Toast.LENGTH_SHORT).show();
            UnityPlayer.UnitySendMessage("CallbackHandler", "ShareFail", "ShareFail");
        }

    }

    public void pushMessenger(String imagePath, String message, String caption, String link) {

        if(!CommonCoreUtil.isNetworkConnected(appActivity)) {
            Toast.makeText(appActivity, "No internet connection!", Toast.LENGTH_SHORT).show();
            UnityPlayer.UnitySendMessage("CallbackHandler", "ShareFail", "ShareFail");
            return;
        }
        // A new dialog is made on each call but registered on the shared callbackManager, so its
        // result also comes through onActivityResult; message becomes the quote and link the
        // content URL.
        MessageDialog messageDialog = new MessageDialog(appActivity);

        messageDialog.registerCallback(callbackManager, new FacebookCallback<Sharer.Result>() {
            @Override
            public void onSuccess(Sharer.Result result) {
                UnityPlayer.UnitySendMessage("CallbackHandler", "ShareSuc", "ShareSuc");
            }

            @Override
            public void onCancel() {
                Toast.makeText(appActivity, "share cancel", Toast.LENGTH_SHORT).show();

                UnityPlayer.UnitySendMessage("CallbackHandler", "ShareFail", "ShareFail");
            }

            @Override
            public void onError(FacebookException error) {
                Toast.makeText(appActivity, "share fail", Toast.LENGTH_SHORT).show();

                UnityPlayer.UnitySendMessage("CallbackHandler", "ShareFail", "ShareFail");
            }
        });

        messageDialog.show(new ShareLinkContent.Builder()
                .setContentUrl(Uri.parse(link))
                .setQuote(message)
                .build());

    }

    /**
     * This is true when there is an access token; onLogin starts a login when there is none.
     */
    public boolean isLoggedIn() {
        return this.accessToken != null;
    }

    /**
     * Offline it only shows a toast and tells the game nothing; otherwise it asks for
     * public_profile read access unless a token is already held. The login callback only shows
     * toasts; the game learns of a login through profileTracker's LoginSuc.
     */
    public void onLogin() {

        if(!CommonCoreUtil.isNetworkConnected(appActivity)) {
            Toast.makeText(appActivity, "No internet connection!", Toast.LENGTH_SHORT).show();
            return;
        }
        if (!this.isLoggedIn()) {
            LoginManager.getInstance().logInWithReadPermissions(appActivity, Arrays.asList("public_profile"));
        }
    }

    public void onLogout() {
        LoginManager.getInstance().logOut();
    }

    public void launchMarket() {

        if(!CommonCoreUtil.isNetworkConnected(appActivity)) {
            Toast.makeText(appActivity, "No internet connection!", Toast.LENGTH_SHORT).show();
            return;
        }

        // targetUrl is read again when init found none; a null Uri still builds the intent, and a
        // missing handler gives a toast instead of a crash.
        if(targetUrl == null)
            targetUrl = AppLinks.getTargetUrlFromInboundIntent(appActivity, appActivity.getIntent());

        Intent intent = new Intent(Intent.ACTION_VIEW, targetUrl);
        try {
            appActivity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(appActivity, " unable to find app", Toast.LENGTH_LONG).show();
        }
    }

    public void onDestroy() {
        // The null checks let this run even when init never ran.
        if (accessTokenTracker != null)
            accessTokenTracker.stopTracking();
        if (profileTracker != null)
            profileTracker.stopTracking();
    }

    /**
     * Runs GetImageInputStream and then SavaImage on a background thread, saving into the app's
     * files folder; onPostExecute adds nothing.
     */
    class Task extends AsyncTask<String, Integer, Void> {
        @Override
        protected Void doInBackground(String... params) {
            bitmap = GetImageInputStream(params[0]);
            SavaImage(bitmap, "" + appActivity.getFilesDir());
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
        }
    }

    /**
     * Opens the URL with a 60000 ms (60 s) connect timeout and no cache, then decodes the whole
     * stream into a bitmap; any exception, or data BitmapFactory cannot decode, gives null.
     */
    public Bitmap GetImageInputStream(String imageurl) {
        URL url;
        HttpURLConnection connection = null;
        Bitmap bitmap = null;
        try {
            url = new URL(imageurl);
            connection = (HttpURLConnection) url.openConnection();
            connection.setConnectTimeout(60000);
            connection.setDoInput(true);
            connection.setUseCaches(false);
            InputStream inputStream = connection.getInputStream();
            bitmap = BitmapFactory.decodeStream(inputStream);
            inputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Disconnecting also closes the stream when reading or decoding threw.
            if (connection != null) {
                connection.disconnect();
            }
        }
        return bitmap;
    }

    /**
     * Writes userImage.png into path and overwrites any earlier file. A null bitmap writes nothing
     * and leaves any earlier file.
     */
    public void SavaImage(Bitmap bitmap, String path) {
        // mkdir creates only the last folder level of path.
        File file = new File(path);
        if(!file.exists()){
            file.mkdir();
        }
        String fileName = path + "/userImage.png";
        try {
            if (null != bitmap) {
                FileOutputStream fos = new FileOutputStream(fileName);
                // PNG is lossless, so the quality value 100 has no effect on the output.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                fos.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each result is passed to both managers in turn: one serves the share dialogs and one serves
     * login.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data){
        Log.d("shareSuccese", "onActivityResult: +++++++++++++" );
        callbackManager.onActivityResult(requestCode, resultCode, data);
        loginCallbackManager.onActivityResult(requestCode, resultCode, data);
    }
}
