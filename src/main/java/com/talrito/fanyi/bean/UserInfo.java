package com.talrito.fanyi.bean;

/**
 * is_vip "1" is VIP; is_tel and is_weixin are "2" when a phone or WeChat is bound, else "1".
 */
public class UserInfo {
    private String avatar;
    private String is_vip;
    private String tel;
    private String nickname;
    private String vip_time;
    private String is_weixin;
    private String is_tel;

    public String getAvatar() {
        return avatar;
    }

    public String getIs_vip() {
        return is_vip;
    }

    public String getTel() {
        return tel;
    }

    public String getNickname() {
        return nickname;
    }

    public String getVip_time() {
        return vip_time;
    }

    public String getIs_weixin() {
        return is_weixin;
    }

    public String getIs_tel() {
        return is_tel;
    }
}
