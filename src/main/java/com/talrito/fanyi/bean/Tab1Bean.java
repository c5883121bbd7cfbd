/*
 * A serializable record of one translation, passed whole between screens as an Intent extra. Its
 * fields are set one at a time through setters. mid also holds the record's time, and getSelfTimer
 * turns it into display text.
 */
package com.talrito.fanyi.bean;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;

/**
 * One translation record; type is the screen's flag ("0" realtime, "1" photo, "2" input, "3" recording).
 */
public class Tab1Bean implements Serializable {
    /**
     * Holds a "yyyyMMddHHmmss" stamp; it has no getter, so it is read only through getSelfTimer.
     */
    private String mid;
    private String type;
    private String fromText;
    private String toText;
    public String fromLangeText;
    public String toLangeText;
    private String urlRecord;
    /**
     * The local file of a recording, which the recording detail screen passes to the player.
     */
    private String pathRecord;

    public void setMid(String mid) {
        this.mid = mid;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getFromText() {
        return fromText;
    }

    public void setFromText(String fromText) {
        this.fromText = fromText;
    }

    public String getToText() {
        return toText;
    }

    public void setToText(String toText) {
        this.toText = toText;
    }

    public void setFromLangeText(String fromLangeText) {
        this.fromLangeText = fromLangeText;
    }

    public String getToLangeText() {
        return toLangeText;
    }

    public void setToLangeText(String toLangeText) {
        this.toLangeText = toLangeText;
    }

    public String getUrlRecord() {
        return urlRecord;
    }

    public void setUrlRecord(String urlRecord) {
        this.urlRecord = urlRecord;
    }

    public String getPathRecord() {
        return pathRecord;
    }

    public void setPathRecord(String pathRecord) {
        this.pathRecord = pathRecord;
    }

    /**
     * The record's time from mid ("yyyyMMddHHmmss"), e.g. "2024-05-01 13:45"; mid itself if it is no such stamp.
     */
    public String getSelfTimer() {
        try {
            // Both formats use the default time zone, so the clock time is kept, and the two
            // seconds digits are parsed and then dropped. Default lenient parsing also accepts
            // out-of-range fields, so month 13 rolls into the next year.
            return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new SimpleDateFormat("yyyyMMddHHmmss").parse(mid));
        } catch (ParseException e) {
            return mid;
        }
    }
}
