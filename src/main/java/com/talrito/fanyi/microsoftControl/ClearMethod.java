package com.talrito.fanyi.microsoftControl;

import com.talrito.fanyi.bean.Tab1Bean;

import java.util.ArrayList;

/**
 * Called after the screen's list was emptied (the records stay in history).
 */
public interface ClearMethod {
    void clearMethod(ArrayList<Tab1Bean> list);
}
