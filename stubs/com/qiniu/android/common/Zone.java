// Stand-in for the upload SDK's upload zone (Qiniu com.qiniu.android.common.Zone), the type the configuration takes.
package com.qiniu.android.common;

public abstract class Zone {

    /** URL that form uploads are posted to. */
    public abstract String upHost();
}
