/*
 * Backs a list of a user's reviews. Each row shows the reviewer, star score, time and text, any
 * attached photos in a grid, the shop's reply, and a card for the reviewed shop. Rows are built
 * from the list set through notifyDataSetChanged(List). Tapping a photo opens a full-size viewer
 * over the same photo URLs, starting at the tapped one, and tapping the shop card opens that
 * shop's product list.
 */
package com.zalvania.toutime.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.zalvania.toutime.R;
import com.zalvania.toutime.base.BaseMyAdapter;
import com.zalvania.toutime.business.image.big.ShowBigImageListActivity;
import com.zalvania.toutime.custom.adapter.ShopImageShowAdapter;
import com.zalvania.toutime.entity.EvaluationEntity;
import com.zalvania.toutime.utils.PicassoUtil;

import java.util.ArrayList;
import java.util.List;

import old.project.activity.ProductShopListActivity;

public class EvaluationAdapter extends BaseMyAdapter {
    private List<EvaluationEntity> evaluationEntities;

    @Override
    public int getCount() {
        return evaluationEntities==null?0:evaluationEntities.size();
    }

    @Override
    protected View initView(int position, View convertView) {
        View view=View.inflate(context,R.layout.list_my_evaluation,null);
        ImageView ivAvatar=view.findViewById(R.id.ivAvatar);
        TextView tvName=view.findViewById(R.id.tvName);
        RatingBar rbStar=view.findViewById(R.id.rbStar);
        TextView tvStarCount=view.findViewById(R.id.tvStarCount);
        TextView tvTime=view.findViewById(R.id.tvTime);
        TextView tvContent=view.findViewById(R.id.tvTitleName);
        GridView gvIconList=view.findViewById(R.id.gvIconList);
        TextView tvShopComment=view.findViewById(R.id.tvShopComment);

        LinearLayout llShop=view.findViewById(R.id.llShop);
        ImageView ivShopAvatar=view.findViewById(R.id.ivShopAvatar);
        TextView tvShopName=view.findViewById(R.id.tvShopName);
        RatingBar rbShopStar=view.findViewById(R.id.rbShopStar);
        TextView tvShopStarCount=view.findViewById(R.id.tvShopStarCount);

        // Declared final so the shop click listener below can read shopName and shopId after this
        // method returns.
        final EvaluationEntity evaluationEntity=evaluationEntities.get(position);

        PicassoUtil.getInstance().loadImgForCircle(evaluationEntity.userLogo,ivAvatar);
        tvName.setText(evaluationEntity.userNickname);
        rbStar.setRating(evaluationEntity.averageScore);
        // The score gets a "分" (points) suffix, so 4.5 becomes "4.5分".
        tvStarCount.setText(evaluationEntity.averageScore+"分");
        tvTime.setText(evaluationEntity.commentTime);
        tvContent.setText(evaluationEntity.commentContent);
        // Collects only the photo URLs. The grid adapter and the viewer both use this same list,
        // so a grid position maps directly to an index in it.
        final ArrayList<String> imageList=new ArrayList<>();
        // The grid is made visible only when photos exist; otherwise its visibility stays as the
        // layout sets it and no adapter is attached.
        if (evaluationEntity.imgList!=null&&evaluationEntity.imgList.size()>0){
            gvIconList.setVisibility(View.VISIBLE);
            for (int i=0;i<evaluationEntity.imgList.size();i++){
                imageList.add(evaluationEntity.imgList.get(i).photo);
            }
            gvIconList.setAdapter(new ShopImageShowAdapter(context,imageList));
        }
        tvShopComment.setText(evaluationEntity.shopReback);
        PicassoUtil.getInstance().loadImgForCircle(evaluationEntity.shopLogo,ivShopAvatar);
        tvShopName.setText(evaluationEntity.shopName);
        rbShopStar.setRating(evaluationEntity.commentAverage);
        tvShopStarCount.setText(evaluationEntity.commentAverage+"分");

        gvIconList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // This position is the tapped photo's index within the grid, not the row position
                // it shadows, and the viewer opens on that photo.
                ShowBigImageListActivity.startThisActivity(context,imageList,position);
            }
        });

        llShop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(context,ProductShopListActivity.class);
                intent.putExtra("shopName",evaluationEntity.shopName);
                // shopId is sent as a String extra, so 12 becomes "12" and the receiver has to
                // read it with getStringExtra.
                intent.putExtra("shopId",""+evaluationEntity.shopId);
                context.startActivity(intent);
            }
        });
        return view;
    }

    public EvaluationAdapter(Context context) {
        super(context);
    }

    public void notifyDataSetChanged(List<EvaluationEntity> evaluationEntities) {
        this.evaluationEntities = evaluationEntities;
        super.notifyDataSetChanged();
    }
}
