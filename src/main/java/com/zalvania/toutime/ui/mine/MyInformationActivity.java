/*
 * Shows and edits the user's profile. findMineInfor fetches it, and handleMessage case 1001 stores
 * it in info and fills the avatar, phone, sex, nickname and name views. Row clicks either open
 * another screen or show an action sheet for the avatar, sex or password. Avatar and sex choices
 * are sent through updateInformation, whose reply, message 1000, only shows a toast. Photo actions
 * first pass through EasyPermissions, and the chosen file comes back via onActivityResult. Actions
 * that need the bound phone read it from info, so they do nothing until the first fetch has
 * completed.
 */
package com.zalvania.toutime.ui.mine;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalvania.dialog.listener.OnOperItemClickL;
import com.zalvania.dialog.widget.ActionSheetDialog;
import com.zalvania.permission.apply.AppSettingsDialog;
import com.zalvania.permission.apply.EasyPermissions;
import com.zalvania.toutime.R;
import com.zalvania.toutime.base.BaseActivity;
import com.zalvania.toutime.base.MyApplication;
import com.zalvania.toutime.entity.UserInfo;
import com.zalvania.toutime.http.HttpConstant;
import com.zalvania.toutime.http.JsonRunnable;
import com.zalvania.toutime.http.ThreadPoolUtils;
import com.zalvania.toutime.util.ChoosePhoto;
import com.zalvania.toutime.view.RoundImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 个人信息
 */
public class MyInformationActivity extends BaseActivity implements View.OnClickListener, EasyPermissions.PermissionCallbacks {
    private RelativeLayout rl_head;
    private RoundImageView riv_head;
    private TextView head_left;
    private TextView head_title,tv_user_name,tv_phone,tv_user_nick,tv_sex;
    private RelativeLayout rl_pay_number;
    private RelativeLayout rl_login_number;
    private RelativeLayout rl_user_name;
    private RelativeLayout rl_phone;
    private RelativeLayout rl_sex;
    private RelativeLayout rl_user_nick;
    /**
     * Item order in each array sets the positions that the action-sheet listeners switch on.
     */
    private String[] choose = {"拍照", "从手机相册选择"};
    /**
     * Index 0 is sent as userSex "1" and index 1 as "2" by ShowSexDialog.
     */
    private String[] sex = {"男", "女"};
    private String[] choosePassword = {"通过旧密码方式", "从手机验证方式"};
    /**
     * Created on the first avatar tap and kept for reuse, including by the permission callbacks;
     * it is tied to riv_head.
     */
    private ChoosePhoto mChoosePhoto = null;
    /**
     * Shared by all three action sheets: each show overwrites it, and each item listener dismisses
     * the sheet through this field.
     */
    private ActionSheetDialog dialog = null;
    private Intent intent;
    private File mFile;
    /**
     * Holds the last profile reply; it stays null until message 1001 arrives, which the
     * phone-dependent actions check.
     */
    private Info info;
    @Override
    protected void initComponent() {
        setContentView(R.layout.activity_my_information);
        rl_head = (RelativeLayout) findViewById(R.id.rl_head);
        riv_head = (RoundImageView) findViewById(R.id.riv_head);
        head_left = (TextView) findViewById(R.id.head_left);
        head_title = (TextView) findViewById(R.id.head_title);
        rl_pay_number = (RelativeLayout) findViewById(R.id.rl_pay_number);
        rl_login_number = (RelativeLayout) findViewById(R.id.rl_login_number);
        rl_user_name = (RelativeLayout) findViewById(R.id.rl_user_name);
        rl_phone = (RelativeLayout) findViewById(R.id.rl_phone);
        rl_sex = (RelativeLayout) findViewById(R.id.rl_sex);
        tv_sex=(TextView)findViewById(R.id.tv_sex);
        tv_user_name=(TextView)findViewById(R.id.tv_user_name);
        tv_phone=(TextView)findViewById(R.id.tv_phone);
        rl_user_nick=(RelativeLayout)findViewById(R.id.rl_user_nick);
        tv_user_nick=(TextView)findViewById(R.id.tv_user_nick);
    }

    @SuppressLint("NewApi")
    @Override
    protected void initData() {
        head_title.setText(R.string.personal_information);
        head_left.setBackground(getResources().getDrawable(R.drawable.ic_back));
        findMineInfor();
    }

