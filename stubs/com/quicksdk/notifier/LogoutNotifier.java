// Stand-in for the QuickSDK channel aggregator (a sign-in and billing service, not rebuilt): the logout result.
package com.quicksdk.notifier;

public interface LogoutNotifier {
    void onSuccess();
    void onFailed(String message, String trace);
}
