/*
 * Runs the friend-related server calls on the network IO executor and reports results through the
 * default EventBus instead of return values. Subscribers tell results apart by the posted type:
 * PagedList, ApiResponse, TokenEvent or GetRequestAddFriendListEvent. Every call except the
 * add-request list call posts a TokenEvent in place of its result when the response code is 900.
 * Accepting a request chains into a reload of the first friend page, so the list refresh arrives
 * as a later, separate post.
 */
package com.elnorex.phonelocation.activity.InterfaceManager;

import com.elnorex.phonelocation.bean.JPushBean;
import com.elnorex.phonelocation.bean.eventbus.GetRequestAddFriendListEvent;
import com.elnorex.phonelocation.bean.eventbus.TokenEvent;
import com.elnorex.phonelocation.listener.Future;
import com.elnorex.phonelocation.net.net.ApiResponse;
import com.elnorex.phonelocation.net.net.AppExecutors;
import com.elnorex.phonelocation.net.net.DataResponse;
import com.elnorex.phonelocation.net.net.HttpUtils;
import com.elnorex.phonelocation.net.net.PagedList;
import com.elnorex.phonelocation.net.net.common.CommonApiService;
import com.elnorex.phonelocation.net.net.common.dto.FriendListDto;
import com.elnorex.phonelocation.net.net.common.dto.ProcessRequestFriendDto;
import com.elnorex.phonelocation.net.net.common.dto.RequestFriendDto;
import com.elnorex.phonelocation.net.net.common.vo.UserVO;

import de.greenrobot.event.EventBus;

public class FriendInterface {

    /**
     * Sends an accept or reject decision. Nothing is posted for the decision itself. Only an
     * accept that succeeds leads to a post, the refreshed friend list. A failure with any code
     * other than 900 is silent.
     */
    public static void processRequest(ProcessRequestFriendDto processRequestFriendDto) {
        AppExecutors.runNetworkIO(new Runnable() {
            @Override
            public void run() {
                final ApiResponse apiResponse = HttpUtils.getInstance().getService(CommonApiService.class).processRequest(processRequestFriendDto);
                if (apiResponse.success()) {
                    if (processRequestFriendDto.isAccept()) {
                        // Page index 0 reloads the first page so the newly accepted friend shows
                        // up. The PagedList arrives through friendList's own post.
                        friendList(new FriendListDto().setPageIndex(0));
                    }
                } else {
                    if (900 == apiResponse.getCode()) {
                        EventBus.getDefault().post(new TokenEvent());
                    }
                }
            }
        });
    }

    /**
     * On success the PagedList payload itself is posted. On a failure other than 900 an empty
     * PagedList is posted, so a subscriber waiting for a list still receives one.
     */
    public static void friendList(FriendListDto friendListDto) {
        AppExecutors.runNetworkIO(() -> {
            DataResponse<PagedList<UserVO>> response = HttpUtils.getInstance().getService(CommonApiService.class).friendList(friendListDto);
            if (response.success()) {
                EventBus.getDefault().post(response.getData());
            } else {
                if (900 == response.getCode()) {
                    EventBus.getDefault().post(new TokenEvent());
                } else {
                    EventBus.getDefault().post(new PagedList<UserVO>());
                }
            }
        });
    }

    /**
     * The raw ApiResponse is posted both on success and on a non-900 failure, so subscribers must
     * check success() themselves.
     */
    public static void requestFriend (RequestFriendDto requestFriendDto) {
        AppExecutors.runNetworkIO(new Runnable() {
            @Override
            public void run() {
                final ApiResponse apiResponse = HttpUtils.getInstance().getService(CommonApiService.class).requestFriend(requestFriendDto);
                if (apiResponse.success()) {
                    EventBus.getDefault().post(apiResponse);
                } else {
                    if (900 == apiResponse.getCode()) {
                        EventBus.getDefault().post(new TokenEvent());
                    }else {
                        EventBus.getDefault().post(apiResponse);
                    }
                }
            }
        });
    }


    /**
     * Only a successful response with non-null data posts anything. Any failure, including code
     * 900, posts nothing. The event carries the page content and the total page count for paging.
     */
    public static void requestGetAddFriendList(FriendListDto friendListDto) {
        AppExecutors.runNetworkIO(new Runnable() {
            @Override
            public void run() {
                final DataResponse<PagedList<JPushBean>> apiResponse = HttpUtils.getInstance().getService(CommonApiService.class).getRequestAddList(friendListDto);
                if (apiResponse.success()) {
                    PagedList<JPushBean> data = apiResponse.getData();
                    if (data != null) {
                        GetRequestAddFriendListEvent event = new GetRequestAddFriendListEvent();
                        event.setjPushBeanList(data.getContent());
                        event.setTotalPage(data.getTotalPages());
                        EventBus.getDefault().post(event);
                    }
                }
            }
        });
    }

    /**
     * Reports through both EventBus and the optional future, which may be null. On code 900
     * neither receives the response; only a TokenEvent is posted.
     */
    public static void isNotFriend(RequestFriendDto requestFriendDto, Future<ApiResponse> future){
        AppExecutors.runNetworkIO(new Runnable() {
            @Override
            public void run() {
                final ApiResponse apiResponse = HttpUtils.getInstance().getService(CommonApiService.class).isNotFriend(requestFriendDto);
                if (apiResponse.success()) {
                    EventBus.getDefault().post(apiResponse);
                    if (future!=null) {
                        future.onResult(apiResponse);
                    }
                } else {
                    if (900 == apiResponse.getCode()) {
                        EventBus.getDefault().post(new TokenEvent());
                    }else {
                        EventBus.getDefault().post(apiResponse);
                        if (future != null) {
                            future.onResult(apiResponse);
                        }
                    }
                }
            }
        });

    }

    /**
     * Overload without a callback, so results reach EventBus subscribers only.
     */
    public static void isNotFriend(RequestFriendDto requestFriendDto) {
        isNotFriend(requestFriendDto,null);
    }
}
