/*
 * A membership purchase screen. The user picks a product, a payment method (Alipay or WeChat, kept
 * mutually exclusive) and a contact phone, and the purchase is handed to PayInterface.pay. The
 * product list and PayEvent come in through EventBus, which is registered in initView and
 * unregistered in onDestroy. Payment results come through the PayDao.PayCallback this activity
 * sets on the PayDao singleton just before paying and clears on destroy. Success can be signalled
 * by onPaySuccess, by a PayEvent, or by onResume finding the location feature usable. Each path
 * shows the same dialog, which returns RESULT_OK.
 */
package com.elnorex.phonelocation.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tbruyelle.rxpermissions2.RxPermissions;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.elnorex.phonelocation.R;
import com.elnorex.phonelocation.activity.InterfaceManager.PayInterface;
import com.elnorex.phonelocation.adapter.ProductAdapter;
import com.elnorex.phonelocation.bean.eventbus.PayEvent;
import com.elnorex.phonelocation.net.PayDao;
import com.elnorex.phonelocation.net.net.CacheUtils;
import com.elnorex.phonelocation.net.net.common.vo.ProductVO;
import com.elnorex.phonelocation.net.net.constants.FeatureEnum;
import com.elnorex.phonelocation.net.net.constants.PayTypeEnum;
import com.elnorex.phonelocation.util.AppValidationMgr;
import com.elnorex.phonelocation.util.NetUtil;
import com.elnorex.phonelocation.util.T;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.List;

public class PayActivity extends BaseActivity implements View.OnClickListener, PayDao.PayCallback {

    private AppCompatEditText etPhone;
    private RecyclerView recyclerView;
    private Button payButton;
    private AppCompatCheckBox cbAliy, cbWechat;
    private RelativeLayout wechatPayContainer, aliyPayContainer;

    private ProductAdapter productAdapter;
    private TextView tvName, tvDes, tvPrice;

    private IWXAPI api;

