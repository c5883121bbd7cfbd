/*
 * Keeps one static, mutable list of AreaPhoneBean entries, shared process-wide and starting empty.
 */
package com.talrito.fanyi.xfkey;

import com.talrito.fanyi.view.searchcode.AreaPhoneBean;

import java.util.ArrayList;

public class RegionDialog {
    public static ArrayList<AreaPhoneBean> selfBeanList = new ArrayList<>();
}
