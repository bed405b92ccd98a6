/*
 * Drives in-app payment through Alipay or WeChat and relays phone-location query results to one
 * PayCallback and one LocationCallback. The singleton registers itself on EventBus when created
 * and is configured through chained setters. setActivity must be called before any payment,
 * because both payment paths use the activity for the SDKs and for posting results to the UI
 * thread. A PayResponseBean on the bus is handled on the main thread and dispatched by platform
 * code to goAlipay or goWeiXinPay, whose SDK work runs on a cached thread pool.
 * LocationResponseBean events arrive on a background thread and end in the location callback.
 */
package com.elnorex.phonelocation.net;

import android.app.Activity;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.elnorex.phonelocation.bean.LocationResponseBean;
import com.elnorex.phonelocation.net.net.BaseDto;
import com.elnorex.phonelocation.net.net.CacheUtils;
import com.elnorex.phonelocation.net.net.DataResponse;
import com.elnorex.phonelocation.net.net.HttpUtils;
import com.elnorex.phonelocation.net.net.common.CommonApiService;
import com.elnorex.phonelocation.net.net.common.vo.LoginVO;
import com.elnorex.phonelocation.net.net.common.vo.UserFeatureVO;
import com.elnorex.phonelocation.util.PublicUtil;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import org.json.JSONObject;

import static com.tencent.mm.opensdk.constants.Build.PAY_SUPPORTED_SDK_INT;

public class PayDao {
    public static final String SOFT_NAME = "phoneLocation_zhuren";
    public static final String VIP = "vip";
    public static final String RANK_NAME = "打赏";
    /**
     * These fields are volatile because setters called on the UI thread write them while executor
     * threads and EventBus background delivery read them.
     */
    private volatile Activity activity;
    private volatile IWXAPI api;
    /**
     * A cached pool gives each blocking SDK call its own thread and reuses idle ones.
     */
    private final Executor executor = Executors.newCachedThreadPool();
    private static PayDao payDao;
    private volatile PayCallback payCallback;
    private volatile LocationCallback locationCallback;

    /**
     * Registration happens here, so the bus reaches exactly the one instance built by getInstance.
     */
    private PayDao() {
        EventBus.getDefault().register(this);
    }


    /**
     * Replaces any earlier listener, since only one location callback is held, and returns this
     * for chaining.
     */
    public PayDao setLocationCallback(LocationCallback locationCallback) {
        this.locationCallback = locationCallback;
        return this;
    }

    /**
     * Lazily creates the singleton, checking the field again inside the class lock before
     * constructing.
     */
    public static PayDao getInstance() {
        if (payDao == null) {
            synchronized (PayDao.class) {
                if (payDao == null) {
                    payDao = new PayDao();
                }
            }
        }
        return payDao;
    }

    public PayDao setPayCallback(PayCallback payCallback) {
        this.payCallback = payCallback;
        return this;

    }

    public PayDao setActivity(Activity activity) {
        this.activity = activity;
        return this;
    }

    public PayDao setApi(IWXAPI api) {
        this.api = api;
        return this;
    }

    public void locationAdd(String phone, String net, String address, String latitude, String longitude) {
        Map<String, String> map = new HashMap<>();
        map.put("phone", phone);
        map.put("net", net);
        map.put("address", address);
        map.put("latitude", latitude);
        map.put("longitude", longitude);
    }

    /**
     * Only signals onStart; the outcome is handled in onLocationQuery when a LocationResponseBean
     * is posted on the bus.
     */
    public void locationQuery(String phone) {
        Map<String, String> map = new HashMap<>();
        map.put("phone", phone);
        onLocationGetStart();
    }

    public void pay(PayEnum pe, String vipTypeNo, String price, String name, String comment, String appName) {
        Map<String, String> map = new HashMap<>();
        map.put("viptypeno", vipTypeNo);
        map.put("name", name);
        map.put("comment", comment);
        // The platform code comes from the enum, for example ALIPAY gives 1000 and WEIXINPAY gives
        // 2000.
        map.put("payplatformno", pe.getPaycode());
        map.put("deviceplatformno", "2000");
        // Joins model, SDK level and release with commas into one string.
        map.put("devicename", Build.MODEL + "," + Build.VERSION.SDK + "," + Build.VERSION.RELEASE);
        // The app name is appended directly to the constant, with no separator.
        map.put("softname", SOFT_NAME + appName);
        map.put("payappname", appName);
        map.put("payapppackage", PublicUtil.getAppPackage());
        map.put("devicechannel", PublicUtil.metadata("UMENG_CHANNEL"));
        map.put("paydesc", getPaydesc());
        map.put("payprice", price);
        // Tells the pay callback that fetching payment info has begun; onReceive sends the
        // matching stop.
        onPayStartGetPayInfo();

    }

