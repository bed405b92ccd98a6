/*
 * Shows the products and payment options for an album passed in through routing, and lets the user
 * pick a product and pay for it. ProductViewModel supplies the data. observeViewModel sends the
 * product response to initProduct, the order response to pay, and order-state responses to
 * orderState. Once a payment client reports success, checkOrderState posts a delayed
 * MSG_ORDER_STATE message. handleMessage turns that message into a state query. orderState then
 * either finishes with a PaySuccess event or schedules another check. checkPayStateCount, reset on
 * each payment tap, limits this polling to three queries.
 */
package com.sl.zjz.ui.activity;

import android.graphics.Rect;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alipay.sdk.app.PayTask;
import com.google.common.util.concurrent.RateLimiter;
import com.sl.zjz.R;
import com.sl.zjz.busevent.PaySuccess;
import com.sl.zjz.busevent.WeixinPayState;
import com.sl.zjz.constant.PayConfigEnum;
import com.sl.zjz.database.entity.Album;
import com.sl.zjz.net.response.OrderResponse;
import com.sl.zjz.net.response.PayConfig;
import com.sl.zjz.net.response.PayInfo;
import com.elnorex.phonelocation.net.PayResult;
import com.sl.zjz.net.response.Product;
import com.sl.zjz.net.response.ProductResponse;
import com.sl.zjz.ui.activity.adapter.ProductAdapter;
import com.sl.zjz.ui.base.ViewModelActivity;
import com.sl.zjz.util.ProgressDialogHelper;
import com.sl.zjz.viewmodel.ProductViewModel;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

@Route(path = "/zjz/product")
public class ZjzProductActivity extends ViewModelActivity<ProductViewModel> {

