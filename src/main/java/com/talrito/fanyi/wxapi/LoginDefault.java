package com.talrito.fanyi.wxapi;

/**
 * Posted when a WeChat login asked from the login screen has succeeded.
 */
public class LoginDefault {
}
