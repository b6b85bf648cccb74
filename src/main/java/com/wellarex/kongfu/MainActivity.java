/*
 * Unity player activity that, in onCreate, starts Umeng analytics, reads this app's package info
 * and sets up ShareService and Google billing; onActivityResult and onDestroy later forward to
 * those same two services. The other public methods place or remove a bottom banner view on the UI
 * thread, drive the system vibrator, and report version name, build code and package name from the
 * stored package info. Others read test device data, and a group only store IDs, return fixed
 * values or do nothing.
 */
package com.wellarex.kongfu;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.umeng.commonsdk.statistics.common.DeviceConfig;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

public class MainActivity extends UnityPlayerActivity {

    /**
     * The flags are never reassigned, so every branch that reads them takes its false path.
     */
    private boolean isUmTest = false;
    private boolean isUmDebug = false;
    private boolean isAdTest = false;
    private boolean isAdDebug = false;
    private boolean isAdjustTest = false;
    private boolean isAdjustLog = false;
    private boolean isFireBaseDebug = false;
    /**
     * Created once by addBanner on the UI thread and then reused; it holds at most one banner view
     * at a time.
     */
    LinearLayout layout;
    /**
     * Last object passed to addBanner; removeBanner sets it back to null on the UI thread.
     */
    Object adObj;
    /**
     * Stays null when the lookup in onCreate fails; getVersion, getBuildId and getPackName all
     * read from it.
     */
    PackageInfo packInfo = null;
    // Vibrator obj
    Vibrator vibrator;
    /**
     * Static, so it keeps the most recently created instance, which is set at the start of
     * onCreate and returned by getContext.
     */
    private static Context mContext;
    private UMSdkManager umSdk;
    /**
     * loadID, requestID and showID hold the last IDs given to isLoadedAD, request and ShowAD;
     * isLoad is only ever set to false.
     */
    int loadID;
    int requestID;
    boolean isLoad = false;
    int showID = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //当前启动的Activity是本身
        mContext = this;

        // Because isUmTest stays false, Umeng is set up on every create and umSdk is assigned only
        // here.
        if (!isUmTest) {
            Log.d("unity um", "android unity um 初始化: ");
            umSdk = new UMSdkManager();
            umSdk.init(this, "YOUR_UMENG_APP_KEY", "Umeng");
        }

        // System Service
        vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        // Apk version compatible
        PackageManager manager = this.getPackageManager();
        try {
            // Flags 0 asks for basic package data only; a NameNotFoundException is printed and
            // packInfo stays null.
            packInfo = manager.getPackageInfo(this.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }


        // ShareService keeps this activity for its toasts, dialogs and login, so init must come
        // before its sharing, login and market methods.
        ShareService.getInstance().init(MainActivity.this);

        //google内购
        GoogleBillingService.googleBillingServiceInit(this);
    }

    public static Context getContext() {
        return mContext;
    }

    public void disableActivity(Activity activity) {
        if (activity != null) {
            // Only sends CloseGame to the CallbackHandler object; the activity itself is not
            // finished or touched.
            UnityPlayer.UnitySendMessage("CallbackHandler", "CloseGame", "");
        }
    }

    public void closeGame() {
        // finish asks the activity to close, and System.exit then ends the whole process at once.
        this.finish();
        System.exit(0);
    }

    public void request(int ID){
        requestID = ID;
    }

    /**
     * ID 1 always gives false. Any other ID is stored in loadID and also gives false, because
     * isLoad is reset just before.
     */
    public boolean isLoadedAD(int ID) {
        isLoad = false;
        if (ID == 1) {
            return false;
        }
        loadID = ID;
        return isLoad;
    }

    public void ShowAD(int ID) {
        showID = ID;
    }

    // test code
    public String TestStr(int input) {
        // Logs a marker and returns the number as decimal text, so 42 gives "42".
        OnPringLog("TestTrue");
        return input + "";
    }