    @Override
    protected void registerListener() {
        head_left.setOnClickListener(this);
        rl_head.setOnClickListener(this);
        rl_pay_number.setOnClickListener(this);
        rl_phone.setOnClickListener(this);
        rl_login_number.setOnClickListener(this);
        rl_user_name.setOnClickListener(this);
        rl_sex.setOnClickListener(this);
        rl_user_nick.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_head:
                ShowHeadDialog();
                break;
            case R.id.head_left:
                finishActivity();
                break;
            case R.id.rl_user_name:
                intent=new Intent(this,UserNameActivity.class);
                // The name and nickname rows open the same editor and differ only in mfrom: 2 for
                // the name row and 1 for the nickname row.
                intent.putExtra("mfrom", 2);
                startActivity(intent);
                break;
            case R.id.rl_user_nick:
                intent=new Intent(this,UserNameActivity.class);
                intent.putExtra("mfrom", 1);
                startActivity(intent);
                break;
            case R.id.rl_sex:
                ShowSexDialog();
                break;
            case R.id.rl_phone:
                intent=new Intent(this,ConnectPhoneActivity.class);
                // Request code 1000 brings a RESULT_OK return back to onActivityResult, which
                // refetches the profile so the new phone shows.
                startActivityForResult(intent,1000);
                break;
            case R.id.rl_login_number:
                ShowPasswordDialog();
                break;
            case R.id.rl_pay_number:
                // Before the profile has loaded, the click is ignored; once it has loaded with no
                // bound account, a toast asks the user to bind a phone first.
                if(info!=null && info.rows!=null){
                    if (TextUtils.isEmpty(info.rows.userAccount)) {
                        showToast("请先绑定手机号");
                    } else{
                        intent=new Intent(this,SettingPayPasswordActivity.class);
                        // This entry passes from 1, and the phone-verification option in
                        // ShowPasswordDialog passes 2, to the same SettingPayPasswordActivity.
                        intent.putExtra("from",1);
                        intent.putExtra("phone",info.rows.userAccount);
                        startActivity(intent);
                    }
                }
                break;
        }
    }

    private void ShowHeadDialog() {
        if (mChoosePhoto == null) {
            mChoosePhoto = new ChoosePhoto(this, getString(R.string.store_where), riv_head);
        }
        dialog = new ActionSheetDialog(this, choose, null);
        dialog.isTitleShow(false).show();
        dialog.itemTextColor(getResources().getColor(R.color.black));
        dialog.cancelText(getResources().getColor(R.color.black));
        dialog.setOnOperItemClickL(new OnOperItemClickL() {

            @Override
            public void onOperItemClick(AdapterView<?> parent, View view, int position, long id) {
                switch (position) {
                    case 0:
                        String[] perms = {Manifest.permission.CAMERA};
                        // If the camera grant is missing, the request uses code 124, and
                        // onPermissionsGranted repeats the capture under that code.
                        if (EasyPermissions.hasPermissions(MyInformationActivity.this, perms)) {
                            // The timestamp makes the name argument differ on every call.
                            mChoosePhoto.doTakePhoto("headimg" + System.currentTimeMillis());
                        } else {
                            EasyPermissions.requestPermissions(MyInformationActivity.this, "请打开相机权限", 124, perms);
                        }
                        break;
                    case 1:
                        String[] perms1 = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
                        // Picking from the gallery needs both storage grants; code 123 routes a
                        // later grant back to doChoosePhoto.
                        if (EasyPermissions.hasPermissions(MyInformationActivity.this, perms1)) {
                            mChoosePhoto.doChoosePhoto("headimg" + System.currentTimeMillis());
                        } else {
                            EasyPermissions.requestPermissions(MyInformationActivity.this, "请打开读写手机存储权限", 123, perms1);
                        }
                        break;
                }
                // Dismisses the sheet whichever item was chosen, even when a permission prompt
                // follows.
                dialog.dismiss();
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the system result to EasyPermissions with this activity as the receiver, which
        // leads to onPermissionsGranted or onPermissionsDenied.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        if (requestCode == 124) {
            // The helper is built in ShowHeadDialog before any request with these codes can be
            // made.
            if (mChoosePhoto != null) {
                mChoosePhoto.doTakePhoto("headimg" + System.currentTimeMillis());
            }
        } else if (requestCode == 123) {
            if (mChoosePhoto != null) {
                mChoosePhoto.doChoosePhoto("headimg" + System.currentTimeMillis());
            }
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        if (requestCode == 124) {
            // The settings dialog appears only after a permanent denial; after an ordinary denial
            // nothing happens, and the next tap asks again.
            if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
                // Request code 100 is not one that onActivityResult handles, so returning from
                // settings does not retry the photo action.
                new AppSettingsDialog.Builder(this).setTitle("权限申请").setRationale("请打开相机权限").setPositiveButton("确定").setNegativeButton("取消")
                        .setRequestCode(100).build().show();
            }
        } else if (requestCode == 123) {
            if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
                new AppSettingsDialog.Builder(this).setTitle("权限申请").setRationale("请打开读写手机存储权限").setPositiveButton("确定").setNegativeButton("取消")
                        .setRequestCode(100).build().show();
            }
        }
    }

    private void ShowPasswordDialog() {
        dialog = new ActionSheetDialog(this, choosePassword, null);
        dialog.isTitleShow(false).show();
        dialog.itemTextColor(getResources().getColor(R.color.black));
        dialog.cancelText(getResources().getColor(R.color.black));
        dialog.setOnOperItemClickL(new OnOperItemClickL() {

            @Override
            public void onOperItemClick(AdapterView<?> parent, View view, int position, long id) {
                switch (position) {
                    case 0:
                        intent=new Intent(MyInformationActivity.this,OldPassWordActivity.class);
                        startActivity(intent);
                        break;
                    case 1:
                        // Same guard as the pay-password row: nothing happens until info has
                        // loaded, and a toast appears if no phone is bound.
                        if(info!=null && info.rows!=null){
                            if (TextUtils.isEmpty(info.rows.userAccount)) {
                                showToast("请先绑定手机号");
                            } else{
                                intent=new Intent(MyInformationActivity.this,SettingPayPasswordActivity.class);
                                intent.putExtra("from",2);
                                intent.putExtra("phone",info.rows.userAccount);
                                startActivity(intent);
                            }
                        }
                        break;
                   }
                dialog.dismiss();
            }
        });
    }

    private void ShowSexDialog() {
        dialog = new ActionSheetDialog(this, sex, null);
        dialog.isTitleShow(false).show();
        dialog.itemTextColor(getResources().getColor(R.color.black));
        dialog.cancelText(getResources().getColor(R.color.black));
        dialog.setOnOperItemClickL(new OnOperItemClickL() {

            @Override
            public void onOperItemClick(AdapterView<?> parent, View view, int position, long id) {
                switch (position) {
                    case 0:
                        tv_sex.setText("男");
                        // The label changes before the server replies; the empty name and null
                        // file limit the request to userId and userSex.
                        updateInformation("",null,"1");
                        break;
                    case 1:
                        tv_sex.setText("女");
                        updateInformation("",null,"2");
                        break;
                }
                dialog.dismiss();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // 1001 / 1002: photo taken or picked
            if (requestCode == 1001 || requestCode == 1002) {
                try {
                    // Any exception from the helper or from reading filePath falls to the catch
                    // below and shows a toast.
                    HashMap<String, Object> map = mChoosePhoto.setCallback().getResult(requestCode, resultCode, data);
                    if (map != null) {
                        mFile = new File(map.get("filePath").toString());
                        // The preview is decoded from the same path that is uploaded; a null
                        // bitmap skips the preview, but the upload still goes ahead.
                        Bitmap bitmap = BitmapFactory.decodeFile(map.get("filePath").toString());
                        if (bitmap != null) {
                            riv_head.setImageBitmap(bitmap);
                        }
                        if (mFile != null) {
                            updateInformation("",mFile,"");
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    showToast("图片处理失败");
                }
            } else if (requestCode == 1000) {
                // Reloads the profile so tv_phone and info.rows.userAccount pick up the number
                // bound in ConnectPhoneActivity.
                findMineInfor();
            }
        }
    }

    /**
     * Builds a multipart request: userId is always sent, userName and userSex only when non-empty,
     * and userLogo only when a file is given, so updateInformation("", file, "") sends just userId
     * and userLogo. mUserInfo must be non-null, and the reply arrives as message 1000.
     */
    public void updateInformation(String userName,File userLogo,String userSex) {
        HashMap<String, String> map = new HashMap<>();
        map.put("userId", mUserInfo.userId);
        if (!TextUtils.isEmpty(userName)) {
            map.put("userName", userName);
        }
        if (!TextUtils.isEmpty(userSex)) {
            map.put("userSex", userSex);
        }
        HashMap<String, File> files = new HashMap<>();
        if (userLogo != null) {
            files.put("userLogo", userLogo);
        }
        ThreadPoolUtils.execute(new JsonRunnable(handler, HttpConstant.updateUserBaseInfo, map, files, 1000));
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1000:
                showToast("已修改信息");
                break;
            case 1001:
                // Kept in the field for the phone-dependent actions as well as for filling the
                // views below.
                info=gson.fromJson(msg.obj.toString(),Info.class);
                if(info.rows!=null){
                    MyApplication.iLoader.displayImage(info.rows.userLogo, riv_head);
                    tv_phone.setText(info.rows.userAccount);
                    // A userSex of "1" shows 男 and any other value shows 女, matching the codes
                    // ShowSexDialog sends.
                    if(info.rows.userSex.equals("1")){
                        tv_sex.setText("男");
                    }else{
                        tv_sex.setText("女");
                    }
                    tv_user_nick.setText(info.rows.userNickname);
                    tv_user_name.setText(info.rows.userName);
                }
                break;
            default:
                break;
        }
        return super.handleMessage(msg);
    }

    /*查询个人信息*/
    public void findMineInfor() {
        List<NameValuePair> postParams = new ArrayList<NameValuePair>();
        // mUserInfo must already be set; the reply is tagged 1001, which is the case that fills
        // the views and stores info.
        postParams.add(new BasicNameValuePair("userId", mUserInfo.userId));
        ThreadPoolUtils.execute(new JsonRunnable(handler, HttpConstant.findUserInfo, postParams, 1001));
    }
    /**
     * Gson target for the profile reply, whose user object sits under the rows key.
     */
    class Info{
        UserInfo rows;
    }
}
