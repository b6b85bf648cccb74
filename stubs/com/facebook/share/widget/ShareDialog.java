// Stand-in for the Facebook SDK's ShareDialog (the SDK is not served here): starts the share
// screen for a result with the link and the quote, under the dialog's own request code.
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;

public class ShareDialog {

    public static final int REQUEST_CODE = 64207;
    public static final String ACTION_SHARE = "com.facebook.SHARE";
    public static final String EXTRA_LINK = "link";
    public static final String EXTRA_QUOTE = "quote";

    private final Activity activity;
    private final int requestCode;

    public ShareDialog(Activity activity) {
        this(activity, REQUEST_CODE);
    }

    ShareDialog(Activity activity, int requestCode) {
        this.activity = activity;
        this.requestCode = requestCode;
    }

    /**
     * This stub is true only for link content; the SDK also checks what the device can show.
     */
    public static boolean canShow(Class<?> contentType) {
        return contentType == ShareLinkContent.class;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<Sharer.Result> callback) {
        ((CallbackManager.Callbacks) callbackManager).register(requestCode, callback, data -> new Sharer.Result());
    }

    public void show(ShareLinkContent content) {
        activity.startActivityForResult(new Intent(ACTION_SHARE)
                .putExtra(EXTRA_LINK, String.valueOf(content.getContentUrl()))
                .putExtra(EXTRA_QUOTE, content.getQuote()), requestCode);
    }
}
