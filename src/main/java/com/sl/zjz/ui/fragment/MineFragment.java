/*
 * Shows the signed-in user's account page: uid, kefu text, app version and VIP expiry, all read
 * from the LoginResponse cached in CacheUtils. initView fills the fixed fields once, while
 * refreshVip runs again from initView, onResume and a main-thread PaySuccess event, so the VIP
 * line follows a payment without rebuilding the view. The two click handlers copy the kefu
 * clipboard text and open the help screen. The BindView fields stay null until a
 * MineFragment_ViewBinding has been created for the view.
 */
package com.sl.zjz.ui.fragment;

import android.annotation.SuppressLint;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.OnClick;

import com.sl.zjz.R;
import com.sl.zjz.arouter.ZjzNavications;
import com.sl.zjz.busevent.PaySuccess;
import com.sl.zjz.net.response.LoginResponse;
import com.sl.zjz.ui.base.BaseFragment;
import com.sl.zjz.util.AppUtils;
import com.sl.zjz.util.CacheUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MineFragment extends BaseFragment {


    @BindView(R.id.tv_vip)
    TextView tvVip;
    @BindView(R.id.tv_uid)
    TextView tvUid;
    @BindView(R.id.tv_kefu_desc)
    TextView tvKefuDesc;
    @BindView(R.id.btn_copy_kefu)
    Button btnCopyKefu;
    @BindView(R.id.ll_help)
    LinearLayout llHelp;
    @BindView(R.id.tv_version)
    TextView tvVersion;

    /**
     * Holds the inflated layout so later onCreateView calls hand back the same view instead of
     * inflating a new one.
     */
    private View root;

    public MineFragment() {
        // Required empty public constructor
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate only on the first call; attachToParent is false because the framework adds the
        // returned view to the container itself.
        if (root == null) {
            root = inflater.inflate(R.layout.zjz_fragment_mine, container, false);
        }
        return root;
    }

    @Override
    @SuppressLint("SetTextI18n")
    protected void initView(View view) {
        super.initView(view);
        LoginResponse loginResponse = CacheUtils.getLoginResponse();
        // The uid is wrapped in a blue font tag, and Html.fromHtml turns that markup into styled
        // text.
        tvUid.setText(Html.fromHtml("用户id:<font color='blue'>"+loginResponse.getUser().getUid()+"</font>"));
        // The kefu string is parsed as HTML, so any tags in it render as formatting rather than as
        // literal text.
        tvKefuDesc.setText(Html.fromHtml(loginResponse.getKefu()));
        tvVersion.setText("版本:v"+ AppUtils.getAppVersionName());
        refreshVip();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reads the cache again each time the fragment returns to the foreground, so a VIP change
        // made on another screen shows here.
        refreshVip();
    }

    @SuppressLint("SetTextI18n")
    private void refreshVip(){
        LoginResponse loginResponse = CacheUtils.getLoginResponse();
        LoginResponse.VipInfoBean vipInfo = loginResponse.getVipInfo();
        // The expiry is shown only when VIP info exists and isVip is true; in any other case the
        // fixed "none" text is used.
        if (vipInfo != null && loginResponse.isVip()){
            tvVip.setText(getVipInfo(vipInfo));
        } else {
            tvVip.setText("VIP: 无");
        }
        // In free mode the VIP line is hidden entirely, whatever text was set above.
        if (CacheUtils.isFree()){
            tvVip.setVisibility(View.GONE);
        } else {
            tvVip.setVisibility(View.VISIBLE);
        }
    }

    @SuppressLint("SimpleDateFormat")
    private CharSequence getVipInfo(LoginResponse.VipInfoBean vipInfoBean){
        // A lifetime VIP gets fixed text instead of a date.
        if (vipInfoBean.isForever()){
            return Html.fromHtml("VIP到期: <font color='blue'>终身有效</font>");
        } else {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            // getEndTime is read as epoch milliseconds and formatted in the device's default time
            // zone with a 24-hour clock; for example, 86400000 in UTC gives 1970-01-02 00:00:00.
            String format = sdf.format(new Date(vipInfoBean.getEndTime()));
            return Html.fromHtml("VIP到期: <font color='blue'>"+format+"</font>");
        }
    }

    /**
     * Delivered on the main thread, so the TextView update is allowed even when the event is
     * posted from a background thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void paySuccess(PaySuccess paySuccess) {
        refreshVip();
    }

    @Override
    protected void initData() {
        super.initData();

    }

    @Override
    protected void handleMessage(Message msg) {

    }

    @OnClick(R.id.btn_copy_kefu)
    public void onBtnCopyKefuClicked() {
        // Puts the kefu copy text on the system clipboard, then echoes the same text in a short
        // toast after a fixed prefix.
        ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        LoginResponse loginResponse = CacheUtils.getLoginResponse();
        clipboard.setText(loginResponse.getKefuCopyBoard());
        Toast.makeText(getContext(),"已经复制"+loginResponse.getKefuCopyBoard(),Toast.LENGTH_SHORT).show();
    }

    @OnClick(R.id.ll_help)
    public void onLlHelpClicked() {
        ZjzNavications.goHelp();
    }
}
