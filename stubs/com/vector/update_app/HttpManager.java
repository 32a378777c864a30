/*
 * Stand-in for the app update library (com.vector.update_app), which no reachable registry
 * serves: only the members that the app calls, written from its callers.
 */
package com.vector.update_app;

import java.io.File;

/**
 * The HTTP layer that the app hands to UpdateAppManager.
 */
public interface HttpManager {
    void asyncGet(String url, Callback callBack);

    void asyncPost(String url, Callback callBack);

    /**
     * Downloads url into file.
     */
    void download(String url, File file, FileCallback callback);

    interface Callback {
        void onResponse(String result);

        void onError(String error);
    }

    interface FileCallback {
        void onResponse(File file);

        void onError(String error);
    }
}
