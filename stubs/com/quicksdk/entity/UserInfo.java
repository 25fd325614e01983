// Stand-in for the QuickSDK channel aggregator (a sign-in and billing service, not rebuilt): a signed-in user.
package com.quicksdk.entity;

public class UserInfo {

    private final String uid;
    private final String token;

    public UserInfo(String uid, String token) {
        this.uid = uid;
        this.token = token;
    }

    public String getToken() {
        return token;
    }

    public String getUID() {
        return uid;
    }
}
