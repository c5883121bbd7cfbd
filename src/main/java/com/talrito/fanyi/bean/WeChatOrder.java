package com.talrito.fanyi.bean;

import com.google.gson.annotations.SerializedName;

/**
 * An order as the server makes it: the fields of a WeChat pay request, and mweb_url for paying
 * outside the SDK.
 */
public class WeChatOrder {
    private String appid;
    private String partnerid;
    private String prepayid;
    @SerializedName("package")
    private String packageValue;
    private String noncestr;
    private String timestamp;
    private String sign;
    private String mweb_url;

    public String getAppid() {
        return appid;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public String getPackageValue() {
        return packageValue;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getSign() {
        return sign;
    }

    public String getMweb_url() {
        return mweb_url;
    }
}