    @BindView(R.id.recycle)
    RecyclerView recycle;
    ProductAdapter productAdapter;
    /**
     * Shared with the adapter, this list holds the Product entries first and then the PayConfig
     * entries.
     */
    private List<Object> list = new ArrayList<>();
    /**
     * Set by initProduct and itemClick, and used as the product for every order placed.
     */
    Product currentProduct;
    @Autowired Album album;
    private static final int MSG_ORDER_STATE = 1000;
    /**
     * Counts the MSG_ORDER_STATE messages handled since the last payment tap.
     */
    AtomicInteger checkPayStateCount = new AtomicInteger(0);
    /**
     * Kept so that onWeixinPayState, which runs later, knows which order to poll.
     */
    private String payorder;
    /**
     * At 0.8 permits per second, tryAcquire does not wait, so a second payment tap within about
     * 1.25 s is dropped.
     */
    private final RateLimiter rateLimiter = RateLimiter.create(0.8);
    private ProgressDialogHelper progressDialogHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zjz_activity_product);
        setTitle(R.string.title_product);
        initView();
        initData();

        progressDialogHelper = new ProgressDialogHelper(activity);
        progressDialogHelper.setContent(getResources().getString(R.string.string_check_pay_state));
    }

    private void initView() {
        productAdapter = new ProductAdapter(context, list, (o) -> itemClick(o));
        recycle.setLayoutManager(new LinearLayoutManager(context));
        recycle.setAdapter(productAdapter);
        // The left and right insets are always dp8. The first item gets dp8 on top and dp4 below,
        // the item at list.size()-1 gets dp4 on both, and every other item gets dp4 on top and dp8
        // below.
        recycle.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                int position = parent.getChildAdapterPosition(view);
                int dp8 = getResources().getDimensionPixelOffset(R.dimen.dp8);
                int dp4 = getResources().getDimensionPixelOffset(R.dimen.dp4);

                if (position == 0) {
                    outRect.set(dp8, dp8, dp8, dp4);
                } else if (position == list.size() - 1) {
                    outRect.set(dp8, dp4, dp8, dp4);
                } else {
                    outRect.set(dp8, dp4, dp8, dp8);
                }
            }
        });
    }

    /**
     * Tapping a Product selects it and clears the selection on every other product. Tapping a
     * PayConfig places an order for the currently selected product with that payment option.
     */
    private void itemClick(Object model) {
        if (model instanceof Product) {
            for (Object o : list) {
                if (o instanceof Product) {
                    // This compares references, so only the exact instance that was tapped becomes
                    // selected.
                    boolean oSelect = o == model;
                    ((Product) o).setSelect(oSelect);
                    if (((Product) o).isSelect()) {
                        currentProduct = (Product) o;
                    }
                }
            }
            productAdapter.notifyDataSetChanged();
        } else if (model instanceof PayConfig) {
            if (rateLimiter.tryAcquire()) {
                PayConfig payConfig = (PayConfig) model;
                // Resetting the counter gives each new payment attempt its own three state
                // queries.
                checkPayStateCount.set(0);
                order(currentProduct, payConfig);
            }
        }
    }

    private void order(Product product, PayConfig model) {
        viewModel.order(product, model);
    }

    private void initData() {
        viewModel.productList();
    }

    /**
     * The count is read before it is bumped. Messages seen at counts 0, 1 and 2 each send a state
     * query. The message at count 3 dismisses the dialog and shows the contact-support toast, and
     * it sends no query, so polling stops there.
     */
    @Override
    protected void handleMessage(Message msg) {
        if (msg.what == MSG_ORDER_STATE) {
            int i = checkPayStateCount.get();
            if (i >= 3) { // 3次支付未成功, 需要联系客服, 手工流程
                app.mainThread(() -> progressDialogHelper.dismiss());
                Toast.makeText(context, "未查询到支付成功信息, 请联系客服处理", Toast.LENGTH_SHORT).show();
            } else {
                viewModel.orderState((String) msg.obj);
            }
            checkPayStateCount.set(++i);
        }
    }

    @Override
    protected void observeViewModel(ProductViewModel viewModel) {
        // A failed product request only shows its message, and the list stays as it was.
        viewModel.getProductData().observe(this, (productResponse) -> {
            if (productResponse.isSuccess())
                initProduct(productResponse.getData());
            else
                Toast.makeText(context, productResponse.getResMsg(), Toast.LENGTH_SHORT).show();
        });

        viewModel.getOrderData().observe(this, (orderResponse) -> {
            if (orderResponse.isSuccess())
                pay(orderResponse.getData());
            else
                Toast.makeText(context, orderResponse.getResMsg(), Toast.LENGTH_SHORT).show();
        });

        // A failed state query dismisses the dialog and posts no new message, so polling ends.
        viewModel.getOrderStateData().observe(this, (orderResponse) -> {
            if (orderResponse.isSuccess())
                orderState(orderResponse.getData());
            else {
                progressDialogHelper.dismiss();
                Toast.makeText(context, orderResponse.getResMsg(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Rebuilds the list from a copy of the response, so removing pay configs below does not touch
     * the observed object. With two or more products, the one at index 1 is preselected. With
     * exactly one, that product is preselected. With none, currentProduct keeps its earlier value.
     */
    private void initProduct(ProductResponse productResponse) {
        ProductResponse copy = productResponse.copy();
        list.clear();
        if (copy.getProduct() != null) {
            int i = -1;
            if (copy.getProduct().size() > 1) {
                i = 1;
            } else if (copy.getProduct().size() > 0) {
                i = 0;
            }
            if (i >= 0) {
                currentProduct = copy.getProduct().get(i);
                copy.getProduct().get(i).setSelect(true);
            }
            list.addAll(copy.getProduct());
        }
        if (copy.getPayConfig() != null) {
            // The loop walks backwards so that each removal shifts only entries that have already
            // been checked. It drops configs whose platform maps to NON.
            for (int i = copy.getPayConfig().size() - 1; i >= 0; i--) {
                if (PayConfigEnum.of(copy.getPayConfig().get(i).getPayPlatform()) == PayConfigEnum.NON) {
                    copy.getPayConfig().remove(i);
                }
            }
            // The first payment option left after filtering starts out selected.
            if (copy.getPayConfig().size() > 0) {
                copy.getPayConfig().get(0).setSelect(true);
            }
            list.addAll(copy.getPayConfig());
        }
        productAdapter.notifyDataSetChanged();
    }

    /**
     * Writes the order number onto the album and saves it on the disk IO thread before starting
     * the payment client. A platform that maps to NON starts no payment at all.
     */
    private void pay(OrderResponse orderResponse) {
        album.setPayOrder(orderResponse.getPayorder());
        app.diskIO(() -> app.getAppDatabase().albumDao().save(album));
        PayConfigEnum payConfigEnum = PayConfigEnum.of(orderResponse.getPayPlatform());
        switch (payConfigEnum) {
            case ALI_PAY: {
                alipay(orderResponse);
                break;
            }
            case WECHAT_PAY: {
                wechatpay(orderResponse);
                break;
            }
            case NON:
            default:
                break;
        }
    }

    /**
     * Builds a WeChat PayReq from the JSON in thirdPayOrder. If any of the seven keys is missing
     * or the JSON is invalid, a JSONException is caught and printed, no request is sent, and the
     * user sees nothing.
     */
    private void wechatpay(OrderResponse thirdPayOrder) {
        payorder = thirdPayOrder.getPayorder();
        IWXAPI api = WXAPIFactory.createWXAPI(context, null);
        api.registerApp("YOUR_WECHAT_APP_ID");
        try {
            JSONObject json = new JSONObject(thirdPayOrder.getThirdPayOrder());
            PayReq request = new PayReq();
            request.appId = json.getString("appid");
            request.partnerId = json.getString("partnerid");
            request.prepayId = json.getString("prepayid");
            request.nonceStr = json.getString("noncestr");
            request.timeStamp = json.getString("timestamp");
            request.packageValue = json.getString("package");
            request.sign = json.getString("sign");
            api.sendReq(request);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs on the main thread. A code of 0 starts polling with the payorder saved in wechatpay,
     * and any other code just shows the returned message.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWeixinPayState(WeixinPayState weixinPayState) {
        if (weixinPayState.getCode() == 0) {
            checkOrderState(payorder);
        } else {
            Toast.makeText(context, weixinPayState.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * payV2 blocks, so it runs on the networkIO executor. Status "9000" starts polling, while
     * "6001" and "6002" show a toast on the main thread. Any other status produces no feedback.
     */
    private void alipay(OrderResponse thirdPayOrder) {
        Runnable payRunnable = () -> {

            PayTask alipay = new PayTask(ZjzProductActivity.this);
            Map<String, String> result = alipay.payV2(thirdPayOrder.getThirdPayOrder(), true);
            PayResult payResult = new PayResult(result);
            /**
             * 对于支付结果, 请商户依赖服务端的异步通知结果。同步通知结果, 仅作为支付结束的通知。
             */
            payResult.getResult();// 同步返回需要验证的信息
            String resultStatus = payResult.getResultStatus();
            // 判断resultStatus 为9000则代表支付成功
            if (TextUtils.equals(resultStatus, "9000")) {
                // 该笔订单是否真实支付成功, 需要依赖服务端的异步通知.
                checkOrderState(thirdPayOrder.getPayorder());
            }
            if (TextUtils.equals(resultStatus, "6001")) {
                Runnable handlePay = () -> Toast.makeText(context, "用户取消", Toast.LENGTH_SHORT).show();
                app.mainThread(handlePay);
            }
            if (TextUtils.equals(resultStatus, "6002")) {
                Runnable handlePay = () -> Toast.makeText(context, "网络错误", Toast.LENGTH_SHORT).show();
                app.mainThread(handlePay);
            }
        };

        // 必须异步调用
        app.networkIO(payRunnable);

    }

    /**
     * A paid order cancels any queued checks, dismisses the dialog, posts PaySuccess and closes
     * the screen. An unpaid order schedules another check, which stays within the limit kept in
     * handleMessage.
     */
    private void orderState(PayInfo payInfo) {
        if (payInfo.isPaySuccess()) {
            getUiHandler().removeMessages(MSG_ORDER_STATE);
            app.mainThread(() -> progressDialogHelper.dismiss());
            EventBus.getDefault().post(new PaySuccess());
            finish();
        } else {
            checkOrderState(payInfo.getPayorder());
        }
    }

    /**
     * Shows the dialog on the main thread if it is not already showing, then queues a check for
     * payorder 2000 ms later. Because there are three queries 2 s apart, the fourth message gives
     * up after about 8 s plus the response times.
     */
    private void checkOrderState(String payorder) {
        if (!progressDialogHelper.isShowing()) {
            app.mainThread(() -> progressDialogHelper.show());
        }
        Message message = getUiHandler().obtainMessage();
        message.what = MSG_ORDER_STATE;
        message.obj = payorder;
        getUiHandler().sendMessageDelayed(message, 2000L);
    }
}
