package com.sl.zjz.net.response;

/**
 * One product on sale; select is the screen's choice and is not sent by the server.
 */
public class Product {

    private String productSku;
    private String title;
    private String titleDesc;
    private String productDesc;
    /**
     * A missing price parses as 0.
     */
    private float currentprice;
    /**
     * Stays false after parsing unless the JSON has select; the screen sets it.
     */
    private boolean select;

    public String getProductSku() {
        return productSku;
    }

    public String getTitle() {
        return title;
    }

    public String getTitleDesc() {
        return titleDesc;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public float getCurrentprice() {
        return currentprice;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
