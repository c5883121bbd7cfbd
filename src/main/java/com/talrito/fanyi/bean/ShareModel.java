/*
 * Gson target for the getShareUrl reply: the link to share, plus its title and text.
 */
package com.talrito.fanyi.bean;

public class ShareModel {
    private String link;
    private String title;
    private String content;

    public String getLink() {
        return link;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
