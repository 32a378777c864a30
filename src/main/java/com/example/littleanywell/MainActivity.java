/*
 * Hosts one WebView screen that loads a web app, either from a URL passed in the launching intent
 * or from a login URL built from the first stored ERP record, and connects that page to native
 * features. Page scripts call methods on the object registered as "android"; those methods switch
 * to the UI thread for scanning, title changes, navigation, the keyboard and saving images. A
 * file-chooser request from the page parks its callback in uploadMessage, and a later result or
 * cancel answers it once and clears it. Back navigation first asks the page through closeCtrl2
 * before it goes back in history or finishes.
 */
package com.example.littleanywell;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.GeolocationPermissions;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.common.zxing.CaptureActivity;
import com.example.littleanywell.utils.Constants;
import com.example.littleanywell.utils.EncryptionUtils;
import com.example.littleanywell.utils.PreUtil;
import com.example.littleanywell.utils.SDCardUtils;
import com.example.littleanywell.utils.UpdateUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Timer;
import java.util.TimerTask;

import me.leefeng.promptlibrary.PromptButton;
import me.leefeng.promptlibrary.PromptButtonListener;
import me.leefeng.promptlibrary.PromptDialog;

/**
 * Each instance shows one page stack. openWindow starts another instance on top instead of
 * navigating this one, so several instances can be stacked, and only the instance with an empty
 * home_url treats back as leaving the app.
 */
public class MainActivity extends BaseActivity {
    /**
     * Request codes 1001, 0 and 1000 are distinct so that onActivityResult can tell camera, scan
     * and file-chooser results apart.
     */
    public static final int REQUEST_TAKE_PHOTO = 1001;
    @BindView(R.id.main_wv_web)
    WebView mainWvWeb;

    @BindView(R.id.iv_web_back)
    LinearLayout ivWebBack;
    @BindView(R.id.iv_web_menu)
    LinearLayout ivWebMenu;
    @BindView(R.id.download_progressbar)
    ProgressBar progressBar;

    private PromptDialog promptDialog;
    /**
     * True for 2000 ms after the first back press on the root screen; a Timer thread resets it.
     */
    private boolean isSecondPressed = false;
    private static final String APP_CACAHE_DIRNAME = "/webcache";
    /**
     * Empty means this is the root instance, which builds its own login URL in initLoad and uses
     * double-press-to-exit. It is non-empty when the instance was launched through show with a
     * URL, and then back goes through goBack.
     */
    private String home_url = "";

    PromptDialog exitPrompt;
    PromptDialog accountprompt;
    private UpdateUtils updateUtils;

