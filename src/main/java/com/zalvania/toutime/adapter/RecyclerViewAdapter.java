/*
 * Drives a RecyclerView of a shop's reviews. Position 0 is a summary header with the overall
 * score, review count and three rating bars, position 1 is a three-way filter chooser, and every
 * later row is one BusinessEvaluationInfo. The constructor and updata store the list, the rating
 * strings, the count and the selected filter in fields that onBindViewHolder reads, and updata
 * then triggers a full rebind. getItemViewType maps positions to row kinds, onCreateViewHolder
 * inflates the matching layout into a holder, and onBindViewHolder fills it. A filter tap is
 * reported through ChooseCallBack, and a tap on a review photo opens ImagePagerActivity.
 */
package com.zalvania.toutime.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import com.zalvania.toutime.ImagePagerActivity;
import com.zalvania.toutime.NoScrollGridTwoAdapter;
import com.zalvania.toutime.custom.view.NoScrollGridView;
import com.zalvania.toutime.R;
import com.zalvania.toutime.base.MyApplication;
import com.zalvania.toutime.entity.BusinessEvaluationInfo;
import old.project.entity.ImgListInfo;
import com.zalvania.toutime.util.BigAndSmallText;
import com.zalvania.toutime.view.RoundImageView;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Row kinds depend on position alone, so the index into data is always the adapter position minus
 * 2.
 */
