// Stand-in for the upload SDK's fixed upload zone (Qiniu com.qiniu.android.common.FixedZone). The one zone the app
// uses points at the stand-in backend's upload service.
package com.qiniu.android.common;

public final class FixedZone extends Zone {

    /** The fixed upload zone given to the configuration builder. */
    public static final Zone zone0 = new FixedZone("http://upload.server.example/");

    private final String upHost;

    private FixedZone(String upHost) {
        this.upHost = upHost;
    }

    @Override
    public String upHost() {
        return upHost;
    }
}
