package com.example.littleanywell;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.GeolocationPermissions;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.example.littleanywell.utils.EncryptionUtils;
import com.example.littleanywell.utils.PreUtil;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

/** Jobs 4, 5 and 8 to 14: MainActivity, opened by sign-in as the app opens it. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private static ActivityController<MainActivity> signedIn(String url) {
        LoginActivity login = AppTest.launch();
        AppTest.signIn(login, "http://erp.example/", "zhang", "secret");
        Intent intent = AppTest.started(login, MainActivity.class);
        shadowOf(login).clearNextStartedActivities();
        if (url != null) {
            intent.putExtra("URL", url);
        }
        return Robolectric.buildActivity(MainActivity.class, intent).setup();
    }

    private static ShadowWebView web(MainActivity activity) {
        return shadowOf(activity.mainWvWeb);
    }

    private static MainActivity.JsInterface bridge(MainActivity activity) {
        return (MainActivity.JsInterface) web(activity).getJavascriptInterface("android");
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the background work that it waits for is done. */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            idle();
        }
        assertTrue(done.getAsBoolean());
    }

    /** FileProvider keeps each authority's folders in a static cache, and each test has new folders. */
    public static void forgetFileProviderFolders() {
        ((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
    }

    private static ShadowAlertDialog dialog() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog());
    }

    private static String items() {
        return String.join("/", dialog().getItems());
    }

    @Test
    public void homePageIsTheStoredErpAddressWithTheAccount() {
        MainActivity activity = signedIn(null).get();
        assertEquals("http://erp.example/wap_yw.aspx?Tuserid=[zhang]&Tpwd=[secret]"
                        + "&tmainform=miniAnywell/pages/index.aspx&tuid=" + EncryptionUtils.getOSsn("2"),
                web(activity).getLastLoadedUrl());
    }

    @Test
    public void aGivenPageOpensInANewMainActivity() {
        MainActivity activity = signedIn(null).get();
        bridge(activity).openWindow("http://erp.example/pages/list.aspx");
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals("http://erp.example/pages/list.aspx", intent.getStringExtra("URL"));
        assertFalse(activity.isFinishing());

        MainActivity page = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        assertEquals("http://erp.example/pages/list.aspx", web(page).getLastLoadedUrl());
    }

    @Test
    public void bridgeSetsTitleReloadsDialsShowsTheKeyboardAndCloses() throws InterruptedException {
        MainActivity activity = signedIn(null).get();
        MainActivity.JsInterface js = bridge(activity);
        js.setTitle("订单");
        js.reload();
        js.callPhone("10086");
        js.back();
        idle();
        assertTrue(ShadowToast.showedToast("再按一次返回键退出APP"));
        assertEquals("订单", activity.messageTitle.getText().toString());
        assertEquals(1, web(activity).getReloadInvocations());
        Intent call = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:10086", call.getDataString());

        js.showKeyBoard();
        InputMethodManager keyboard = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        waitFor(() -> shadowOf(keyboard).isSoftInputVisible());

        web(activity).setCanGoBack(true);
        js.closeWindow();
        idle();
        assertEquals(1, web(activity).getGoBackInvocations());
        assertFalse(activity.isFinishing());
        web(activity).setCanGoBack(false);
        js.closeWindow();
        idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void scanResultGoesBackToThePageEscaped() {
        MainActivity activity = signedIn(null).get();
        bridge(activity).ScanToH5();
        ShadowActivity.IntentForResult scan = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("com.common.zxing.CaptureActivity", scan.intent.getComponent().getClassName());
        assertEquals(0, scan.requestCode);

        Intent data = new Intent().putExtra("scan_result", " a\\b'c\u0007\n");
        shadowOf(activity).receiveResult(scan.intent, Activity.RESULT_OK, data);
        assertEquals("javascript:ScanrebackData('a\\\\b\\'c')", web(activity).getLastLoadedUrl());

        shadowOf(activity).receiveResult(scan.intent, Activity.RESULT_CANCELED, null);
        assertTrue(ShadowToast.showedToast("扫描失败，请重试"));
    }

    private static List<Uri[]> chooseFile(MainActivity activity, final Intent picker) {
        final List<Uri[]> chosen = new ArrayList<>();
        web(activity).getWebChromeClient().onShowFileChooser(activity.mainWvWeb, new ValueCallback<Uri[]>() {
            @Override
            public void onReceiveValue(Uri[] value) {
                chosen.add(value);
            }
        }, new WebChromeClient.FileChooserParams() {
            @Override public int getMode() { return MODE_OPEN; }
            @Override public String[] getAcceptTypes() { return new String[]{"image/*"}; }
            @Override public boolean isCaptureEnabled() { return false; }
            @Override public CharSequence getTitle() { return null; }
            @Override public String getFilenameHint() { return null; }
            @Override public Intent createIntent() { return picker; }
        });
        assertEquals("取消/拍照/选择图片", items());
        return chosen;
    }

    /**
     * The device's WebView engine, which Robolectric lacks, as far as FileChooserParams.parseResult
     * needs it: a chosen file's Uri.
     */
    private static Object webViewEngine() throws ClassNotFoundException {
        Class<?> provider = Class.forName("android.webkit.WebViewFactoryProvider");
        Class<?> statics = Class.forName("android.webkit.WebViewFactoryProvider$Statics");
        final Object parser = Proxy.newProxyInstance(statics.getClassLoader(), new Class<?>[]{statics},
                (proxy, method, args) -> new Uri[]{((Intent) args[1]).getData()});
        return Proxy.newProxyInstance(provider.getClassLoader(), new Class<?>[]{provider},
                (proxy, method, args) -> parser);
    }

    @Test
    public void fileChooserTakesAPhotoPicksAFileOrCancels() throws Exception {
        forgetFileProviderFolders();
        MainActivity activity = signedIn(null).get();
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new android.content.pm.ActivityInfo();
        camera.activityInfo.packageName = "camera";
        camera.activityInfo.name = "Camera";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);

        List<Uri[]> chosen = chooseFile(activity, null);
        dialog().clickOnItem(1);
        ShadowActivity.IntentForResult photo = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(MainActivity.REQUEST_TAKE_PHOTO, photo.requestCode);
        Uri output = photo.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("com.example.littleanywell.myprovider", output.getAuthority());
        File file = new File(activity.getExternalFilesDir(null), output.getPath().replaceFirst("^/external_files/", ""));
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(1);
        }
        shadowOf(activity).receiveResult(photo.intent, Activity.RESULT_OK, null);
        assertArrayEquals(new Uri[]{output}, chosen.get(0));
        // A later photo that is cancelled gives null, not the earlier photo.
        chosen = chooseFile(activity, null);
        dialog().clickOnItem(1);
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertNull(chosen.get(0));

        Intent picker = new Intent(Intent.ACTION_GET_CONTENT);
        chosen = chooseFile(activity, picker);
        dialog().clickOnItem(2);
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(1000, pick.requestCode);
        Uri picked = Uri.parse("content://media/external/images/1");
        Field engine = Class.forName("android.webkit.WebViewFactory").getDeclaredField("sProviderInstance");
        engine.setAccessible(true);
        engine.set(null, webViewEngine());
        try {
            shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(picked));
        } finally {
            engine.set(null, null);
        }
        assertArrayEquals(new Uri[]{picked}, chosen.get(0));

        chosen = chooseFile(activity, picker);
        dialog().clickOnItem(0);
        assertNull(chosen.get(0));
        // A later 取消 in the sign-out sheet answers the page no second time.
        activity.ivWebMenu.performClick();
        dialog().clickOnItem(0);
        dialog().clickOnItem(0);
        assertEquals(1, chosen.size());
    }

    @Test
    public void saveImageDownloadsIntoTheGallery() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        final byte[] image = png.toByteArray();
        HttpServer server = HttpServer.create(new InetSocketAddress(0), 0);
        server.createContext("/a.png", exchange -> {
            exchange.sendResponseHeaders(200, image.length);
            exchange.getResponseBody().write(image);
            exchange.close();
        });
        server.start();
        try {
            MainActivity activity = signedIn(null).get();
            String base = "http://localhost:" + server.getAddress().getPort();
            for (String[] saved : new String[][]{{"/a.png", "保存成功"}, {"/none.png", "保存失败"}}) {
                bridge(activity).saveImage(base + saved[0]);
                idle();
                assertEquals("是否保存图片？", dialog().getTitle());
                dialog().clickOnItem(1);
                waitFor(() -> saved[1].equals(String.valueOf(dialog().getMessage())));
            }
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void menuSignsOutReloadsAndOpensSettings() {
        MainActivity activity = signedIn(null).get();
        activity.ivWebMenu.performClick();
        assertEquals("退出登录/刷新/ERP设置", items());
        dialog().clickOnItem(1);
        assertEquals(1, web(activity).getReloadInvocations());

        activity.ivWebMenu.performClick();
        dialog().clickOnItem(2);
        assertNotNull(AppTest.started(activity, SettingActivity.class));

        activity.ivWebMenu.performClick();
        dialog().clickOnItem(0);
        assertEquals("确定退出吗？", dialog().getTitle());
        assertEquals("取消/确定", items());
        dialog().clickOnItem(1);
        assertFalse(PreUtil.getIsLogin());
        assertNotNull(AppTest.started(activity, LoginActivity.class));
    }

    @Test
    public void backOnTheFirstPageExitsOnTheSecondPress() {
        ActivityController<MainActivity> controller = signedIn(null);
        MainActivity activity = controller.get();
        activity.ivWebMenu.performClick();
        activity.onBackPressed();
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertFalse(ShadowToast.showedToast("再按一次返回键退出APP"));

        activity.onBackPressed();
        assertEquals("再按一次返回键退出APP", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
        activity.onBackPressed();
        Intent exit = shadowOf(activity).getNextStartedActivity();
        assertTrue(exit.getBooleanExtra("exit", false));
        controller.newIntent(exit);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backOnAGivenPageAsksThePage() {
        MainActivity activity = signedIn("http://erp.example/pages/list.aspx").get();
        WebViewClient client = web(activity).getWebViewClient();
        client.onPageStarted(activity.mainWvWeb, "http://erp.example/pages/list.aspx", null);
        assertEquals(View.VISIBLE, activity.ivWebBack.getVisibility());
        client.onPageStarted(activity.mainWvWeb, "http://erp.example/pages/index.aspx", null);
        assertEquals(View.GONE, activity.ivWebBack.getVisibility());

        activity.ivWebBack.performClick();
        assertEquals("javascript:closeCtrl2()", web(activity).getLastEvaluatedJavascript());
        web(activity).getLastEvaluatedJavascriptCallback().onReceiveValue("0");
        assertEquals("javascript:tanchuang()", web(activity).getLastLoadedUrl());
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        web(activity).getLastEvaluatedJavascriptCallback().onReceiveValue("1");
        assertTrue(activity.isFinishing());
    }

    @Test
    public void pageErrorsLinksProgressAndLocation() {
        MainActivity activity = signedIn(null).get();
        WebView view = activity.mainWvWeb;
        WebViewClient client = web(activity).getWebViewClient();
        client.onReceivedError(view, -2, "net::ERR_NAME_NOT_RESOLVED", "http://erp.example/");
        idle();
        assertEquals("加载中出现错误", dialog().getTitle());
        assertEquals("取消/重新加载", items());
        dialog().clickOnItem(1);
        assertEquals(1, web(activity).getReloadInvocations());

        assertTrue(client.shouldOverrideUrlLoading(view, "tel://10086"));
        Intent tel = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, tel.getAction());
        assertEquals("tel://10086", tel.getDataString());
        assertTrue(client.shouldOverrideUrlLoading(view, "https://erp.example/a.aspx"));
        assertEquals("https://erp.example/a.aspx", web(activity).getLastLoadedUrl());
        // Another site opens in the browser, away from the bridge.
        assertTrue(client.shouldOverrideUrlLoading(view, "https://other.example/b"));
        assertEquals("https://other.example/b", shadowOf(activity).getNextStartedActivity().getDataString());
        assertEquals("https://erp.example/a.aspx", web(activity).getLastLoadedUrl());

        WebChromeClient chrome = web(activity).getWebChromeClient();
        chrome.onProgressChanged(view, 40);
        assertEquals(View.VISIBLE, activity.progressBar.getVisibility());
        assertEquals(40, activity.progressBar.getProgress());
        chrome.onProgressChanged(view, 100);
        assertEquals(View.INVISIBLE, activity.progressBar.getVisibility());

        final List<Object> allowed = new ArrayList<>();
        chrome.onGeolocationPermissionsShowPrompt("http://erp.example", new GeolocationPermissions.Callback() {
            @Override
            public void invoke(String origin, boolean allow, boolean retain) {
                allowed.add(origin + " " + allow);
            }
        });
        assertEquals("[http://erp.example true]", allowed.toString());
    }
}
