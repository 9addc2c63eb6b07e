/*
 * Runs the training sign-up screen. It loads the course catalogue from the server once, shows its
 * photos in a horizontal strip, and offers a three-level choice of course, then time, then
 * address. It also has a headcount stepper and, on confirm, opens ToPayOtherMoney2Activity with
 * the choices. The activity owns the photo, course, time and address lists, and each adapter holds
 * the same list object. Click handlers therefore change the lists or their IsSelect flags and then
 * ask the adapters to redraw. When the next screen returns RESULT_OK, this screen finishes with
 * RESULT_OK too.
 */
package com.zalvania.toutime.business.course.train.pay;

import android.content.Intent;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zalvania.toutime.R;
import com.zalvania.toutime.base.BaseActivity;
import com.zalvania.toutime.custom.view.HorizontalScrollListView;
import com.zalvania.toutime.custom.view.ListViewMeasureHeight;
import com.zalvania.toutime.view.RoundRectImageView;
import com.zalvania.toutime.entity.CourseTrainEntity;
import com.zalvania.toutime.entity.HttpClientEntity2;
import com.zalvania.toutime.network.HttpClient;
import com.zalvania.toutime.network.callback.HttpCallBack2;
import com.zalvania.toutime.utils.NewbieGuide;
import com.zalvania.toutime.utils.PicassoUtil;
import com.zalvania.toutime.util.PullDownToBigUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CoursePayActivity extends BaseActivity<CoursePayPresenter> implements CoursePayView{

    private ImageView riv_circle_one, riv_circle_two;
    private CardView cv_one;
    private HorizontalScrollListView hslv;
    private MyAdapter adapter;
    private ListViewMeasureHeight molv_one, molv_two, molv_three;
    private MyAdapterOne adapterOne;
    private MyAdapterTwo adapterTwo;
    private MyAdapterThree adapterThree;
    private ImageView iv_sub, iv_add;
    private TextView tv_nums, tv_sure;
    private TextView tv_one, tv_two, tv_three;
    private ImageView iv_image_one, iv_image_two, iv_image_three, iv_image_four;
    private TextView tv_fir, tv_sec, tv_thr, tv_for;
    /**
     * Filled by the findCourseAllDetail callback from the response's other list; MyAdapter renders
     * this same instance.
     */
    List<String> photoList = new ArrayList<>();
    /**
     * Courses from the server response, shown by adapterOne; exactly one is flagged after a course
     * click.
     */
    List<CourseNameInfo> courseList = new ArrayList<>();
    /**
     * Holds the selected course's CourseTimeInfo objects, not copies: it is cleared and refilled
     * on each course click and stays empty until then.
     */
    List<CourseTimeInfo> timeList = new ArrayList<>();
    /**
     * Holds the selected time's addresses, refilled on each time click and emptied whenever a
     * course is clicked.
     */
    List<AddressInfo> addressList = new ArrayList<>();
    /**
     * Headcount shown in tv_nums; starts at 1, the minus button never takes it below 1, and there
     * is no upper limit.
     */
    private int number = 1;
    /**
     * Reset to "" on every confirm tap, then taken from the flagged course; an empty value means
     * no course is chosen.
     */
    private String courseId;
    /**
     * Submitted value comes from courseTime, while the list displays showTime.
     */
    private String courseTime;
    private String address;
    /**
     * Paired with address; taken from the same flagged AddressInfo.
     */
    private String courseTimeAddressId;
    /**
     * Passed in under "CourseTrainInfo" and forwarded unchanged to the payment screen; null when
     * the extra is absent.
     */
    private CourseTrainEntity trainInfo;
    /**
     * Parsed from the JSON string extra "Course"; only its first four entries are displayed.
     */
    private List<CourseTrainEntity> trainInfos;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_course_pay);

        riv_circle_one = (ImageView) findViewById(R.id.riv_one);
        riv_circle_two = (ImageView) findViewById(R.id.riv_two);
        cv_one = (CardView) findViewById(R.id.cvInLineService);
        hslv = (HorizontalScrollListView) findViewById(R.id.hslv);
        molv_one = (ListViewMeasureHeight) findViewById(R.id.molv_one);
        molv_two = (ListViewMeasureHeight) findViewById(R.id.molv_two);
        molv_three = (ListViewMeasureHeight) findViewById(R.id.molv_three);
        iv_sub = (ImageView) findViewById(R.id.iv_sub);
        iv_add = (ImageView) findViewById(R.id.iv_add);
        tv_nums = (TextView) findViewById(R.id.tv_nums);
        tv_sure = (TextView) findViewById(R.id.tvSure);
        tv_one = (TextView) findViewById(R.id.tv_one);
        tv_two = (TextView) findViewById(R.id.tv_two);
        tv_three = (TextView) findViewById(R.id.tv_three);
        iv_image_four = (ImageView) findViewById(R.id.iv_image_four);
        iv_image_one = (ImageView) findViewById(R.id.iv_image_one);
        iv_image_two = (ImageView) findViewById(R.id.iv_image_two);
        iv_image_three = (ImageView) findViewById(R.id.iv_image_three);
        tv_fir = (TextView) findViewById(R.id.tv_fir);
        tv_sec = (TextView) findViewById(R.id.tv_sec);
        tv_thr = (TextView) findViewById(R.id.tv_thr);
        tv_for = (TextView) findViewById(R.id.tv_for);

        // This activity is the click listener; onClick tells the three buttons apart by view id.
        tv_sure.setOnClickListener(this);
        iv_add.setOnClickListener(this);
        iv_sub.setOnClickListener(this);

    }

    @Override
    protected void initTitle() {
        useTitleBack();
        // Title text reads as training sign-up.
        setTitleName("培训报名");
    }

    @Override
    protected void initData() {
        molv_one.setEnableOnMeasure(true);
        molv_two.setEnableOnMeasure(true);
        molv_three.setEnableOnMeasure(true);

        PicassoUtil.getInstance().loadImgForCircle(R.drawable.img_course_head_one, riv_circle_one);
        PicassoUtil.getInstance().loadImgForCircle(R.drawable.img_course_head_two, riv_circle_two);

        // Stays null if the starting intent carried no "CourseTrainInfo" extra, which later blocks
        // the extras from being added in onClick.
        trainInfo = (CourseTrainEntity) getIntent().getSerializableExtra("CourseTrainInfo");

        // Gson returns null for a missing "Course" string, so trainInfos can be null here.
        trainInfos = new Gson().fromJson(getIntent().getStringExtra("Course"), new TypeToken<ArrayList<CourseTrainEntity>>() {
        }.getType());
        getIntent().getStringExtra("Course");
        // The four header tiles need at least four entries; with fewer they keep their layout
        // defaults, and entries past the fourth are ignored.
        if(trainInfos!=null && trainInfos.size()>=4){
            tv_fir.setText(trainInfos.get(0).courseName);
            tv_sec.setText(trainInfos.get(1).courseName);
            tv_thr.setText(trainInfos.get(2).courseName);
            tv_for.setText(trainInfos.get(3).courseName);
            PicassoUtil.getInstance().loadImg(trainInfos.get(0).courseLogo,iv_image_one);
            PicassoUtil.getInstance().loadImg(trainInfos.get(1).courseLogo,iv_image_two);
            PicassoUtil.getInstance().loadImg(trainInfos.get(2).courseLogo,iv_image_three);
            PicassoUtil.getInstance().loadImg(trainInfos.get(3).courseLogo,iv_image_four);
        }

        // card height is 40% of the screen width minus margins
        ViewGroup.LayoutParams lp1 = cv_one.getLayoutParams();
        lp1.width = ViewGroup.LayoutParams.MATCH_PARENT;
        // Worked example: on a 1080 px wide screen where Dp2Px gives 30 px for 10 dp, the height
        // is (1080 - 30) * 0.4 = 420 px.
        lp1.height = (int)((NewbieGuide.ScreenUtils.getScreenWidth(this) - PullDownToBigUtils.SizeUtil.Dp2Px(this, 10)) * 0.4);
        cv_one.setLayoutParams(lp1);

        // The response callback appends to photoList and courseList and then notifies adapter and
        // adapterOne, so those adapters must wrap these same list objects.
        findCourseAllDetail();

        adapter = new MyAdapter(photoList);
        hslv.setAdapter(adapter);
        adapterOne = new MyAdapterOne(courseList);
        molv_one.setAdapter(adapterOne);
        adapterTwo = new MyAdapterTwo(timeList);
        molv_two.setAdapter(adapterTwo);

        adapterThree = new MyAdapterThree(addressList);
        molv_three.setAdapter(adapterThree);

        tv_nums.setText(number + "");
        // Course choice drives the time list, and through it the address list, so this handler
        // resets both lower levels.
        molv_one.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // selecting a course shows its times and clears the address choices
                for (int i = 0; i < courseList.size(); i++) {
                    if (i == position) {
                        courseList.get(i).IsSelect = true;
                        timeList.clear();
                        // These are the course's own CourseTimeInfo objects, so IsSelect flags set
                        // on an earlier visit to this course would still be set.
                        timeList.addAll(courseList.get(i).timeList);
                    } else {
                        courseList.get(i).IsSelect = false;
                    }
                }
                // Clears the time flags left over from earlier visits; without this a stale check
                // mark would show and be submitted on confirm.
                for(int k=0; k<timeList.size(); k++){
                    timeList.get(k).IsSelect=false;
                }
                tv_two.setGravity(Gravity.CENTER_VERTICAL);
                // No time is selected any more, so the address choices are emptied as well.
                addressList.clear();
                // Each upData call receives the list the adapter already holds, so in effect it
                // only triggers notifyDataSetChanged.
                adapterOne.upData(courseList);
                adapterTwo.upData(timeList);
                adapterThree.upData(addressList);
            }
        });
        // Time choice refills the address list for that time and unchecks every address in it.
        molv_two.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                for (int i = 0; i < timeList.size(); i++) {
                    if (i == position) {
                        timeList.get(i).IsSelect = true;
                        addressList.clear();
                        // Unlike CourseNameInfo.timeList, addressList has no default value, so a
                        // time without addresses leaves the address list empty.
                        if (timeList.get(i).addressList != null) {
                            addressList.addAll(timeList.get(i).addressList);
                        }
                    } else {
                        timeList.get(i).IsSelect = false;
                    }
                }
                // Addresses are shared objects like the times, so their old IsSelect flags are
                // cleared here for the same reason.
                for(int k=0; k<addressList.size(); k++){
                    addressList.get(k).IsSelect=false;
                }
                tv_three.setGravity(Gravity.CENTER_VERTICAL);
                adapterTwo.upData(timeList);
                adapterThree.upData(addressList);
            }
        });
        // Address choice is single-select: the clicked row is flagged and all other rows are
        // unflagged.
        molv_three.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                for (int i = 0; i < addressList.size(); i++) {
                    if (i == position) {
                        addressList.get(i).IsSelect = true;
                    } else {
                        addressList.get(i).IsSelect = false;
                    }
                }
                adapterThree.upData(addressList);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_sub:
                // Example: at 2 a tap gives 1; a further tap only shows the "at least 1 person"
                // toast.
                if (number == 1) {
                    Toast.makeText(this, "您好，培训人数至少为1人", Toast.LENGTH_SHORT).show();
                } else {
                    number--;
                    tv_nums.setText(number + "");
                }
                break;
            case R.id.iv_add:
                number++;
                tv_nums.setText(number + "");
                break;
            case R.id.tvSure:
                // Blanking these first keeps a previous tap's choice from being submitted after a
                // lower level was cleared.
                courseId = "";
                courseTime = "";
                address = "";
                courseTimeAddressId = "";
                // The click handlers leave at most one flagged item per list, so each loop yields
                // one value or leaves it empty.
                for (int i = 0; i < courseList.size(); i++) {
                    if (courseList.get(i).IsSelect == true) {
                        courseId = courseList.get(i).courseId;
                    }
                }
                for (int j = 0; j < timeList.size(); j++) {
                    if (timeList.get(j).IsSelect == true) {
                        courseTime = timeList.get(j).courseTime;
                    }
                }
                for (int k = 0; k < addressList.size(); k++) {
                    if (addressList.get(k).IsSelect == true) {
                        address = addressList.get(k).address;
                        courseTimeAddressId = addressList.get(k).courseTimeAddressId;
                    }
                }
                // Checks run in the order course, time, address, and only the first missing choice
                // is reported.
                if (TextUtils.isEmpty(courseId)) {
                    Toast.makeText(this, "请选择培训课程", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(courseTime)) {
                    Toast.makeText(this, "请选择培训时间", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(address) && TextUtils.isEmpty(courseTimeAddressId)) {
                    Toast.makeText(this, "请选择培训地点", Toast.LENGTH_SHORT).show();
                } else {
                    Intent intent = new Intent(CoursePayActivity.this, ToPayOtherMoney2Activity.class);
                    if (trainInfo != null) {
                        intent.putExtra("CourseTrainInfo", trainInfo);
                        // The count is read back from tv_nums, which always mirrors number.
                        intent.putExtra("num", tv_nums.getText().toString().trim());
                        intent.putExtra("courseId", courseId);
                        intent.putExtra("courseTime", courseTime);
                        intent.putExtra("address", address);
                        intent.putExtra("courseTimeAddressId", courseTimeAddressId);
                    }
                    // Request code 135 is the one onActivityResult checks for.
                    startActivityForResult(intent, 135);
                }
                break;
        }
    }

    /**
     * Builds a new HttpClient for each call and sends the request through send2. The reply is
     * parsed as a CourseNameInfo used as a wrapper: its other list holds photo URLs and its list
     * holds courses. Each call appends without clearing, so a second call would duplicate entries.
     */
    public  void findCourseAllDetail() {
        HttpClient httpClient = new HttpClient();
        httpClient.setUrl("http://user.coursehub.example/news/findCourseAllDetail");
        httpClient.send2(new HttpCallBack2<CourseNameInfo>() {
            @Override
            public void onSuccess(HttpClientEntity2 httpClientEntity, CourseNameInfo courseNameInfos) {

                if(courseNameInfos!=null && courseNameInfos.other!=null){
                    photoList.addAll(courseNameInfos.other);
                }
                // With a non-null response, list is added directly, so courseList depends on the
                // response's list not being null.
                if(courseNameInfos !=null){
                    courseList.addAll(courseNameInfos.list);
                    tv_one.setGravity(Gravity.CENTER_VERTICAL);
                }

                // Only the photo and course adapters are notified, because the time and address
                // lists stay empty until a course is clicked.
                adapter.notifyDataSetChanged();
                adapterOne.notifyDataSetChanged();

            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result keeps the user on this screen with their choices intact.
        if (requestCode == 135 && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }

    /**
     * Renders the address list with a check mark on the flagged row; upData swaps the backing list
     * and redraws.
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
            ViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(CoursePayActivity.this).inflate(R.layout.old_list_cancle_cause_three, null);
                holder = new ViewHolder();
                holder.iv_cancle = (ImageView) convertView.findViewById(R.id.iv_cancle);
                holder.tv_cancle = (TextView) convertView.findViewById(R.id.tv_cause);
                holder.rl_cancle = (RelativeLayout) convertView.findViewById(R.id.rl_cancle);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // INVISIBLE rather than GONE keeps the mark's space, so text stays aligned whether or
            // not a row is selected.
            if (causeList.get(position).IsSelect == true) {
                holder.iv_cancle.setVisibility(View.VISIBLE);
                holder.iv_cancle.setImageResource(R.drawable.img_cancel_choose);
            } else {
                holder.iv_cancle.setVisibility(View.INVISIBLE);
            }
            holder.tv_cancle.setTextColor(CoursePayActivity.this.getResources().getColor(R.color.gray));
            holder.tv_cancle.setTextSize(11);
            // The displayed text is the same address string that onClick submits.
            holder.tv_cancle.setText(causeList.get(position).address);
            return convertView;
        }

        class ViewHolder {
            private RelativeLayout rl_cancle;
            private ImageView iv_cancle;
            private TextView tv_cancle;

        }
    }

    /**
     * Renders course times and shows showTime, while onClick submits the courseTime of the flagged
     * row.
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
            ViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(CoursePayActivity.this).inflate(R.layout.old_list_cancle_cause_two, null);
                holder = new ViewHolder();
                holder.iv_cancle = (ImageView) convertView.findViewById(R.id.iv_cancle);
                holder.tv_cancle = (TextView) convertView.findViewById(R.id.tv_cause);
                holder.rl_cancle = (RelativeLayout) convertView.findViewById(R.id.rl_cancle);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            if (causeList.get(position).IsSelect == true) {
                holder.iv_cancle.setVisibility(View.VISIBLE);
                holder.iv_cancle.setImageResource(R.drawable.img_cancel_choose);
            } else {
                holder.iv_cancle.setVisibility(View.INVISIBLE);
            }
            holder.tv_cancle.setTextColor(CoursePayActivity.this.getResources().getColor(R.color.gray));
            holder.tv_cancle.setTextSize(11);
            holder.tv_cancle.setText(causeList.get(position).showTime);
            return convertView;
        }

        class ViewHolder {
            private RelativeLayout rl_cancle;
            private ImageView iv_cancle;
            private TextView tv_cancle;

        }
    }


    /**
     * Renders course names with the same check-mark rule as the other two lists, using a different
     * row layout.
     */
    class MyAdapterOne extends BaseAdapter {
        List<CourseNameInfo> causeList;

        public MyAdapterOne(List<CourseNameInfo> causeList) {
            this.causeList = causeList;
        }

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
            ViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(CoursePayActivity.this).inflate(R.layout.item_cancel_cause, null);
                holder = new ViewHolder();
                holder.iv_cancle = (ImageView) convertView.findViewById(R.id.iv_cancle);
                holder.tv_cancle = (TextView) convertView.findViewById(R.id.tv_cause);
                holder.rl_cancle = (RelativeLayout) convertView.findViewById(R.id.rl_cancle);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            if (causeList.get(position).IsSelect == true) {
                holder.iv_cancle.setVisibility(View.VISIBLE);
                holder.iv_cancle.setImageResource(R.drawable.img_cancel_choose);
            } else {
                holder.iv_cancle.setVisibility(View.INVISIBLE);
            }
            holder.tv_cancle.setTextColor(CoursePayActivity.this.getResources().getColor(R.color.gray));
            holder.tv_cancle.setTextSize(11);
            holder.tv_cancle.setText(causeList.get(position).courseName);
            return convertView;
        }

        class ViewHolder {
            private RelativeLayout rl_cancle;
            private ImageView iv_cancle;
            private TextView tv_cancle;

        }
    }

    /**
     * Feeds the horizontal photo strip; each item is an image URL loaded with PicassoUtil.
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
            ViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(CoursePayActivity.this).inflate(R.layout.old_item_my_attention_list_course, null);
                holder = new ViewHolder();
                holder.shapeImageView = (RoundRectImageView) convertView.findViewById(R.id.iv_image);
                holder.iv_image_close = (ImageView) convertView.findViewById(R.id.iv_image_close);
                holder.textView = (TextView) convertView.findViewById(R.id.tv_one);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // four square images per screen width
            ViewGroup.LayoutParams lp1 = holder.shapeImageView.getLayoutParams();
            // Worked example: at 1080 px width with 60 dp equal to 180 px, each tile is (1080 -
            // 180) / 4 = 225 px on each side.
            lp1.width = (NewbieGuide.ScreenUtils.getScreenWidth(CoursePayActivity.this) - PullDownToBigUtils.SizeUtil.Dp2Px(CoursePayActivity.this, 60)) / 4;
            lp1.height = (NewbieGuide.ScreenUtils.getScreenWidth(CoursePayActivity.this) - PullDownToBigUtils.SizeUtil.Dp2Px(CoursePayActivity.this, 60)) / 4;
            holder.shapeImageView.setLayoutParams(lp1);
            // The close button and caption in the shared row layout are hidden, so only the
            // picture shows.
            holder.iv_image_close.setVisibility(View.GONE);
            PicassoUtil.getInstance().loadImg(attentionInfos.get(position), holder.shapeImageView);
            holder.textView.setVisibility(View.GONE);
            return convertView;
        }

        class ViewHolder {
            private RoundRectImageView shapeImageView;
            private ImageView iv_image_close;
            private TextView textView;

        }
    }


    /**
     * Address entry in the server data; IsSelect keeps the on-screen selection inside the data
     * object itself.
     */
    public class AddressInfo implements Serializable {
        public String address;
        public String courseTimeAddressId;
        public boolean IsSelect = false;
    }

    /**
     * Time slot within a course; addressList may be null because it has no default.
     */
    public class CourseTimeInfo implements Serializable {
        public String courseTime;
        public String showTime;
        public boolean IsSelect = false;
        public List<AddressInfo> addressList;
    }

    /**
     * Serves both as a single course (courseId, courseName, timeList) and as the top-level
     * response holding photos in other and courses in list.
     */
    public class CourseNameInfo implements Serializable {
        public String courseId;
        public String courseName;
        public boolean IsSelect = false;
        public List<CourseTimeInfo> timeList = new ArrayList<>();
        public List<String> other = new ArrayList<>();
        public List<CourseNameInfo> list = new ArrayList<>();
    }

}
