package com.talrito.fanyi.microsoftControl;

import com.talrito.fanyi.bean.Tab1Bean;

import java.util.ArrayList;

/**
 * Called after a record was added to the list; the speech and translation controls call it from their worker threads.
 */
public interface RefreshMethod {
    void refreshMethod(ArrayList<Tab1Bean> list);
}
