package com.example.littleanywell.utils;

import static com.example.littleanywell.MainActivityTest.forgetFileProviderFolders;
import static com.example.littleanywell.MainActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;

import com.sun.net.httpserver.HttpServer;
import com.vector.update_app.UpdateAppBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import updateserver.UpdateServer;

/** Jobs 6 and 7: the update check and download against the update server's replacement on localhost. */
@RunWith(RobolectricTestRunner.class)
public class UpdateTest {

    private static String check(Activity activity, HttpServer server) {
        String url = "http://localhost:" + server.getAddress().getPort() + "/service/webservice.asmx?op=getappVersion";
        new UpdateUtils(activity).showUpdateWindow(url);
        return url;
    }

    private static HttpServer server(String version) throws Exception {
        File apk = File.createTempFile("anywell", ".apk");
        Files.write(apk.toPath(), "APK".getBytes(StandardCharsets.UTF_8));
        return UpdateServer.start(apk, version, "修复若干问题", "是", 0);
    }

    @Test
    public void aNewVersionIsOfferedDownloadedAndHandedToTheInstaller() throws Exception {
        forgetFileProviderFolders();
        HttpServer server = server("2.0");
        try {
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            check(activity, server);
            waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals("是否升级到2.0版本？", shadowOf(dialog).getTitle());
            assertEquals("新版本大小：0.00M\n\n修复若干问题", shadowOf(dialog).getMessage());
            assertFalse(shadowOf(dialog).isCancelable());

            dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
            Intent install = shadowOf(activity).getNextStartedActivity();
            assertEquals("application/vnd.android.package-archive", install.getType());
            assertEquals("com.example.littleanywell.myprovider", install.getData().getAuthority());
            File downloaded = new File(activity.getExternalFilesDir(null), install.getData().getLastPathSegment());
            assertEquals("APK", new String(Files.readAllBytes(downloaded.toPath()), StandardCharsets.UTF_8));
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void theSameVersionOrNoServerIsNoNewApp() throws Exception {
        HttpServer server = server("1.0");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        try {
            check(activity, server);
            waitFor(() -> ShadowToast.showedToast("没有新版本"));
            assertNull(ShadowAlertDialog.getLatestAlertDialog());
        } finally {
            server.stop(0);
        }
        ShadowToast.reset();
        check(activity, server);
        waitFor(() -> ShadowToast.showedToast("没有新版本"));
    }

    @Test
    public void anyOtherVersionIsAnUpdateForcedUnlessUpdateIfIsNo() {
        UpdateCallBack callBack = new UpdateCallBack(Robolectric.buildActivity(Activity.class).get());
        String json = "{\"code\":\"0\",\"data\":{\"VERSION\":\"0.9\",\"VERSIONSIZE\":\"1M\",\"UPDATE_NR\":\"\","
                + "\"UPDATE_IF\":\"%s\",\"APPURL\":\"http://localhost/a.apk\"}}";
        UpdateAppBean optional = callBack.parseJson(String.format(json, "否"));
        assertTrue(optional.isUpdate());
        assertFalse(optional.isConstraint());
        assertTrue(callBack.parseJson(String.format(json, "")).isConstraint());
    }
}
