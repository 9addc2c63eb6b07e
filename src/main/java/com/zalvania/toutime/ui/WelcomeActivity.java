/*
 * Runs the launch screen in one of two modes, chosen by the getIsFirstStart check in initData. On
 * a first start, it hides the splash image and version text. It then shows a three-page guide
 * pager with a row of dot indicators. Tapping the image or the register button on the last page,
 * or swiping past the last page, calls saveIsFirstStart(false) and opens MainActivity (and also
 * LoginActivity for register). On later starts, it shows the version and posts a delayed message
 * that handleMessage turns into opening MainActivity and closing this screen.
 */
package com.zalvania.toutime.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalvania.toutime.R;
import com.zalvania.toutime.base.BaseActivity;
import com.zalvania.toutime.base.BaseContent;
import com.zalvania.toutime.utils.DensityUtil;
import com.zalvania.toutime.adapter.AdvViewPager;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;

public class WelcomeActivity extends BaseActivity {

	private ImageView img_adv;
	private TextView tv_version;
	private AdvViewPager mViewPager;
	LinearLayout ll_add;
	/**
	 * Dot indicators, one per guide page in page order; onPageSelected indexes it by page
	 * position, so its length must equal listAds.size().
	 */
	private ImageView[] imageViews = null;
	MyViewPageAdapter vpAdapter;
	ArrayList<View> listAds;
	/**
	 * False only between a drag starting and the pager settling or going idle; the IDLE case uses
	 * it to tell a drag that moved nowhere from a completed page change.
	 */
	boolean misScrolled = true;
	/**
	 * The third guide page, kept so initData can wire its image after initViews; it stays null in
	 * splash mode.
	 */
	private View view;

	public ImageLoader imageLoader = null;
	public DisplayImageOptions options_new = null;

	@Override
	protected void initComponent() {
		setContentView(R.layout.layout_welcome);
		img_adv = (ImageView) findViewById(R.id.img_adv);
		tv_version = (TextView) findViewById(R.id.tv_version);
		mViewPager = (AdvViewPager) findViewById(R.id.viewpager);
		ll_add = (LinearLayout) findViewById(R.id.ll_add);
	}

	@Override
	protected void initData() {
		// The first-start path replaces the splash with the guide; saveIsFirstStart(false) is only
		// called when the guide is left through toRigister or toLoginActivity.
		if (localSaveUtils.getIsFirstStart()) {
			localSaveUtils.saveIsFirstGuideStart(true);
			img_adv.setVisibility(View.GONE);
			tv_version.setVisibility(View.GONE);
			mViewPager.setVisibility(View.VISIBLE);
			ll_add.setVisibility(View.VISIBLE);
			initViews();
			// view is only set by initViews, so these listeners are attached only when the guide
			// pages exist.
			if (view != null) {
				view.findViewById(R.id.img_guide).setOnClickListener(this);
				findViewById(R.id.btn_register).setOnClickListener(this);
			}

		} else {
			localSaveUtils.saveIsFirstGuideStart(false);
			img_adv.setVisibility(View.VISIBLE);
			tv_version.setVisibility(View.VISIBLE);
			tv_version.setText("V" + BaseContent.sVersion);
			initImgLoder();
			mViewPager.setVisibility(View.GONE);
			ll_add.setVisibility(View.GONE);
			findViewById(R.id.btn_register).setVisibility(View.GONE);
			// Both branches wait 2000 ms before the hand-off; codes 2 and 4 are each handled in
			// handleMessage by opening MainActivity, so signed-in and signed-out users reach the
			// same screen.
			if (mUserInfo != null) {
				handler.sendEmptyMessageDelayed(2, 2000);
			} else {
				handler.sendEmptyMessageDelayed(4, 2000);
			}
		}
	}

