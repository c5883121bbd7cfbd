package com.talrito.fanyi.bean;

import java.util.List;

/**
 * The pay page: which page, the pay method, the index of the plan chosen first, and the plans.
 */
public class PayListModel {
    private String pay_page;
    private String method;
    private String is_select;
    private List<PayInfoBean> payInfo;

    public String getPay_page() {
        return pay_page;
    }

    public String getMethod() {
        return method;
    }

    public String getIs_select() {
        return is_select;
    }

    public List<PayInfoBean> getPayInfo() {
        return payInfo;
    }

    public static class PayInfoBean {
        private String id;
        private String price;
        private String tip1;
        private String tip2;
        private String content;
        private String button;
        /**
         * Set on the screen, not by the server.
         */
        public boolean select;

        public String getId() {
            return id;
        }

        public String getPrice() {
            return price;
        }

        public String getTip1() {
            return tip1;
        }

        public String getTip2() {
            return tip2;
        }

        public String getContent() {
            return content;
        }

        public String getButton() {
            return button;
        }
    }
}
