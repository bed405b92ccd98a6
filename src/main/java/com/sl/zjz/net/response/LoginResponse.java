package com.sl.zjz.net.response;

/**
 * Reply of login: the user, the membership, and the customer-service text and the part of it to copy.
 */
public class LoginResponse {

    private UserBean user;
    private boolean vip;
    private VipInfoBean vipInfo;
    private String kefu;
    private String kefuCopyBoard;

    public UserBean getUser() {
        return user;
    }

    public void setUser(UserBean user) {
        this.user = user;
    }

    public boolean isVip() {
        return vip;
    }

    public void setVip(boolean vip) {
        this.vip = vip;
    }

    public VipInfoBean getVipInfo() {
        return vipInfo;
    }

    public void setVipInfo(VipInfoBean vipInfo) {
        this.vipInfo = vipInfo;
    }

    public String getKefu() {
        return kefu;
    }

    public void setKefu(String kefu) {
        this.kefu = kefu;
    }

    public String getKefuCopyBoard() {
        return kefuCopyBoard;
    }

    public void setKefuCopyBoard(String kefuCopyBoard) {
        this.kefuCopyBoard = kefuCopyBoard;
    }

    public static class UserBean {
        private long uid;

        public long getUid() {
            return uid;
        }

        public void setUid(long uid) {
            this.uid = uid;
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

        public void setForever(boolean forever) {
            this.forever = forever;
        }

        public long getEndTime() {
            return endTime;
        }

        public void setEndTime(long endTime) {
            this.endTime = endTime;
        }
    }
}
