package com.elnorex.phonelocation.net.net.common.vo;

import com.elnorex.phonelocation.net.net.constants.ExpireUnitEnum;
import com.elnorex.phonelocation.net.net.constants.FeatureEnum;

/**
 * What a product gives: a feature, a number of uses and/or a duration; neither limit means
 * permanent.
 */
public class ProductFeatureVO {
    private FeatureEnum feature;
    private boolean limitAmount;
    private int amount;
    private boolean limitExpireTime;
    private int expireLength;
    private ExpireUnitEnum expireUnit;

    public boolean isLimitAmount() {
        return limitAmount;
    }

    /**
     * Amount as text, 5 gives "5"; returned whether or not limitAmount is set, so check that
     * first.
     */
    public String getAmountDesc() {
        return String.valueOf(amount);
    }

    public boolean isLimitExpireTime() {
        return limitExpireTime;
    }

    /**
     * Read with getExpireUnit: 3 and MONTH mean three months.
     */
    public int getExpireLength() {
        return expireLength;
    }

    public ExpireUnitEnum getExpireUnit() {
        return expireUnit;
    }
}
