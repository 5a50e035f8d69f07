/*
 * Persists crash reports in a private SharedPreferences file, one string entry per report, keyed
 * by the report's timestamp. Before writing, saveCrash repeatedly takes the smallest key from
 * getOldestKey and removes it with deleteCrash until fewer than five entries remain, so the file
 * holds at most five reports after a save. Save, delete, clear and the reads in getCrashes and
 * getAllEntries lock on this instance. count and getOldestKey take no lock of their own but run
 * inside that lock when saveCrash calls them.
 */
package com.networkbench.agent.impl.device;

import android.content.Context;
import android.content.SharedPreferences;

import agent.core.common.util.log.LogManager;
import agent.core.common.util.log.Logger;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stores crash reports using shared preferences.
 */
public class SharedPrefsCrashStore implements CrashStorage {
    private static final String PREF_NAME = "NBSCrashStore";
    /**
     * The preferences file is looked up again on every call; no preferences handle is kept.
     */
    private Context context;
    private static final Logger log = LogManager.getLogger();

    public SharedPrefsCrashStore(Context context) {
        this.context = context;
    }

    @Override
    public List<String> getCrashes() {
        List<String> reportData = new ArrayList<String>();
        SharedPreferences preferences = context
                .getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        synchronized (this) {
            // Only String values are collected; entries of any other type are skipped.
            Collection<?> storedReports = preferences.getAll().values();
            for (Object o : storedReports) {
                if (o instanceof String) {
                    reportData.add((String) o);
                }
            }
        }
        return reportData;
    }

    @Override
    public void saveCrash(CrashReport crashReport) {
        synchronized (this) {
            SharedPreferences preferences = context
                    .getSharedPreferences(PREF_NAME,
                            Context.MODE_PRIVATE);
            SharedPreferences.Editor edit = preferences.edit();
            // Keep at most 5 crashes, dropping the oldest ones first
            while (count() >= 5) {
                log.info("Crash count>5");
                String oldestTimeStamp = getOldestKey();
                if (oldestTimeStamp != null) {
                    deleteCrash(oldestTimeStamp);
                    log.info("delete the oldest Crash ,oldestTimeStamp is" + oldestTimeStamp);
                }
            }
            // A report whose timestamp matches an existing key replaces that entry instead of
            // adding one.
            edit.putString(crashReport.getTimestamp(), crashReport.getReportData());
            edit.commit();
            log.info("saved crash,timeStamp is " + crashReport.getTimestamp());
        }
    }

    @Override
    public int count() {
        SharedPreferences preferences = context
                .getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        // Counts every entry in the file, whatever the type of its value.
        return preferences.getAll().size();
    }

    @Override
    public void clearAll() {
        synchronized (this) {
            SharedPreferences preferences = context
                    .getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            editor.clear();
            editor.commit();
        }
    }


    @Override
    public String getOldestKey() {
        SharedPreferences preferences = context
                .getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        List<String> timeStamp = new ArrayList<String>();
        Set<String> crashes = preferences.getAll().keySet();
        for (Object o : crashes) {
            if (o instanceof String) {
                timeStamp.add((String) o);
            }
        }
        // An empty store yields null; saveCrash calls this only while at least five entries exist.
        if (timeStamp.size() < 1)

        {
            log.error("get the oldest Crash has problem");
            return null;
        }

        // The order is plain String.compareTo, not numeric, so keys "9" and "10" yield "10" as
        // oldest, because characters are compared before length.
        Collections.sort(timeStamp, new Comparator<String>() {
            public int compare(String o1, String o2) {
                return o1.compareTo(o2);
            }
        });

        return timeStamp.get(0);
    }

    @Override
    public void deleteCrash(String key) {
        synchronized (this) {
            SharedPreferences preferences = context
                    .getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            // Removing a key that is absent leaves the file unchanged.
            editor.remove(key);
            editor.commit();
            log.info("delete crash success, crash timeStamp is " + key);
        }
    }

    @Override
    public Map<String, ?> getAllEntries() {
        SharedPreferences preferences = context
                .getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);

        synchronized (this) {
            return preferences.getAll();
        }
    }

}
