// Stand-in for the Facebook SDK's MessageDialog (the SDK is not served here): the share screen of
// Messenger, under its own request code.
package com.facebook.share.widget;

import android.app.Activity;

public class MessageDialog extends ShareDialog {

    public static final int REQUEST_CODE = 64208;

    public MessageDialog(Activity activity) {
        super(activity, REQUEST_CODE);
    }
}
