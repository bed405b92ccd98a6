/*
 * Drives purchase: it fetches the product list, creates an order for a chosen product and payment
 * platform, and queries an order's payment state. Each call runs on the network executor and posts
 * the raw response to its own LiveData, leaving success handling to observers.
 */
package com.sl.zjz.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import com.sl.zjz.net.response.ApiResponse;
import com.sl.zjz.net.response.LoginResponse;
import com.sl.zjz.net.response.OrderResponse;
import com.sl.zjz.net.response.PayConfig;
import com.sl.zjz.net.response.PayInfo;
import com.sl.zjz.net.response.Product;
import com.sl.zjz.net.response.ProductResponse;
import com.sl.zjz.util.CacheUtils;

public class ProductViewModel extends BaseViewModel {
    private MutableLiveData<ApiResponse<ProductResponse>> productData = new MutableLiveData<>();
    private MutableLiveData<ApiResponse<OrderResponse>> orderData = new MutableLiveData<>();
    private MutableLiveData<ApiResponse<PayInfo>> orderStateData = new MutableLiveData<>();

    public ProductViewModel(@NonNull Application application) {
        super(application);
    }

    public MutableLiveData<ApiResponse<ProductResponse>> getProductData() {
        return productData;
    }

    public MutableLiveData<ApiResponse<OrderResponse>> getOrderData() {
        return orderData;
    }

    public MutableLiveData<ApiResponse<PayInfo>> getOrderStateData() {
        return orderStateData;
    }

    public void productList() {
        showProgress();
        app.networkIO(() -> {
            getProductData().postValue(httpRepository.productList());
            dismissProgress();
        });
    }

    public void order(Product product, PayConfig payConfig) {
        showProgress();
        app.networkIO(() -> {
            // The payment platform comes from the pay config, and the product is identified only
            // by its SKU.
            ApiResponse<OrderResponse> apiResponse = httpRepository.order(payConfig.getPayPlatform(), product.getProductSku());
            orderData.postValue(apiResponse);
            dismissProgress();
        });
    }

    public void orderState(String orderNumber) {
        // Unlike the other calls, this one shows no progress dialog.
        app.networkIO(()->{
            ApiResponse<PayInfo> apiResponse = httpRepository.orderState(orderNumber);
            // getData is read only after isSuccess, and a paid order triggers a fresh login so the
            // cached login data is refreshed before observers learn of the payment.
            if (apiResponse.isSuccess() && apiResponse.getData().isPaySuccess()) {
                ApiResponse<LoginResponse> loginReponse = httpRepository.login();
                if (loginReponse.isSuccess()) {
                    CacheUtils.setLoginResponse(loginReponse.getData());
                }
            }
            // A failed re-login is ignored; the order state is posted regardless.
            orderStateData.postValue(apiResponse);
        });

    }
}
