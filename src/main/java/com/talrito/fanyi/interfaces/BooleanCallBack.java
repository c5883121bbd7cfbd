/*
 * Callback interface that reports a yes-or-no outcome to its caller.
 */
package com.talrito.fanyi.interfaces;

public interface BooleanCallBack {
    void call(boolean isSuccess);
}
