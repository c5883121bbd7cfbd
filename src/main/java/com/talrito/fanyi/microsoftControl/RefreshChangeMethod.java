package com.talrito.fanyi.microsoftControl;

/**
 * Called after the source and target languages were swapped.
 */
public interface RefreshChangeMethod {
    void refreshMethod();
}
