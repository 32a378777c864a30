/*
 * Stand-in for the camera code scanner (com.common.zxing). A scanner is a device, so this has no
 * camera: it finishes at once as cancelled, and the caller goes on with its cancel path.
 */
package com.common.zxing;

import android.app.Activity;
import android.os.Bundle;

public class CaptureActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