    /**
     * Reports whether each of the two payment apps is installed, giving one of four fixed
     * descriptions.
     */
    private String getPaydesc() {
        StringBuffer stringBuffer = new StringBuffer();
        if (PublicUtil.checkApkExist("com.eg.android.AlipayGphone")) {
            stringBuffer.append("有 支付宝；");
        } else {
            stringBuffer.append("无 支付宝；");
        }
        if (PublicUtil.checkApkExist("com.tencent.mm")) {
            stringBuffer.append("有 微信。");
        } else {
            stringBuffer.append("无 微信。");
        }
        return stringBuffer.toString();
    }

    private void onPayStartGetPayInfo() {
        if (payCallback != null) {
            payCallback.onPayStartGetPayInfo();
        }
    }

    private void onLocationGetStart() {
        if (locationCallback != null) {
            locationCallback.onStart();
        }
    }

    private void onLocationGetStop() {
        if (locationCallback != null) {
            locationCallback.onStop();
        }
    }

    private void onLocationQuerySuccess(LocationResponseBean.LocationInfo locationInfo) {
        if (locationCallback != null) {
            locationCallback.onLocationQuerySuccess(locationInfo);
        }
    }

    /**
     * Delivered on a background thread, so LocationCallback methods run off the main thread and
     * any UI work must be posted by the receiver.
     */
    @Subscribe(threadMode = ThreadMode.BackgroundThread)
    public void onLocationQuery(LocationResponseBean locationResponseBean) {
        // Stop is always signalled before success or error.
        onLocationGetStop();
        // Only result code 0 counts as success; a null bean or head yields error -1 with a network
        // message.
        if (locationResponseBean != null && locationResponseBean.getHead() != null && "0".equals(locationResponseBean.getHead().getResultCode())) {
            onLocationQuerySuccess(locationResponseBean.getData());
        } else {
            if (locationResponseBean != null && locationResponseBean.getHead() != null) {
                onLocationError(locationResponseBean.getHead().getResultCode(), locationResponseBean.getHead().getResultMsg());
            } else {
                onLocationError("-1", "网络错误");
            }
        }
    }

