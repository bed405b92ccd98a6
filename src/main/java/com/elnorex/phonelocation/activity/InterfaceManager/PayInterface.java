package com.elnorex.phonelocation.activity.InterfaceManager;

import android.app.Activity;

import com.elnorex.phonelocation.bean.eventbus.TokenEvent;
import com.elnorex.phonelocation.listener.Future;
import com.elnorex.phonelocation.net.PayDao;
import com.elnorex.phonelocation.net.net.AppExecutors;
import com.elnorex.phonelocation.net.net.BaseDto;
import com.elnorex.phonelocation.net.net.CacheUtils;
import com.elnorex.phonelocation.net.net.DataResponse;
import com.elnorex.phonelocation.net.net.HttpUtils;
import com.elnorex.phonelocation.net.net.common.CommonApiService;
import com.elnorex.phonelocation.net.net.common.dto.PayOrderDto;
import com.elnorex.phonelocation.net.net.common.dto.RegisterUserDto;
import com.elnorex.phonelocation.net.net.common.vo.LoginVO;
import com.elnorex.phonelocation.net.net.common.vo.ProductVO;
import com.elnorex.phonelocation.net.net.common.vo.UserPassword;
import com.elnorex.phonelocation.net.net.constants.PayTypeEnum;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Membership purchase: the product list, orders, and refreshing the login data after paying.
 */
public class PayInterface {

    /**
     * Posts the List of ProductVO; an empty list when the call fails (900 posts a TokenEvent).
     */
    public static void getProductList() {
        AppExecutors.runNetworkIO(() -> {
            DataResponse<List<ProductVO>> response = HttpUtils.getInstance().getService(CommonApiService.class).productList(new BaseDto());
            // A success with null data is answered with an empty list.
            if (response.success() && response.getData() != null) {
                EventBus.getDefault().post(response.getData());
            } else if (900 == response.getCode()) {
                EventBus.getDefault().post(new TokenEvent());
            } else {
                EventBus.getDefault().post(new ArrayList<ProductVO>());
            }
        });
    }

    /**
     * Orders the product and hands the server's order to Alipay or WeChat through PayDao, which
     * reports to its PayCallback. A failed order is reported as a pay error.
     */
    public static void pay(Activity activity, ProductVO productVO, PayTypeEnum payType, String phone) {
        AppExecutors.runNetworkIO(() -> {
            // productVO must not be null, since its id is read on the network thread.
            DataResponse<String> response = HttpUtils.getInstance().getService(CommonApiService.class).payOrder(new PayOrderDto(productVO.getId(), payType, phone));
            if (response.success()) {
                // PayDao is shared, and each call sets the activity it pays from.
                PayDao payDao = PayDao.getInstance().setActivity(activity);
                // Every type other than ALIPAY_APP goes to WeChat.
                if (payType == PayTypeEnum.ALIPAY_APP) {
                    payDao.goAlipay(response.getData());
                } else {
                    payDao.goWeiXinPay(response.getData());
                }
            } else if (900 == response.getCode()) {
                EventBus.getDefault().post(new TokenEvent());
            } else {
                // Order failures other than 900 reach the same PayCallback as payment errors, with
                // the code as a string.
                PayDao.getInstance().onPayError(String.valueOf(response.getCode()), response.getMessage());
            }
        });
    }

    public static void resetLoginDate() {
        // Refreshes the cached login data without telling anyone when it is done.
        resetLoginDate(null);
    }

    /**
     * Logs in again with the saved credentials so the cached login data (features bought) is
     * current; the future gets the new LoginVO, only when that succeeded.
     */
    public static void resetLoginDate(Future<LoginVO> future) {
        AppExecutors.runNetworkIO(() -> {
            // Uses the credentials cached by LoginInterface.Login.
            UserPassword userPassword = CacheUtils.getUserPassword();
            DataResponse<LoginVO> response = HttpUtils.getInstance().getService(CommonApiService.class)
                    .login(new RegisterUserDto(userPassword.getUserName(), userPassword.getPassword()));
            // On failure nothing is cached and the future is never called. A caller waiting on it
            // gets no answer.
            if (response.success() && response.getData() != null) {
                CacheUtils.setLoginData(response.getData());
                if (future != null) {
                    // Called on the network thread.
                    future.onResult(response.getData());
                }
            }
        });
    }
}