	/**
	 * Reuses the ImageLoader singleton and builds options that scale to the exact target size,
	 * cache in memory and on disk, and decode as RGB_565 (2 bytes per pixel instead of 4 for
	 * ARGB_8888). The options show img_loading while loading, for an empty URI and on failure.
	 */
	private void initImgLoder() {
		if (imageLoader == null) {
			imageLoader = ImageLoader.getInstance();
		}
		options_new = new DisplayImageOptions.Builder()
				.imageScaleType(ImageScaleType.EXACTLY).cacheInMemory(true)
				.cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565)
				.showImageOnLoading(R.drawable.img_loading)
				.showImageForEmptyUri(R.drawable.img_loading)
				.showImageOnFail(R.drawable.img_loading).build();
	}

	@Override
	protected void registerListener() {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_guide:
			// Acts only on the last page; with three pages that is item 2.
			if (mViewPager.getCurrentItem() == listAds.size() - 1) {
				toLoginActivity();
			}
			break;

		case R.id.btn_register:
			if (mViewPager.getCurrentItem() == listAds.size() - 1) {
				toRigister();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case 2:
			Intent intent = new Intent(this, MainActivity.class);
			startActivity(intent);
			finishActivity();
			break;
		case 4:
			startActivity(new Intent(this, MainActivity.class));
			finishActivity();
			break;
		}
		return super.handleMessage(msg);
	}

	@Override
	protected void onDestroy() {
		// Drops the pending delayed message, so a destroyed screen does not start MainActivity
		// 2000 ms after launch.
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	@SuppressLint("InflateParams")
	private void initViews() {
		LayoutInflater inflater = LayoutInflater.from(this);
		listAds = new ArrayList<View>();
		listAds.add(inflater.inflate(R.layout.item_guideone, null));
		listAds.add(inflater.inflate(R.layout.item_guide_two, null));
		view = inflater.inflate(R.layout.item_guide_thr, null);
		listAds.add(view);
		((ImageView) view.findViewById(R.id.img_guide)).setOnClickListener(this);

		vpAdapter = new MyViewPageAdapter();
		mViewPager.setAdapter(vpAdapter);
		mViewPager.setCurrentItem(0);
		mViewPager.setOnPageChangeListener(new MyViewPageListener());

		// Each dot is 10 dp square with a 15 px left margin; the first dot gets the selected
		// drawable to match setCurrentItem(0).
		imageViews = new ImageView[listAds.size()];
		ll_add.removeAllViews();
		for (int i = 0; i < listAds.size(); i++) {
			ImageView imageView = new ImageView(getApplicationContext());
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					DensityUtil.dip2px(10), DensityUtil.dip2px(10));
			params.setMargins(15, 0, 0, 0);
			imageView.setLayoutParams(params);
			imageViews[i] = imageView;
			if (i == 0) {
				imageViews[i]
						.setBackgroundResource(R.drawable.dot_white1);
			} else {
				imageViews[i]
						.setBackgroundResource(R.drawable.dot_white);
			}
			ll_add.addView(imageViews[i]);
		}
	}

	/**
	 * Serves the three prebuilt pages from listAds. destroyItem removes nothing, so pages stay in
	 * the container, and saveState returns null, so no pager state is kept.
	 */
	class MyViewPageAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			return listAds.size();
		}

		@Override
		public boolean isViewFromObject(View pageView, Object object) {
			return pageView == object;
		}

		@Override
		public int getItemPosition(Object object) {
			return super.getItemPosition(object);
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
		}

		@Override
		public Object instantiateItem(View container, int position) {
			// position % listAds.size() maps the position onto the list, e.g. 2 % 3 = 2. An
			// exception from addView, such as for a page that already has a parent, is ignored,
			// and the same view is still returned as the page key that isViewFromObject compares
			// by identity.
			try {
				((ViewPager) container).addView(listAds.get(position
						% listAds.size()), 0);
			} catch (Exception e) {
			}
			return listAds.get(position % listAds.size());
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {
		}

		@Override
		public Parcelable saveState() {
			return null;
		}

		@Override
		public void startUpdate(View container) {
		}

		@Override
		public void finishUpdate(View container) {
		}
	}

	class MyViewPageListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageScrollStateChanged(int state) {
			switch (state) {
			// DRAGGING clears the flag and SETTLING sets it again, so at IDLE it is false only if
			// a drag ended without settling onto a page. An example is swiping left on the last
			// page, where there is no page to move to; on the last page that opens MainActivity.
			case ViewPager.SCROLL_STATE_DRAGGING:
				misScrolled = false;
				break;
			case ViewPager.SCROLL_STATE_SETTLING:
				misScrolled = true;
				break;
			case ViewPager.SCROLL_STATE_IDLE:
				if (mViewPager.getCurrentItem() == listAds.size() - 1
						&& !misScrolled) {
					toLoginActivity();
				}
				misScrolled = true;
				break;
			default:
				break;
			}
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int position) {
			// Moves the selected drawable to the dot at position, e.g. position 1 marks
			// imageViews[1] and resets dots 0 and 2.
			for (int i = 0; i < listAds.size(); i++) {
				if (i == position) {
					imageViews[i]
							.setBackgroundResource(R.drawable.dot_white1);
				} else {
					imageViews[i]
							.setBackgroundResource(R.drawable.dot_white);
				}
			}
		}
	}

	/**
	 * Calls saveIsFirstStart(false), then starts MainActivity and LoginActivity in that order, so
	 * LoginActivity opens on top with MainActivity beneath it.
	 */
	private void toRigister() {
		localSaveUtils.saveIsFirstStart(false);
		Intent intent = new Intent(this, MainActivity.class);
		startActivity(intent);
		Intent intents = new Intent(this, LoginActivity.class);
		startActivity(intents);
		finishActivity();
	}

	/**
	 * Makes the same flag update as toRigister but opens only MainActivity.
	 */
	private void toLoginActivity() {
		localSaveUtils.saveIsFirstStart(false);
		Intent intent = new Intent(this, MainActivity.class);
		startActivity(intent);
		finishActivity();
	}
}
