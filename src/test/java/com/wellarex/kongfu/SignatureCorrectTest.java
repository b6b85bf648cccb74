/*
 * Checks SignatureCorrect on a package given a known signer: the colon-separated upper-case SHA-1
 * must match exactly, and a debuggable build passes any hash.
 */
package com.wellarex.kongfu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.Signature;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class SignatureCorrectTest extends GameTest {

    /** The SHA-1 of the signer certificate below, the bytes of "kongfu". */
    private static final String SHA1 = "EF:49:07:D7:B4:6F:A0:D7:D2:05:57:E0:BD:1F:1A:8D:9D:30:0D:89:";

    @Test
    public void onlyTheMatchingSignaturePassesUnlessTheBuildIsDebuggable() {
        Context context = RuntimeEnvironment.getApplication();
        // Robolectric leaves the signatures null; give the package one, as a signed APK has.
        shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName())
                .signatures = new Signature[] {new Signature("kongfu".getBytes())};

        // Each byte is followed by a colon, the last one included, as SHA1 shows.
        assertEquals(SHA1, SignatureCorrect.getStringHash(context));
        assertFalse(SignatureCorrect.DebugStr(context));
        assertTrue(SignatureCorrect.getSignIsCorrect(SHA1, context));
        // The match is case-sensitive, so the lower-case form fails.
        assertFalse(SignatureCorrect.getSignIsCorrect(SHA1.toLowerCase(), context));

        // Setting FLAG_DEBUGGABLE on the application's shared ApplicationInfo makes DebugStr true,
        // after which getSignIsCorrect passes whatever hash it is given.
        context.getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        assertTrue(SignatureCorrect.DebugStr(context));
        assertTrue(SignatureCorrect.getSignIsCorrect("", context));
    }
}
