/*
 * Loads a bitmap by url through an AsyncImageLoader created per instance from a Context. It splits
 * the loader's single result callback into success or failure.
 */
package com.dalralor.open.main;

import android.content.Context;
import android.graphics.Bitmap;

import com.dalralor.open.image.AsyncImageLoader;

/**
 * 描述: 图片下载类，封装一层
 */
public class OpenImageUtils {

    private AsyncImageLoader imageLoader;

    public OpenImageUtils(Context mContext) {
        printLog("初始化");
        imageLoader = new AsyncImageLoader(mContext);
    }

    public void loadBitmap(String imageUrl, final OpenImageCallback callback) {
        printLog("加载图片");
        imageLoader.downloadImage(imageUrl, new AsyncImageLoader.onImageLoaderListener() {
            @Override
            public void onImageLoader(Bitmap bitmap, String url) {
                // A null bitmap is the only failure signal. The url is passed back in both cases,
                // so callers can match each result to its request.
                if (bitmap != null) {
                    callback.onSuccess(bitmap, url);
                } else {
                    callback.onFail(url);
                }
            }
        });
    }

    public void printLog(String log) {
        System.out.println("openImage-->" + log);
    }

    public interface OpenImageCallback {

        void onSuccess(Bitmap bitmap, String url);

        void onFail(String url);

    }

}
