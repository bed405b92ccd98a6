/*
 * Shows purchasable products with the old price struck out, the current price and one line per
 * feature, and lets the user pick one. The selection lives in two places: the checkedProduct
 * field, read back by getCheckedProduct, and each ProductVO's checked flag, which drives the check
 * icon. setDatas makes a default pick, and a tap moves the pick by clearing all flags and setting
 * one.
 */
package com.elnorex.phonelocation.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.elnorex.phonelocation.R;
import com.elnorex.phonelocation.net.net.Linq;
import com.elnorex.phonelocation.net.net.common.vo.ProductVO;

import java.util.List;

public class ProductAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<ProductVO> datas;
    /**
     * setDatas and onClick keep this field in step with the flags. setCheckedProduct alone changes
     * no flag.
     */
    private ProductVO checkedProduct;

    public ProductAdapter(Context context) {
        this.context = context;
    }

    public ProductVO getCheckedProduct() {
        return checkedProduct;
    }

    public ProductAdapter setCheckedProduct(ProductVO checkedProduct) {
        this.checkedProduct = checkedProduct;
        return this;
    }

    /**
     * The default pick is the second-to-last item when there are two or more: with 4 items, index
     * 2 is checked. A single item is checked itself. A null or empty list leaves checkedProduct as
     * it was. Flags already set on other items are kept as given.
     */
    public ProductAdapter setDatas(List<ProductVO> datas) {
        this.datas = datas;
        if(datas!=null&&!datas.isEmpty()){
            if (datas.size()>1){
                ProductVO productVO = datas.get(datas.size() - 2);
                productVO.setChecked(true);
                setCheckedProduct(productVO);
            }else{
                ProductVO productVO = datas.get(0);
                productVO.setChecked(true);
                setCheckedProduct(productVO);
            }

        }
        notifyDataSetChanged();
        return this;
    }

    public List<ProductVO> getDatas() {
        return datas;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(context).inflate(R.layout.item_product, parent, false);
        return new ViewHolder(view);
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewholder = (ViewHolder) holder;
        ProductVO productVO = datas.get(position);
        viewholder.oldPriceTextView.setText(String.valueOf(productVO.getOldPrice()));
        //划掉原来的价格
        viewholder.oldPriceTextView.setPaintFlags(viewholder.oldPriceTextView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        // The unit label is struck through along with the old price.
        viewholder.tvUnit.setPaintFlags(viewholder.oldPriceTextView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        viewholder.currentPriceTextView.setText(String.valueOf(productVO.getPrice()));
        viewholder.featuresTextView.setText(getProductFeatureStr(productVO));
        // A blank text hides the view. For example, a product with no features joins to "" and its
        // features line becomes GONE.
        visibleOrGone(viewholder.featuresTextView);
        visibleOrGone(viewholder.oldPriceTextView);
        // The icon follows the item's own flag, not the checkedProduct field.
        viewholder.aiv_check.setVisibility(productVO.isChecked()? View.VISIBLE:View.GONE);
    }

    @Override
    public int getItemCount() {
        return datas == null ? 0 : datas.size();
    }

    private void visibleOrGone(TextView textView) {
        if (textView.getText().toString().trim().length() == 0) {
            textView.setVisibility(View.GONE);
        } else {
            textView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Each feature becomes one line, and the lines are joined with newlines. A count limit adds
     * amountDesc plus a count suffix, and a time limit adds length, unit description and a
     * membership suffix; both can appear on one line. With neither limit the line is a fixed
     * permanent-membership label.
     */
    private String getProductFeatureStr(ProductVO productVO) {
        return Linq.of(productVO.getProductFeatures())
                .map(v -> {
                    StringBuilder stringBuilder = new StringBuilder();
                    if (v.isLimitAmount()) {
                        stringBuilder.append(v.getAmountDesc() + "次");
                    }
                    if (v.isLimitExpireTime()) {
                        stringBuilder.append(v.getExpireLength() + v.getExpireUnit().getDesc() + "会员");
                    }
                    if (!v.isLimitAmount() && !v.isLimitExpireTime()) {
                        stringBuilder.append("永久会员");
                    }
                    return stringBuilder.toString();
                }).join("\n");
    }

    /**
     * Resets every flag, so after onClick sets its own, only one item is checked.
     */
    private void clearChecked(){
        if (datas!=null){
            for (ProductVO data : datas) {
                data.setChecked(false);
            }
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView featuresTextView;
        private TextView oldPriceTextView;
        private TextView tvUnit;
        private TextView currentPriceTextView;
        private LinearLayout ll_product_wrapper;
        private AppCompatImageView aiv_check;

        public ViewHolder(View view) {
            super(view);
            this.ll_product_wrapper = view.findViewById(R.id.ll_product_wrapper);
            this.featuresTextView = view.findViewById(R.id.tv_product_features);
            this.oldPriceTextView = view.findViewById(R.id.tv_old_price);
            this.tvUnit = view.findViewById(R.id.tv_unit);
            this.currentPriceTextView = view.findViewById(R.id.tv_current_price);
            this.aiv_check = view.findViewById(R.id.aiv_check);
            // Attaches the handler only if the freshly inflated root has none yet.
            if (!view.hasOnClickListeners()) {
                view.setOnClickListener(this);
            }
        }

        @Override
        public void onClick(View v) {
            // NO_POSITION while the list is being rebound: the tap is dropped.
            if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
            // The order matters: clear first, then mark the tapped item, then do a full refresh so
            // both the old and the new check icons redraw.
            clearChecked();
            checkedProduct = datas.get(getAdapterPosition());
            checkedProduct.setChecked(true);
            notifyDataSetChanged();
        }
    }
}
