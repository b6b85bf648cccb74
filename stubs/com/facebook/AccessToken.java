// Stand-in for the Facebook SDK's AccessToken (the SDK is not served here): the current token,
// whose changes reach every AccessTokenTracker that is tracking.
package com.facebook;

import java.util.ArrayList;
import java.util.List;

public class AccessToken {

    static final List<AccessTokenTracker> trackers = new ArrayList<>();
    private static AccessToken current;

    private final String token;

    public AccessToken(String token) {
        this.token = token;
    }

    public static AccessToken getCurrentAccessToken() {
        return current;
    }

    public static void setCurrentAccessToken(AccessToken accessToken) {
        AccessToken old = current;
        current = accessToken;
        // Trackers hear the change at once in this stub; the SDK notifies them through a
        // broadcast.
        if (old != accessToken) {
            for (AccessTokenTracker tracker : new ArrayList<>(trackers)) {
                tracker.onCurrentAccessTokenChanged(old, accessToken);
            }
        }
    }
}
