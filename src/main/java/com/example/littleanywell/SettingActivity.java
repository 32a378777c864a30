/*
 * Shows the settings screen and fills its text fields from the first stored ErpBean row. initDate
 * loads that row, hooks one shared click listener onto both buttons and sets a white status bar;
 * because it reads the bound view fields, they have to be bound first, as
 * SettingActivity_ViewBinding does.
 */
package com.example.littleanywell;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;

import com.example.littleanywell.Bean.ErpBean;

import java.util.List;

public class SettingActivity extends BaseActivity {
    @BindView(R.id.setting_et_company)
    EditText settingEtCompany;
    @BindView(R.id.setting_et_erp)
    EditText settingEtErp;
    @BindView(R.id.setting_et_account)
    EditText settingEtAccount;
    @BindView(R.id.setting_et_password)
    EditText settingEtPassword;
    @BindView(R.id.setting_et_deviceid)
    EditText settingEtDeviceid;
    @BindView(R.id.setting_et_url)
    EditText settingEtUrl;
    @BindView(R.id.setting_bt_save)
    Button settingBtSave;
    @BindView(R.id.setting_bt_goback)
    Button settingBtGoback;

    /**
     * Starts the screen from the given activity with no extras, so everything it shows comes from
     * the database.
     */
    public static void show(Activity activity) {
        activity.startActivity(new Intent(activity, SettingActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    protected void initDate() {
        getERPValuesFromSql();
        settingBtSave.setOnClickListener(mClick);
        settingBtGoback.setOnClickListener(mClick);
        setStatusBar(getResources().getColor(R.color.white));
    }

    /**
     * Needs at least one stored row: on an empty table list.get(0) throws
     * IndexOutOfBoundsException. Only the first row is used, filling company, account, password,
     * ERP and URL fields from FGSID, USERID, MM, DXWZ and WTWZ; a null value leaves its field
     * empty.
     */
    private void getERPValuesFromSql() {
        List<ErpBean> list = AnywellApplication.getDaoSession().getErpBeanDao().queryBuilder().list();
        settingEtCompany.setText(list.get(0).getFGSID());
        settingEtAccount.setText(list.get(0).getUSERID());
        settingEtPassword.setText(list.get(0).getMM());
        settingEtErp.setText(list.get(0).getDXWZ());
        settingEtUrl.setText(list.get(0).getWTWZ());
    }

    private View.OnClickListener mClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Only the back button has a case; it closes this activity.
            switch (v.getId()) {
                case R.id.setting_bt_goback:
                    finish();
                    break;
                default:
                    break;
            }
        }
    };

}
