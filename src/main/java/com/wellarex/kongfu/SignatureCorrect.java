/*
 * Checks the app's signing certificate against an expected SHA-1 fingerprint string, where a
 * debuggable build passes whatever the string. getStringHash and DebugStr return the fingerprint
 * and the debuggable flag on their own.
 */
package com.wellarex.kongfu;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.util.Log;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

public class SignatureCorrect {

    public static String getStringHash(Context context) {
        return getSHA1Signature(context);
    }

    public static boolean DebugStr(Context context) {
        return isApkInDebug(context);
    }

    public static boolean getSignIsCorrect(String str, Context context) {
        boolean result = false;
        // The debuggable flag is the starting result, so a match can only turn false into true,
        // never the reverse.
        result = isApkInDebug(context);

        if(getSHA1Signature(context).equals(str)) {
            result = true;
            Log.d("getSignIsCorrect","true");
        }
        return result;
    }

    static boolean isApkInDebug(Context cx) {
        try {
            ApplicationInfo info = cx.getApplicationInfo();
            return (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * Hashes only the first certificate and writes each byte as two upper-case hex digits followed
     * by a colon, the last byte included, so a 20-byte digest gives 60 characters; either caught
     * exception gives null.
     */
    static String getSHA1Signature(Context cx) {
        try {
            Signature[] sigs = cx.getPackageManager().getPackageInfo(cx.getPackageName(), PackageManager.GET_SIGNATURES).signatures;
            byte[] certificate = sigs[0].toByteArray();
            MessageDigest digest = MessageDigest.getInstance("SHA1");
            byte[] fingerprint = digest.digest(certificate);
            StringBuilder toRet = new StringBuilder();
            for (int i = 0; i < fingerprint.length; i++) {
                // Masking with 0xFF turns a signed byte such as -1 into 255, printed as FF; values
                // below 16 get a leading 0, so 10 prints as 0A.
                int bv = fingerprint[i] & 0xFF;
                String hex = Integer.toHexString(bv).toUpperCase(Locale.US);
                if (hex.length() == 1)
                    toRet.append("0");
                toRet.append(hex).append(":");
            }
            return toRet.toString();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return null;
    }
}
