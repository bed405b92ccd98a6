/*
 * Renders a mixed list of Product and PayConfig objects in one RecyclerView. getItemViewType maps
 * each element's class to a view-type constant, onCreateViewHolder inflates the matching layout,
 * and onBindViewHolder fills either a product row or a payment-method row. A tap on either kind
 * passes the tapped object to one shared callback typed as Object, so the receiver has to check
 * its class. Product rows take a selected or normal background from the product's own select flag,
 * which this adapter reads but never changes.
 */
package com.sl.zjz.ui.activity.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.sl.zjz.R;
import com.sl.zjz.constant.PayConfigEnum;
import com.elnorex.phonelocation.listener.Future;
import com.sl.zjz.net.response.PayConfig;
import com.sl.zjz.net.response.Product;

import java.util.List;

public class ProductAdapter extends RecyclerView.Adapter {
    /**
     * The two view types only need to differ from each other and from the superclass default,
     * which is 0.
     */
    private static final int TYPE_PRODUCT = 1000;
    private static final int TYPE_PAY = 2000;

    private Context context;
    private List<Object> list;
    /**
     * May be null; both click handlers check it before calling onResult.
     */
    private Future<Object> future;
    private LayoutInflater inflater;

    public ProductAdapter(Context context, List<Object> list, Future<Object> future) {
        this.context = context;
        this.list = list;
        this.future = future;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemViewType(int position) {
        if (list.get(position) instanceof Product) {
            return TYPE_PRODUCT;
        } else if (list.get(position) instanceof PayConfig) {
            return TYPE_PAY;
        }
        // Elements of any other class fall through to the default type, which matches neither
        // constant.
        return super.getItemViewType(position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_PRODUCT) {
            return new ProductHolder(inflater.inflate(R.layout.zjz_item_product, parent, false));
        } else if (viewType == TYPE_PAY) {
            return new PayConfigHolder(inflater.inflate(R.layout.zjz_item_pay_config, parent, false));
        }
        return null;
    }

    @SuppressLint({"DefaultLocale", "SetTextI18n"})
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ProductHolder) {
            ProductHolder productHolder = (ProductHolder) holder;
            Product product = (Product) list.get(position);
            // TextUtils.isEmpty is true for null or zero length; then the text is cleared and the
            // view set to GONE so it takes no space, and a recycled holder keeps no earlier
            // product's description.
            if (!TextUtils.isEmpty(product.getProductDesc())) {
                productHolder.tv_title.setText(Html.fromHtml(product.getProductDesc()));
                productHolder.tv_title.setVisibility(View.VISIBLE);
            } else {
                productHolder.tv_title.setText("");
                productHolder.tv_title.setVisibility(View.GONE);
            }
            // Title and title description are cleared explicitly when empty because holders are
            // reused and would otherwise show a previous product's text.
            if (!TextUtils.isEmpty(product.getTitle())) {
                productHolder.tv_pay_title.setText(Html.fromHtml(product.getTitle()));
            } else {
                productHolder.tv_pay_title.setText("");
            }
            if (!TextUtils.isEmpty(product.getTitleDesc())) {
                productHolder.tv_pay_desc.setText(Html.fromHtml(product.getTitleDesc()));
            } else {
                productHolder.tv_pay_desc.setText("");
            }
            // The price is shown through plain string concatenation, with no currency sign or
            // decimal formatting.
            productHolder.tv_price.setText("" + product.getCurrentprice());
            // Both branches set a background because a reused holder may still carry the other
            // state from an earlier bind.
            if (product.isSelect()) {
                productHolder.rl_pay_root.setBackgroundResource(R.drawable.item_select);
            } else {
                productHolder.rl_pay_root.setBackgroundResource(R.drawable.item_normal);
            }
            // The tag holds the Product object itself, so the click handler passes on exactly the
            // object bound to this row.
            productHolder.rl_pay_root.setTag(product);
            productHolder.rl_pay_root.setOnClickListener(view -> {
                Product clickedProduct = (Product) view.getTag();
                if (future != null) future.onResult(clickedProduct);
            });
        } else if (holder instanceof PayConfigHolder) {
            PayConfigHolder configHolder = (PayConfigHolder) holder;
            PayConfig config = (PayConfig) list.get(position);
            configHolder.tv_title.setText(config.getPayTitle());
            configHolder.tv_desc.setText(config.getPayDesc());
            configHolder.cv_pay.setTag(config);
            configHolder.cv_pay.setOnClickListener(view -> {
                PayConfig clickedConfig = (PayConfig) view.getTag();
                if (future != null) future.onResult(clickedConfig);
            });
            // The platform value is mapped to an enum constant; only the two listed cases set an
            // icon, and any other value leaves the icon background unchanged.
            PayConfigEnum payConfigEnum = PayConfigEnum.of(config.getPayPlatform());
            switch (payConfigEnum) {
                case ALI_PAY:
                case WECHAT_PAY:
                    // getIcon supplies a drawable resource id, which is loaded through the
                    // context's resources.
                    configHolder.iv_icon.setBackground(context.getResources().getDrawable(payConfigEnum.getIcon()));
            }
        }
    }

    @Override
    public int getItemCount() {
        // A null list yields zero items, so neither getItemViewType nor onBindViewHolder reads
        // from it.
        return list == null ? 0 : list.size();
    }

    /**
     * Caches the clickable row container and the four text views of a product item.
     */
    class ProductHolder extends RecyclerView.ViewHolder {
        final RelativeLayout rl_pay_root;
        final TextView tv_title, tv_pay_title, tv_pay_desc, tv_price;

        ProductHolder(@NonNull View itemView) {
            super(itemView);
            rl_pay_root = itemView.findViewById(R.id.rl_pay_root);
            tv_title = itemView.findViewById(R.id.tv_title);
            tv_pay_title = itemView.findViewById(R.id.tv_pay_title);
            tv_pay_desc = itemView.findViewById(R.id.tv_pay_desc);
            tv_price = itemView.findViewById(R.id.tv_price);
        }
    }

    /**
     * Caches the clickable card, the platform icon and the two text views of a payment-method
     * item.
     */
    class PayConfigHolder extends RecyclerView.ViewHolder {
        final CardView cv_pay;
        final ImageView iv_icon;
        final TextView tv_title, tv_desc;

        PayConfigHolder(@NonNull View itemView) {
            super(itemView);
            cv_pay = itemView.findViewById(R.id.cv_pay);
            iv_icon = itemView.findViewById(R.id.iv_icon);
            tv_title = itemView.findViewById(R.id.tv_title);
            tv_desc = itemView.findViewById(R.id.tv_desc);
        }
    }

}
