/*
 * Runs the login request one at a time and publishes its response, caching the login data on
 * success.
 */
package com.sl.zjz.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import com.sl.zjz.net.response.ApiResponse;
import com.sl.zjz.net.response.LoginResponse;
import com.sl.zjz.util.CacheUtils;

import java.util.concurrent.atomic.AtomicBoolean;

public class LauncherViewModel extends BaseViewModel {

    private MutableLiveData<ApiResponse<LoginResponse>> loginData = new MutableLiveData<>();

    /**
     * True while a login is in flight; login calls made meanwhile return without starting another
     * request.
     */
    private AtomicBoolean login = new AtomicBoolean(false);

    public LauncherViewModel(@NonNull Application application) {
        super(application);
    }

    public MutableLiveData<ApiResponse<LoginResponse>> getLoginData() {
        return loginData;
    }

    public void login() {
        if (login.get()) {
            return;
        }
        login.set(true);
        showProgress();
        app.networkIO(() -> {
            ApiResponse<LoginResponse> apiResponse = httpRepository.login();
            if (apiResponse.isSuccess()) {
                CacheUtils.setLoginResponse(apiResponse.getData());
            }
            // The response is posted whether or not it succeeded, so the observer sees failures
            // too.
            getLoginData().postValue(apiResponse);
            dismissProgress();
            // Cleared only after posting, so a new login cannot start until this result is
            // published.
            login.set(false);
        });
    }
}
