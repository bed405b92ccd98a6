package com.elnorex.phonelocation.activity.InterfaceManager;

import com.elnorex.phonelocation.bean.eventbus.TokenEvent;
import com.elnorex.phonelocation.net.net.ApiResponse;
import com.elnorex.phonelocation.net.net.AppExecutors;
import com.elnorex.phonelocation.net.net.DataResponse;
import com.elnorex.phonelocation.net.net.HttpUtils;
import com.elnorex.phonelocation.net.net.common.CommonApiService;
import com.elnorex.phonelocation.net.net.common.dto.AddLocationDto;
import com.elnorex.phonelocation.net.net.common.dto.LastLocationDto;
import com.elnorex.phonelocation.net.net.common.vo.LocationHistory;

import de.greenrobot.event.EventBus;

/**
 * Uploads the user's own location and reads a friend's last one. Code 900 posts a TokenEvent.
 */
public class LocationInterface {

    /**
     * Only code 900 is reported. Success and other failures post nothing.
     */
    public static void addLocation(AddLocationDto addLocationDto) {
        AppExecutors.runNetworkIO(() -> {
            ApiResponse response = HttpUtils.getInstance().getService(CommonApiService.class).addLocation(addLocationDto);
            postTokenEvent(response);
        });
    }

    /**
     * Tells the server the user is still at the last uploaded location.
     */
    public static void updaeLocationTime(LastLocationDto lastLocationDto) {
        // As with addLocation, only code 900 produces an event.
        AppExecutors.runNetworkIO(() -> {
            ApiResponse response = HttpUtils.getInstance().getService(CommonApiService.class).updaeLocationTime(lastLocationDto);
            postTokenEvent(response);
        });
    }

    /**
     * Posts the friend's newest LocationHistory. With no record, or on a failure other than 900,
     * it posts a LocationHistory holding only the number (no position).
     */
    public static void lastLocation(LastLocationDto lastLocationDto) {
        AppExecutors.runNetworkIO(() -> {
            DataResponse<LocationHistory> response = HttpUtils.getInstance().getService(CommonApiService.class).lastLocation(lastLocationDto);
            // A success with null data falls through to the number-only fallback.
            if (response.success() && response.getData() != null) {
                EventBus.getDefault().post(response.getData());
            } else if (900 == response.getCode()) {
                EventBus.getDefault().post(new TokenEvent());
            } else {
                // The fallback keeps the requested number so subscribers can tell which friend has
                // no position.
                EventBus.getDefault().post(new LocationHistory().setUserName(lastLocationDto.getOtherUserName()));
            }
        });
    }

    /**
     * Any code other than 900 is dropped silently.
     */
    private static void postTokenEvent(ApiResponse response) {
        if (900 == response.getCode()) {
            EventBus.getDefault().post(new TokenEvent());
        }
    }
}