public class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View-type codes returned by getItemViewType and tested in onCreateViewHolder and
     * onBindViewHolder; position 0 maps to TYPE_HEAD, position 1 to TYPE_CHOOSE and every other
     * position to TYPE_ITEM.
     */
    private static final int TYPE_HEAD = 0;
    private static final int TYPE_CHOOSE = 1;
    private static final int TYPE_ITEM = 2;
    private static final int TYPE_FOOTER = 3;
    /**
     * Activity used to inflate layouts, read colours and drawables, and start ImagePagerActivity.
     */
    private Activity context;
    private List<BusinessEvaluationInfo> data;
    /**
     * Header values are kept as strings and parsed with Float.valueOf at bind time, so each must
     * hold a number; kouWei, huanJing and Service feed the three rating bars and Score feeds the
     * large overall figure.
     */
    String kouWei;
    String huanJing;
    String Service;
    String Score;
    /**
     * number is the review count shown in the header and is hidden when 0; mType selects which
     * filter button is drawn as chosen: 1 for rb_all, 2 for rb_near, any other value for rb_photo.
     */
    int number;
    int mType;
    /**
     * Scratch field reused for each photo while a row's image list is built; after binding it only
     * holds the last photo wrapped.
     */
    private ImgListInfo imgListInfo;

    /**
     * Stores the given references as they are; data must be non-null because getItemCount calls
     * size() on it.
     */
    public RecyclerViewAdapter(Activity activity, List<BusinessEvaluationInfo> data, String kouWei, String huanJing, String Service, String Score, int number, int mType) {
        this.context = activity;
        this.data = data;
        this.kouWei = kouWei;
        this.huanJing = huanJing;
        this.Service = Service;
        this.Score = Score;
        this.number = number;
        this.mType = mType;
    }

    /**
     * Replaces all adapter state at once and calls notifyDataSetChanged, so the header, the
     * chooser and every review row are rebound, and the new mType restyles the chooser to match
     * the filter just applied.
     */
    public void updata(List<BusinessEvaluationInfo> data, String kouWei, String huanJing, String Service, String Score, int number, int mType) {
        this.data = data;
        this.kouWei = kouWei;
        this.huanJing = huanJing;
        this.Service = Service;
        this.Score = Score;
        this.number = number;
        this.mType = mType;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Two fixed rows plus one per review: an empty list yields 2 (header and chooser only),
        // and 5 reviews yield 7.
        return data.size() == 0 ? 2 : data.size() + 2;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return TYPE_HEAD;
        } else if (position == 1) {
            return TYPE_CHOOSE;
        } else {
            return TYPE_ITEM;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // vh stays null when viewType matches none of the four constants.
        RecyclerView.ViewHolder vh = null;
        View v;

        if (viewType == TYPE_ITEM) {
            v = LayoutInflater.from(context).inflate(R.layout.item_evaluation_base, parent, false);
            vh = new ItemViewHolder(v);
        } else if (viewType == TYPE_FOOTER) {
            v = LayoutInflater.from(context).inflate(R.layout.item_foot, parent, false);
            vh = new FootViewHolder(v);
        } else if (viewType == TYPE_HEAD) {
            v = LayoutInflater.from(context).inflate(R.layout.item_shop_evaluation_head, parent, false);
            vh = new HeadViewHolder(v);
        } else if (viewType == TYPE_CHOOSE) {
            v = LayoutInflater.from(context).inflate(R.layout.item_evaluation_choose, parent, false);
            vh = new ChooseViewHolder(v);
        }

        return vh;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // Header row: each rating string is parsed with Float.valueOf, which throws on a null or
        // non-numeric string, and shown both on a RatingBar and as text through
        // DecimalFormat("0.0"), which keeps one decimal, so "4.26" shows 4.3 and "5" shows 5.0.
        if (getItemViewType(position) == TYPE_HEAD) {
            // A zero count hides the count label instead of showing a count of 0.
            if (number == 0) {
                ((HeadViewHolder) holder).tv_num_evaluation.setVisibility(View.GONE);
            } else {
                ((HeadViewHolder) holder).tv_num_evaluation.setVisibility(View.VISIBLE);
                ((HeadViewHolder) holder).tv_num_evaluation.setText(number + "人评价");
            }
            ((HeadViewHolder) holder).tv_get_money.setText(new DecimalFormat("0.0").format(Float.valueOf(Score)));
            ((HeadViewHolder) holder).rat_commentAverage_zero.setRating(Float.valueOf(kouWei));
            ((HeadViewHolder) holder).rat_commentAverage_two.setRating(Float.valueOf(huanJing));
            ((HeadViewHolder) holder).rat_commentAverage_three.setRating(Float.valueOf(Service));
            ((HeadViewHolder) holder).tv_commentAverage_zero.setText(new DecimalFormat("0.0").format(Float.valueOf(kouWei)));
            ((HeadViewHolder) holder).tv_commentAverage_two.setText(new DecimalFormat("0.0").format(Float.valueOf(huanJing)));
            ((HeadViewHolder) holder).tv_commentAverage_three.setText(new DecimalFormat("0.0").format(Float.valueOf(Service)));
        } else if (getItemViewType(position) == TYPE_CHOOSE) {
            // Styles the three buttons from mType before the listener is attached: the chosen
            // button gets white text and the choose background, the other two get the
            // first_page_text_size colour and the unchoose background. Because this runs on every
            // bind, it overwrites whatever styling a recycled holder still showed.
            if (mType == 1) {
                ((ChooseViewHolder) holder).rb_all.setTextColor(context.getResources().getColor(R.color.white));
                ((ChooseViewHolder) holder).rb_all.setBackground(context.getResources().getDrawable(R.drawable.bg_evaluation_choose));
                ((ChooseViewHolder) holder).rb_near.setTextColor(context.getResources().getColor(R.color.first_page_text_size));
                ((ChooseViewHolder) holder).rb_near.setBackground(context.getResources().getDrawable(R.drawable.bg_evaluation_unchoose));
                ((ChooseViewHolder) holder).rb_photo.setTextColor(context.getResources().getColor(R.color.first_page_text_size));
                ((ChooseViewHolder) holder).rb_photo.setBackground(context.getResources().getDrawable(R.drawable.bg_evaluation_unchoose));
            } else if (mType == 2) {
                ((ChooseViewHolder) holder).rb_near.setTextColor(context.getResources().getColor(R.color.white));
                ((ChooseViewHolder) holder).rb_near.setBackground(context.getResources().getDrawable(R.drawable.bg_evaluation_choose));
                ((ChooseViewHolder) holder).rb_all.setTextColor(context.getResources().getColor(R.color.first_page_text_size));
                ((ChooseViewHolder) holder).rb_all.setBackground(context.getResources().getDrawable(R.drawable.bg_evaluation_unchoose));
                ((ChooseViewHolder) holder).rb_photo.setTextColor(context.getResources().getColor(R.color.first_page_text_size));
                ((ChooseViewHolder) holder).rb_photo.setBackground(context.getResources().getDrawable(R.drawable.bg_evaluation_unchoose));
            } else {
                ((ChooseViewHolder) holder).rb_photo.setTextColor(context.getResources().getColor(R.color.white));
                ((ChooseViewHolder) holder).rb_photo.setBackground(context.getResources().getDrawable(R.drawable.bg_evaluation_choose));
                ((ChooseViewHolder) holder).rb_near.setTextColor(context.getResources().getColor(R.color.first_page_text_size));
                ((ChooseViewHolder) holder).rb_near.setBackground(context.getResources().getDrawable(R.drawable.bg_evaluation_unchoose));
                ((ChooseViewHolder) holder).rb_all.setTextColor(context.getResources().getColor(R.color.first_page_text_size));
                ((ChooseViewHolder) holder).rb_all.setBackground(context.getResources().getDrawable(R.drawable.bg_evaluation_unchoose));
            }
            ((ChooseViewHolder) holder).rg_route.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                // The listener is registered again on every bind, replacing the previous one, and
                // it captures this holder.
                @Override
                public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                    // Each branch first reports the filter to callBack, so setChooseCallBack must
                    // have been called before the user taps. It then restyles the buttons locally,
                    // so the selection shows before any updata arrives. The codes sent are 0 for
                    // rb_all, 1 for rb_near and 2 for rb_photo, which are not the same numbering
                    // as mType's 1, 2 and other.
                    if (checkedId == R.id.rb_all) {
                        callBack.choose(0);
                        ((ChooseViewHolder) holder).rb_all.setTextColor(context.getResources().getColor(R.color.white));
                        ((ChooseViewHolder) holder).rb_all.setBackground(context.getResources().getDrawable(R.drawable.bg_evaluation_choose));
                        ((ChooseViewHolder) holder).rb_near.setTextColor(context.getResources().getColor(R.color.first_page_text_size));
                        ((ChooseViewHolder) holder).rb_near.setBackground(context.getResources().getDrawable(R.drawable.bg_evaluation_unchoose));
                        ((ChooseViewHolder) holder).rb_photo.setTextColor(context.getResources().getColor(R.color.first_page_text_size));
                        ((ChooseViewHolder) holder).rb_photo.setBackground(context.getResources().getDrawable(R.drawable.bg_evaluation_unchoose));
                    } else if (checkedId == R.id.rb_near) {
                        callBack.choose(1);
                        ((ChooseViewHolder) holder).rb_near.setTextColor(context.getResources().getColor(R.color.white));
                        ((ChooseViewHolder) holder).rb_near.setBackground(context.getResources().getDrawable(R.drawable.bg_evaluation_choose));
                        ((ChooseViewHolder) holder).rb_all.setTextColor(context.getResources().getColor(R.color.first_page_text_size));
                        ((ChooseViewHolder) holder).rb_all.setBackground(context.getResources().getDrawable(R.drawable.bg_evaluation_unchoose));
                        ((ChooseViewHolder) holder).rb_photo.setTextColor(context.getResources().getColor(R.color.first_page_text_size));
                        ((ChooseViewHolder) holder).rb_photo.setBackground(context.getResources().getDrawable(R.drawable.bg_evaluation_unchoose));

                    } else if (checkedId == R.id.rb_photo) {
                        callBack.choose(2);
                        ((ChooseViewHolder) holder).rb_photo.setTextColor(context.getResources().getColor(R.color.white));
                        ((ChooseViewHolder) holder).rb_photo.setBackground(context.getResources().getDrawable(R.drawable.bg_evaluation_choose));
                        ((ChooseViewHolder) holder).rb_near.setTextColor(context.getResources().getColor(R.color.first_page_text_size));
                        ((ChooseViewHolder) holder).rb_near.setBackground(context.getResources().getDrawable(R.drawable.bg_evaluation_unchoose));
                        ((ChooseViewHolder) holder).rb_all.setTextColor(context.getResources().getColor(R.color.first_page_text_size));
                        ((ChooseViewHolder) holder).rb_all.setBackground(context.getResources().getDrawable(R.drawable.bg_evaluation_unchoose));
                    }
                }
            });
        } else if (getItemViewType(position) == TYPE_ITEM) {
            // Review rows start at adapter position 2, so position 2 reads data[0] and position 6
            // reads data[4]; the avatar is loaded through the application-wide image loader.
            MyApplication.iLoader.displayImage(data.get(position - 2).userLogo, ((ItemViewHolder) holder).riv_head);
            ((ItemViewHolder) holder).tv_name.setText(data.get(position - 2).userNickname);
            // A non-empty shopReback shows the merchant-reply line; an empty or null one hides it,
            // so a recycled row doesn't keep a previous review's reply.
            if (!TextUtils.isEmpty(data.get(position - 2).shopReback)) {
                ((ItemViewHolder) holder).tv_comment.setVisibility(View.VISIBLE);
                // Passes the full text to BigAndSmallText, along with its label prefix on its own,
                // a colour and a 1f factor, and the helper formats the TextView.
                BigAndSmallText.setTextViewFormatString(((ItemViewHolder) holder).tv_comment,
                        "商家回应：" + data.get(position - 2).shopReback,
                        "商家回应：", context.getResources().getColor(R.color.first_page_text_size), 1f, false);
            } else {
                ((ItemViewHolder) holder).tv_comment.setVisibility(View.GONE);
            }

            ((ItemViewHolder) holder).tv_content.setText(data.get(position - 2).commentContent);
            ((ItemViewHolder) holder).tv_rat_one.setText(new DecimalFormat("0.0").format(Float.valueOf(data.get(position - 2).averageScore)));
            ((ItemViewHolder) holder).tv_time.setText(data.get(position - 2).commentTime);
            ((ItemViewHolder) holder).rat_one.setRating(Float.valueOf(data.get(position - 2).averageScore));
            // Builds a new list on every bind, wrapping each photo of imgList in an ImgListInfo;
            // imgList must be non-null, and both the grid adapter and the click handler below use
            // this same list.
            final List<ImgListInfo> imageUrls = new ArrayList<>();
            for (int i = 0; i < data.get(position - 2).imgList.size(); i++) {
                imgListInfo = new ImgListInfo(data.get(position - 2).imgList.get(i).photo);
                imageUrls.add(imgListInfo);
            }
            // With no photos the image block is hidden. Otherwise a new NoScrollGridTwoAdapter is
            // set on every bind, because the grid may be recycled from another review.
            if (imageUrls == null || imageUrls.size() == 0) {
                ((ItemViewHolder) holder).ll_image.setVisibility(View.GONE);
            } else {
                ((ItemViewHolder) holder).ll_image.setVisibility(View.VISIBLE);
                ((ItemViewHolder) holder).gridview.setAdapter(new NoScrollGridTwoAdapter(context, imageUrls));
            }

            ((ItemViewHolder) holder).gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Here position is the tapped grid cell, which shadows the adapter position,
                    // and it becomes the start index in the pager.
                    imageBrower(position, imageUrls);
                }
            });
        }
    }

    /**
     * Registers the receiver for filter taps; only one is held, and a later call replaces it.
     */
    public void setChooseCallBack(ChooseCallBack callBack) {
        this.callBack = callBack;
    }

    ChooseCallBack callBack;

    /**
     * Receives the filter chosen in the chooser row as 0, 1 or 2, as sent by the RadioGroup
     * listener.
     */
    public interface ChooseCallBack {
        void choose(int type);//0全部和1 附近
    }

    /**
     * Holds the header's views, looked up once per inflated layout so binding doesn't repeat
     * findViewById.
     */
    static class HeadViewHolder extends RecyclerView.ViewHolder {
        TextView tv_commentAverage_zero;
        TextView tv_commentAverage_two;// 环境
        TextView tv_num_evaluation;
        TextView tv_get_money;
        TextView tv_commentAverage_three;// 服务

        RatingBar rat_commentAverage_zero;// 口味
        RatingBar rat_commentAverage_two;
        RatingBar rat_commentAverage_three;

        public HeadViewHolder(View itemView) {
            super(itemView);
            tv_commentAverage_zero = (TextView) itemView.findViewById(R.id.tv_commentAverage_zero);
            tv_commentAverage_two = (TextView) itemView.findViewById(R.id.tv_commentAverage_two);
            tv_num_evaluation = (TextView) itemView.findViewById(R.id.tv_num_evaluation);
            tv_get_money = (TextView) itemView.findViewById(R.id.tv_get_money);
            tv_commentAverage_three = (TextView) itemView.findViewById(R.id.tv_commentAverage_three);

            rat_commentAverage_zero = (RatingBar) itemView.findViewById(R.id.rat_commentAverage_zero);
            rat_commentAverage_two = (RatingBar) itemView.findViewById(R.id.rat_commentAverage_two);
            rat_commentAverage_three = (RatingBar) itemView.findViewById(R.id.rat_commentAverage_three);

        }
    }

    /**
     * rg_route is the group whose checked-change listener drives the filter; onBindViewHolder
     * styles the three buttons directly.
     */
    static class ChooseViewHolder extends RecyclerView.ViewHolder {
        RadioGroup rg_route;
        RadioButton rb_all;//0
        RadioButton rb_near;//1
        RadioButton rb_photo;

        public ChooseViewHolder(View itemView) {
            super(itemView);
            rg_route = (RadioGroup) itemView.findViewById(R.id.rg_route);
            rb_all = (RadioButton) itemView.findViewById(R.id.rb_all);
            rb_near = (RadioButton) itemView.findViewById(R.id.rb_near);
            rb_photo = (RadioButton) itemView.findViewById(R.id.rb_photo);
        }
    }

    /**
     * Views of one review; ll_image wraps the photo grid so the whole block can be hidden when a
     * review has no photos.
     */
    static class ItemViewHolder extends RecyclerView.ViewHolder {
        TextView tv_comment;
        TextView tv_content;
        TextView tv_time;
        TextView tv_rat_one;
        TextView tv_name;
        RatingBar rat_one;//评分
        RoundImageView riv_head;// 头像
        LinearLayout ll_image;//图片列表的布局
        NoScrollGridView gridview;

        public ItemViewHolder(View itemView) {
            super(itemView);
            tv_comment = (TextView) itemView.findViewById(R.id.tv_comment);
            tv_content = (TextView) itemView.findViewById(R.id.tv_content);
            tv_time = (TextView) itemView.findViewById(R.id.tv_time);
            tv_rat_one = (TextView) itemView.findViewById(R.id.tv_rat_one);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            rat_one = (RatingBar) itemView.findViewById(R.id.rat_one);
            riv_head = (RoundImageView) itemView.findViewById(R.id.riv_head);
            ll_image = (LinearLayout) itemView.findViewById(R.id.ll_image);
            gridview = (NoScrollGridView) itemView.findViewById(R.id.gridview);

        }
    }

    /**
     * Wraps the foot layout without keeping any view references, so binding has nothing to fill.
     */
    static class FootViewHolder extends RecyclerView.ViewHolder {

        public FootViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Starts ImagePagerActivity with the photo list under "image_urls" and the tapped index under
     * "image_index"; the cast to Serializable succeeds because the caller passes an ArrayList.
     */
    protected void imageBrower(int position, List<ImgListInfo> imageUrls) {
        Intent intent = new Intent(context, ImagePagerActivity.class);
        intent.putExtra("image_urls", (Serializable) imageUrls);
        intent.putExtra("image_index", position);
        context.startActivity(intent);
    }
}
