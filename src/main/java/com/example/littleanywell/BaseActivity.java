/*
 * Base for the app's screens: a subclass names its layout and sets up its screen in initDate, and
 * may colour the status bar.
 */
package com.example.littleanywell;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;

import butterknife.ButterKnife;

/**
 * Sets the layout of getLayoutId(), binds the views through ButterKnife, then calls initDate().
 * The bindings are kept for the activity's whole life: subclasses still use their views after
 * super.onDestroy().
 */
public abstract class BaseActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        ButterKnife.bind(this);
        // Runs after bind, so fields bound by ButterKnife are already set when a subclass starts
        // using them here.
        initDate();
    }

    protected abstract int getLayoutId();

    protected abstract void initDate();

    /**
     * @param color a colour value, not a resource id
     */
    protected void setStatusBar(int color) {
        // setStatusBarColor exists from API 21, so on older devices the call is skipped and the
        // bar keeps the theme's colour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(color);
        }
    }
}
