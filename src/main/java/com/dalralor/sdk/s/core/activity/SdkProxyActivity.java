package com.dalralor.sdk.s.core.activity;

import android.app.Activity;

/**
 * SdkActivityManager 的跳转目标 (extra "TAG": login / pay / usercenter)
 */
public class SdkProxyActivity extends Activity {
}
