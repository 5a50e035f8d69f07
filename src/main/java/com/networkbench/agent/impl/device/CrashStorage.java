package com.networkbench.agent.impl.device;

import java.util.List;
import java.util.Map;

/**
 * A place to store crash reports.
 */
public interface CrashStorage {
    /**
     * Returns the data of all stored crash reports.
     */
    List<String> getCrashes();

    /**
     * Saves a crash report.
     */
    void saveCrash(CrashReport crashReport);


    /**
     * Returns every stored entry, keyed by its storage key.
     */
    Map<String, ?> getAllEntries();


    /**
     * Key that sorts first among stored entries.
     */
    String getOldestKey();


    void deleteCrash(String key);

    /**
     * Returns count of failures stored
     *
     * @return int count
     */
    int count();

    void clearAll();
}
