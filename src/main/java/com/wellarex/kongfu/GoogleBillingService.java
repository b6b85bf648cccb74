package com.wellarex.kongfu;

import android.app.Activity;
import android.content.Intent;

/**
 * Keeps the activity that billing's purchase flows start from, and claims their results so that
 * they don't reach sharing.
 */
public class GoogleBillingService {

    /**
     * The request code that billing's purchase flows are started with.
     */
    static final int PURCHASE_REQUEST_CODE = 10001;

    /**
     * This is static, so it outlives a single activity until onDestroy clears it.
     */
    private static Activity activity;

    public static void googleBillingServiceInit(Activity activity) {
        GoogleBillingService.activity = activity;
    }

    /**
     * True only while billing is initialised and only for its own purchase request code.
     */
    public static boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return activity != null && requestCode == PURCHASE_REQUEST_CODE;
    }

    public static void onDestroy() {
        // After this, even the purchase code gives false, so results fall through to sharing.
        activity = null;
    }
}
