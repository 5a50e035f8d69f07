package com.networkbench.agent.impl.device;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * One crash: when it happened (milliseconds since the epoch, as text, which is also its key in a
 * CrashStorage) and its stack trace as the report data.
 */
public class CrashReport {
    private final String timestamp;
    private final String reportData;

    public CrashReport(long timeMillis, Throwable crash) {
        this.timestamp = String.valueOf(timeMillis);
        StringWriter trace = new StringWriter();
        crash.printStackTrace(new PrintWriter(trace));
        this.reportData = trace.toString();
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getReportData() {
        return reportData;
    }
}
