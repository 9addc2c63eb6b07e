/*
 * Sends the profile update request, first uploading a local image as a base64 data URI when a path
 * is given and adding the returned value as userLogo. With a path, the update goes out only from
 * inside the upload's success callback; without one it is sent at once.
 */
package com.zalvania.toutime.business.user.info;

import android.util.Base64;

import com.zalvania.toutime.base.BaseModel;
import com.zalvania.toutime.entity.HttpClientEntity2;
import com.zalvania.toutime.entity.UserInfoEntity;
import com.zalvania.toutime.network.HttpClient;
import com.zalvania.toutime.network.callback.HttpCallBack2;
import com.zalvania.toutime.utils.ToastUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class UserInfoModel extends BaseModel{

    public void editUserInfo(String uid, String imagePath, String userName,String userSex,String userNickname, final HttpCallBack2 httpCallBack) {
        // Final so the upload callback can add userLogo to this same request and send it later.
        final HttpClient httpClient = new HttpClient();
        httpClient.setUrl("http://user.app-service.example/user/updateUserBaseInfo");
        httpClient.addParams("userId", uid);
        httpClient.addParams("userName", userName);
        httpClient.addParams("userSex", userSex);
        httpClient.addParams("userNickname", userNickname);
        if (imagePath != null){
            uploadImage(imagePath, new HttpCallBack2<String>() {
                @Override
                public void onSuccess(HttpClientEntity2 httpClientEntity, String s) {
                    // Saves the uploaded image value locally before the update request is sent, so
                    // the stored info holds the new logo even before the server answers.
                    UserInfoEntity userInfo = UserInfoEntity.getUserInfo();
                    userInfo.userLogo = s;
                    UserInfoEntity.saveUserInfo(userInfo);
                    httpClient.addParams("userLogo", s);
                    httpClient.send2(httpCallBack);
                }

                @Override
                public void onFailure(HttpClientEntity2 httpClientEntity) {
                    // On upload failure only a toast is shown and httpCallBack is not invoked, so
                    // the caller receives no callback.
                    ToastUtils.showToast("图片上传失败,请重试");
                }
            });
        }else {
            httpClient.send2(httpCallBack);
        }
    }

    /**
     * Reads the whole file into memory, takes the text after the last dot as the image subtype
     * (photo.jpg gives data:image/jpg;base64,...) and posts it. A missing file or a read error
     * sends nothing and calls no callback.
     */
    public void uploadImage(String imagePath, HttpCallBack2 httpCallBack2){
        try {
            File file = new File(imagePath);
            if (file.exists()){
                FileInputStream inputFile = new FileInputStream(file);
                byte[] buffer = new byte[(int)file.length()];
                inputFile.read(buffer);
                inputFile.close();
                HttpClient httpClient = new HttpClient();
                httpClient.setUrl("http://user.app-service.example//common/upload/base64");
                String type = imagePath.substring(imagePath.lastIndexOf(".") + 1);
                httpClient.addParams("image", "data:image/" + type + ";base64," + Base64.encodeToString(buffer,Base64.DEFAULT));
                httpClient.send2(httpCallBack2);
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