    /**
     * Delivered on the main thread, so PayCallback methods and the SDK launch start there.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onReceive(PayResponseBean payResponseBean) {
        onPayStopGetPayInfo();
        if (payResponseBean != null && payResponseBean.getHead() != null && "0".equals(payResponseBean.getHead().getResultCode())) {
            // An unmatched platform code maps to UNKNOW, which hits no case, so nothing follows
            // beyond the stop notification.
            PayEnum pe = PayEnum.payEnumOf(payResponseBean.getData().getPayplatformno());
            switch (pe) {
                case WEIXINPAY:
                    goWeiXinPay(payResponseBean.getData().getPayorder());
                    break;
                case ALIPAY:
                    goAlipay(payResponseBean.getData().getPayorder());
                    break;
            }
        } else {
            if (payResponseBean != null && payResponseBean.getHead() != null)
                onPayError(payResponseBean.getHead().getResultCode(), payResponseBean.getHead().getResultMsg());
            else {
                onPayError("-1", "网络错误");
            }
        }
    }

    private void onPayStopGetPayInfo() {
        if (payCallback != null) {
            payCallback.onPayStopGetPayInfo();
        }
    }

    /**
     * payV2 blocks until the Alipay flow finishes, so the work runs on the executor rather than
     * the caller's thread.
     */
    public void goAlipay(String orderInfo) {
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(activity);
                Map<String, String> result = alipay.payV2(orderInfo, true);

                Log.i("msp", result.toString());
                PayResult payResult = new PayResult(result);
                final String resultSucceed = payResult.getResult();
                final String resultStatus = payResult.getResultStatus();
                // On status 9000 the feature list is fetched synchronously and written into the
                // cached login data, so the cache holds the new features before success is
                // reported.
                if (TextUtils.equals(resultStatus, "9000")) {
                    // 支付成功升级会员
                    DataResponse<List<UserFeatureVO>> dataResponse = HttpUtils.getInstance().getService(CommonApiService.class).userFeatures(new BaseDto());
                    LoginVO loginVO = CacheUtils.getLoginData();
                    loginVO.setUserFeatures(dataResponse.getData());
                    CacheUtils.setLoginData(loginVO);
                }
                // The result is handed back to the UI thread through the activity, so it must
                // still be set when payment ends.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        aliypayNotify(resultStatus, resultSucceed);
                    }
                });
            }
        };

        executor.execute(payRunnable);
    }

    /**
     * Maps Alipay status: 9000 reports success, 6001 and 6002 report errors with fixed messages,
     * and any other status becomes a generic failure.
     */
    private void aliypayNotify(String resultStatus, String resultSucceed) {

        if (TextUtils.equals(resultStatus, "9000")) {
            notifyPaySuccess();
        } else if (TextUtils.equals(resultStatus, "6001")) {
            onPayError(resultStatus, "用户取消");
        } else if (TextUtils.equals(resultStatus, "6002")) {
            onPayError(resultStatus, "网络错误");
        } else {
            // 其他值判断为支付失败
            notifyPayFail(resultSucceed);
        }
    }

    //微信支付
    public void goWeiXinPay(String payResult) {
        // Runs on the executor. The only outcomes reported here are toasts for setup or send
        // failures and onPayError when parsing throws; success is not signalled by this method.
        Log.e("goWeiXinPay", "" + payResult);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // A missing api is created from the cached app id; one supplied through setApi is
                // reused, and registerApp still runs on every call.
                if (api == null) {
                    api = WXAPIFactory.createWXAPI(activity, CacheUtils.getWxappId()); //初始化微信api
                }
                api.registerApp(CacheUtils.getWxappId());
                // 微信支付所需的最低版本
                boolean isPaySupported = api.getWXAppSupportAPI() >= PAY_SUPPORTED_SDK_INT;

                // When the installed WeChat supports a lower API level than payments need, a toast
                // is shown and no callback fires.
                if (!isPaySupported) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(activity, "没有安装微信！", Toast.LENGTH_SHORT).show();
                        }
                    });
                    return;
                }
                PayReq request = null;
                try {
                    if (!TextUtils.isEmpty(payResult)) {
                        JSONObject json = new JSONObject(payResult);
                        // A retcode key marks the payload as an error response instead of pay
                        // parameters.
                        if (!json.has("retcode")) {
                            request = new PayReq();//调起微信APP的对象
                            //请求APP，将返回的参数对应的存入相应的对象中
                            request.appId = json.optString("appId");
                            request.partnerId = json.optString("partnerId");
                            request.prepayId = json.optString("prepayId");
                            request.nonceStr = json.optString("nonceStr");
                            request.timeStamp = json.optString("timeStamp");
                            request.packageValue = json.optString("packageValue");
                            request.sign = json.optString("sign");
                            request.extData = PublicUtil.getAppName(); // optional
                            // Only a false return from sendReq is handled here, with a failure
                            // toast.
                            boolean result = api.sendReq(request);
                            if (!result) {
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Toast.makeText(activity, "支付失败", Toast.LENGTH_SHORT).show();
                                    }
                                });
                            }

                        } else {
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(activity, "返回数据错误！", Toast.LENGTH_SHORT).show();
                                }
                            });
                        }
                    } else {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(activity, "服务器请求错误！", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }

                } catch (Exception e) {
                    // Any exception, such as malformed JSON, shows a toast and reports error -1
                    // with the exception message on the UI thread.
                    Log.e("PAY_GET", "异常：" + e.getMessage());
                    activity.runOnUiThread(() -> {
                        Toast.makeText(activity, "返回数据错误！", Toast.LENGTH_SHORT).show();
                        onPayError("-1", e.getMessage());
                    });
                }
            }
        });

    }

    public void onPayError(String resultStatus, String errorMsg) {
        if (payCallback != null) {
            payCallback.onPayError(resultStatus, errorMsg);
        }
    }

    /**
     * The status argument is dropped; LocationCallback receives only the message.
     */
    public void onLocationError(String resultStatus, String errorMsg) {
        if (locationCallback != null) {
            locationCallback.onError(errorMsg);
        }
    }

    /**
     * The given message is not forwarded; the callback always gets an empty status and a fixed
     * failure text.
     */
    private void notifyPayFail(String resultMsg) {
        if (payCallback != null) {
            payCallback.onPayError("", "支付失败");
        }
    }

    private void notifyPaySuccess() {
        if (payCallback != null) {
            payCallback.onPaySuccess();
        }
    }


    /**
     * Unregisters this instance from EventBus when it is finalized.
     */
    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Maps the server's payment platform codes to the two supported SDKs, with UNKNOW as the
     * fallback.
     */
    public enum PayEnum {
        ALIPAY("1000", "支付宝支付"),
        WEIXINPAY("2000", "微信支付"),

        UNKNOW("9999", "未知类型");
        private final String paycode;
        private final String payname;

        PayEnum(String paycode, String payname) {
            this.paycode = paycode;
            this.payname = payname;
        }

        public String getPaycode() {
            return paycode;
        }

        public String getPayname() {
            return payname;
        }

        /**
         * Linear search over all values; a null or unmatched code returns UNKNOW instead of
         * throwing, for example 2000 gives WEIXINPAY.
         */
        public static PayEnum payEnumOf(String paycode) {
            for (PayEnum pe : PayEnum.values()) {
                if (pe.getPaycode().equals(paycode)) {
                    return pe;
                }
            }
            return UNKNOW;
        }
    }

    /**
     * The start and stop calls bracket the wait for payment info. onPayError may receive an empty
     * status, -1 for local failures, or a code from the server or Alipay.
     */
    public interface PayCallback {
        void onPayError(String resultStatus, String errorMsg);

        void onPaySuccess();

        void onPayStartGetPayInfo();

        void onPayStopGetPayInfo();
    }

    /**
     * onStop always precedes onError or onLocationQuerySuccess for a query result, and all three
     * arrive on an EventBus background thread.
     */
    public interface LocationCallback {

        void onError(String msg);

        void onLocationQuerySuccess(LocationResponseBean.LocationInfo locationInfo);

        void onStart();

        void onStop();
    }
}
