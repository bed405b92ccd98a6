package com.elnorex.phonelocation.activity.InterfaceManager;

import com.elnorex.phonelocation.net.HeadBean;
import com.elnorex.phonelocation.net.LoginResponseBean;
import com.elnorex.phonelocation.net.net.AppExecutors;
import com.elnorex.phonelocation.net.net.CacheUtils;
import com.elnorex.phonelocation.net.net.DataResponse;
import com.elnorex.phonelocation.net.net.HttpUtils;
import com.elnorex.phonelocation.net.net.common.CommonApiService;
import com.elnorex.phonelocation.net.net.common.dto.RegisterUserDto;
import com.elnorex.phonelocation.net.net.common.vo.LoginVO;

import de.greenrobot.event.EventBus;

/**
 * Login from the login screen. The outcome is posted as a LoginResponseBean (result code "0" on
 * success, otherwise the server's message).
 */
public class LoginInterface {

    /**
     * On success the login data and the credentials are cached before the event is posted.
     */
    public static void Login(String username, String password) {
        AppExecutors.runNetworkIO(() -> {
            DataResponse<LoginVO> response = HttpUtils.getInstance().getService(CommonApiService.class).login(new RegisterUserDto(username, password));
            if (response.success()) {
                // Cached before the post, so subscribers already read the new login data.
                CacheUtils.setLoginData(response.getData());
                // These credentials are what PayInterface.resetLoginDate logs in with again.
                CacheUtils.setUserNamePassword(username, password);
            }
            // Posted on success and failure alike. The code becomes a string, e.g. 0 gives "0".
            EventBus.getDefault().post(new LoginResponseBean(new HeadBean(String.valueOf(response.getCode()), response.getMessage())));
        });
    }
}
