// Stand-in for the upload SDK's configuration (Qiniu com.qiniu.android.storage.Configuration) and its builder.
package com.qiniu.android.storage;

import com.qiniu.android.common.Zone;

public final class Configuration {

    final Zone zone;

    private Configuration(Builder builder) {
        this.zone = builder.zone;
    }

    /** Configuration builder. */
    public static class Builder {

        private Zone zone;

        /** Sets the upload zone. */
        public Builder zone(Zone zone) {
            this.zone = zone;
            return this;
        }

        /** Builds the configuration. */
        public Configuration build() {
            return new Configuration(this);
        }
    }
}
