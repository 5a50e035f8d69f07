/*
 * Build constants: the debug flag is off, the build type is release, and this module's application
 * id.
 */
package com.dramerix.module.catchimage;

public final class AppConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.dramerix.module.catchimage";
    public static final String BUILD_TYPE = "release";

}
