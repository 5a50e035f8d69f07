package com.networkbench.agent.impl.request;

import com.networkbench.agent.impl.data.record.TransactionRecord;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects the recorded transactions until the next harvest takes them.
 */
public class RequestRecorder {
    private static final List<TransactionRecord> records = new ArrayList<TransactionRecord>();

    public static void record(TransactionRecord record) {
        synchronized (records) {
            records.add(record);
        }
    }

    /**
     * Returns the records in the order they were made and empties the recorder.
     */
    public static List<TransactionRecord> takeRecords() {
        synchronized (records) {
            List<TransactionRecord> taken = new ArrayList<TransactionRecord>(records);
            records.clear();
            return taken;
        }
    }
}
