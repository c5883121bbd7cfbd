package com.talrito.fanyi.bean;

/**
 * The trial's answer: the user's VIP state after it.
 */
public class NewPayListModel {
    private String is_vip;
}
