/*
 * Decides at launch whether to show the form or go straight to MainActivity, then runs the
 * permission flow through PermissionsHelper. The helper gets every permission answer and every
 * return from the settings screen through the two forwarded callbacks. Signing in swaps the stored
 * ErpBean row and sets the PreUtil flags that the next launch reads.
 */
package com.example.littleanywell;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.example.littleanywell.Bean.ErpBean;
import com.example.littleanywell.Bean.ErpBeanDao;
import com.example.littleanywell.utils.PermissionsHelper;
import com.example.littleanywell.utils.PreUtil;

/**
 * The launcher: asks for the pages' permissions, then signs in with the ERP address, the account
 * and the password. A user already signed in goes straight on to MainActivity.
 */
public class LoginActivity extends BaseActivity {
    /**
     * Tag of the settings screen's result; PermissionsHelper.activityResult gets it back, and
     * AppTest expects the value 1000.
     */
    private static final int REQUEST_TO_SETTING = 1000;

    private EditText loginEtErp;
    private EditText loginEtAccount;
    private EditText loginEtPassword;
    private PermissionsHelper permissionsHelper;

    /**
     * Opens the sign-in screen in a new task, closing every screen before it.
     */
    public static void show(Activity activity) {
        Intent intent = new Intent(activity, LoginActivity.class);
        // CLEAR_TASK only acts together with NEW_TASK; clearing the task keeps back from the
        // sign-in screen from reaching the screens of the signed-out user.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected void initDate() {
        // Both checks are needed: the flag with an empty table still shows the form. Returning
        // here leaves the fields unset, and no permissions are asked.
        if (PreUtil.getIsLogin() && !ErpBean.getErpList().isEmpty()) {
            MainActivity.show(this, null, true);
            return;
        }
        loginEtErp = findViewById(R.id.login_et_erp);
        loginEtAccount = findViewById(R.id.login_et_account);
        loginEtPassword = findViewById(R.id.login_et_password);
        findViewById(R.id.login_bt_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login();
            }
        });

        // The order of the builder calls is the order in which the permissions are asked, one at a
        // time: camera first, then call phone, then location and storage.
        permissionsHelper = new PermissionsHelper.Builder(this)
                .camera()
                .callPhone()
                .accessFineLocation()
                .readExternalStorage()
                .writeExternalStorage()
                .bulid();
        // Nothing happens once all are granted; a refusal opens this app's details screen in the
        // system settings so the user can grant it there.
        permissionsHelper.setPermissionsResult(new PermissionsHelper.OnPermissionsResult() {
            @Override
            public void allPermissionGranted() {
            }

            @Override
            public void cancelToSettings() {
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                        Uri.fromParts("package", getPackageName(), null));
                startActivityForResult(intent, REQUEST_TO_SETTING);
            }
        });
        permissionsHelper.requestPermissions(this);
    }

    private void login() {
        String erp = loginEtErp.getText().toString().trim();
        String account = loginEtAccount.getText().toString().trim();
        // The password is not trimmed, so spaces in it are kept and a password of only spaces
        // passes the empty check.
        String password = loginEtPassword.getText().toString();
        if (TextUtils.isEmpty(erp) || TextUtils.isEmpty(account) || TextUtils.isEmpty(password)) {
            Toast.makeText(this, "请填写ERP地址、账号和密码", Toast.LENGTH_SHORT).show();
            return;
        }
        ErpBeanDao erpBeanDao = AnywellApplication.getDaoSession().getErpBeanDao();
        // Deleting first keeps the table at exactly one row, even when an older sign-in left a row
        // behind.
        erpBeanDao.deleteAll();
        // The account fills both GH and USERID, the password MM and the ERP address DXWZ, as
        // AppTest reads them back.
        erpBeanDao.insert(new ErpBean(account, password, account, null, erp, null, null));
        // The keys are the ones PreUtil.getIsLogin and PreUtil.getUserAccount read, which the
        // launch check above relies on.
        PreUtil.setInUserInfo("is_login", true);
        PreUtil.setInUserInfo("user_account", account);
        MainActivity.show(this, null, true);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The helper reads the grant results and either asks the next permission or goes to
        // cancelToSettings.
        permissionsHelper.requestPermissionsResult(this, grantResults);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request code lets the helper check the permission again on return from the settings
        // screen.
        permissionsHelper.activityResult(this, requestCode);
    }
}
