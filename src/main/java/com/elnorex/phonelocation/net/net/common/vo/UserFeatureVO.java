package com.elnorex.phonelocation.net.net.common.vo;

import com.elnorex.phonelocation.net.net.constants.FeatureEnum;

/**
 * A feature the user owns: limited in time (expireTime, epoch ms) and/or in uses (amount left),
 * or permanent when neither limit applies.
 */
public class UserFeatureVO {
    private FeatureEnum feature;
    private boolean limitExpireTime;
    /**
     * Epoch ms, the same scale as System.currentTimeMillis(); ignore it unless limitExpireTime is
     * true.
     */
    private long expireTime;
    private boolean limitAmount;
    /**
     * Uses left; ignore it unless limitAmount is true.
     */
    private int amount;

    public FeatureEnum getFeature() {
        return feature;
    }

    public boolean isLimitExpireTime() {
        return limitExpireTime;
    }

    public long getExpireTime() {
        return expireTime;
    }

    public boolean isLimitAmount() {
        return limitAmount;
    }

    public int getAmount() {
        return amount;
    }
}
