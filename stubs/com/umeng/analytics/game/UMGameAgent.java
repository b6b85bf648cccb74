// Stand-in for Umeng's game analytics (not served here): each event is recorded in the Android log
// under the tag "UMGameAgent", with the app key and channel given to UMU3DCommonSDK.init.
package com.umeng.analytics.game;

import android.content.Context;
import android.util.Log;

import com.umeng.commonsdk.UMU3DCommonSDK;

public class UMGameAgent {

    public static void onEvent(Context context, String event) {
        onEvent(context, event, null);
    }

    public static void onEvent(Context context, String event, String json) {
        Log.i("UMGameAgent", UMU3DCommonSDK.appKey + " " + UMU3DCommonSDK.channel + " " + event
                + (json == null ? "" : " " + json));
    }
}
