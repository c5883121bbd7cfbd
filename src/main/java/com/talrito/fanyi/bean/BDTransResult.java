/*
 * Gson target for the Baidu translate reply, filled from the JSON by field name, so the snake_case
 * fields must match the reply's keys.
 */
package com.talrito.fanyi.bean;

import java.util.List;

/**
 * The Baidu translate reply; a refused request has error_code set and no trans_result.
 */
public class BDTransResult {
    private String from;
    private String to;
    /**
     * One entry per translated line of the query, each pairing a source line with its result line.
     */
    private List<TransResultBean> trans_result;
    /**
     * Non-null marks a refused request; NewHttpObserver checks it before the data are used.
     */
    private String error_code;

    public String getFrom() {
        return from;
    }

    public String getTo() {
        return to;
    }

    public List<TransResultBean> getTrans_result() {
        return trans_result;
    }

    public String getError_code() {
        return error_code;
    }

    public static class TransResultBean {
        private String src;
        private String dst;

        public String getSrc() {
            return src;
        }

        public String getDst() {
            return dst;
        }
    }
}
