package com.talrito.fanyi.bean;

/**
 * A server switch: sw_state "1" is on.
 */
public class Switch {
    private String sw_state;

    public String getSw_state() {
        return sw_state;
    }
}
