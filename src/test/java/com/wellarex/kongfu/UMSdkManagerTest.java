/*
 * Checks that the key and channel given to UMSdkManager.init reach every event it records;
 * UMGameAgent logs each as key, channel, event and optional JSON, joined by spaces, and the test
 * reads these back.
 */
package com.wellarex.kongfu;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.List;
import java.util.stream.Collectors;

public class UMSdkManagerTest extends GameTest {

    @Test
    public void eventsAreRecordedWithTheKeyAndChannel() {
        UMSdkManager manager = new UMSdkManager();
        manager.init(RuntimeEnvironment.getApplication(), "key1", "store");
        manager.Event("level_start");
        manager.Event("level_end", "{\"level\":3}");
        assertEquals(List.of("key1 store level_start", "key1 store level_end {\"level\":3}"),
                ShadowLog.getLogsForTag("UMGameAgent").stream().map(log -> log.msg).collect(Collectors.toList()));
    }
}
