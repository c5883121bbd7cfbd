package com.talrito.fanyi.wxapi;

/**
 * Posted when WeChat answers a pay request; OK only when it reports success.
 */
public class PayOk {
    private final boolean ok;

    public PayOk(boolean ok) {
        this.ok = ok;
    }

    public boolean isOK() {
        return ok;
    }
}
