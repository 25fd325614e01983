// Stand-in for the QuickSDK channel aggregator (a sign-in and billing service, not rebuilt): the init result.
package com.quicksdk.notifier;

public interface InitNotifier {
    void onSuccess();
    void onFailed(String message, String trace);
}
