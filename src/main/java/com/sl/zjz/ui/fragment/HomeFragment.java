/*
 * Home screen that lists photo-taking tips and offers two entry points: one to start a photo via
 * size selection and one to open help. initView creates the adapter over the arrays list. initData
 * then fills that list with fixed tips and notifies the adapter, so initView must run before
 * initData.
 */
package com.sl.zjz.ui.fragment;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.sl.zjz.R;
import com.sl.zjz.arouter.ZjzNavications;
import com.sl.zjz.ui.base.BaseFragment;
import com.sl.zjz.ui.fragment.adapter.HomeAdapter;

import java.util.ArrayList;
import java.util.List;

public class HomeFragment extends BaseFragment {

    @BindView(R.id.tv_roll)
    TextView tvRoll;
    @BindView(R.id.recycle)
    RecyclerView recycle;
    @BindView(R.id.btn_make)
    Button btnMake;
    @BindView(R.id.ll_help)
    LinearLayout llHelp;
    HomeAdapter adapter;
    /**
     * The adapter holds this same list instance, so the entries added in initData appear without
     * creating a new adapter.
     */
    private List<String> arrays = new ArrayList<>();

    private View root;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated only once per fragment instance and returned again on later calls.
        if (root == null) {
            root = inflater.inflate(R.layout.zjz_fragment_home, container, false);
        }
        return root;
    }

    @Override
    protected void initView(View root) {
        super.initView(root);
        adapter = new HomeAdapter(getActivity(), arrays);
        recycle.setLayoutManager(new LinearLayoutManager(getContext()));
        recycle.setAdapter(adapter);
    }

    @Override
    protected void initData() {
        super.initData();
        // Tips are appended to the shared list without clearing it first.
        arrays.add("光线充足, 不要背光");
        arrays.add("使用手机后置摄像头, 请好友帮忙");
        arrays.add("不佩眼镜, 露出额头, 露出双耳");
        arrays.add("人脸自然<font color='blue'>真实</font>");
        arrays.add("人像居中, 在拍摄时的框内");
        arrays.add("背自然挺直");
        arrays.add("双眼水平, 正视前方");
        arrays.add("双肩水平");
        arrays.add("不穿蓝红白服装(最好站在白墙前面)");
        arrays.add("中性表情(微笑,不露齿)");
        arrays.add("清晰无噪声");
        arrays.add("人像不反光");
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void handleMessage(Message msg) {

    }

    @OnClick(R.id.btn_make)
    public void onViewClicked() {
        ZjzNavications.goChooseSize();
    }

    @OnClick(R.id.ll_help)
    public void onHelpViewClicked() {
        ZjzNavications.goHelp();
    }
}
