package com.talrito.fanyi.config;

import com.talrito.fanyi.base.HttpResultContent;
import com.talrito.fanyi.bean.UserInfo;
import com.talrito.fanyi.http.Http;

public class AppConfig {

    /**
     * The signed-in user's info, kept after the first fetch.
     */
    public static class User {
        private static UserInfo userInfo;

        public interface Call {
            void info(UserInfo obj);
        }

        public interface VipState {
            void isVip(boolean isVip);
        }

        /**
         * Asks the server when refresh is set or nothing is kept yet; else answers from what it keeps.
         */
        public static void getUserInfo(boolean refresh, Call call) {
            if (!refresh && userInfo != null) {
                call.info(userInfo);
                return;
            }
            Http.getInstance().getUserInfo(new HttpResultContent<UserInfo>() {
                @Override
                public void success(UserInfo obj) {
                    userInfo = obj;
                    call.info(obj);
                }
            });
        }

        public static void getVipState(VipState vipState) {
            getUserInfo(false, obj -> vipState.isVip("1".equals(obj.getIs_vip())));
        }
    }
}
