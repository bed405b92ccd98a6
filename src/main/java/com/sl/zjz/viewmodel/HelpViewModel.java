/*
 * Fetches help entries from the server and publishes the whole response, using the cached response
 * when the request fails.
 */
package com.sl.zjz.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import com.sl.zjz.net.response.ApiResponse;
import com.sl.zjz.net.response.HelpResponse;
import com.sl.zjz.util.CacheUtils;

import java.util.List;

public class HelpViewModel extends BaseViewModel {
    private MutableLiveData<ApiResponse<List<HelpResponse>>> apiHelpData = new MutableLiveData<>();

    public HelpViewModel(@NonNull Application application) {
        super(application);
    }

    public MutableLiveData<ApiResponse<List<HelpResponse>>> getApiHelpData() {
        return apiHelpData;
    }

    public void load() {
        showProgress();
        app.networkIO(() -> {
            ApiResponse<List<HelpResponse>> response = httpRepository.help();
            if (response.isSuccess()) {
                // Store the good response so a later offline load can still show help.
                CacheUtils.setHelpCache(response);
                apiHelpData.postValue(response);
            } else {
                ApiResponse<List<HelpResponse>> cacheResponse = CacheUtils.getHelpCache();
                if (cacheResponse.isSuccess()) {
                    apiHelpData.postValue(cacheResponse);
                } else {
                    // With no usable cache the failed response itself is posted, so the observer
                    // decides how to report the error, unlike the size screen, which toasts here.
                    apiHelpData.postValue(response);
                }
            }
            dismissProgress();
        });
    }
}
