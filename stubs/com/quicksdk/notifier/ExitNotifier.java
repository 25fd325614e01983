// Stand-in for the QuickSDK channel aggregator (a sign-in and billing service, not rebuilt): the exit result.
package com.quicksdk.notifier;

public interface ExitNotifier {
    void onSuccess();
    void onFailed(String message, String trace);
}