    /**
     * Runs on the UI thread because views may only be changed there. The layout is created once
     * and reused; it joins the content view once, and each call puts ob in place of the banner
     * before.
     */
    public void addBanner(final Object ob) {
        OnPringLog("Banner==============" + ob);
        // adObj is set on the calling thread at once, while the view work below waits for the UI
        // thread.
        adObj = ob;
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (layout == null) {
                    layout = new LinearLayout(UnityPlayer.currentActivity.getApplicationContext());
                }
                layout.setOrientation(LinearLayout.VERTICAL);// 设置线性排列的方式
                layout.setGravity(Gravity.BOTTOM);
                // A layout that is already attached is not added again; after removeBanner
                // detaches it, the next call attaches it afresh.
                if (layout.getParent() == null) {
                    UnityPlayer.currentActivity.addContentView(layout, new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT,
                            LinearLayout.LayoutParams.MATCH_PARENT));
                }
                layout.removeAllViews();
                // ob must be a View or the cast throws inside the UI-thread task; it fills the
                // width, takes its own height and sits at the bottom.
                layout.addView((View) ob, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT));
            }
        });
    }

    public void removeBanner() {
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                OnPringLog("Bannerremove++++++++++++");
                adObj = null;
                if (layout != null) {
                    // Detaching first and then emptying lets addBanner reattach the same layout
                    // later with no leftover banner.
                    ViewGroup parent = (ViewGroup) layout.getParent();
                    if (parent != null) {
                        parent.removeView(layout);
                    }
                    layout.removeAllViews();
                }
            }
        });
        // request(1) runs on the calling thread, so requestID becomes 1 before the queued removal
        // has run.
        request(1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // The result reaches the base class once. Only results that billing does not claim go on
        // to ShareService.
        super.onActivityResult(requestCode,resultCode,data);
        if (!GoogleBillingService.handleActivityResult(requestCode, resultCode, data)) {
            ShareService.getInstance().onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // ShareService.onDestroy stops its token and profile trackers.
        GoogleBillingService.onDestroy();
        ShareService.getInstance().onDestroy();
    }

    /**
     * Index 0 holds the general device ID and index 1 the MAC, both from DeviceConfig; a null
     * context, or an exception from either lookup, leaves both entries null.
     */
    public static String[] getTestDeviceInfo(Context context) {
        String[] deviceInfo = new String[2];
        if (context != null) {
            try {
                String deviceId = DeviceConfig.getDeviceIdForGeneral(context);
                String mac = DeviceConfig.getMac(context);
                deviceInfo[0] = deviceId;
                deviceInfo[1] = mac;

                Log.d("[umeng]", "=================== deviceInfo[0] = " + deviceInfo[0] + ",deviceInfo[1]=" + deviceInfo[1]);
            } catch (Exception e) {
            }
        }
        return deviceInfo;
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    public void initAdjust() {
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    public void OnPringLog(String msg) {
        Log.d("unity", msg);
    }

    public boolean getIsAdDebug() {
        return isAdDebug;
    }

    public boolean getIsAdTest() {
        return isAdTest;
    }

    public boolean getIsUmTest() {
        return isUmTest;
    }

    public boolean getIsUmDebug() {
        return isUmDebug;
    }

    public boolean showVibrator(long[] pattern) {
        // The pattern alternates wait and vibrate times in milliseconds, starting with a wait; a
        // repeat index of -1 plays it once.
        vibrator.vibrate(pattern, -1);
        return true;
    }

    public void showVibratorNoDelay(long timemillis) {
        vibrator.vibrate(timemillis);
    }

    public boolean cancelVibrator() {
        vibrator.cancel();
        return true;
    }

    /**
     * The channel and ads ID getters return fixed strings.
     */
    public String getChannel() {
        return "Android";
    }

    public String getGoogleAdsID() {
        return "";
    }

    public String getVersion() {
        return packInfo.versionName;
    }

    public String getBuildId() {

        String buildcode = "";
        // From API 28 the long version code is used, which also carries versionCodeMajor in its
        // upper 32 bits; older systems read the int versionCode, so versionCode 15 gives "15" on
        // both.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            buildcode = String.valueOf(packInfo.getLongVersionCode());
        } else {
            buildcode = String.valueOf(packInfo.versionCode);
        }
        return buildcode;
    }

    public String getPackName() {
        return packInfo.packageName;
    }

    /**
     * adjustEvent, adjustEventParam and fireBaseOnEvent have empty bodies; isABTestKey always
     * gives false and getABTestValue always "1".
     */
    public void adjustEvent(String eventToken) {
    }

    public void adjustEventParam(String eventToken, final String[] key, final String[] val) {
    }

    public void fireBaseOnEvent(String event, final String[] keys, final String[] params) {
    }

    public boolean isABTestKey(String event, final String A) {
        return false;
    }

    public String getABTestValue(String event) {
        return "1";
    }
}
