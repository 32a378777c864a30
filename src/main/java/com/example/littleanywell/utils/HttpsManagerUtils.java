/*
 * Carries out the update library's GET, POST and download calls, all through open() for the same
 * timeouts and copy() for the streaming. An IOException on a worker thread ends in the callback's
 * onError, and a success in onResponse, both posted through mainHandler. A failed download also
 * deletes its file.
 */
package com.example.littleanywell.utils;

import android.os.Handler;
import android.os.Looper;

import com.vector.update_app.HttpManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * The app's HTTP layer for the update library: each request runs on its own thread over
 * HttpURLConnection, and its answer is handed back on the main thread.
 */
public class HttpsManagerUtils implements HttpManager {
    /**
     * In milliseconds, for connecting and for each read; a stalled server raises
     * SocketTimeoutException, an IOException, so it reaches onError.
     */
    private static final int TIMEOUT = 15000;

    /**
     * Bound to the main looper, so posts from the worker threads run their callbacks on the UI
     * thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override
    public void asyncGet(String url, Callback callBack) {
        request(url, "GET", callBack);
    }

    @Override
    public void asyncPost(String url, Callback callBack) {
        request(url, "POST", callBack);
    }

    private void request(final String url, final String method, final Callback callBack) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection connection = open(url);
                    connection.setRequestMethod(method);
                    // Opening and closing an empty output stream sends a POST with no body; any
                    // parameters have to travel in the URL.
                    if ("POST".equals(method)) {
                        connection.setDoOutput(true);
                        connection.getOutputStream().close();
                    }
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    // HttpURLConnection throws from getInputStream for a 4xx or 5xx status, so an
                    // error page goes to onError and not to onResponse.
                    copy(connection.getInputStream(), out);
                    // The body is always decoded as UTF-8, whatever charset the server names.
                    final String result = out.toString("UTF-8");
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.onResponse(result);
                        }
                    });
                } catch (final IOException e) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // toString gives the exception's class name and message, for example
                            // java.net.SocketTimeoutException: timeout.
                            callBack.onError(e.toString());
                        }
                    });
                }
            }
        }).start();
    }

    @Override
    public void download(final String url, final File file, final FileCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Arguments are evaluated left to right, so the response stream is open before
                    // the file is created or truncated.
                    copy(open(url).getInputStream(), new FileOutputStream(file));
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onResponse(file);
                        }
                    });
                } catch (final IOException e) {
                    // Deletes whatever is at the path, so a broken transfer leaves no partial file
                    // behind.
                    file.delete();
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onError(e.toString());
                        }
                    });
                }
            }
        }).start();
    }

    private static HttpURLConnection open(String url) throws IOException {
        // A malformed URL throws MalformedURLException, itself an IOException, so it also reaches
        // onError.
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(TIMEOUT);
        connection.setReadTimeout(TIMEOUT);
        return connection;
    }

    /**
     * Copies all of in to out and closes both.
     */
    private static void copy(InputStream in, OutputStream out) throws IOException {
        try {
            // Copies in chunks of up to 8192 bytes until read returns -1 at the end of the stream.
            byte[] buffer = new byte[8192];
            int length;
            while ((length = in.read(buffer)) != -1) {
                out.write(buffer, 0, length);
            }
        } finally {
            in.close();
            out.close();
        }
    }
}
