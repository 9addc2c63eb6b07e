/*
 * Shows the merchant tab of a shop's detail screen: opening hours, an optional notice, a
 * description and a grid of shop photos. A ShopDetailInfo comes in through newInstance as a
 * serializable argument and is read back in onCreate. The views bound in onCreateView are filled
 * in onActivityCreated, so binding must happen first. Tapping a photo hands every photo path and
 * the tapped index to the full-size image viewer.
 */
package com.zalvania.toutime.business.shop_details;

import android.app.Activity;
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

import com.zalvania.toutime.NoScrollGridTwoAdapter;
import com.zalvania.toutime.R;
import com.zalvania.toutime.business.image.big.ShowBigImageListActivity;
import com.zalvania.toutime.custom.view.NoScrollGridView;

import java.util.ArrayList;
import java.util.List;

import old.project.entity.ImgListInfo;
import old.project.entity.ShopDetailInfo;

/**
 * 商品详情—商家fragment
 */

public class BusinessDetailsFragment extends Fragment {
    /**
     * Host activity captured in onAttach; it is the inflater context and the context for the photo
     * grid adapter.
     */
    Activity activity;
    private ShopDetailInfo shopInfo;
    private TextView tv_product_time, tv_product_announce, tv_introduction;
    private LinearLayout ll_announce;
    private View view_announce;
    private NoScrollGridView gridview;
    TextView tv_photo;
    private ImgListInfo imgListInfo;
    /**
     * Photo entries built from shopInfo.shopPhotoList; the click listener reads this same list, so
     * a grid position maps to the same index here.
     */
    private List<ImgListInfo> imageUrls;

    /**
     * Key under which newInstance stores the shop info and onCreate reads it back.
     */
    private static final String ARG_PARAM1 = "details";


    @Override
    @Deprecated
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    public BusinessDetailsFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param shopDetailInfo
     * @return A new instance of fragment BusinessDetailsFragment.
     */
    public static BusinessDetailsFragment newInstance(ShopDetailInfo shopDetailInfo) {
        BusinessDetailsFragment fragment = new BusinessDetailsFragment();
        Bundle args = new Bundle();
        // Null is accepted; onCreate then leaves shopInfo null and onActivityCreated fills
        // nothing.
        args.putSerializable(ARG_PARAM1, shopDetailInfo);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            shopInfo = (ShopDetailInfo) getArguments().getSerializable(ARG_PARAM1);
        }

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent; the fragment manager attaches the returned view itself.
        View view = LayoutInflater.from(activity).inflate(R.layout.fragment_business_details, null);
        tv_product_time = (TextView) view.findViewById(R.id.tv_product_time);
        tv_product_announce = (TextView) view.findViewById(R.id.tv_product_announce);
        ll_announce = (LinearLayout) view.findViewById(R.id.ll_announce);
        view_announce = view.findViewById(R.id.view_announce);
        tv_introduction = (TextView) view.findViewById(R.id.tv_introduction);
        gridview = (NoScrollGridView) view.findViewById(R.id.gridView);
        tv_photo = (TextView) view.findViewById(R.id.tv_photo);
        return view;

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Without shop info every view keeps its layout defaults.
        if (shopInfo != null) {
            tv_product_time.setText(shopInfo.shopWorkTime);
            // A null or empty notice hides both the notice row and its separator view; each branch
            // sets both views explicitly.
            if (TextUtils.isEmpty(shopInfo.shopNotice)) {
                ll_announce.setVisibility(View.GONE);
                view_announce.setVisibility(View.GONE);
            } else {
                ll_announce.setVisibility(View.VISIBLE);
                view_announce.setVisibility(View.VISIBLE);
                tv_product_announce.setText(shopInfo.shopNotice);
            }
            if (TextUtils.isEmpty(shopInfo.shopDescription)) {
                // Fallback text shown when the shop has no description.
                tv_introduction.setText("暂无商家介绍");
            } else {
                tv_introduction.setText(shopInfo.shopDescription);
            }
            //商家图片列表
            imageUrls = new ArrayList<>();
            // Wraps each photo's imgPath in a new ImgListInfo, keeping order, so the grid and the
            // viewer see the photos in the same sequence.
            for (int i = 0; i < shopInfo.shopPhotoList.size(); i++) {
                imgListInfo = new ImgListInfo(shopInfo.shopPhotoList.get(i).imgPath);
                imageUrls.add(imgListInfo);
            }
            // With no photos the grid is hidden and tv_photo is shown in its place; with photos it
            // is the reverse.
            if (imageUrls == null || imageUrls.size() == 0) {
                gridview.setVisibility(View.GONE);
                tv_photo.setVisibility(View.VISIBLE);
            } else {
                gridview.setVisibility(View.VISIBLE);
                tv_photo.setVisibility(View.GONE);
                gridview.setAdapter(new NoScrollGridTwoAdapter(activity, imageUrls));
            }
            gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {
                    // position is the tapped cell index, which the viewer uses as its starting
                    // image.
                    imageBrower(position, imageUrls);
                }
            });

        }
    }

    /**
     * 打开图片查看器
     *
     * @param position
     * @param urls2
     */
    protected void imageBrower(int position, List<ImgListInfo> urls2) {
        // Flattens the entries to plain path strings in the same order, so position still points
        // at the tapped photo; e.g. tapping index 1 of three photos opens the viewer on the second
        // path.
        ArrayList<String> imageList = new ArrayList<>();
        for (ImgListInfo imgListInfo : urls2) {
            imageList.add(imgListInfo.imgPath);
        }
        ShowBigImageListActivity.startThisActivity(getActivity(), imageList, position);
    }
}
