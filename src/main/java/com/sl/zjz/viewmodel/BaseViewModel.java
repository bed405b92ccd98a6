/*
 * Base for the screen view models: it pulls the shared data repository, HTTP repository and
 * executors from the application once at construction, and gives subclasses a progress flag and
 * toast helpers. Subclasses run their work off the main thread, so each helper here can be called
 * from a background thread.
 */
package com.sl.zjz.viewmodel;

import android.app.Application;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.sl.zjz.AppExecutors;
import com.sl.zjz.ZjzBasicApp;
import com.sl.zjz.database.DataRepository;
import com.sl.zjz.net.HttpRepository;
import com.sl.zjz.net.response.ApiResponse;

/**
 * Holds the app-wide repositories and executors; assumes the Application is a ZjzBasicApp,
 * otherwise the assignment throws at construction.
 */
public class BaseViewModel extends AndroidViewModel {

    protected final ZjzBasicApp app;

    /**
     * Holds true while a request runs and false after it; screens observe it to show or hide a
     * dialog.
     */
    private final MutableLiveData<Boolean> progressDialog = new MutableLiveData<>();

    protected final DataRepository dataRepository;
    protected final AppExecutors appExecutors;
    protected final HttpRepository httpRepository;

    public BaseViewModel(@NonNull Application application) {
        super(application);
        // The assignment fails with ClassCastException if the manifest names a different Application
        // class.
        app = getApplication();

        dataRepository = app.getDataRepository();
        appExecutors = app.getAppExecutors();
        httpRepository = app.getHttpRepository();
    }

    public MutableLiveData<Boolean> getProgressDialog() {
        return progressDialog;
    }

    /**
     * Uses postValue rather than setValue so worker threads may call it; a quick show then dismiss
     * can collapse to the last value.
     */
    public void showProgress() {
        getProgressDialog().postValue(true);
    }

    public void dismissProgress() {
        getProgressDialog().postValue(false);
    }

    /**
     * Does nothing on success; on failure it shows the message carried in the response.
     */
    protected void showFailToast(ApiResponse apiResponse) {
        if (apiResponse.isSuccess()) {
            return;
        }
        showToast(apiResponse.getResMsg());
    }

    protected void showSuccessToast(ApiResponse apiResponse, String message) {
        if (!apiResponse.isSuccess()) {
            return;
        }
        showToast(message + "成功");
    }

    /**
     * A Toast must be created on the main thread, so the call is handed to the main-thread
     * executor.
     */
    protected void showToast(String message) {
        appExecutors.mainThread().execute(() ->
                Toast.makeText(getApplication().getApplicationContext(), message, Toast.LENGTH_SHORT).show());
    }

}