    /**
     * Camera output target, named from the creation time in milliseconds in initDate; every photo
     * taken during this activity's life reuses the same file.
     */
    private File mTempFile;
    /**
     * Pending file-chooser callback from the page. Each path that answers it, with URIs or with
     * null for cancel, sets it to null afterwards so the same request is never answered twice.
     */
    private ValueCallback<Uri[]> uploadMessage;
    public final int SCAN_REQUEST_CODE = 0;//扫码
    public final int FILE_CHOOSE_REQUEST = 1000;//选择文件
    @BindView(R.id.message_title)
    TextView messageTitle;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    /**
     * The URL extra is added only when URL is non-null, so show(activity, null, false) yields an
     * instance with an empty home_url that logs in from stored data.
     */
    public static void show(Activity activity, String URL, Boolean isFinishCurrent) {
        Intent intent = new Intent();
        if (URL != null) {
            intent.putExtra("URL", URL);
        }
        intent.setClass(activity, MainActivity.class);
        activity.startActivity(intent);
        if (isFinishCurrent) {
            activity.finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        updateUtils = new UpdateUtils(this);
        // Shows the update window only while UpdateUtils reports that the version has not been
        // checked yet.
        if (!updateUtils.isCheckVersion) {
            updateUtils.showUpdateWindow("http://app-server.example:8888/service/webservice.asmx?op=getappVersion");
        }
    }


    @Override
    protected void initDate() {
        setStatusBar(getResources().getColor(R.color.color_F5F5F5));
        promptDialog = new PromptDialog(this);
        accountprompt = new PromptDialog(this);
        // Makes the account warnings closable only through their button, not by tapping outside.
        accountprompt.getAlertDefaultBuilder().cancleAble(false);
        ivWebMenu.setOnClickListener(Click);
        ivWebBack.setOnClickListener(Click);

        // The file sits in the app's external files directory under Constants.PATH_TEMP, for
        // example <dir><PATH_TEMP>/1700000000000.jpg.
        mTempFile = new File(SDCardUtils.getExternalFilesDir(this) + Constants.PATH_TEMP, System.currentTimeMillis() + ".jpg");
        if (getIntent().getStringExtra("URL") != null) {
            home_url = getIntent().getStringExtra("URL");
        }
        // home_url must be set before initWebView, because initWebView ends in initLoad, which
        // reads it.
        initWebView(mainWvWeb);
    }

    /**
     * 初始化WebView
     */
    protected void initWebView(final WebView mWebView) {
        WebSettings mWebSettings = mWebView.getSettings();
        //允许访问内容和文件
        mWebSettings.setAllowContentAccess(true);
        mWebSettings.setAllowFileAccess(true);
        //启用JS
        mWebSettings.setJavaScriptEnabled(true);
        mWebSettings.setUseWideViewPort(true);
        mWebSettings.setLoadWithOverviewMode(true);
        mWebSettings.setRenderPriority(WebSettings.RenderPriority.LOW);
        mWebSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        mWebSettings.setDomStorageEnabled(true); // 开启 DOM storage API 功能

        mWebSettings.setDatabaseEnabled(true);   //开启 database storage API 功能
        // The same directory serves as the database path, the app cache path and the geolocation
        // database path.
        String cacheDirPath = getFilesDir().getAbsolutePath() +APP_CACAHE_DIRNAME;
        mWebSettings.setDatabasePath(cacheDirPath); //设置数据库目录
        mWebSettings.setAppCachePath(cacheDirPath);//设置  Application Caches 缓存目录
        mWebSettings.setAppCacheEnabled(true);
        mWebSettings.setGeolocationEnabled(true);//启用地理定位
        mWebSettings.setGeolocationDatabasePath(cacheDirPath); //设置定位的数据库路径
        // Fixing text zoom at 100 keeps page font sizes from following the system font scale.
        mWebSettings.setTextZoom(100);

        // Page scripts reach JsInterface as window.android. Its @JavascriptInterface methods run
        // on a WebView background thread, which is why the ones touching views or the WebView post
        // to the UI thread.
        mWebView.addJavascriptInterface(new JsInterface(), "android");
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Any URL containing index.aspx counts as the home page and hides the back button.
                // The initial login URL contains tmainform=miniAnywell/pages/index.aspx in its
                // query, so the back button is already hidden on first load.
                if (!url.contains("index.aspx")) {
                    ivWebBack.setVisibility(View.VISIBLE);
                } else {
                    ivWebBack.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                Log.i("webview.title=", view.getTitle());
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // For http(s) links, the host of the page currently shown is compared with the
                // target host. A link from host A to host B opens in an external browser, so the
                // foreign page never gets the "android" bridge. A same-host link, or any link
                // while no page has loaded yet (getUrl is null), loads here.
                if (url.startsWith("http://") || url.startsWith("https://")) {
                    // 其他网站交给浏览器打开，不在带 android 接口的 WebView 里加载
                    String host = view.getUrl() == null ? null : Uri.parse(view.getUrl()).getHost();
                    if (host != null && !host.equals(Uri.parse(url).getHost())) {
                        try {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Returning true tells the WebView that the link was handled even when no
                        // browser could be started.
                        return true;
                    }
                    // The URL is loaded explicitly and true is returned, so the WebView does not
                    // navigate a second time.
                    view.loadUrl(url);
                    return true;
                }
                try {
                    // App and contact schemes go to whichever app handles them. If none does,
                    // startActivity throws, the catch returns false, and the WebView gets the URL
                    // itself.
                    if (url.startsWith("weixin://") || url.startsWith("alipays://")
                            || url.startsWith("mailto:") || url.startsWith("tel:")) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(intent);
                        return true;
                    }
                    return super.shouldOverrideUrlLoading(view, url);
                } catch (Exception e) {
                    return false;
                }
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Any certificate error aborts the load; the page never proceeds past it.
                handler.cancel();
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        promptDialog.showWarnAlert("加载中出现错误", new PromptButton("取消", new PromptButtonListener() {
                            @Override
                            public void onClick(PromptButton button) {
                                promptDialog.dismiss();
                            }
                        }), new PromptButton("重新加载", new PromptButtonListener() {
                            @Override
                            public void onClick(PromptButton button) {
                                promptDialog.dismiss();
                                mWebView.reload();
                            }
                        }));
                    }
                });
            }
        });

        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
                // Grants location to the requesting origin without asking; retain is false, so the
                // grant is not remembered.
                callback.invoke(origin, true, false);
                super.onGeolocationPermissionsShowPrompt(origin, callback);
            }

            @Override
            @TargetApi(21)
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, final FileChooserParams fileChooserParams) {
                // The callback stays pending until onActivityResult answers it or the sheet's
                // cancel button does. That cancel button uses mlistener, whose cancel branch sends
                // null.
                uploadMessage = filePathCallback;
                promptDialog.showAlertSheet("", true,
                        new PromptButton("取消", mlistener),
                        new PromptButton("拍照", new PromptButtonListener() {
                            @Override
                            public void onClick(PromptButton button) {
                                doTakePhoto();
                            }
                        }),
                        new PromptButton("选择图片", new PromptButtonListener() {
                            @Override
                            public void onClick(PromptButton button) {
                                // createIntent builds the picker intent from the accept types and
                                // options the page supplied.
                                Intent intent = fileChooserParams.createIntent();
                                startActivityForResult(intent, FILE_CHOOSE_REQUEST);
                            }
                        })
                );
                return true;
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Hides the bar at 100 and shows it again as soon as a new load reports less, so
                // each navigation shows its own progress.
                if (newProgress == 100) {
                    progressBar.setVisibility(View.INVISIBLE);
                } else {
                    if (View.INVISIBLE == progressBar.getVisibility()) {
                        progressBar.setVisibility(View.VISIBLE);
                    }
                    progressBar.setProgress(newProgress);
                }
                super.onProgressChanged(view, newProgress);
            }

        });
        // Called last so that the first navigation already goes through the clients set above.
        initLoad();
    }

    private void AccountAnotherLogin() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                accountprompt.showWarnAlert("帐号已在其他地方登录", new PromptButton("确定", mlistener));
            }
        });
    }

    private void AccountisRemove() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                accountprompt.showWarnAlert("帐号已经被移除", new PromptButton("确定", mlistener));
            }
        });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {
            if (intent.getBooleanExtra("exit", false)) {
                finish();
            }
        }
    }

    /**
     * 初始化加载第一个页面
     */
    protected void initLoad() {
        // When home_url is empty, the URL is DXWZ + "wap_yw.aspx?Tuserid=[USERID]&Tpwd=[MM]&" +
        // url_id + "&tuid=" + getOSsn("2"), with all values from the first ErpBean row. Any
        // exception, for example no stored row, leaves url as the empty string, which is then
        // passed to loadUrl unchanged.
        String url_id = "tmainform=miniAnywell/pages/index.aspx";
        if (TextUtils.isEmpty(home_url)) {
            String url = "";
            try {
                url = AnywellApplication.getDaoSession().getErpBeanDao().queryBuilder().list().get(0).getDXWZ()
                        + "wap_yw.aspx?Tuserid=["
                        + AnywellApplication.getDaoSession().getErpBeanDao().queryBuilder().list().get(0).getUSERID()
                        + "]&Tpwd=["
                        + AnywellApplication.getDaoSession().getErpBeanDao().queryBuilder().list().get(0).getMM()
                        + "]&" + url_id
                        + "&tuid=" + EncryptionUtils.getOSsn("2");
            } catch (Exception e) {
                e.printStackTrace();
            }
            mainWvWeb.loadUrl(url);
        } else {
            mainWvWeb.loadUrl(home_url);
        }
    }


    //webview与js交互时的接口
    class JsInterface {
        /**
         * Runs the same logic as the hardware back key, on the UI thread.
         */
        @JavascriptInterface
        public void back() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    onBackPressed();
                }
            });
        }

        /**
         * Opens the scanner with SCAN_REQUEST_CODE; the result returns to the page through
         * ScanrebackData in onActivityResult.
         */
        @JavascriptInterface
        public void ScanToH5() {
            Intent intent = new Intent();
            intent.setClass(MainActivity.this, CaptureActivity.class);
            startActivityForResult(intent, SCAN_REQUEST_CODE);
        }

        //js传来的电话号码
        @JavascriptInterface
        public void callPhone(String tel) {
            // Turns the raw string from the page into a tel: URI and places the call directly with
            // ACTION_CALL instead of opening the dialer.
            Intent intent = new Intent(Intent.ACTION_CALL);
            Uri data = Uri.parse("tel:" + tel);
            intent.setData(data);
            startActivity(intent);
        }

        // 强行打开软件盘
        @JavascriptInterface
        public void showKeyBoard() {
            // Waits 200 ms on a new Timer thread, then opens the soft keyboard for the WebView on
            // the UI thread. Every call creates its own Timer.
            new Timer().schedule(new TimerTask() {
                @Override
                public void run() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showKeyboard();
                        }
                    });
                }
            }, 200);
        }

        @JavascriptInterface
        public void setTitle(final String title) {
            // The title arrives on a binder thread, so only the log call runs here and the
            // TextView update is posted to the UI thread.
            Log.i("ac3", "setTitle: " + title);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    messageTitle.setText(title);
                }
            });
        }

        @JavascriptInterface
        public void openWindow(String URL) {
            // Stacks a new instance on this one without finishing it. Because the new instance has
            // a non-empty home_url, its back button goes through goBack.
            show(MainActivity.this, URL, false);
        }

        @JavascriptInterface
        public void closeWindow() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Steps back one history entry if there is one; otherwise closes this
                    // instance.
                    if (mainWvWeb.canGoBack()) {
                        mainWvWeb.goBack();
                    } else {
                        finish();
                    }
                }
            });
        }

        @JavascriptInterface
        public void reload() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mainWvWeb.reload();
                }
            });
        }

        /**
         * Asks for confirmation first; the download and save happen only after the user taps the
         * save button in showSaveImageAlert.
         */
        @JavascriptInterface
        public void saveImage(final String src) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showSaveImageAlert(src);
                }
            });
        }
    }


    //返回
    @Override
    public void onBackPressed() {
        // The dialog library sees the key first. Navigation continues only when
        // promptDialog.onBackPressed() returns true, which lets an open sheet consume the press.
        if (promptDialog.onBackPressed()) {
            if (TextUtils.isEmpty(home_url)) {
                if (!isSecondPressed) {
                    Toast.makeText(this, "再按一次返回键退出APP", Toast.LENGTH_SHORT).show();
                    isSecondPressed = true;
                    // Presses at 0 s and 1.5 s leave the app. Presses at 0 s and 2.5 s only show
                    // the toast twice, because the flag was reset at 2 s.
                    new Timer().schedule(new TimerTask() {
                        @Override
                        public void run() {
                            isSecondPressed = false;
                        }
                    }, 2000);
                } else {
                    // Targets MainActivity itself so that the root instance handles the exit in
                    // onNewIntent.
                    Intent intent = new Intent(this, MainActivity.class);
                    intent.putExtra("exit", true);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(intent);
                }
            } else {
                // A non-root instance delegates to the page first through goBack; the slide-out
                // animation is applied right away.
                goBack();
                overridePendingTransition(0, R.anim.slide_out_to_right);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses the WebView with the activity so page timers and media stop while the screen is
        // hidden; onResume restarts them.
        mainWvWeb.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mainWvWeb.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mainWvWeb.onPause();
        // Stops any load still running, and promptDialog.onBackPressed() is called so an open
        // sheet is closed along with the activity.
        mainWvWeb.stopLoading();
        promptDialog.onBackPressed();
    }

    private void propmtIndexMenu(String IsLogin) {
        if (IsLogin.equals("false")) {
            PromptButton promptButton = new PromptButton("退出登录", mlistener);
            promptButton.setTextColor(Color.RED);
            promptDialog.showAlertSheet(
                    "", true,
                    promptButton,
                    new PromptButton("刷新", mlistener),
                    new PromptButton("ERP设置", mlistener)
            );
        } else {
            promptDialog.showAlertSheet(
                    "", true,
                    new PromptButton("取消", mlistener),
                    new PromptButton("重新登录", mlistener),
                    new PromptButton("刷新", mlistener)
            );
        }

    }

    /**
     * Dispatches on the button label, so every sheet built with mlistener shares one behavior per
     * label. For example, cancel on the file-chooser sheet and on the exit confirmation runs the
     * same branch.
     */
    private PromptButtonListener mlistener = new PromptButtonListener() {
        @Override
        public void onClick(PromptButton button) {
            switch (button.getText()) {
                case "退出登录":
                    // The menu sheet is closed at once before a separate exitPrompt is opened, so
                    // the two sheets never overlap.
                    promptDialog.dismissImmediately();
                    exitPrompt = new PromptDialog(MainActivity.this);
                    exitPrompt.showAlertSheet("确定退出吗？", false,
                            new PromptButton("取消", mlistener),
                            new PromptButton("确定", mlistener));
                    break;
                case "确定":
                    logout();
                    break;
                case "取消":
                    // Cancel closes whichever dialogs exist and answers a pending file chooser
                    // with null. This ends the page's upload request with no file, and the page
                    // can ask again.
                    if (exitPrompt != null) {
                        exitPrompt.dismiss();
                    }
                    if (uploadMessage != null) {
                        uploadMessage.onReceiveValue(null);
                        uploadMessage = null;
                    }
                    promptDialog.dismiss();
                    break;
                case "重新登录":

                    break;
                case "刷新":
                    // Reloads the current page, not the initial URL.
                    mainWvWeb.reload();
                    break;
                case "ERP设置":
                    SettingActivity.show(MainActivity.this);
                    break;
            }
        }
    };

    /**
     * Opened by the menu button. The sheet may be dismissed by tapping outside it, unlike
     * accountprompt.
     */
    private void propmtIndexMenu() {
        PromptButton promptButton = new PromptButton("退出登录", mlistener);
        promptButton.setTextColor(Color.RED);
        promptDialog.getAlertDefaultBuilder().cancleAble(true);
        promptDialog.showAlertSheet("", true,
                promptButton,
                new PromptButton("刷新", mlistener),
                new PromptButton("ERP设置", mlistener));
    }

    private void logout() {
        // Clears the stored login flag before showing the login screen; this activity itself is
        // not finished here.
        PreUtil.setInUserInfo("is_login", false);
        LoginActivity.show(this);
    }

    private View.OnClickListener Click = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The same listener serves both toolbar views; it tells them apart by view id.
            switch (v.getId()) {
                //返回
                case R.id.iv_web_back:
                    goBack();
                    break;
                case R.id.iv_web_menu:
                    propmtIndexMenu();
                    break;
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        switch (requestCode) {
            case FILE_CHOOSE_REQUEST:
                // Ignores a result when no chooser request is pending.
                if (uploadMessage == null) {
                    return;
                }
                if (resultCode == Activity.RESULT_OK) {
                    // parseResult exists only from API 21 on, the same level as the
                    // onShowFileChooser override.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        uploadMessage.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, data));
                    }
                    uploadMessage = null;
                } else {
                    uploadMessage.onReceiveValue(null);
                    uploadMessage = null;
                }
                break;
            case REQUEST_TAKE_PHOTO:
                // Treated as success only when the camera returned OK and actually wrote
                // mTempFile.
                if (resultCode == RESULT_OK && mTempFile.exists()) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        // From API 24 on, a content URI from FileProvider is handed to the page.
                        // The authority is packageName + ".myprovider", which equals the authority
                        // written out in doTakePhoto when the package is
                        // com.example.littleanywell.
                        Uri uriForFile = FileProvider.getUriForFile(this, getPackageName() + ".myprovider", mTempFile);
                        uploadMessage.onReceiveValue(new Uri[]{uriForFile});
                    } else {
                        Uri uriForFile = Uri.fromFile(mTempFile);
                        uploadMessage.onReceiveValue(new Uri[]{uriForFile});
                    }
                    uploadMessage = null;
                } else {
                    uploadMessage.onReceiveValue(null);
                    uploadMessage = null;
                }
                break;
            case SCAN_REQUEST_CODE:
                if (resultCode == RESULT_OK) {
                    String code = data.getStringExtra("scan_result");
                    // Strips invisible and control characters (\p{C}) from the scanned text before
                    // it is placed into script.
                    String scanResult = code.replaceAll("\\p{C}", "");
                    // 转义后再放入JS字符串
                    String safeResult = scanResult.trim().replace("\\", "\\\\").replace("'", "\\'");
                    mainWvWeb.loadUrl("javascript:ScanrebackData('" + safeResult + "')");
                } else {
                    Toast.makeText(this, "扫描失败，请重试", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    private void showKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Asks the input method to show the keyboard for the WebView; flag 0 means an explicit
        // request.
        imm.showSoftInput(mainWvWeb, 0);
    }

    //打开相机
    private void doTakePhoto() {
        Uri imgUrl;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            imgUrl = Uri.fromFile(mTempFile);
        } else {
            imgUrl = FileProvider.getUriForFile(this, "com.example.littleanywell.myprovider", mTempFile);
        }
        Intent takePhoto = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        takePhoto.putExtra(MediaStore.EXTRA_OUTPUT, imgUrl);
        // Lets the camera app write through the content URI.
        takePhoto.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        // The camera is started only when some app can handle ACTION_IMAGE_CAPTURE.
        if (takePhoto.resolveActivity(getPackageManager()) != null) {
            startActivityForResult(takePhoto, REQUEST_TAKE_PHOTO);
        }
    }

    public void showSaveImageAlert(final String src) {
        promptDialog.showAlertSheet("是否保存图片？", true, new PromptButton("取消", new PromptButtonListener() {
            @Override
            public void onClick(PromptButton button) {
                promptDialog.dismiss();
            }
        }), new PromptButton("保存图片", new PromptButtonListener() {
            @Override
            public void onClick(PromptButton button) {
                // The sheet is closed without animation, and a fresh local PromptDialog, shadowing
                // the field, shows the save result.
                promptDialog.dismissImmediately();
                final PromptDialog promptDialog = new PromptDialog(MainActivity.this);
                // The download runs on a worker thread, and the listener is called there too. That
                // is why the gallery insert and the messages are posted back to the UI thread.
                getBitmapFromUrl(src, new GetBitmapFromUrlListener() {
                    @Override
                    public void onGetBitmap(final Bitmap bitmap) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (bitmap != null) {
                                    // insertImage returns the new content URI as a string, or null
                                    // when the insert fails, and each case shows its own message.
                                    String url = MediaStore.Images.Media.insertImage(getContentResolver(), bitmap, "", "");
                                    if (url != null) {
                                        Uri uri = Uri.parse(url);
                                        final Intent intent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", uri);
                                        // The broadcast asks the media scanner to index the new
                                        // image so gallery apps see it.
                                        sendBroadcast(intent);
                                        promptDialog.showSuccess("保存成功");
                                    } else {
                                        promptDialog.showWarn("保存失败");
                                    }
                                } else {
                                    promptDialog.showWarn("保存失败");
                                }
                            }
                        });
                    }
                });
            }
        }));
    }


    /**
     * Called on the download thread, once per request, with the decoded bitmap or with null when
     * the download or decode failed.
     */
    public interface GetBitmapFromUrlListener {
        void onGetBitmap(Bitmap bitmap);
    }

    public void getBitmapFromUrl(final String src, final GetBitmapFromUrlListener listener) {
        // Each call starts its own thread. A malformed URL or an I/O error is logged and leaves
        // bitmap null, and decodeStream also yields null for data it cannot decode.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                try {
                    URL url = new URL(src);
                    HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                    connection.setDoInput(true);
                    connection.connect();
                    InputStream in = connection.getInputStream();
                    bitmap = BitmapFactory.decodeStream(in);
                    in.close();
                    connection.disconnect();
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                if (listener != null) {
                    listener.onGetBitmap(bitmap);
                } else {
                    bitmap.recycle();
                }
            }
        }).start();
    }

    private Bitmap compressImage(Bitmap image, int maxsize) { // 按大小压缩图片
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.JPEG, 100, baos);  // 格式、质量、输出流
        // 循环判断压缩后图片是否大于maxsize,大于则缩小尺寸继续压缩
        while (baos.toByteArray().length > maxsize) {
            ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = false;
            options.inSampleSize = 2;
            image = BitmapFactory.decodeStream(isBm, null, options);
            baos.reset();//重置
            image.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        }
        return image;
    }

    private void goBack() {
        // Asks the page first through closeCtrl2(). The answer arrives asynchronously on the UI
        // thread as a JSON-encoded string, so a numeric 0 from the page is "0", while a string "0"
        // would be the quoted "\"0\"" and falls through to the else branch.
        mainWvWeb.evaluateJavascript("javascript:closeCtrl2()", new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String value) {
                Log.i("value=", value);
                if (value.equals("0")) {
                    // "0" hands control to the page's tanchuang() and leaves the history
                    // unchanged; any other answer goes back one history entry, or finishes the
                    // activity when there is none.
                    mainWvWeb.loadUrl("javascript:tanchuang()");
                } else {
                    if (mainWvWeb.canGoBack()) {
                        mainWvWeb.goBack();
                    } else {
                        finish();
                    }
                }
            }
        });
    }
}
