/*
 * Loads the list of photo sizes from the server, falling back to a locally cached copy when the
 * request fails.
 */
package com.sl.zjz.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import com.sl.zjz.net.response.ApiResponse;
import com.sl.zjz.net.response.PhotoSize;
import com.sl.zjz.util.CacheUtils;

import java.util.List;

public class ChooseSizeViewModel extends BaseViewModel {

    private MutableLiveData<List<PhotoSize>> photoSizes = new MutableLiveData<>();

    public ChooseSizeViewModel(@NonNull Application application) {
        super(application);
    }

    public MutableLiveData<List<PhotoSize>> getPhotoSizes() {
        return photoSizes;
    }

    public void loadSize() {
        showProgress();
        app.networkIO(() -> {
            ApiResponse<List<PhotoSize>> response = httpRepository.photoSize();
            if (response.isSuccess()) {
                // Caching only successful responses keeps the cache as the last good list for the
                // fallback branch.
                CacheUtils.setPhotoSizeCache(response);
                getPhotoSizes().postValue(response.getData());
            } else {
                ApiResponse<List<PhotoSize>> cacheResponse = CacheUtils.getPhotoSizeCache();
                if (cacheResponse.isSuccess()) {
                    getPhotoSizes().postValue(cacheResponse.getData());
                } else {
                    // The toast appears only when both network and cache fail, and its message
                    // comes from the network response, not the cache.
                    showFailToast(response);
                }
            }
            // Reached on each branch, so the progress flag clears whichever source answered.
            dismissProgress();
        });

    }
}
