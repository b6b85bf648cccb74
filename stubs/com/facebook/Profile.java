// Stand-in for the Facebook SDK's Profile (the SDK is not served here): the current user's
// profile, whose changes reach every ProfileTracker that is tracking.
package com.facebook;

import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

public class Profile {

    static final List<ProfileTracker> trackers = new ArrayList<>();
    private static Profile current;

    private final String name;
    private final Uri picture;

    public Profile(String name, Uri picture) {
        this.name = name;
        this.picture = picture;
    }

    public static void setCurrentProfile(Profile profile) {
        Profile old = current;
        current = profile;
        if (old != profile) {
            for (ProfileTracker tracker : new ArrayList<>(trackers)) {
                tracker.onCurrentProfileChanged(old, profile);
            }
        }
    }

    public String getName() {
        return name;
    }

    /** The picture link, asking for that width and height. */
    public Uri getProfilePictureUri(int width, int height) {
        return picture.buildUpon()
                .appendQueryParameter("width", String.valueOf(width))
                .appendQueryParameter("height", String.valueOf(height))
                .build();
    }
}
