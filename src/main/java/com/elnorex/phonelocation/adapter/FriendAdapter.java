/*
 * Lists friends from a list of UserVO. Each row shows the friend remark, or a gray placeholder
 * when there is none, plus the user name. Tapping a row opens LocationActivity for that number,
 * unless the payment check redirects to PayActivity first.
 */
package com.elnorex.phonelocation.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.elnorex.phonelocation.R;
import com.elnorex.phonelocation.activity.LocationActivity;
import com.elnorex.phonelocation.activity.PayActivity;
import com.elnorex.phonelocation.help.FreeExpireHelp;
import com.elnorex.phonelocation.net.net.CacheUtils;
import com.elnorex.phonelocation.net.net.common.vo.UserVO;
import com.elnorex.phonelocation.net.net.constants.FeatureEnum;

import java.util.List;

public class FriendAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    /**
     * Null until setDatas is called; getItemCount then reports 0, so onBindViewHolder is not
     * reached with a null list.
     */
    private List<UserVO> datas;

    public FriendAdapter(Context context) {
        this.context = context;
    }

    /**
     * Keeps the caller's list reference rather than a copy and redraws every row.
     */
    public FriendAdapter setDatas(List<UserVO> datas) {
        this.datas = datas;
        notifyDataSetChanged();
        return this;
    }

    public List<UserVO> getDatas() {
        return datas;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(context).inflate(R.layout.item_friend, parent, false);
        return new ViewHolder(view);
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewholder = (ViewHolder) holder;
        UserVO userVO = datas.get(position);
        // TextUtils.isEmpty treats both null and "" as missing. A missing remark shows the fixed
        // placeholder in dark gray; a present remark uses the darker text color.
        viewholder.tvName.setText(TextUtils.isEmpty(userVO.getFriendRemark())?"还未命名":userVO.getFriendRemark());
        int color = TextUtils.isEmpty(userVO.getFriendRemark())?context.getResources().getColor(R.color.dark_gray):context.getResources().getColor(R.color.ad_prefix_black);
        viewholder.tvName.setTextColor(color);
        viewholder.tvPhone.setText(userVO.getUserName());
    }

    @Override
    public int getItemCount() {
        return datas == null ? 0 : datas.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        private TextView tvName;
        private TextView tvPhone;
        private ConstraintLayout clItemRoot;

        public ViewHolder(View view) {
            super(view);
            this.tvName = view.findViewById(R.id.tvName);
            this.tvPhone = view.findViewById(R.id.tvPhone);
            this.clItemRoot = view.findViewById(R.id.clItemRoot);
            clItemRoot.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if(!checkPay()){
                return;
            }
            // The number is read back from the row's tvPhone text, which holds the bound user
            // name, trimmed.
            LocationActivity.startIntent(context,tvPhone.getText().toString().trim());
        }
    }
    /**
     * Blocks only when payment is needed and the cached rights do not allow LOCATION. In that case
     * it opens PayActivity and returns false.
     */
    private boolean checkPay() {
        if (FreeExpireHelp.isNeedPay() && !CacheUtils.canUse(FeatureEnum.LOCATION)) {
            context.startActivity(new Intent(context, PayActivity.class));
            return false;
        }
        return true;
    }
}
