/*
 * Runs a training sign-up screen where the user picks a course, then a time, then a place, sets a
 * headcount and goes on to payment. Preview course data comes from the launching intent, and the
 * full course tree is fetched by findCourseAllDetail and delivered to handleMessage as message
 * 100, which fills photoList and courseList. The three list click handlers cascade a selection
 * into the shared timeList and addressList. The adapters read those lists by reference and repaint
 * on notify. The confirm button collects the items flagged IsSelect, validates them and starts the
 * payment screen with request code 135, and a RESULT_OK reply closes this screen too.
 */
package com.zalvania.toutime.ui.firstpage;

import android.content.Intent;
import android.os.Message;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.zalvania.toutime.R;
import com.zalvania.toutime.base.BaseActivity;
import com.zalvania.toutime.base.MyApplication;
import com.zalvania.toutime.http.HttpConstant;
import com.zalvania.toutime.http.JsonRunnable;
import com.zalvania.toutime.http.ThreadPoolUtils;
import com.zalvania.toutime.util.JSONUtils;
import com.zalvania.toutime.util.ScreenUtils;
import com.zalvania.toutime.util.SizeUtil;
import com.zalvania.toutime.custom.view.HorizontalScrollListView;
import com.zalvania.toutime.view.MyOwnListView;
import com.zalvania.toutime.view.PorterShapeImageView;
import com.zalvania.toutime.view.RoundImageView;
import com.zalvania.toutime.view.RoundRectImageView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

public class CourseTrainDetailActivity extends BaseActivity {

	private ImageButton ibt_back;
	private RoundImageView riv_one,riv_two;
	private CardView cv_one;
	private TextView head_title,tv_sure,tv_one,tv_two,tv_three,tv_fir,tv_sec,tv_thr,tv_for;
	private PorterShapeImageView iv_image_one,iv_image_two,iv_image_three,iv_image_four;
	private HorizontalScrollListView hslv;
	private MyOwnListView molv_one,molv_two,molv_three;
	private ImageView iv_sub,iv_add;
	private TextView tv_nums;
	private MyAdapter adapter;
	private MyAdapterOne adapterOne;
	private MyAdapterThree adapterThree;
	private MyAdapterTwo adapterTwo;
	/**
	 * These four lists are handed to the adapters by reference, so code here mutates them in place
	 * and then notifies the adapters rather than building new lists.
	 */
	List<String> photoList = new ArrayList<>();
	List<CourseNameInfo> courseList = new ArrayList<>();
	List<CourseTimeInfo> timeList = new ArrayList<>();
	List<AddressInfo> addressList = new ArrayList<>();
	/**
	 * Rebuilt from the IsSelect flags on every confirm tap and then copied into the payment
	 * intent.
	 */
	private String courseId,courseTime,address,courseTimeAddressId;
	
