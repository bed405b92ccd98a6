package com.sl.zjz.net.response;

import com.google.gson.Gson;

import java.util.List;

/**
 * Products on sale and the ways to pay for them.
 */
public class ProductResponse {

    private List<Product> product;
    private List<PayConfig> payConfig;

    public List<Product> getProduct() {
        return product;
    }

    public List<PayConfig> getPayConfig() {
        return payConfig;
    }

    /**
     * A deep copy: its lists and items are new objects.
     */
    public ProductResponse copy() {
        // JSON round trip: changing select on the copy leaves the original as it was. Only fields
        // Gson writes survive.
        Gson gson = new Gson();
        return gson.fromJson(gson.toJson(this), ProductResponse.class);
    }
}
