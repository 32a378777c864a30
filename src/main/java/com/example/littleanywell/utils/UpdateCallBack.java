/*
 * Adapts the update library's callback to this app's server format. parseJson turns the server
 * JSON into an UpdateAppBean, comparing the reported version with the installed versionName. The
 * library then calls hasNewApp to show its download dialog, or noNewApp to show a toast.
 */
package com.example.littleanywell.utils;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.widget.Toast;

import com.example.littleanywell.Bean.VersionInfoBean;
import com.google.gson.GsonBuilder;
import com.vector.update_app.UpdateAppBean;
import com.vector.update_app.UpdateAppManager;
import com.vector.update_app.UpdateCallback;

public class UpdateCallBack extends UpdateCallback {

    private Activity mContext;

    public UpdateCallBack(Activity mContext) {
        super();
        this.mContext = mContext;
    }

    /**
     * 解析json,自定义协议
     *
     * @param json 后台返回的json
     * @return UpdateAppBean
     */
    @Override
    protected UpdateAppBean parseJson(String json) {
        // Update is "Yes" whenever the server VERSION differs from the installed name as a string,
        // including when the package lookup fails and versionName stays "". Constraint, which
        // forces the update, is true unless UPDATE_IF is exactly "否".
        VersionInfoBean updateVersionBean = new GsonBuilder().create().fromJson(json, VersionInfoBean.class);
        String versionName = "";
        try {
            versionName = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        UpdateAppBean updateAppBean = new UpdateAppBean();
        updateAppBean
                .setUpdate(updateVersionBean.getData().getVERSION().equals(versionName) ? "No" : "Yes")
                .setNewVersion(updateVersionBean.getData().getVERSION())
                .setApkFileUrl(updateVersionBean.getData().getAPPURL())
                .setTargetSize(updateVersionBean.getData().getVERSIONSIZE())
                .setUpdateLog(updateVersionBean.getData().getUPDATE_NR())
                .setConstraint(!updateVersionBean.getData().getUPDATE_IF().equals("否"));
        return updateAppBean;
    }

    /**
     * 有新版本
     *
     * @param updateApp        新版本信息
     * @param updateAppManager app更新管理器
     */
    @Override
    public void hasNewApp(UpdateAppBean updateApp, UpdateAppManager updateAppManager) {
        // Hands display to the library's own dialog fragment, using the bean returned by
        // parseJson.
        updateAppManager.showDialogFragment();
    }

    /**
     * 无新版本
     */
    @Override
    public void noNewApp(String error) {
        // The error text passed in by the library is not shown; the toast always uses the same
        // fixed message.
        Toast.makeText(mContext, "没有新版本", Toast.LENGTH_SHORT).show();
    }

    /**
     * 网络请求之前
     */
    @Override
    public void onBefore() {

    }

    /**
     * 网络请求之后
     */
    @Override
    public void onAfter() {

    }
}
