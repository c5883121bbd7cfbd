package com.talrito.fanyi.view.searchcode;

/**
 * An entry of xfkey.RegionDialog's region list.
 */
public class AreaPhoneBean {
}