	/**
	 * Preview record from the launching intent; it is forwarded unchanged to the payment screen.
	 */
	private CourseTrainActivity.CourseTrainInfo itemInfo;
	/**
	 * Headcount shown in tv_nums; the minus button never takes it below 1.
	 */
	private int number = 1;
	@Override
	protected void initComponent() {
		// The layout must be inflated before any findViewById call below, or every lookup returns
		// null.
		setContentView(R.layout.activity_course_train_detail);
		riv_one = (RoundImageView) findViewById(R.id.riv_one);
		riv_two = (RoundImageView) findViewById(R.id.riv_two);
		cv_one = (CardView) findViewById(R.id.cv_one);
		ibt_back = (ImageButton) findViewById(R.id.ibt_back);
		head_title = (TextView) findViewById(R.id.head_title);
		hslv = (HorizontalScrollListView) findViewById(R.id.hslv);
		molv_one = (MyOwnListView) findViewById(R.id.molv_one);
		molv_two = (MyOwnListView) findViewById(R.id.molv_two);
		molv_three = (MyOwnListView) findViewById(R.id.molv_three);
		iv_sub = (ImageView) findViewById(R.id.iv_sub);
		iv_add = (ImageView) findViewById(R.id.iv_add);
		tv_nums = (TextView) findViewById(R.id.tv_nums);
		tv_sure = (TextView) findViewById(R.id.tv_sure);
		tv_one = (TextView) findViewById(R.id.tv_one);
		tv_two = (TextView) findViewById(R.id.tv_two);
		tv_three = (TextView) findViewById(R.id.tv_three);
		
		iv_image_one = (PorterShapeImageView) findViewById(R.id.iv_image_one);
		iv_image_two = (PorterShapeImageView) findViewById(R.id.iv_image_two);
		iv_image_three = (PorterShapeImageView) findViewById(R.id.iv_image_three);
		iv_image_four = (PorterShapeImageView) findViewById(R.id.iv_image_four);
		
		tv_fir = (TextView) findViewById(R.id.tv_fir);
		tv_sec = (TextView) findViewById(R.id.tv_sec);
		tv_thr = (TextView) findViewById(R.id.tv_thr);
		tv_for = (TextView) findViewById(R.id.tv_for);
	}
	/**
	 * Parsed from the "Course" string extra; only its first four entries are shown, in the four
	 * fixed preview slots.
	 */
	private List<CourseTrainActivity.CourseTrainInfo> trainInfos;
	@Override
	protected void initData() {
		head_title.setTextColor(getResources().getColor(R.color.black));
		head_title.setText("培训报名");
		ibt_back.setImageResource(R.drawable.ic_back);
		ibt_back.setVisibility(View.VISIBLE);
		molv_one.setEnableOnMeasure(true);
		molv_two.setEnableOnMeasure(true);
		molv_three.setEnableOnMeasure(true);
		itemInfo = (CourseTrainActivity.CourseTrainInfo)getIntent().getSerializableExtra("CourseTrainInfo");
		// JSONUtils turns the JSON text into a typed list using the TypeToken; the result is
		// checked for null below before use.
		trainInfos = (List<CourseTrainActivity.CourseTrainInfo>)JSONUtils.parseJSONArray(getIntent().getStringExtra("Course"), new TypeToken<ArrayList<CourseTrainActivity.CourseTrainInfo>>() {}.getType());
		getIntent().getStringExtra("Course");
		// Fewer than four entries leaves all four preview slots untouched, since each slot reads a
		// fixed index from 0 to 3.
		if(trainInfos!=null && trainInfos.size()>=4){
			tv_fir.setText(trainInfos.get(0).courseName);
			tv_sec.setText(trainInfos.get(1).courseName);
			tv_thr.setText(trainInfos.get(2).courseName);
			tv_for.setText(trainInfos.get(3).courseName);
			MyApplication.iLoader.displayImage(trainInfos.get(0).courseLogo, iv_image_one);//课程封面
			MyApplication.iLoader.displayImage(trainInfos.get(1).courseLogo, iv_image_two);//课程封面
			MyApplication.iLoader.displayImage(trainInfos.get(2).courseLogo, iv_image_three);//课程封面
			MyApplication.iLoader.displayImage(trainInfos.get(3).courseLogo, iv_image_four);//课程封面
		}
		
		//卡片高度为（屏幕宽度-10dp）的0.4倍
		ViewGroup.LayoutParams lp1 = cv_one.getLayoutParams();
		lp1.width = ViewGroup.LayoutParams.MATCH_PARENT;
		// For example, with a 1080 px wide screen and Dp2Px giving 30 px for 10 dp, the height is
		// (1080 - 30) * 0.4 = 420 px.
		lp1.height = (int) ((ScreenUtils.getScreenWidth(CourseTrainDetailActivity.this)-SizeUtil.Dp2Px(CourseTrainDetailActivity.this, 10))*0.4);
		cv_one.setLayoutParams(lp1);
		// The reply arrives in handleMessage, which calls notifyDataSetChanged on adapter and
		// adapterOne, so those two must be assigned by the time it runs.
		findCourseAllDetail();
		adapter = new MyAdapter(photoList);
		hslv.setAdapter(adapter);
		adapterOne = new MyAdapterOne(courseList);
		molv_one.setAdapter(adapterOne);
		adapterTwo = new MyAdapterTwo(timeList);
		molv_two.setAdapter(adapterTwo);
		adapterThree = new MyAdapterThree(addressList);
		molv_three.setAdapter(adapterThree);
		// Shows the starting headcount of 1; the plus and minus handlers keep this text in step
		// with number.
		tv_nums.setText(""+number);
		
		//课程点击事件
		molv_one.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				// Flags only the tapped course and replaces timeList with that course's own time
				// objects. Because addAll copies references, the reset loop below also clears the
				// flags stored inside the course, so a time picked under an earlier course is no
				// longer marked when that course is chosen again.
				for(int i=0;i<courseList.size();i++){
					if(i==position){
						courseList.get(i).IsSelect = true;
						timeList.clear();
						timeList.addAll(courseList.get(i).timeList);
					}else{
						courseList.get(i).IsSelect = false;
					}
				}
				for(int i=0;i<timeList.size();i++){
					timeList.get(i).IsSelect = false;
				}
				tv_two.setGravity(Gravity.CENTER_VERTICAL);
				// Addresses belong to a time, so a new course drops them until a time is picked.
				addressList.clear();
				adapterOne.upData(courseList);
				adapterTwo.upData(timeList);
				adapterThree.upData(addressList);
			}
		});
		//课程时间点击事件
		molv_two.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				// Same cascade one level down: flag the tapped time and load its addresses into
				// the shared addressList.
				for(int i=0;i<timeList.size();i++){
					if(i==position){
						timeList.get(i).IsSelect = true;
						addressList.clear();
						// A time without an address list leaves addressList empty, so confirm will
						// stop at the place check.
						if (timeList.get(i).addressList != null) {
							addressList.addAll(timeList.get(i).addressList);
						}
					}else{
						timeList.get(i).IsSelect = false;
					}
				}
				// Clears the flags on the new address objects so no place counts as chosen until
				// one is tapped.
				for(int i=0;i<addressList.size();i++){
					addressList.get(i).IsSelect = false;
				}
				tv_three.setGravity(Gravity.CENTER_VERTICAL);
				adapterTwo.upData(timeList);
				adapterThree.upData(addressList);
			}
		});
		//地点点击事件
		molv_three.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				// Single choice: exactly the tapped place is flagged and every other one is
				// cleared.
				for(int i=0;i<addressList.size();i++){
					if(i==position){
						addressList.get(i).IsSelect = true;
					}else{
						addressList.get(i).IsSelect = false;
					}
				}
				adapterThree.upData(addressList);
			}
		});
	}

	@Override
	protected void registerListener() {
		// The activity itself is the click listener, and onClick tells the four views apart by id.
		ibt_back.setOnClickListener(this);
		tv_sure.setOnClickListener(this);
		iv_add.setOnClickListener(this);
		iv_sub.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ibt_back:
			finishActivity();
			break;
		case R.id.iv_sub:
			// Enforces the lower bound of 1 with a toast; there is no upper bound in this screen.
			if(number==1){
				showToast("您好，培训人数至少为1人");
				return;
			}
			number--;
			tv_nums.setText(""+number);
			break;
		case R.id.iv_add:
			number++;
			tv_nums.setText(""+number);
			break;
		case R.id.tv_sure:
			// Cleared first so that values from an earlier tap cannot pass validation if the
			// selection has since been reset.
			courseId = "";courseTime = "";address = "";courseTimeAddressId = "";
			// Each loop keeps the last flagged item, and the click handlers leave at most one
			// flagged per list, so that item is the user's choice.
			for(int i=0;i<courseList.size();i++){
				if(courseList.get(i).IsSelect){
					courseId = courseList.get(i).courseId;
				}
			}
			for(int i=0;i<timeList.size();i++){
				if(timeList.get(i).IsSelect){
					courseTime = timeList.get(i).courseTime;
				}
			}
			for(int i=0;i<addressList.size();i++){
				if(addressList.get(i).IsSelect){
					address = addressList.get(i).address;
					courseTimeAddressId = addressList.get(i).courseTimeAddressId;
				}
			}
			// Checks run in course, time, place order, and the first empty one shows its toast and
			// stops.
			if(TextUtils.isEmpty(courseId)){
				showToast("请选择培训课程");
				return;
			}
			if(TextUtils.isEmpty(courseTime)){
				showToast("请选择培训时间");
				return;
			}
			// The place passes if either its text or its id is non-empty.
			if(TextUtils.isEmpty(address) && TextUtils.isEmpty(courseTimeAddressId)){
				showToast("请选择培训地点");
				return;
			}
			Intent intnet = new Intent(CourseTrainDetailActivity.this, TrainToPayActivity.class);
			// The extras are attached only when a preview record came in with the intent.
			if(itemInfo != null){
				intnet.putExtra("CourseTrainInfo", itemInfo);
				// The headcount is sent as the displayed text, i.e. number as a string.
				intnet.putExtra("num", tv_nums.getText().toString().trim());
				intnet.putExtra("courseId", courseId);
				intnet.putExtra("courseTime", courseTime);
				intnet.putExtra("address", address);
				intnet.putExtra("courseTimeAddressId", courseTimeAddressId);
			}
			// Request code 135 is matched in onActivityResult to detect a finished payment.
			startActivityForResult(intnet, 135);
			break;
		}
	}
	//获取培训课程详情图，课程名称 ，课程时间，课程地址信息 
	public void findCourseAllDetail() {
		// The request carries no parameters; JsonRunnable posts the reply to handler with what =
		// 100, which handleMessage dispatches on.
		List<NameValuePair> paramsLogin = new ArrayList<NameValuePair>();
		ThreadPoolUtils.execute(new JsonRunnable(handler, HttpConstant.findCourseAllDetail,
				paramsLogin, 100));
	}
	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case 100:
			// The reply is mapped onto Info: other holds the photo strip image sources, and rows
			// holds the course tree with nested times and addresses.
			Info info = gson.fromJson(msg.obj.toString(),Info.class);
			if(info.other != null){
				photoList.addAll(info.other);
			}
			if(info.rows != null){
				courseList.addAll(info.rows);
				tv_one.setGravity(Gravity.CENTER_VERTICAL);
			}
			// Only the photo strip and course list are refreshed; the time and place lists stay
			// empty until a course is tapped.
			adapter.notifyDataSetChanged();
			adapterOne.notifyDataSetChanged();
			break;
		}
		// Every message, including 100, is still passed on to the base class.
		return super.handleMessage(msg);
	}
	/**
	 * Feeds the horizontal photo strip; each item shows one image loaded from a string in
	 * photoList.
	 */
	class MyAdapter extends BaseAdapter {
		List<String> attentionInfos;

		public MyAdapter(List<String> attentionInfos) {
			this.attentionInfos = attentionInfos;
		}

		@Override
		public int getCount() {
			return attentionInfos.size();
		}

		@Override
		public Object getItem(int position) {
			return attentionInfos.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}



		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// A fresh view is inflated only when none is recycled, and its ViewHolder is stored in
			// the tag so later calls skip the findViewById lookups.
			if (convertView == null) {
				convertView = LayoutInflater.from(CourseTrainDetailActivity.this).inflate(
						R.layout.item_my_attention_list_course, null);
				holder = new ViewHolder();
				holder.shapeImageView = (RoundRectImageView) convertView
						.findViewById(R.id.iv_image);
				holder.iv_image_close = (ImageView) convertView
						.findViewById(R.id.iv_image_close);
				holder.textView = (TextView) convertView.findViewById(R.id.tv_one);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			ViewGroup.LayoutParams lp1 = holder.shapeImageView
					.getLayoutParams();
			// Four tiles share the screen width minus 60 dp; at 1080 px with 60 dp as 180 px, each
			// tile is (1080 - 180) / 4 = 225 px square.
			lp1.width = (ScreenUtils.getScreenWidth(CourseTrainDetailActivity.this)-SizeUtil.Dp2Px(CourseTrainDetailActivity.this, 60))/4;
			lp1.height = (ScreenUtils.getScreenWidth(CourseTrainDetailActivity.this)-SizeUtil.Dp2Px(CourseTrainDetailActivity.this, 60))/4;
			holder.shapeImageView.setLayoutParams(lp1);
			// The shared item layout also holds a close icon and a caption, and both are hidden on
			// every bind, recycled views included.
			holder.iv_image_close.setVisibility(View.GONE);
			MyApplication.iLoader.displayImage(attentionInfos.get(position), holder.shapeImageView);
			holder.textView.setVisibility(View.GONE);
			return convertView;
		}

		class ViewHolder {
			RoundRectImageView shapeImageView;
			TextView textView;
			ImageView iv_image_close;// 关闭
		}
	}
	/**
	 * Lists course names with a check mark on the one flagged IsSelect.
	 */
	class MyAdapterOne extends BaseAdapter {
		List<CourseNameInfo> causeList;

		public MyAdapterOne(List<CourseNameInfo> causeList) {
			this.causeList = causeList;
		}

		/**
		 * Callers pass the same shared list the adapter already holds, so the effect is the
		 * repaint from notifyDataSetChanged.
		 */
		public void upData(List<CourseNameInfo> causeList) {
			this.causeList = causeList;
			notifyDataSetChanged();
		}
		@Override
		public int getCount() {
			return causeList.size();
		}

		@Override
		public Object getItem(int position) {
			return causeList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				convertView = LayoutInflater.from(CourseTrainDetailActivity.this).inflate(
						R.layout.item_cancle_cause_two, null);
				holder = new ViewHolder();
				holder.iv_cancle = (ImageView) convertView
						.findViewById(R.id.iv_cancle);
				holder.tv_cancle = (TextView) convertView.findViewById(R.id.tv_cause);
				holder.rl_cancle = (RelativeLayout) convertView
						.findViewById(R.id.rl_cancle);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Both branches are needed because recycled rows keep the last state; INVISIBLE rather
			// than GONE keeps the text lined up whether or not the row is checked.
			if(causeList.get(position).IsSelect){
				holder.iv_cancle.setVisibility(View.VISIBLE);
				holder.iv_cancle.setImageResource(R.drawable.img_cancle_choose);
			}else{
				holder.iv_cancle.setVisibility(View.INVISIBLE);
			}
			holder.tv_cancle.setTextColor(getResources().getColor(R.color.gray));
			holder.tv_cancle.setTextSize(11);
			holder.tv_cancle.setText(causeList.get(position).courseName);
			return convertView;
		}

		class ViewHolder {
			TextView tv_cancle;
			RelativeLayout rl_cancle;
			ImageView iv_cancle;// 选择
		}
	}
	/**
	 * Lists times by showTime, while confirm sends the separate courseTime field of the chosen
	 * item.
	 */
	class MyAdapterTwo extends BaseAdapter {
		List<CourseTimeInfo> causeList;

		public MyAdapterTwo(List<CourseTimeInfo> causeList) {
			this.causeList = causeList;
		}

		public void upData(List<CourseTimeInfo> causeList) {
			this.causeList = causeList;
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return causeList.size();
		}

		@Override
		public Object getItem(int position) {
			return causeList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				convertView = LayoutInflater.from(CourseTrainDetailActivity.this).inflate(
						R.layout.item_cancle_cause_two, null);
				holder = new ViewHolder();
				holder.iv_cancle = (ImageView) convertView
						.findViewById(R.id.iv_cancle);
				holder.tv_cancle = (TextView) convertView.findViewById(R.id.tv_cause);
				holder.rl_cancle = (RelativeLayout) convertView
						.findViewById(R.id.rl_cancle);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// The mark follows IsSelect, which the course and time click handlers reset, so no
			// time appears checked right after a course change.
			if(causeList.get(position).IsSelect){
				holder.iv_cancle.setVisibility(View.VISIBLE);
				holder.iv_cancle.setImageResource(R.drawable.img_cancle_choose);
			}else{
				holder.iv_cancle.setVisibility(View.INVISIBLE);
			}
			holder.tv_cancle.setTextColor(getResources().getColor(R.color.gray));
			holder.tv_cancle.setTextSize(11);
			holder.tv_cancle.setText(causeList.get(position).showTime);
			return convertView;
		}

		class ViewHolder {
			TextView tv_cancle;
			RelativeLayout rl_cancle;
			ImageView iv_cancle;// 选择
		}
	}
	/**
	 * Lists places by address using its own item layout; a row's check mark follows IsSelect, set
	 * only by the place click handler.
	 */
	class MyAdapterThree extends BaseAdapter {
		List<AddressInfo> causeList;

		public MyAdapterThree(List<AddressInfo> causeList) {
			this.causeList = causeList;
		}

		public void upData(List<AddressInfo> causeList) {
			this.causeList = causeList;
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return causeList.size();
		}

		@Override
		public Object getItem(int position) {
			return causeList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				convertView = LayoutInflater.from(CourseTrainDetailActivity.this).inflate(
						R.layout.item_cancle_cause_three, null);
				holder = new ViewHolder();
				holder.iv_cancle = (ImageView) convertView
						.findViewById(R.id.iv_cancle);
				holder.tv_cancle = (TextView) convertView.findViewById(R.id.tv_cause);
				holder.rl_cancle = (RelativeLayout) convertView
						.findViewById(R.id.rl_cancle);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			if(causeList.get(position).IsSelect){
				holder.iv_cancle.setVisibility(View.VISIBLE);
				holder.iv_cancle.setImageResource(R.drawable.img_cancle_choose);
			}else{
				holder.iv_cancle.setVisibility(View.INVISIBLE);
			}
			holder.tv_cancle.setTextColor(getResources().getColor(R.color.gray));
			holder.tv_cancle.setTextSize(11);
			holder.tv_cancle.setText(causeList.get(position).address);
			return convertView;
		}

		class ViewHolder {
			TextView tv_cancle;
			RelativeLayout rl_cancle;
			ImageView iv_cancle;// 选择
		}
	}
	/**
	 * Target type for Gson, which fills fields by matching JSON keys to these names.
	 */
	class Info{
		List<String> other;
		List<CourseNameInfo> rows;
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A successful payment screen reports RESULT_OK, which is passed up to this screen's
		// caller before this screen closes.
		if(requestCode == 135 && resultCode == RESULT_OK){
			setResult(RESULT_OK);
			finishActivity();
		}
	}
	/**
	 * A course row from the reply; its timeList is what the course click handler copies into the
	 * shared timeList.
	 */
	public class CourseNameInfo implements Serializable{
		private static final long serialVersionUID = 1L;
		public String courseLogo;//课程封面
		public String courseId;//课程编号
		public String courseName;//课程名称
		public String courseIntroduct;//课程介绍
		public List<CourseTimeInfo> timeList;
		public boolean IsSelect = false;//是否选中
		
	}
	/**
	 * A time slot under a course; showTime is displayed, courseTime is sent on confirm, and
	 * addressList feeds the place list.
	 */
	public class CourseTimeInfo implements Serializable{
		private static final long serialVersionUID = 1L;
		public String courseTimeId;//编号
		public String courseTime;//课程时间
		public String showTime;//展示给用户的培训时间
		public String remainTime;//剩余时间
		public String maxNum;//培训人数限制
		public List<AddressInfo> addressList;
		public boolean IsSelect = false;//是否选中
	}
	/**
	 * A place under a time slot; address and courseTimeAddressId are both sent on confirm, and the
	 * place check passes when either is non-empty.
	 */
	public class AddressInfo implements Serializable{
		private static final long serialVersionUID = 1L;
		public String courseTimeAddressId;
		public String address;
		public boolean IsSelect = false;//是否选中
	}
}
