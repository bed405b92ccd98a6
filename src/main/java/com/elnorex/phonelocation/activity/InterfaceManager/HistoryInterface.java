/*
 * Asks the server for a friend's day track on a network thread and posts the result on EventBus.
 */
package com.elnorex.phonelocation.activity.InterfaceManager;

import com.elnorex.phonelocation.bean.eventbus.TokenEvent;
import com.elnorex.phonelocation.net.net.AppExecutors;
import com.elnorex.phonelocation.net.net.DataResponse;
import com.elnorex.phonelocation.net.net.HttpUtils;
import com.elnorex.phonelocation.net.net.common.CommonApiService;
import com.elnorex.phonelocation.net.net.common.dto.QueryLocationHistoryDto;
import com.elnorex.phonelocation.net.net.common.vo.LocationHistory;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * A friend's track of one day, posted as a List of LocationHistory.
 */
public class HistoryInterface {

    /**
     * Code 900 posts a TokenEvent; any other failure posts an empty list.
     */
    public static void history(QueryLocationHistoryDto queryLocationHistoryDto) {
        // The synchronous service call below runs off the main thread.
        AppExecutors.runNetworkIO(() -> {
            DataResponse<List<LocationHistory>> response = HttpUtils.getInstance().getService(CommonApiService.class).history(queryLocationHistoryDto);
            // A success with null data falls through to the branches below.
            if (response.success() && response.getData() != null) {
                EventBus.getDefault().post(response.getData());
            } else if (900 == response.getCode()) {
                EventBus.getDefault().post(new TokenEvent());
            } else {
                // An empty list still reaches list subscribers, so a waiting screen can stop
                // loading.
                EventBus.getDefault().post(new ArrayList<LocationHistory>());
            }
        });
    }
}
