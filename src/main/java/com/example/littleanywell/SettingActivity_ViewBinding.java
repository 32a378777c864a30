/*
 * Connects SettingActivity's six EditText fields and two Button fields to its layout's views and
 * releases them again. The one-argument constructor looks in the window's decor view, the
 * two-argument one in any given root; each field is found by resource id with its type checked.
 * unbind nulls all eight fields and may be called only once.
 */
package com.example.littleanywell;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class SettingActivity_ViewBinding implements Unbinder {
    private SettingActivity target;

    @UiThread
    public SettingActivity_ViewBinding(SettingActivity target) {
        // The decor view is the window's top view, so every view in the activity's layout is
        // searched.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SettingActivity_ViewBinding(SettingActivity target, View source) {
        this.target = target;

        target.settingEtCompany = Utils.findRequiredViewAsType(source, R.id.setting_et_company, "field 'settingEtCompany'", EditText.class);
        target.settingEtErp = Utils.findRequiredViewAsType(source, R.id.setting_et_erp, "field 'settingEtErp'", EditText.class);
        target.settingEtAccount = Utils.findRequiredViewAsType(source, R.id.setting_et_account, "field 'settingEtAccount'", EditText.class);
        target.settingEtPassword = Utils.findRequiredViewAsType(source, R.id.setting_et_password, "field 'settingEtPassword'", EditText.class);
        target.settingEtDeviceid = Utils.findRequiredViewAsType(source, R.id.setting_et_deviceid, "field 'settingEtDeviceid'", EditText.class);
        target.settingEtUrl = Utils.findRequiredViewAsType(source, R.id.setting_et_url, "field 'settingEtUrl'", EditText.class);
        target.settingBtSave = Utils.findRequiredViewAsType(source, R.id.setting_bt_save, "field 'settingBtSave'", Button.class);
        target.settingBtGoback = Utils.findRequiredViewAsType(source, R.id.setting_bt_goback, "field 'settingBtGoback'", Button.class);
    }

    /**
     * CallSuper means a subclass overriding unbind has to call this version so these eight fields
     * are still released.
     */
    @Override
    @CallSuper
    public void unbind() {
        SettingActivity target = this.target;
        // target is cleared before the fields, so a second unbind finds null and throws
        // IllegalStateException instead of running again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.settingEtCompany = null;
        target.settingEtErp = null;
        target.settingEtAccount = null;
        target.settingEtPassword = null;
        target.settingEtDeviceid = null;
        target.settingEtUrl = null;
        target.settingBtSave = null;
        target.settingBtGoback = null;
    }
}
