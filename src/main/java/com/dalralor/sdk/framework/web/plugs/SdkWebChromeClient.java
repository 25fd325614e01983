/*
 * WebChromeClient that forwards page load progress to SdkWebCallback and answers page file inputs
 * through the system picker: onShowFileChooser keeps the WebView's callback and starts the picker,
 * and the host Activity has to pass its results to onActivityResult, which delivers at most one
 * Uri and clears the callback.
 */
package com.dalralor.sdk.framework.web.plugs;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.dalralor.sdk.framework.web.SdkWebCallback;

/**
 * 把加载进度交给 SdkWebCallback, 并为页面的文件选择打开系统选择器;
 * 选择结果由宿主 Activity 的 onActivityResult 转交回来.
 */
public class SdkWebChromeClient extends WebChromeClient {

    /**
     * Has to differ from the host Activity's other request codes, since onActivityResult matches
     * on it alone.
     */
    public static final int FILE_CHOOSER_REQUEST_CODE = 10000;

    private final Context mContext;
    private final SdkWebCallback mCallback;
    private ValueCallback<Uri[]> mFilePathCallback;

    public SdkWebChromeClient(Context context, SdkWebCallback callback) {
        this.mContext = context;
        this.mCallback = callback;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        if (mCallback != null) {
            mCallback.loading(newProgress);
        }
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
        if (!(mContext instanceof Activity)) {
            // Without an Activity the picker cannot be started, so false tells the WebView the
            // request was not handled.
            return false;
        }
        if (mFilePathCallback != null) {
            // An earlier request still waiting is answered with null before the new callback
            // replaces it.
            mFilePathCallback.onReceiveValue(null);
        }
        mFilePathCallback = filePathCallback;
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        // Any file type is offered regardless of fileChooserParams, and one file at most comes
        // back.
        intent.setType("*/*");
        ((Activity) mContext).startActivityForResult(Intent.createChooser(intent, "选择文件"), FILE_CHOOSER_REQUEST_CODE);
        return true;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != FILE_CHOOSER_REQUEST_CODE || mFilePathCallback == null) {
            return;
        }
        Uri[] result = null;
        // A cancelled pick or a result without a data Uri is reported as null, which the WebView
        // takes as no file chosen.
        if (resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
            result = new Uri[]{data.getData()};
        }
        mFilePathCallback.onReceiveValue(result);
        // Clearing makes a second result with the same code do nothing.
        mFilePathCallback = null;
    }

    public void onActivityResultAboveL(int requestCode, int resultCode, Intent data) {
        onActivityResult(requestCode, resultCode, data);
    }
}
