/*
 * Sends a registration on a network thread and posts the outcome on EventBus.
 */
package com.elnorex.phonelocation.activity.InterfaceManager;

import com.elnorex.phonelocation.net.HeadBean;
import com.elnorex.phonelocation.net.RegisterResponseBean;
import com.elnorex.phonelocation.net.net.ApiResponse;
import com.elnorex.phonelocation.net.net.AppExecutors;
import com.elnorex.phonelocation.net.net.HttpUtils;
import com.elnorex.phonelocation.net.net.common.CommonApiService;
import com.elnorex.phonelocation.net.net.common.dto.RegisterUserDto;

import de.greenrobot.event.EventBus;

/**
 * Registration. The outcome is posted as a RegisterResponseBean (result code "0" on success,
 * otherwise the server's message).
 */
public class RegisterInterface {

    public static void loadRegister(String username, String password) {
        AppExecutors.runNetworkIO(() -> {
            // A synchronous call, so it has to stay inside runNetworkIO.
            ApiResponse response = HttpUtils.getInstance().getService(CommonApiService.class).register(new RegisterUserDto(username, password));
            // Posted for success and failure alike; the numeric code becomes a String, so 0
            // arrives as "0"; code 900 gets no TokenEvent here.
            EventBus.getDefault().post(new RegisterResponseBean(new HeadBean(String.valueOf(response.getCode()), response.getMessage())));
        });
    }
}
