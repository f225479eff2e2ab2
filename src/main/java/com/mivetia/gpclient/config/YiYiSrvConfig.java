/*
 * Declares an empty config class with no fields or methods.
 */
package com.mivetia.gpclient.config;

public class YiYiSrvConfig {
}
