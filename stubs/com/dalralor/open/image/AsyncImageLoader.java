// Stand-in for the shaded image loader library: fetches an image over HTTP and decodes it.
package com.dalralor.open.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.dalralor.open.http.okgo.OkGo;

import okhttp3.Request;
import okhttp3.Response;

/** The bitmap, or null on failure, reaches the listener on the main thread. */
public class AsyncImageLoader {

    public AsyncImageLoader(Context context) {
    }

    public void downloadImage(final String url, final onImageLoaderListener listener) {
        new Thread(() -> {
            Bitmap bitmap = null;
            try {
                Request request = new Request.Builder().url(OkGo.route(url)).build();
                try (Response reply = OkGo.getInstance().getClient().newCall(request).execute()) {
                    if (reply.isSuccessful() && reply.body() != null) {
                        bitmap = BitmapFactory.decodeStream(reply.body().byteStream());
                    }
                }
            } catch (Exception e) {
                System.out.println("AsyncImageLoader " + url + ": " + e);
            }
            final Bitmap result = bitmap;
            OkGo.runOnMain(() -> listener.onImageLoader(result, url));
        }, "AsyncImageLoader").start();
    }

    public interface onImageLoaderListener {
        void onImageLoader(Bitmap bitmap, String url);
    }
}
