// Stand-in for Umeng's analytics SDK (not served here): init keeps the app key and channel that
// UMGameAgent records events with.
package com.umeng.commonsdk;

import android.content.Context;

public class UMU3DCommonSDK {

    public static String appKey;
    public static String channel;

    public static void init(Context context, String appKey, String channel, int deviceType, String pushSecret) {
        UMU3DCommonSDK.appKey = appKey;
        UMU3DCommonSDK.channel = channel;
    }
}
