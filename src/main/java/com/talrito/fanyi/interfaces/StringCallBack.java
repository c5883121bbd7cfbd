/*
 * Callback interface that passes one string back to its caller.
 */
package com.talrito.fanyi.interfaces;

public interface StringCallBack {
    void call(String info);
}
