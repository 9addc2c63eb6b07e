/*
 * Gets the invite link for the logged-in user through the model and passes the returned string to
 * the view. It also builds WeChat webpage messages and QQ share bundles. Each WeChat share first
 * calls wechatIsInstall, which creates and stores the api field that the share then uses to send
 * its request. The QQ instance is created on first use and kept for later calls. Each WeChat
 * message carries the link, the title and the description, plus a 40x40 PNG thumbnail made from
 * the launcher icon.
 */
package com.zalvania.toutime.business.friend.share;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.Toast;

import com.zalvania.toutime.R;
import com.zalvania.toutime.base.BasePresenter;
import com.zalvania.toutime.entity.HttpClientEntity2;
import com.zalvania.toutime.entity.UserInfoEntity;
import com.zalvania.toutime.network.callback.HttpCallBack2;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;

import java.io.ByteArrayOutputStream;

public class ShareFriendPresenter extends BasePresenter<ShareFriendModel> {

	public void getInviteFriendShareUrl(final ShareFriendView shareFriendView) {
        // Only onSuccess is overridden, so the view hears only of a successful reply, and the user
        // id comes from the cached user info.
        getModel().getInviteFriendShareUrl(UserInfoEntity.getUserInfo().userId, new HttpCallBack2<String>() {
            @Override
            public void onSuccess(HttpClientEntity2 entity, String data) {
                shareFriendView.getShareUrlSuccess(data);
            }
        });
    }

    ///////////////////////////////////////////////
    //微信分享 开始
    ///////////////////////////////////////////////

    private IWXAPI api;

    /**
     * Creates and registers a new api on every call, which sets api before the share methods use
     * it. Returns false and shows a toast when WeChat is not installed.
     */
    public boolean wechatIsInstall() {
        boolean flag = false;
        // A new api is created and registered on each call, so every share uses a fresh instance.
        api = WXAPIFactory.createWXAPI(getContext(), "YOUR_WECHAT_APP_ID");
        api.registerApp("YOUR_WECHAT_APP_ID");
        if (!api.isWXAppInstalled()) {
            Toast.makeText(getContext(), "未安装微信，请自行下载", Toast.LENGTH_SHORT).show();
        } else {
            flag = true;
        }
        return flag;
    }

    /**
     * Sends the link to a single WeChat chat. It does nothing beyond a toast when WeChat is
     * missing.
     */
    public void startWechatShare(String url, String title, String content) {
        boolean flag = wechatIsInstall();
        if (flag) {
            WXMediaMessage wxMsg = new WXMediaMessage();
            Bitmap bmp = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.ic_launcher);
            WXWebpageObject webpage = new WXWebpageObject();
            webpage.webpageUrl = url;
            wxMsg.mediaObject = webpage;
            Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, 40, 40, true);
            // The full-size icon is recycled once the 40x40 copy exists, because only the
            // thumbnail is needed.
            bmp.recycle();
            // Passing true recycles the thumbnail after it is compressed, so it must not be used
            // after this line.
            wxMsg.thumbData = bmpToByteArray(thumbBmp, true);
            wxMsg.title = title;
            wxMsg.description = content;
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            // This gives a tag such as "web12345" when the clock reads 12345 ms, so tags from
            // separate taps differ.
            req.transaction = buildTransaction("web");
            req.message = wxMsg;
            req.scene = SendMessageToWX.Req.WXSceneSession;
            api.sendReq(req);
        }
    }

    /**
     * Same steps as startWechatShare, except the request targets the WeChat timeline scene instead
     * of a chat.
     */
    public void startWechatRoundShare(String url, String title, String content) {
        boolean flag = wechatIsInstall();
        if (flag) {
            WXMediaMessage wxMsg = new WXMediaMessage();
            Bitmap bmp = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.ic_launcher);
            WXWebpageObject webpage = new WXWebpageObject();
            webpage.webpageUrl = url;
            wxMsg.mediaObject = webpage;
            Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, 40, 40, true);
            bmp.recycle();
            wxMsg.thumbData = bmpToByteArray(thumbBmp, true);
            wxMsg.title = title;
            wxMsg.description = content;
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = buildTransaction("web");
            req.message = wxMsg;
            req.scene = SendMessageToWX.Req.WXSceneTimeline;
            api.sendReq(req);
        }
    }

    private String buildTransaction(final String type) {
        // A null type yields the bare millisecond count, and any other type is used as a prefix.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    /**
     * Compresses the bitmap to PNG bytes in memory. PNG is lossless, so the quality value has no
     * effect. With needRecycle set, the bitmap is recycled once its bytes are taken. A failure
     * when closing the stream is only printed, and the bytes are still returned.
     */
    public static byte[] bmpToByteArray(final Bitmap bmp, final boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        if (needRecycle) {
            bmp.recycle();
        }

        byte[] result = output.toByteArray();
        try {
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    ///////////////////////////////////////////////
    //微信分享 结束
    ///////////////////////////////////////////////




    ///////////////////////////////////////////////
    //QQ分享 开始
    ///////////////////////////////////////////////

    private Tencent mTencent = null;

    /**
     * 把新闻分享给QQ好友
     *
     * @param shareContent
     * @param newsIntroduct
     * @param murl
     * @param imageUrl
     */
    public void doShareToQQ(Activity activity, IUiListener qqShareListener, final String shareContent, final String newsIntroduct, final String murl, final String imageUrl) {

        // The QQ instance is created once and reused by both QQ share methods.
        if (mTencent == null) {
            mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", getContext());
        }
        // The toast shows only when the session is valid and has no open id. In every other case
        // the share bundle is built and sent.
        if (mTencent.isSessionValid()&&mTencent.getOpenId()==null) {
            Toast.makeText(getContext(), "您还未安装QQ", Toast.LENGTH_SHORT).show();
        } else {
            final Bundle bundle = new Bundle();
            if (mTencent != null) {
                // murl is appended as the newsId value of the target page address.
                bundle.putString("targetUrl", "http://user.app.example/phone/newsDetail.jsp?newsId=" + murl);
                bundle.putString("title", shareContent);
                bundle.putString("imageUrl", imageUrl);
                bundle.putString("summary", newsIntroduct);
                bundle.putString("appName", getContext().getString(R.string.app_name));
                mTencent.shareToQQ(activity, bundle, qqShareListener);
            }

        }
    }

    /**
     * 分享到QQ空间
     */
    public void doShareQQZone(Activity activity, IUiListener qqShareListener, final String shareContent, final String newsIntroduct, final String murl, final String imageUrl) {
        if (mTencent == null) {
            mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", getContext());
        }
        if (mTencent.isSessionValid()&&mTencent.getOpenId()==null) {
            Toast.makeText(getContext(), "您还未安装QQ", Toast.LENGTH_SHORT).show();
        } else {
            final Bundle bundle = new Bundle();
            if (mTencent != null) {
                // Compared with doShareToQQ, this bundle adds the req_type and cflag integers and
                // leaves out appName. It goes through the same shareToQQ call.
                bundle.putInt("req_type", 1);

                bundle.putString("title", shareContent);
                bundle.putString("summary", newsIntroduct);
                bundle.putString("targetUrl", "http://user.app.example/phone/newsDetail.jsp?newsId=" + murl);
                bundle.putString("imageUrl", imageUrl);
                bundle.putInt("cflag", 1);
                mTencent.shareToQQ(activity, bundle, qqShareListener);
            }
        }
    }
    ///////////////////////////////////////////////
    //QQ分享 结束
    ///////////////////////////////////////////////
}
