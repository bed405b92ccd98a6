/*
 * Declares the locator server's calls. Each one takes a single request body and returns either a
 * plain ApiResponse or a DataResponse that carries a typed result. The calls cover accounts,
 * friendship (check, request, pending list, accept or reject, friend list), uploading and looking
 * up locations, and purchases (products, orders, owned features). The paged calls take a page
 * index and return a PagedList.
 */
package com.elnorex.phonelocation.net.net.common;

import com.elnorex.phonelocation.bean.JPushBean;
import com.elnorex.phonelocation.net.net.ApiResponse;
import com.elnorex.phonelocation.net.net.BaseDto;
import com.elnorex.phonelocation.net.net.DataResponse;
import com.elnorex.phonelocation.net.net.PagedList;
import com.elnorex.phonelocation.net.net.common.dto.AddLocationDto;
import com.elnorex.phonelocation.net.net.common.dto.ApplicationDto;
import com.elnorex.phonelocation.net.net.common.dto.FriendListDto;
import com.elnorex.phonelocation.net.net.common.dto.LastLocationDto;
import com.elnorex.phonelocation.net.net.common.dto.PayOrderDto;
import com.elnorex.phonelocation.net.net.common.dto.ProcessRequestFriendDto;
import com.elnorex.phonelocation.net.net.common.dto.QueryLocationHistoryDto;
import com.elnorex.phonelocation.net.net.common.dto.RegisterUserDto;
import com.elnorex.phonelocation.net.net.common.dto.RequestFriendDto;
import com.elnorex.phonelocation.net.net.common.vo.LocationHistory;
import com.elnorex.phonelocation.net.net.common.vo.LoginVO;
import com.elnorex.phonelocation.net.net.common.vo.ProductVO;
import com.elnorex.phonelocation.net.net.common.vo.UserFeatureVO;
import com.elnorex.phonelocation.net.net.common.vo.UserVO;

import java.util.List;

/**
 * The locator server's calls; HttpUtils posts each one to {@code <LOCATOR_BASE_URL><methodName>}.
 */
public interface CommonApiService {

    ApiResponse register(RegisterUserDto dto);

    /**
     * Login reuses RegisterUserDto, so login and register send the same two fields.
     */
    DataResponse<LoginVO> login(RegisterUserDto dto);

    ApiResponse newDeviceUser(ApplicationDto dto);

    /**
     * Code 0: not a friend yet, 101: the number is not registered, 102: already friends.
     */
    ApiResponse isNotFriend(RequestFriendDto dto);

    ApiResponse requestFriend(RequestFriendDto dto);

    /**
     * Pending friend requests to the logged-in user.
     */
    DataResponse<PagedList<JPushBean>> getRequestAddList(FriendListDto dto);

    ApiResponse processRequest(ProcessRequestFriendDto dto);

    DataResponse<PagedList<UserVO>> friendList(FriendListDto dto);

    ApiResponse addLocation(AddLocationDto dto);

    ApiResponse updaeLocationTime(LastLocationDto dto);

    DataResponse<LocationHistory> lastLocation(LastLocationDto dto);

    /**
     * Returns a plain List rather than a PagedList, so all of the day's records come back in one
     * response.
     */
    DataResponse<List<LocationHistory>> history(QueryLocationHistoryDto dto);

    /**
     * Takes a bare BaseDto, so it sends no fields beyond the base ones; userFeatures does the
     * same.
     */
    DataResponse<List<ProductVO>> productList(BaseDto dto);

    /**
     * Data: the order to hand to Alipay (order string) or WeChat (JSON).
     */
    DataResponse<String> payOrder(PayOrderDto dto);

    DataResponse<List<UserFeatureVO>> userFeatures(BaseDto dto);
}
