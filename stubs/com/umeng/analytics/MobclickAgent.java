/*
 * Stand-in for Umeng's MobclickAgent (Umeng's SDK is not served by Maven Central and its analytics
 * service cannot be reached here): keeps the page collection mode. Nothing is sent anywhere.
 */
package com.umeng.analytics;

public class MobclickAgent {
    static PageMode pageMode = PageMode.AUTO;

    public static void setPageCollectionMode(PageMode mode) {
        pageMode = mode;
    }

    public enum PageMode {
        AUTO, MANUAL
    }
}
