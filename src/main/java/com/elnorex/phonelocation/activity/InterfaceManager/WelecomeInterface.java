/*
 * Startup calls, both run on the network IO executor. One prepares the bundled phone-number
 * database and registers the device. The other logs in, caches the outcome and reports it with an
 * AutoLoginEvent.
 */
package com.elnorex.phonelocation.activity.InterfaceManager;

import com.elnorex.phonelocation.MyApplication;
import com.elnorex.phonelocation.bean.eventbus.AutoLoginEvent;
import com.elnorex.phonelocation.help.NumberAddressDao;
import com.elnorex.phonelocation.net.net.AppExecutors;
import com.elnorex.phonelocation.net.net.CacheUtils;
import com.elnorex.phonelocation.net.net.DataResponse;
import com.elnorex.phonelocation.net.net.HttpUtils;
import com.elnorex.phonelocation.net.net.common.CommonApiService;
import com.elnorex.phonelocation.net.net.common.dto.ApplicationDto;
import com.elnorex.phonelocation.net.net.common.dto.RegisterUserDto;
import com.elnorex.phonelocation.net.net.common.vo.LoginVO;
import com.elnorex.phonelocation.util.AssetsDBHelp;

import de.greenrobot.event.EventBus;

public class WelecomeInterface {
    public static void newDeviceUser() {

        AppExecutors.runNetworkIO(() -> {
            // The copy runs first on the same background thread, so initAll only starts after it
            // has finished.
            AssetsDBHelp.copyDB(MyApplication.appContext, "phone.db");
            NumberAddressDao.getInstance().initAll(MyApplication.appContext);
            ApplicationDto dto = new ApplicationDto();
            // The response is not read. The DTO is sent with whatever its constructor sets.
            HttpUtils.getInstance().getService(CommonApiService.class).newDeviceUser(dto);

        });
    }


    public static void Login(String username, String password) {


        AppExecutors.runNetworkIO(() -> {



            // On success the login data and the credentials are both cached before the event is
            // posted, so subscribers see a filled cache. On failure an empty LoginVO replaces the
            // cached login data, and any stored credentials are left as they were.
            DataResponse<LoginVO> response = HttpUtils.getInstance().getService(CommonApiService.class).login(new RegisterUserDto(username, password));
            if (response.success()) {
                CacheUtils.setLoginData(response.getData());
                CacheUtils.setUserNamePassword(username, password);
                EventBus.getDefault().post(new AutoLoginEvent().setSuccess(true));
            } else {
                CacheUtils.setLoginData(new LoginVO());
                EventBus.getDefault().post(new AutoLoginEvent().setSuccess(false));
            }
        });
    }

}
