/*
 * Renders SuperManDetailInfo articles in one of two layouts inside the same inflated row. When
 * deviceType is 1, the first set of views is filled; otherwise the "1"-suffixed views are used,
 * llTwo is shown instead of llOne, and an image grid is added. Tapping a row opens
 * MasterArticalDetailsActivity with the whole item, and tapping a grid image opens
 * ImagePagerActivity at that image. The share and like areas report the row position to the
 * callbacks set through setShare and setPraise.
 */
package com.zalvania.toutime.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalvania.toutime.ImagePagerActivity;
import com.zalvania.toutime.R;
import com.zalvania.toutime.base.BaseMyAdapter;
import com.zalvania.toutime.business.master.artical.MasterArticalDetailsActivity;
import com.zalvania.toutime.custom.view.NoScrollGridView;
import com.zalvania.toutime.view.PorterShapeImageView;
import com.zalvania.toutime.utils.PicassoUtil;

import java.io.Serializable;
import java.util.List;

import old.project.entity.ImgListInfo;
import old.project.entity.SuperManDetailInfo;

public class MasterDetailAdapter extends BaseMyAdapter {

    public MasterDetailAdapter(Context context) {
        super(context);
    }

    private List<SuperManDetailInfo> list;
    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }
    @Override
    protected View initView(final int position, View view) {
        View itemView = View.inflate(context, R.layout.list_master_detail, null);

        PorterShapeImageView ivAvatar = (PorterShapeImageView)itemView.findViewById(R.id.ivAvatar);
        TextView tvCommentNum = (TextView) itemView.findViewById(R.id.tvCommentNum);
        TextView tvContent = (TextView) itemView.findViewById(R.id.tvContent);
        TextView tvUserName = (TextView) itemView.findViewById(R.id.tvUserName);
        TextView tvPriseNum = (TextView) itemView.findViewById(R.id.tvPriseNum);
        TextView tvShareNum = (TextView) itemView.findViewById(R.id.tvShareNum);
        TextView tvTime = (TextView) itemView.findViewById(R.id.tvTime);
        RelativeLayout rlZan = (RelativeLayout) itemView.findViewById(R.id.rl_two);
        RelativeLayout rlShare = (RelativeLayout) itemView.findViewById(R.id.rl_three);

        // Any deviceType other than 1 rebinds every local view reference to the second layout, so
        // the text-setting code below fills whichever layout is visible without needing a second
        // branch.
        if (list.get(position).deviceType != 1) {
            tvCommentNum = (TextView) itemView.findViewById(R.id.tvCommentNum1);
            tvContent = (TextView) itemView.findViewById(R.id.tvContent1);
            tvUserName = (TextView) itemView.findViewById(R.id.tvUserName1);
            tvPriseNum = (TextView) itemView.findViewById(R.id.tvPriseNum1);
            tvShareNum = (TextView) itemView.findViewById(R.id.tvShareNum1);
            tvTime = (TextView) itemView.findViewById(R.id.tvTime1);
            rlZan = (RelativeLayout) itemView.findViewById(R.id.rlZan1);
            rlShare = (RelativeLayout) itemView.findViewById(R.id.rlShare1);

            itemView.findViewById(R.id.llOne).setVisibility(View.GONE);
            itemView.findViewById(R.id.llTwo).setVisibility(View.VISIBLE);
            //初始化九宫格
            NoScrollGridView gridview = (NoScrollGridView) itemView.findViewById(R.id.gridView);

            // A null or empty imgList hides the grid; otherwise this row's grid gets its own
            // NoScrollGridAdapter over the images and a click handler.
            final List<ImgListInfo> imageUrls = list.get(position).imgList;
            if (imageUrls == null || imageUrls.size() == 0) {
                //隐藏九宫格
                gridview.setVisibility(View.GONE);
            } else {
                //显示九宫格
                NoScrollGridAdapter noScrollGridAdapter = new NoScrollGridAdapter(context, imageUrls);
                gridview.setAdapter(noScrollGridAdapter);
                //Item点击事件
                gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        imageBrower(position, imageUrls);
                    }
                });
            }
        }
        // Only the text before the first space of createTime is shown, and a value with no space
        // is shown whole.
        String[] split = list.get(position).createTime.split(" ");
        tvCommentNum.setText(list.get(position).commentCount);
        tvContent.setText(list.get(position).newsIntroduct);
        tvUserName.setText(list.get(position).newsTitle);
        tvPriseNum.setText(list.get(position).zanCount);
        tvShareNum.setText(list.get(position).shareCount);
        tvTime.setText(split[0]);
        PicassoUtil.getInstance().loadImg(list.get(position).newsLogo,ivAvatar);
        tvShareNum.setText(list.get(position).shareCount);
        // The share and like handlers call their callbacks without a null check, so setShare and
        // setPraise need to be called before rows can be tapped. Both handlers report the row
        // position, and the share callback's method is also named Praise.
        rlShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareBack.Praise(position);
            }
        });
        rlZan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                praiseBack.Praise(position);
            }
        });
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, MasterArticalDetailsActivity.class);
                // The cast requires the element to implement Serializable; otherwise a
                // ClassCastException is thrown when the row is tapped.
                intent.putExtra("SuperManDetailInfo", (Serializable) list.get(position));
                context.startActivity(intent);
            }
        });
        return itemView;
    }


    /**
     * 打开全屏浏览图片
     *
     * @param position
     * @param urls2
     */
    protected void imageBrower(int position, List<ImgListInfo> urls2) {
        // Passes the whole image list plus the tapped index, so the pager can open at that image
        // and page through the rest. The list implementation must be Serializable for the cast to
        // succeed.
        Intent intent = new Intent(context, ImagePagerActivity.class);
        intent.putExtra("image_urls", (Serializable) urls2);
        intent.putExtra("image_index", position);
        context.startActivity(intent);
    }

    /**
     * Replaces the list reference and refreshes. getList returns the same reference, so changes a
     * caller makes through it appear on the next refresh.
     */
    public void notifyDataSetChanged(List<SuperManDetailInfo> superManDetailInfos) {
        list=superManDetailInfos;
        notifyDataSetChanged();
    }
    public List<SuperManDetailInfo> getList() {
        return list;
    }

    private PraiseBack praiseBack;
    public interface PraiseBack {
        void Praise(int position);
    }
    public void setPraise(PraiseBack praiseBack) {
        this.praiseBack = praiseBack;
    }
    private ShareBack shareBack;
    public interface ShareBack {
        void Praise(int position);
    }
    public void setShare(ShareBack shareBack) {
        this.shareBack = shareBack;
    }
}
