/*
 * String constants naming an app package, two XML file names and a root directory path segment.
 */
package com.valvovik.define;

public class SDK_CFG {
    public static final String PACKAGE_NAME = "com.example.imsample";
    public static final String ACCOUNT_FILE = "Accounts.xml";
    public static final String CONFIG_FILE = "Config.xml";

    // For Root path
    public static final String APP_DIR = "/IMSample";
}
