/*
 * Looks up the carrier and region of a phone number and prints them as text. A number can arrive
 * in the arguments through startIntent, and then onCreateView fills the field and queries at once.
 * Otherwise the query button checks the typed number with AppValidationMgr first. Both paths end
 * in query, which reads the record from NumberAddressDao and formats it, or prints a not-found
 * line when the province is empty.
 */
package com.elnorex.phonelocation.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.elnorex.phonelocation.R;
import com.elnorex.phonelocation.bean.NumberAddressBean;
import com.elnorex.phonelocation.help.NumberAddressDao;
import com.elnorex.phonelocation.util.AppValidationMgr;

/**
 * Number attribution: looks the entered number up in phone.db through NumberAddressDao and shows
 * province, city, carrier and area code. A number passed in the arguments is looked up at once.
 */
public class AddressFragment extends BaseFragment {

    public static final String EXTRA_PHONE_NUMBER = "extra_bean";

    private EditText etPhone;
    private TextView tvResult;

    public static AddressFragment startIntent(String phoneNumber) {
        AddressFragment fragment = new AddressFragment();
        Bundle arguments = new Bundle();
        arguments.putString(EXTRA_PHONE_NUMBER, phoneNumber);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_address, container, false);
        etPhone = view.findViewById(R.id.etPhone);
        tvResult = view.findViewById(R.id.tv_result);
        view.findViewById(R.id.bt_query).setOnClickListener(this);
        // There are no arguments when the fragment was created without startIntent; a null or
        // empty number skips the automatic query.
        String phoneNumber = getArguments() == null ? null : getArguments().getString(EXTRA_PHONE_NUMBER);
        if (!TextUtils.isEmpty(phoneNumber)) {
            etPhone.setText(phoneNumber);
            // tvResult is bound above, so the result text is set before the view is returned; this
            // path does not go through AppValidationMgr.
            query(phoneNumber);
        }
        return view;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.bt_query) {
            // Trimmed so surrounding spaces neither fail validation nor reach the lookup.
            String input = etPhone.getText().toString().trim();
            if (AppValidationMgr.isInputPhoneSucceed(context, input)) {
                query(input);
            }
        }
    }

    private void query(String phoneNumber) {
        // The returned bean is dereferenced right away; an empty province is what marks a number
        // as not found.
        NumberAddressBean bean = NumberAddressDao.getInstance().getLocation(phoneNumber, context.getPackageName());
        if (TextUtils.isEmpty(bean.getProvince())) {
            tvResult.setText("号码：" + phoneNumber + "\n未查询到该号码的归属地");
            return;
        }
        // The city is left out when it is empty or equal to the province: province "P" with city
        // "P" prints "P", and province "P" with city "C" prints "P C".
        String city = TextUtils.isEmpty(bean.getCity()) || bean.getCity().equals(bean.getProvince()) ? "" : " " + bean.getCity();
        tvResult.setText("号码：" + phoneNumber
                + "\n归属地：" + bean.getProvince() + city
                + "\n运营商：" + bean.getType()
                + "\n区号：" + bean.getArea());
    }
}
