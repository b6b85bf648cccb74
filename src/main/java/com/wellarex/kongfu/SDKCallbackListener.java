/*
 * Callback set for ads and video: init, request, load, show, close, click, error code and message,
 * playback start, reward.
 */
package com.wellarex.kongfu;

public interface SDKCallbackListener {
    void OnInit();

    void ADIsLoaded();

    void OnADRequest();

    void OnAdLoaded();

    void OnAdShow();

    void OnAdClose();

    void OnAdClick();

    void onAdError(int ec, String em);

    void OnVideoPlayStart();

    void OnVideoReward();
}