    @Override
    protected void initView() {
        // Registration comes before getRootVipList, because the product list is delivered through
        // the bus to VipBus.
        EventBus.getDefault().register(this);
        showBack();
        setTitle("购买会员");
        recyclerView = findViewById(R.id.recycler);
        payButton = findViewById(R.id.pay_btn);
        cbAliy = findViewById(R.id.cbAliy);
        etPhone = findViewById(R.id.etPhone);
        cbWechat = findViewById(R.id.cbWechat);
        wechatPayContainer = findViewById(R.id.wechatPayContainer);
        aliyPayContainer = findViewById(R.id.aliyPayContainer);
        tvName = findViewById(R.id.tvName);
        tvDes = findViewById(R.id.tvDes);
        tvPrice = findViewById(R.id.tvPrice);
        payButton.setOnClickListener(this);
        cbAliy.setOnClickListener(this);
        cbWechat.setOnClickListener(this);
        // WeChat setup must run after wechatPayContainer has been looked up, since it sets that
        // container's visibility.
        initWechatPay();
        initRecyclerView();
        new RxPermissions(this).request(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Alipay starts selected, so the "no method chosen" branch in payVip is reached only if
        // both boxes end up unchecked.
        cbAliy.setChecked(true);
        getRootVipList();
    }

    private void initWechatPay() {
        // The WeChat option is offered only when the cached flag allows it. The API object is
        // created and registered only in that case, with the cached app id.
        if (CacheUtils.isWxPay()) {
            wechatPayContainer.setVisibility(View.VISIBLE);
            api = WXAPIFactory.createWXAPI(this, CacheUtils.getWxappId());
            api.registerApp(CacheUtils.getWxappId());
        } else {
            wechatPayContainer.setVisibility(View.GONE);
        }
    }

    @Override
    protected int layoutId() {
        return R.layout.activity_pay2;
    }


    private void initRecyclerView() {
        productAdapter = new ProductAdapter(this);
        recyclerView.setAdapter(productAdapter);
        // Three columns. The decoration below works on adapter position, not on rows.
        recyclerView.setLayoutManager(new GridLayoutManager(context, 3));
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {

            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                int position = parent.getChildAdapterPosition(view);
                int itemSpacing8 = getResources().getDimensionPixelOffset(R.dimen.dp8);
                int itemSpacing4 = getResources().getDimensionPixelOffset(R.dimen.dp4);
                // Spacing by position: the first item gets 8 on the left and 4 on the right, the
                // last gets 4 and 8, and the others get 4 on each side. With three items this
                // gives [8|4][4|4][4|8], so neighbours are 8 apart and the outer edges are 8 in. A
                // view being removed reports position -1 and takes the middle case.
                if (position == 0) {
                    outRect.set(itemSpacing8, 0, itemSpacing4, 0);
                } else if (position == productAdapter.getItemCount() - 1) {
                    outRect.set(itemSpacing4, 0, itemSpacing8, 0);
                } else {
                    outRect.set(itemSpacing4, 0, itemSpacing4, 0);
                }
            }
        });
    }

    /**
     * 获取商品列表
     */
    private void getRootVipList() {
        // The progress indicator stays up until VipBus receives the list, whether it is empty or
        // not.
        showProgress();
        PayInterface.getProductList();
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void VipBus(List<ProductVO> orderData) {
        // A null or empty list counts as a failure and opens the retry dialog instead of filling
        // the adapter.
        if (orderData != null && orderData.size() > 0) {
            setData(orderData);
        } else {
            showGetDataFail();
        }
        hideProgress();
    }

    private void setData(List<ProductVO> orderData) {
        if (productAdapter != null) {
            productAdapter.setDatas(orderData);
        }
    }

    private void showGetDataFail() {
        // The pay button is disabled before the dialog; Retry calls getRootVipList again, which
        // shows progress and reloads.
        payButton.setClickable(false);
        AlertDialog alertDialog = new AlertDialog.Builder(this).setTitle("提示")
                .setMessage("初始化数据失败，请重试！")
                .setCancelable(true)
                .setPositiveButton("重试", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        getRootVipList();
                    }
                })
                .create();
        // Tapping outside does not close the dialog, but setCancelable(true) lets the back key
        // close it.
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.show();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar home button closes this screen.
        if (android.R.id.home == item.getItemId()) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {
        // Clicking either box forces it checked and clears the other, so tapping a checked box
        // does not uncheck it.
        switch (v.getId()) {
            case R.id.cbAliy:
                cbAliy.setChecked(true);
                cbWechat.setChecked(false);
                break;
            case R.id.cbWechat:
                cbWechat.setChecked(true);
                cbAliy.setChecked(false);
                break;
            case R.id.pay_btn:
                payVip();
                break;

        }
    }


    /**
     * 开始支付
     */
    private void payVip() {
        if (!NetUtil.isNetWorkAvailable(this)) {
            Toast.makeText(this, "请连接网络", Toast.LENGTH_SHORT).show();
            return;
        }
        // An invalid contact phone turns the field's background red and stops; a valid one
        // restores the normal background.
        if (!AppValidationMgr.isPhone(etPhone.getText().toString().trim())) {
            T.showShort(this, "请输入联系手机");
            etPhone.setBackgroundDrawable(getResources().getDrawable(R.drawable.red_bg));
            return;
        } else {
            etPhone.setBackgroundDrawable(getResources().getDrawable(R.drawable.edittext_bg));
        }
        if (!cbAliy.isChecked() && !cbWechat.isChecked()) {
            Toast.makeText(context, "请选择支付方式", Toast.LENGTH_SHORT).show();
            return;
        }
        // If both were somehow checked, Alipay wins.
        PayTypeEnum payType = cbAliy.isChecked() ? PayTypeEnum.ALIPAY_APP : PayTypeEnum.WXPAY_APP;
        // The callback is set on the singleton before paying, so results from this purchase reach
        // this activity.
        PayDao.getInstance().setPayCallback(this);
        // The product is checked last, after the network, phone and method checks have all passed.
        if (productAdapter != null && productAdapter.getCheckedProduct() != null) {
            PayInterface.pay(this, productAdapter.getCheckedProduct(), payType, etPhone.getText().toString().trim());
        } else {
            Toast.makeText(context, "请选择商品", Toast.LENGTH_SHORT).show();
            return;
        }
    }

    @Override
    public void onDestroy() {
        // Clearing the activity and callback on the singleton means it stops calling into this
        // activity once it is destroyed; setActivity returns the dao, which allows the chained
        // call.
        PayDao.getInstance().setActivity(null).setPayCallback(null);
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onPayStartGetPayInfo() {// 支付信息开始请求回调
    }

    @Override
    public void onPayStopGetPayInfo() {// 支付信息结束请求回调
    }

    @Override
    public void onPayError(String code, String errorMsg) {// 支付失败回调
    }

    @Override
    public void onPaySuccess() {// 支付成功回调
        // The success dialog is built on the UI thread by posting it through runOnUiThread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showPaySuccessDialog();
            }
        });
    }

    private void showPaySuccessDialog(){
        new AlertDialog.Builder(this).setTitle("提示")
                .setMessage("开通成功(如果遇到网络延迟, 一分钟后还显示不是会员, 请您重启APP)")
                .setCancelable(false)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // RESULT_OK lets a caller that started this screen for a result know the
                        // purchase went through.
                        setResult(RESULT_OK);
                        finish();
                    }
                })
                .show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume refreshes the login data. If the location feature is then usable, the
        // success dialog appears, including when the user returns here already a member. The
        // dialog is posted through runOnUiThread.
        PayInterface.resetLoginDate( user -> {
            if (CacheUtils.canUse(FeatureEnum.LOCATION)) {
                runOnUiThread(() -> PayActivity.this.showPaySuccessDialog());
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void payEvent(PayEvent payEvent) {
        // A PayEvent from the bus is handled on the main thread and shows the same success dialog.
        showPaySuccessDialog();
    }
}
