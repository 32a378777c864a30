/*
 * Starts a version check through the update library, sending a POST to the given URL with
 * HttpsManagerUtils and handling the answer with UpdateCallBack.
 */
package com.example.littleanywell.utils;

import android.app.Activity;

import com.vector.update_app.UpdateAppManager;

public class UpdateUtils {

    public boolean isCheckVersion = false;

    private Activity mContext;

    public UpdateUtils(Activity context) {
        this.mContext = context;
    }

    /**
     * 显示更新
     *
     * @param updateUrl 后台请求的url
     */
    public void showUpdateWindow(String updateUrl) {
        // This flag is set before the check starts and is not reset anywhere in this class.
        isCheckVersion = true;
        new UpdateAppManager
                .Builder()
                //当前Activity
                .setActivity(mContext)
                //更新地址
                .setUpdateUrl(updateUrl)
                //是否使用post请求
                .setPost(true)
                .setHttpManager(new HttpsManagerUtils())
                .build()
                .checkNewApp(new UpdateCallBack(mContext));

    }

}
