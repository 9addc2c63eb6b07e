/*
 * Fills a shop's detail tab with business hours, an optional notice, an introduction and a photo
 * grid that opens a full-screen pager when tapped. The ShopDetailInfo travels through the fragment
 * arguments: newInstance stores it, onCreate reads it back, onCreateView only inflates and looks
 * up views, and onActivityCreated, which runs after the views exist, binds the data.
 */
package com.zalvania.toutime.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalvania.toutime.ImagePagerActivity;
import com.zalvania.toutime.NoScrollGridTwoAdapter;
import com.zalvania.toutime.custom.view.NoScrollGridView;
import com.zalvania.toutime.R;
import com.zalvania.toutime.entity.ImgListInfo;
import com.zalvania.toutime.entity.ShopDetailInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 商家详情
 *
 */
public class BusinessDetailsFragment extends Fragment {

    /**
     * Host activity saved in the deprecated onAttach(Activity); it inflates the layout, feeds the
     * grid adapter and starts the image pager.
     */
    Activity activity;

    private TextView tv_product_time;// 营业时间
    private TextView tv_product_announce;// 商家公告
    private LinearLayout ll_announce;// 商家公告（布局）
    private View view_announce;// 商家公告布局（小线）
    private TextView tv_introduction;// 商家介绍
    private NoScrollGridView gridview;// 图片九宫格
    TextView tv_photo; // 无图片显示
    /**
     * Rebuilt on each onActivityCreated and shared with the grid's click listener, which hands the
     * whole list to the pager.
     */
    private List<ImgListInfo> imageUrls;// 图片url数组
    private ShopDetailInfo shopInfo;// 商家详情
    private ImgListInfo imgListInfo;// 图片对象

    /**
     * Key under which newInstance stores the ShopDetailInfo and onCreate reads it back.
     */
    private static final String ARG_PARAM1 = "details";

    public BusinessDetailsFragment() {
        // Required empty public constructor
    }

    @Deprecated
    @Override
    public void onAttach(Activity activity) {

        super.onAttach(activity);
        this.activity = activity;
    }

    /**
     * The shop goes into the arguments Bundle, which the framework keeps when it recreates the
     * fragment, unlike a constructor parameter.
     */
    public static BusinessDetailsFragment newInstance(ShopDetailInfo param1) {
        BusinessDetailsFragment fragment = new BusinessDetailsFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_PARAM1, param1);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments shopInfo stays null, and onActivityCreated then leaves every view at
        // its layout default.
        if (getArguments() != null) {
            shopInfo = (ShopDetailInfo) getArguments().getSerializable(ARG_PARAM1);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = LayoutInflater.from(activity).inflate(
                R.layout.fragment_business_details, null);

        tv_product_time = (TextView) view.findViewById(R.id.tv_product_time);// 营业时间
        tv_product_announce = (TextView) view.findViewById(R.id.tv_product_announce);// 商家公告
        ll_announce = (LinearLayout) view.findViewById(R.id.ll_announce);// 商家公告（布局）
        view_announce = view.findViewById(R.id.view_announce);// 商家公告布局（小线）
        tv_introduction = (TextView) view.findViewById(R.id.tv_introduction);// 商家介绍
        gridview = (NoScrollGridView) view.findViewById(R.id.gridview);// 图片九宫格
        tv_photo = (TextView) view.findViewById(R.id.tv_photo);// 无图片显示
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);


        if (shopInfo != null) {

            tv_product_time.setText(shopInfo.shopWorkTime);// 营业时间
            // TextUtils.isEmpty treats null and "" alike; either one hides both the notice row and
            // its divider line, otherwise both are shown with the text.
            if (TextUtils.isEmpty(shopInfo.shopNotice)) {// 商家公告
                ll_announce.setVisibility(View.GONE);// 商家公告et不可见
                view_announce.setVisibility(View.GONE);// 商家公告线不可见
            } else {
                ll_announce.setVisibility(View.VISIBLE);// 商家公告set可见
                view_announce.setVisibility(View.VISIBLE);// 商家公告线可见
                tv_product_announce.setText(shopInfo.shopNotice);
            }
            if (TextUtils.isEmpty(shopInfo.shopDescription)) {//商家介绍
                tv_introduction.setText("暂无商家介绍");
            } else {
                tv_introduction.setText(shopInfo.shopDescription);// 商家介绍
            }

            imageUrls = new ArrayList<>();
            // Each photo's imgPath is wrapped in a new ImgListInfo, so a shop with three photos
            // yields a three-item list in the same order.
            for (int i = 0; i < shopInfo.shopPhotoList.size(); i++) {
                imgListInfo = new ImgListInfo(shopInfo.shopPhotoList.get(i).imgPath);
                imageUrls.add(imgListInfo);
            }
            // With no photos the grid is hidden and the placeholder text is shown instead.
            if (imageUrls != null && imageUrls.size() != 0) {
                gridview.setVisibility(View.VISIBLE);// 图片九宫格可见
                tv_photo.setVisibility(View.GONE);// 无图片不可见
                gridview.setAdapter(new NoScrollGridTwoAdapter(activity, imageUrls));// 图片九宫格
            } else {
                gridview.setVisibility(View.GONE);// 图片九宫格不可见
                tv_photo.setVisibility(View.VISIBLE);// 无图片可见
            }



            // A tapped cell's grid position and the full photo list go to imageBrower.
            gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    imageBrower(position, imageUrls);
                }
            });

        }
    }

    /**
     * Starts ImagePagerActivity with the photo list under "image_urls" and the first photo to show
     * under "image_index".
     */
    protected void imageBrower(int position, List<ImgListInfo> imageList) {
        Intent intent = new Intent(activity,
                ImagePagerActivity.class);
        intent.putExtra("image_urls", (Serializable) imageList);
        intent.putExtra("image_index", position);
        activity.startActivity(intent);
    }

}
