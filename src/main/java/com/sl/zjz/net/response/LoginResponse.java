package com.sl.zjz.net.response;

/**
 * Reply of login: the user, the membership, and the customer-service text and the part of it to copy.
 */
public class LoginResponse {

    private UserBean user;
    /**
     * Set by Gson only. Missing fields stay false, 0 or null, so vipInfo and user can be null.
     */
    private boolean vip;
    private VipInfoBean vipInfo;
    private String kefu;
    private String kefuCopyBoard;

    public UserBean getUser() {
        return user;
    }

    public boolean isVip() {
        return vip;
    }

    public VipInfoBean getVipInfo() {
        return vipInfo;
    }

    public String getKefu() {
        return kefu;
    }

    public String getKefuCopyBoard() {
        return kefuCopyBoard;
    }

    public static class UserBean {
        private long uid;

        /**
         * 0 when absent; uid() in HttpRepository also uses 0 before login.
         */
        public long getUid() {
            return uid;
        }
    }

    /**
     * Membership term: forever, or until endTime (epoch milliseconds).
     */
    public static class VipInfoBean {
        private boolean forever;
        private long endTime;

        public boolean isForever() {
            return forever;
        }

        public long getEndTime() {
            return endTime;
        }
    }
}
