/*
 * Builds the settings screen: it inflates the layout, routes every clickable row to one shared
 * click handler, and shows the user name, version and membership state. The membership label and
 * the arrow hint come from one test: the LOCATION feature is usable or FreeExpireHelp.isNeedPay()
 * returns false. Tapping the member card opens PayActivity only when that test fails. A successful
 * pay result re-runs initData, so the label updates without recreating the view, and logout clears
 * cached login and location values before opening LoginActivity.
 */
package com.elnorex.phonelocation.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatCheckBox;

import com.elnorex.phonelocation.MyApplication;
import com.elnorex.phonelocation.R;
import com.elnorex.phonelocation.activity.AboutActivity;
import com.elnorex.phonelocation.activity.LoginActivity;
import com.elnorex.phonelocation.activity.PayActivity;
import com.elnorex.phonelocation.activity.ProtocolActivity;
import com.elnorex.phonelocation.activity.QRCodeActivity;
import com.elnorex.phonelocation.help.FreeExpireHelp;
import com.elnorex.phonelocation.interacter.CacheInteracter;
import com.elnorex.phonelocation.net.net.CacheUtils;
import com.elnorex.phonelocation.net.net.constants.FeatureEnum;
import com.elnorex.phonelocation.util.PublicUtil;
import com.elnorex.phonelocation.util.SharePreferenceUtils;

public class SettingFragment extends BaseFragment {
    private ImageView iv_click;
    private View cvMember;
    private TextView tvMember;
    private RelativeLayout protocolRelative;
    private RelativeLayout aboutRelative;
    private AppCompatCheckBox radioButton;
    /**
     * Request code for the PayActivity launch; onActivityResult matches on it to know the pay
     * screen returned.
     */
    public static final int REQUEST_PAY = 2002;
    private TextView tvLogout;
    private RelativeLayout rl_erweima;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_setting, container, false);
        // initView must run before initData, because initData writes to tvMember and iv_click,
        // which stay null until initView looks them up.
        initView(view);
        initData();
        return view;
    }


    private void initData() {
        // The user counts as a member when the LOCATION feature is usable or no payment is
        // required; for example, if isNeedPay() returns false the active label shows even without
        // the feature.
        if (CacheUtils.canUse(FeatureEnum.LOCATION) || !FreeExpireHelp.isNeedPay()) {
            tvMember.setText("已开通Plus会员");
        } else {
            tvMember.setText("暂未开通Plus会员");
        }
        // The arrow hint is hidden under the same condition, so it shows only while the card still
        // leads to the pay screen.
        iv_click.setVisibility(CacheUtils.canUse(FeatureEnum.LOCATION) || !FreeExpireHelp.isNeedPay() ? View.GONE : View.VISIBLE);
    }

    public void initView(@NonNull View view) {
        radioButton = view.findViewById(R.id.radioButton);
        protocolRelative = view.findViewById(R.id.protocolRelative);
        aboutRelative = view.findViewById(R.id.aboutRelative);
        tvMember = view.findViewById(R.id.tvMember);
        tvLogout = view.findViewById(R.id.tvLogout);
        cvMember = view.findViewById(R.id.cvMember);
        iv_click = view.findViewById(R.id.iv_click);
        rl_erweima = view.findViewById(R.id.rl_erweima);
        // All five rows share this fragment as listener; onClick tells them apart by view id.
        cvMember.setOnClickListener(this);
        protocolRelative.setOnClickListener(this);
        aboutRelative.setOnClickListener(this);
        tvLogout.setOnClickListener(this);
        rl_erweima.setOnClickListener(this);
        TextView tvName = view.findViewById(R.id.tvName);
        tvName.setText(CacheUtils.getUserPassword().getUserName());
        TextView tvVersion = view.findViewById(R.id.tvVersion);
        tvVersion.setText(PublicUtil.getVersionName());
        //保存历史记录
        radioButton.setChecked((Boolean) SharePreferenceUtils.get("is_save_history", false));
        radioButton.setOnCheckedChangeListener((buttonView, isChecked) -> SharePreferenceUtils.put("is_save_history", isChecked));
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.cvMember:
                // This is the exact negation of initData's test, so the pay screen opens only when
                // the card shows the inactive label.
                if (FreeExpireHelp.isNeedPay() && !CacheUtils.canUse(FeatureEnum.LOCATION)) {
                    startActivityForResult(new Intent(context, PayActivity.class), REQUEST_PAY);
                }
                break;
            case R.id.protocolRelative:
                this.startActivity(new Intent(context, ProtocolActivity.class));
                break;
            case R.id.aboutRelative:
                this.startActivity(new Intent(context, AboutActivity.class));
                break;
            case R.id.tvLogout:
                logoutDialog();
                break;
            case R.id.rl_erweima:
                Intent intent = new Intent(getContext(), QRCodeActivity.class);
                // The new-task flag is set on this intent only; the other rows start their screens
                // without it.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                break;
        }
    }

    /**
     * The dialog is not cancelable, so back presses and outside taps cannot dismiss it; only the
     * two buttons close it.
     */
    private void logoutDialog() {
        new AlertDialog.Builder(context).setTitle("温馨提示").setMessage("确定退出登录？").setPositiveButton("退出", (dialog, which) -> {
            // On confirm, blanks the stored user name and password, sets is_read_protocol back to
            // false, zeroes the cached latitude and longitude and removes save_time, then opens
            // the login screen.
            MyApplication.exitApp();
            CacheUtils.setUserNamePassword("", "");
            SharePreferenceUtils.put("is_read_protocol", false);
            CacheInteracter interacter = new CacheInteracter(context);
            interacter.setLatitude(0.0D);
            interacter.setLongitude(0.0D);
            SharePreferenceUtils.remove("save_time");
            startActivity(new Intent(context, LoginActivity.class));
            dialog.dismiss();
        }).setNegativeButton("取消", (dialog, which) -> dialog.dismiss()).setCancelable(false).create().show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from the pay screen refreshes the membership views; cancels and
        // other request codes are ignored.
        if (requestCode == REQUEST_PAY && resultCode == Activity.RESULT_OK) {
            initData();
        }
    }
}
