/*
 * Groups three fixed string constants, inlined at compile time wherever referenced.
 */
package com.talrito.fanyi.xfkey;

public class XFKey {

    public static final String SECRET_KEY = "YOUR_SECRET_KEY";
    public static final String APP_ID = "YOUR_APP_ID";
    public static final String HISTORY_TAG = "history";

}
