/*
 * Does the work behind the settings screen. It measures and empties the image cache directory,
 * changes the server-side push setting and then updates the JPush alias, and logs out. For push, a
 * successful HTTP reply through SettingModel first lets the view store the new status. JPush is
 * then resumed and initialised, and a Message carrying the alias goes to a Handler, which calls
 * setAliasAndTags. On result 6002 the Handler calls itself again after a delay. Logout clears the
 * stored user and third-party parameters and posts an UNLOGIN event on the default EventBus.
 */
package com.zalvania.toutime.business.setting;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.zalvania.toutime.base.BaseConstant;
import com.zalvania.toutime.base.BasePresenter;
import com.zalvania.toutime.entity.EventEntity;
import com.zalvania.toutime.entity.HttpClientEntity2;
import com.zalvania.toutime.entity.ThreeUserParamEntity;
import com.zalvania.toutime.entity.UserInfoEntity;
import com.zalvania.toutime.network.callback.HttpCallBack2;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.Set;

public class SettingPresenter extends BasePresenter<SettingModel> {

    //获取缓存图片大小
    public String getImagesSize() {
        File imageDir = new File(BaseConstant.imageCachePath);
        File[] files = imageDir.listFiles();
        // Adds up the lengths of the direct entries in the cache directory. A missing or
        // unreadable directory gives null from listFiles and so a size of 0.
        int lenth=0;
        if (files != null) {
            for (File file : files) {
                lenth += file.length();
            }
        }
        // Bytes are divided by 1024 twice. For example, 1572864 bytes gives 1.5 and is formatted
        // as "1.50".
        return String.format("%.2f",lenth/1024d/1024);
    }

    //清除缓存图片
    public void clearImageCache(SettingView settingView) {
        File imageDir = new File(BaseConstant.imageCachePath);
        File[] files = imageDir.listFiles();
        if (files != null) {
            for (File file : files) {
                // The delete results are not checked, so clearImageCacheSuccess runs whatever
                // happened to each file.
                file.delete();
            }
        }
        settingView.clearImageCacheSuccess();
    }

    //设置推送开关
    public void SettingJPushStatus(final SettingView settingView,final int pushStatus) {
        // When logged out, no request is sent and the view gets no callback, so the switch keeps
        // whatever state the user slid it to.
        if (UserInfoEntity.getUserInfo() != null) {
            getModel().SettingJPushStatus(UserInfoEntity.getUserInfo().userId, "" + pushStatus, new HttpCallBack2() {
                @Override
                public void onSuccess(HttpClientEntity2 httpClientEntity, Object entity) {
                    settingView.settingJPushStatusSuccess(pushStatus);
                    JPushInterface.resumePush(getContext());
                    JPushInterface.init(getContext());
                    Message message = Message.obtain();
                    // Opening sets the alias to the user id; closing sets it to "0".
                    if (pushStatus == UserInfoEntity.USER_INFO_JPUSH_OPEN) {
                        message.obj = UserInfoEntity.getUserInfo().userId;
                    }else {
                        message.obj = "0";
                    }
                    // Message.obtain leaves what at 0. Removing pending what 0 and what 1001
                    // messages drops any earlier alias update or delayed retry, so only this
                    // latest status is applied.
                    handler.removeMessages(0);
                    handler.removeMessages(1001);
                    handler.sendMessage(message);
                }
            });
        }
    }

    //消息通知别名添加
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The message's what value is ignored: both first attempts and retries treat obj as
            // the alias and pass null tags.
            JPushInterface.setAliasAndTags(
                    getContext(),
                    (String) msg.obj,
                    null,
                    new TagAliasCallback() {
                        @Override
                        public void gotResult(int i, String s, Set<String> set) {
                            switch (i) {
                                case 0:
                                    break;
                                // On result 6002, the alias string from the callback is sent again
                                // as a what 1001 message after 60000 ms (one minute). This repeats
                                // for as long as 6002 keeps coming back.
                                case 6002:
                                    Message obtain = Message.obtain();
                                    obtain.arg1 = msg.arg1;
                                    handler.sendMessageDelayed(
                                            handler.obtainMessage(1001, s),
                                            60000
                                    );
                                    break;
                                default:
                                    break;
                            }
                        }
                    }
            );
        }
    };

    //退出登录
    public void unLogin() {
        UserInfoEntity.clearUserInfo();
        ThreeUserParamEntity.clearThreeUserParam();
        // Other screens learn of the logout only through this EventEntity.UNLOGIN post on the
        // default EventBus.
        EventBus.getDefault().post(new EventEntity(EventEntity.UNLOGIN));
        Toast.makeText(getContext(),"退出成功",Toast.LENGTH_SHORT).show();
    }
}
