package com.talrito.fanyi.bean;

/**
 * The newest version the server offers.
 */
public class UpdateApp {
    private String version;
    private String url;
    private String content;
}
