/*
 * Read-only product data plus one mutable flag. id, price, oldPrice and productFeatures have
 * getters only, while checked has both a getter and a setter, so only the selection can change on
 * the client.
 */
package com.elnorex.phonelocation.net.net.common.vo;

import java.util.List;

/**
 * A membership product and the features it gives. checked is the pay screen's selection.
 */
public class ProductVO {
    private long id;
    private double price;
    private double oldPrice;
    private List<ProductFeatureVO> productFeatures;
    private boolean checked;

    public long getId() {
        return id;
    }

    public double getPrice() {
        return price;
    }

    public double getOldPrice() {
        return oldPrice;
    }

    public List<ProductFeatureVO> getProductFeatures() {
        return productFeatures;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
