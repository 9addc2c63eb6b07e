/*
 * Binds IntegralProductListInfo items to item_gridview_goods cells, each showing a square picture,
 * two text lines, and the hours needed to exchange it. getView reuses cells through a tagged
 * ViewHolder, sizes the picture to half the screen width less 70dp, and loads the photo through
 * MyApplication.iLoader. The first text line prefers integralProductName and falls back to
 * productDescription, while the second always shows the description when present. Taps on the
 * exchange area and on the rest of the cell go to ExchangeGoodsCallback as true and false, so
 * setExchangeGoodsCallback must be called before any tap.
 */
package com.zalvania.toutime.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvania.toutime.R;
import com.zalvania.toutime.base.MyApplication;
import com.zalvania.toutime.entity.IntegralProductListInfo;
import com.zalvania.toutime.util.LocalSaveUtils;
import com.zalvania.toutime.util.ScreenUtils;
import com.zalvania.toutime.util.SizeUtil;

import java.util.List;

public class ExchangeGoodsAdapter extends BaseAdapter {
	public interface ExchangeGoodsCallback {
		/**
		 * 兑换咖啡根据boolean true为兑换，false为点图
		 */
		void callback(boolean exchange, int postion);
	}
	private ExchangeGoodsCallback mCallback;
	Context context;
	List<IntegralProductListInfo> mData;
	public ExchangeGoodsAdapter(Context context,
                                List<IntegralProductListInfo> mData) {
		super();
		this.context = context;
		this.mData = mData;
	}

	@Override
	public int getCount() {
		return mData.size();
	}

	@Override
	public Object getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder mViewHolder;
		// Inflation and view lookup happen only for a fresh cell; a recycled cell brings its
		// ViewHolder through getTag.
		if (convertView == null) {
			mViewHolder = new ViewHolder();
			convertView = View.inflate(context, R.layout.item_gridview_goods, null);
			mViewHolder.img_pic= (ImageView) convertView
					.findViewById(R.id.img_pic);
			mViewHolder.tv_productDescription = (TextView) convertView.findViewById(R.id.tv_productDescription);
			mViewHolder.tv_productDescriptionTwo = (TextView) convertView.findViewById(R.id.tv_productDescriptionTwo);
			mViewHolder.tv_timeExchange = (TextView) convertView.findViewById(R.id.tv_timeExchange);
			mViewHolder.ll_goExchange = convertView.findViewById(R.id.ll_goExchange);
			convertView.setTag(mViewHolder);
		} else {
			mViewHolder = (ViewHolder) convertView.getTag();
		}
		  ViewGroup.LayoutParams params = mViewHolder.img_pic.getLayoutParams();
		  // Width and height get the same value, keeping the image square; with a 1080px screen
		  // and 210px for 70dp, each is (1080 - 210) / 2 = 435px.
		  params.height=(ScreenUtils.getScreenWidth(context)-SizeUtil.Dp2Px(context, 70))/2;  
          params.width=(ScreenUtils.getScreenWidth(context)-SizeUtil.Dp2Px(context, 70))/2;  
         mViewHolder.img_pic.setLayoutParams(params);
         new LocalSaveUtils(context);
         // An empty photo clears the image, so a reused cell does not keep the previous product's
         // picture.
         if (mData.get(position)!= null &&!mData.get(position).photo.equals("")) {
        	MyApplication.iLoader.displayImage(
 					mData.get(position).photo, mViewHolder.img_pic);
         } else {
        	 mViewHolder.img_pic.setImageDrawable(null);
         }
         // The description is written first and then overwritten by integralProductName when that
         // is non-null. So an item with name "Mug" and description "Ceramic" shows "Mug" here, and
         // one with only a description shows "Ceramic".
         if (mData.get(position).productDescription!= null) {
        	 mViewHolder.tv_productDescription.setText(mData.get(position).productDescription);
         }
         if (mData.get(position).integralProductName!= null) {
        	 mViewHolder.tv_productDescription.setText(mData.get(position).integralProductName);
		}
         // The second line repeats the description, so with both fields set the cell shows the
         // name above the description.
         if (mData.get(position).productDescription!= null) {
        	 mViewHolder.tv_productDescriptionTwo.setText(mData.get(position).productDescription);
		}
         if (mData.get(position).needIntegral!= null) {
        	 // Appends a fixed suffix to the hours, e.g. needIntegral 8 gives "8小时兑换"; a null
        	 // value leaves the old text.
        	 mViewHolder.tv_timeExchange.setText(mData.get(position).needIntegral+"小时兑换");
		}
         
         // Set on each bind so the captured position is the one currently shown in this reused
         // cell.
         mViewHolder.ll_goExchange.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mCallback.callback(true, position);
			}
		});
         convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// false reports a tap outside the exchange area, which the callback treats as a
				// picture tap.
				mCallback.callback(false, position);
			}
		});
		return convertView;
	}
	class ViewHolder{
		ImageView img_pic;
	    TextView btn_goExchange;
	    TextView tv_timeExchange;
	    TextView tv_productDescription;
	    View ll_goExchange;
	    TextView tv_productDescriptionTwo;
	}
	public void setExchangeGoodsCallback(
			ExchangeGoodsCallback mCallback) {
		this.mCallback = mCallback;
	}
}
