/*
 * Drives the sign-in screen under Robolectric the way a user does: it launches with the launcher's
 * intent, fills the three fields, clicks, and then checks the stored ErpBean row, the PreUtil
 * flags and the screens that were started. The permission test replays grants and refusals by hand
 * and follows the helper from permission to permission and to the settings screen. launch, signIn
 * and started are shared with MainActivityTest. Each test relies on starting from an empty table
 * and unset flags, which start() asserts.
 */
package com.example.littleanywell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.example.littleanywell.Bean.ErpBean;
import com.example.littleanywell.utils.PreUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

/** Jobs 1 to 3: the start from the launcher, sign-in and the permissions. */
@RunWith(RobolectricTestRunner.class)
public class AppTest {

    /**
     * setup() runs create, start and resume, so initDate and the first permission request have
     * happened when this returns.
     */
    static LoginActivity launch() {
        Application app = RuntimeEnvironment.getApplication();
        // Uses the launcher's intent, so the screen starts with the same action and categories as
        // a start from the home screen.
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return Robolectric.buildActivity(LoginActivity.class, launcher).setup().get();
    }

    @Test
    public void start() {
        LoginActivity activity = launch();
        // Proves the manifest names AnywellApplication, whose onCreate opens the database that the
        // sign-in writes.
        assertTrue(RuntimeEnvironment.getApplication() instanceof AnywellApplication);
        assertTrue(ErpBean.getErpList().isEmpty());
        assertFalse(PreUtil.getIsLogin());
        StringBuilder screen = new StringBuilder();
        describe(activity.findViewById(android.R.id.content), screen);
        System.out.println("First screen: " + screen);
        // Each EditText adds its hint in brackets and the button its text, in layout order.
        assertEquals(" [ERP地址，如 http://erp.example.com/] [账号] [密码] 登录", screen.toString());
    }

    private static void describe(View view, StringBuilder screen) {
        // EditText has to be tested before TextView because it is a TextView; the other order
        // would print the field's text instead of its hint.
        if (view instanceof EditText) {
            screen.append(" [").append(((EditText) view).getHint()).append("]");
        } else if (view instanceof TextView) {
            screen.append(" ").append(((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                describe(((ViewGroup) view).getChildAt(i), screen);
            }
        }
    }

    static void signIn(LoginActivity activity, String erp, String account, String password) {
        ((EditText) activity.findViewById(R.id.login_et_erp)).setText(erp);
        ((EditText) activity.findViewById(R.id.login_et_account)).setText(account);
        ((EditText) activity.findViewById(R.id.login_et_password)).setText(password);
        // performClick runs login() on this thread, so the results can be checked right after.
        activity.findViewById(R.id.login_bt_login).performClick();
    }

    /** The latest start of cls that activity made, past later others (such as permission requests). */
    static Intent started(Activity activity, Class<?> cls) {
        Intent intent;
        // Each call takes the intent off the queue, so a second search for the same screen finds
        // nothing; null means the queue is empty.
        while ((intent = shadowOf(activity).getNextStartedActivity()) != null) {
            // Implicit intents such as the settings action have no component and are passed over.
            if (intent.getComponent() != null && intent.getComponent().getClassName().equals(cls.getName())) {
                return intent;
            }
        }
        return null;
    }

    @Test
    public void signInStoresTheOneRowAndOpensMain() {
        // An earlier row is stored first, so the count of 1 below shows that sign-in replaces it
        // and does not add a second row.
        AnywellApplication.getDaoSession().getErpBeanDao().insert(new ErpBean("old", "x", "old", null, null, null, null));
        LoginActivity activity = launch();
        signIn(activity, "http://erp.example/", "zhang", "secret");

        List<ErpBean> rows = ErpBean.getErpList();
        assertEquals(1, rows.size());
        assertEquals("zhang", rows.get(0).getGH());
        assertEquals("zhang", rows.get(0).getUSERID());
        assertEquals("secret", rows.get(0).getMM());
        assertEquals("http://erp.example/", rows.get(0).getDXWZ());
        assertTrue(PreUtil.getIsLogin());
        assertEquals("zhang", PreUtil.getUserAccount());
        assertNotNull(started(activity, MainActivity.class));
        assertTrue(activity.isFinishing());

        // With the flag set and a row stored, a fresh launch goes straight to MainActivity and
        // closes without showing the form.
        LoginActivity again = launch();
        assertNotNull(started(again, MainActivity.class));
        assertTrue(again.isFinishing());
    }

    @Test
    public void emptyFieldIsRefused() {
        LoginActivity activity = launch();
        // Only the password is empty; any one of the three left empty stops the sign-in.
        signIn(activity, "http://erp.example/", "zhang", "");
        assertEquals("请填写ERP地址、账号和密码", ShadowToast.getTextOfLatestToast());
        assertTrue(ErpBean.getErpList().isEmpty());
        assertFalse(PreUtil.getIsLogin());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void permissionsAreAskedOneAtATimeAndARefusalGoesToSettings() {
        LoginActivity activity = launch();
        ShadowActivity shadow = shadowOf(activity);
        // Only one permission is asked at a time, so the request holds just the first one in the
        // builder order.
        assertEquals(Manifest.permission.CAMERA, shadow.getLastRequestedPermission().requestedPermissions[0]);

        // A grant makes the helper go on to the next permission in the builder order.
        activity.onRequestPermissionsResult(0, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(Manifest.permission.CALL_PHONE, shadow.getLastRequestedPermission().requestedPermissions[0]);

        // A refusal takes the cancelToSettings path, which starts the app's details screen for a
        // result.
        activity.onRequestPermissionsResult(1, new String[]{Manifest.permission.CALL_PHONE}, new int[]{PackageManager.PERMISSION_DENIED});
        ShadowActivity.IntentForResult settings = settingsRequest(shadow);
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.intent.getAction());
        assertEquals("package:com.example.littleanywell", settings.intent.getDataString());
        assertEquals(1000, settings.requestCode);

        // Still refused on return from the settings: back to the settings.
        shadow.receiveResult(settings.intent, 0, null);
        assertEquals(1000, settingsRequest(shadow).requestCode);

        // Granted there: the next permission is asked.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        shadow.receiveResult(settings.intent, 0, null);
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, shadow.getLastRequestedPermission().requestedPermissions[0]);
        // Null shows that no further settings start is waiting in the queue.
        assertNull(settingsRequest(shadow));

        // The same on API 23, where no app-op is checked.
        activity.onRequestPermissionsResult(2, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(1000, settingsRequest(shadow).requestCode);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        int sdk = Build.VERSION.SDK_INT;
        // SDK_INT is patched through reflection and put back in the finally block, so later tests
        // see the real level.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.M);
        try {
            // Called directly with the settings code, since no settings intent is pending to
            // receive a result on.
            activity.onActivityResult(1000, 0, null);
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE, shadow.getLastRequestedPermission().requestedPermissions[0]);
        assertNull(settingsRequest(shadow));
    }

    /** The next start of the settings screen, past the permission requests. */
    private static ShadowActivity.IntentForResult settingsRequest(ShadowActivity shadow) {
        ShadowActivity.IntentForResult started;
        do {
            started = shadow.getNextStartedActivityForResult();
        } while (started != null && !Settings.ACTION_APPLICATION_DETAILS_SETTINGS.equals(started.intent.getAction()));
        return started;
    }
}
