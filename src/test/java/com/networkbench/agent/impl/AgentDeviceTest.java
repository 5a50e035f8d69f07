/*
 * Tests the agent's crash store kept in shared preferences, its custom parameters and its device
 * readers under Robolectric. setUp builds a SharedPrefsCrashStore on the application context and
 * clears it, so each crash test starts from an empty store. CustomParams is static and is not
 * reset between tests.
 */
package com.networkbench.agent.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;


import com.networkbench.agent.impl.device.CrashStorage;
import com.networkbench.agent.impl.device.CrashReport;
import com.networkbench.agent.impl.device.CustomParams;
import com.networkbench.agent.impl.device.SharedPrefsCrashStore;
import com.networkbench.agent.impl.device.SystemInfo;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileWriter;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AgentDeviceTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private CrashStorage store;

    @Before
    public void setUp() {
        Context context = RuntimeEnvironment.getApplication();
        store = new SharedPrefsCrashStore(context);
        store.clearAll();
    }

    @Test
    public void crashStoreKeepsReports() {
        store.saveCrash(new CrashReport(1700000000000L, new IllegalStateException("boom")));

        List<String> crashes = store.getCrashes();
        assertEquals(1, crashes.size());
        assertTrue(crashes.get(0).contains("IllegalStateException: boom"));
        // A report's key is its timestamp in decimal, so 1700000000000L gives "1700000000000".
        assertEquals("1700000000000", store.getOldestKey());
    }

    @Test
    public void crashStoreEvictsTheOldestWhenTheSixthArrives() {
        // Six reports stamped ...000 to ...005 go into a store that keeps five, so ...000 must be
        // evicted and ...005 kept.
        for (int i = 0; i < 6; i++) {
            store.saveCrash(new CrashReport(1700000000000L + i, new RuntimeException("crash " + i)));
        }

        assertEquals(5, store.count());
        assertFalse(store.getAllEntries().containsKey("1700000000000"));
        assertTrue(store.getAllEntries().containsKey("1700000000005"));
    }

    @Test
    public void customParamsAreCutAndWrittenAsJson() throws Exception {
        StringBuilder longValue = new StringBuilder();
        // A 250-character value, which must come back cut to 100 characters.
        for (int i = 0; i < 250; i++) {
            longValue.append('x');
        }
        CustomParams.putParam("channel", "store");
        CustomParams.putParam("note", longValue.toString());

        JSONObject json = new JSONObject(CustomParams.toJson().toString());
        assertEquals("store", json.getString("channel"));
        assertEquals(100, json.getString("note").length());
    }

    @Test
    public void customParamsDropTheEarliestWhenTheEleventhArrives() throws Exception {
        // Adds p1 to p11; with a cap of ten, p1 is the one dropped and p11 is kept.
        for (int i = 1; i <= 11; i++) {
            CustomParams.putParam("p" + i, "v" + i);
        }

        JSONObject json = new JSONObject(CustomParams.toJson().toString());
        assertEquals(10, json.length());
        assertFalse(json.has("p1"));
        assertEquals("v11", json.getString("p11"));
    }

    @Test
    public void systemInfoReadsDeviceFacts() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // 0 under the default qualifiers; "+land" adds landscape to the current qualifiers, which
        // must give 1.
        assertEquals(0, SystemInfo.getScreenOrientation(context));
        RuntimeEnvironment.setQualifiers("+land");
        assertEquals(1, SystemInfo.getScreenOrientation(context));

        File cpuinfo = tmp.newFile("cpuinfo");
        FileWriter writer = new FileWriter(cpuinfo);
        // Lines take the form "key\t: value"; the value after ": " must come back whole, and an
        // absent key must give null.
        writer.write("processor\t: 0\nHardware\t: Board: rev 2\n");
        writer.close();
        assertEquals("Board: rev 2", SystemInfo.readPropertyFromFile(cpuinfo, "Hardware"));
        assertEquals(null, SystemInfo.readPropertyFromFile(cpuinfo, "Serial"));
    }
}
