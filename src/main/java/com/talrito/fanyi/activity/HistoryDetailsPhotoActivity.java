package com.talrito.fanyi.activity;

/**
 * A photo record (type "1") of the history: shown like any text record.
 */
public class HistoryDetailsPhotoActivity extends HistoryDetailsActivity {
}
