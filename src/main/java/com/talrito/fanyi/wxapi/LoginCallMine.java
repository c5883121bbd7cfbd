package com.talrito.fanyi.wxapi;

/**
 * Posted when a WeChat login asked from the mine page has succeeded.
 */
public class LoginCallMine {
}
