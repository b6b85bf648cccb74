/*
 * Thin wrapper over Umeng game analytics: init starts the SDK and keeps the context, which both
 * Event overloads then pass along with the event name and optional JSON.
 */
package com.wellarex.kongfu;

import android.content.Context;

import com.umeng.analytics.game.UMGameAgent;
import com.umeng.commonsdk.UMU3DCommonSDK;

public class UMSdkManager {
    private UMGameAgent agent;
    private Context appActivity;
    public UMSdkManager(){

    }

    public void init(Context activity,String appKey,String channel){
        UMU3DCommonSDK.init(activity,appKey,channel,1,null);
        appActivity = activity;
    }

    public void Event(String event){
        UMGameAgent.onEvent(appActivity,event);
    }

    public void Event(String event,String json){
        UMGameAgent.onEvent(appActivity,event,json);
    }
}
