/*
 * Connects MainActivity's five view fields to the views of its layout and later releases them. The
 * one-argument constructor searches the window's decor view, the two-argument one searches any
 * given view; each lookup goes by resource id and must find a view of the stated type. unbind
 * nulls the same five fields and can run only once per binding.
 */
package com.example.littleanywell;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class MainActivity_ViewBinding implements Unbinder {
    private MainActivity target;

    @UiThread
    public MainActivity_ViewBinding(MainActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MainActivity_ViewBinding(MainActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing or the view is of another type; the
        // quoted field name goes into that error message.
        target.mainWvWeb = Utils.findRequiredViewAsType(source, R.id.main_wv_web, "field 'mainWvWeb'", WebView.class);
        target.ivWebMenu = Utils.findRequiredViewAsType(source, R.id.iv_web_menu, "field 'ivWebMenu'", LinearLayout.class);
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.download_progressbar, "field 'progressBar'", ProgressBar.class);
        target.messageTitle = Utils.findRequiredViewAsType(source, R.id.message_title, "field 'messageTitle'", TextView.class);
        target.ivWebBack = Utils.findRequiredViewAsType(source, R.id.iv_web_back, "field 'ivWebBack'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MainActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mainWvWeb = null;
        target.ivWebMenu = null;
        target.progressBar = null;
        target.messageTitle = null;
        target.ivWebBack = null;
    }
}
