/*
 * Shows a banner image above a paged list of master share entries inside a pull-to-refresh scroll
 * view, leaving all loading to MasterSharePresenter and drawing its results through the
 * MasterShareView callbacks. initView binds the views and wires the listeners, then initData asks
 * the presenter for the banner and the first page. Scrolling recolors the title bar through the
 * presenter. Pulling down reloads from page one and pulling up loads the next page, and each ends
 * in a success or failure callback that stops the refresh indicator. Tapping a row opens the
 * referral screen for that entry.
 */
package com.zalvania.toutime.business.course.master_share;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.handmark.pulltorefresh.library.custom.MyScrollView;
import com.zalvania.toutime.R;
import com.zalvania.toutime.adapter.MasterShareAdapter;
import com.zalvania.toutime.base.BaseActivity;
import com.zalvania.toutime.business.course.master_share.referral.MasterShareReferralActivity;
import com.zalvania.toutime.entity.MasterShareEntity;
import com.zalvania.toutime.entity.OtherBannerListEntity;
import com.zalvania.toutime.utils.PicassoUtil;

import java.util.List;

public class MasterShareActivity extends BaseActivity<MasterSharePresenter> implements MasterShareView{

	private RelativeLayout rlTitleBar;
	private ImageView ivBanner;
	private ListView lvMasterShare;
	private MasterShareAdapter masterShareAdapter;
	private PullToRefreshScrollView pullToRefreshScrollView;

	/**
	 * 启动这个Activity的Intent
	 *
	 * @param context
	 */
	public static void startThisActivity(Context context) {
		Intent intent = new Intent(context, MasterShareActivity.class);
		context.startActivity(intent);
	}

	@Override
	protected void initView() {
		setContentView(R.layout.activity_master_share);
		rlTitleBar = (RelativeLayout) findViewById(R.id.rlTitleBar);
		ivBanner = (ImageView) findViewById(R.id.ivBanner);
		lvMasterShare = (ListView) findViewById(R.id.lvMasterShare);
		pullToRefreshScrollView = (PullToRefreshScrollView) findViewById(R.id.pullToRefreshScrollView);
		masterShareAdapter = new MasterShareAdapter(this);
		lvMasterShare.setAdapter(masterShareAdapter);
		//监听滚动事件
		pullToRefreshScrollView.getRefreshableView().setOnScrollListener(new MyScrollView.OnScrollListener() {
			@Override
			public void onScroll(int scrollY) {
				getPresenter().coordinateYMath(MasterShareActivity.this, scrollY);
			}
			@Override
			public void onOffset(int scrollY) {
			}
		});
		//添加刷新的监听
		pullToRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<MyScrollView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<MyScrollView> refreshView) {
				getPresenter().requestMasterShareList(MasterShareActivity.this);
			}
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<MyScrollView> refreshView) {
				getPresenter().requestMoreMasterShareList(MasterShareActivity.this);
			}
			@Override
			public void onPullDownToRefreshStart() {
				rlTitleBar.setVisibility(View.GONE);
			}
			@Override
			public void onPullDownToRefreshStop() {
				rlTitleBar.setVisibility(View.VISIBLE);
			}
		});
		lvMasterShare.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The click position is used directly as an index into the adapter's entity list,
				// so rows must stay in the same order as that list.
				MasterShareReferralActivity.startThisActivity(MasterShareActivity.this, masterShareAdapter.getMasterShareEntities().get(position));
			}
		});
		// BOTH enables pull-down to refresh and pull-up to load more, matching the two refresh
		// callbacks above.
		pullToRefreshScrollView.setMode(PullToRefreshBase.Mode.BOTH);
		batchSetOnClickListener(new int[]{R.id.ivBack});
	}

	@Override
	protected void initData() {
		// The banner and the first page are requested independently; neither waits for the other.
		getPresenter().findOtherBannerList(this);
		getPresenter().requestMasterShareList(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.ivBack:
				finish();
				break;
		}
	}

	@Override
	public void editTitleBarColor(int color) {
		rlTitleBar.setBackgroundColor(color);
	}

	@Override
	public void requestMasterShareListSuccess(List<MasterShareEntity> masterShareEntities) {
		// The list passed is the complete set to display: the first page after a refresh, or all
		// pages gathered so far after a load-more.
		masterShareAdapter.notifyDataSetChanged(masterShareEntities);
		// The refresh is completed in both the success and the failure path, so the pull indicator
		// never stays spinning after a reply.
		pullToRefreshScrollView.onRefreshComplete();
	}

	@Override
	public void requestMasterShareListFailure() {
		pullToRefreshScrollView.onRefreshComplete();
	}

	@Override
	public void findOtherBannerListSuccess(OtherBannerListEntity otherBannerListEntity) {
		// Only the first banner entry is shown; the presenter does not call this when the banner
		// list is empty.
		PicassoUtil.getInstance().loadImg(otherBannerListEntity.bannerLogo, ivBanner);
	}
}
