package com.dalralor.sdk.demo;

import android.content.Context;

import com.dalralor.sdk.framework.utils.CommonUtil;
import com.dalralor.sdk.m.model.MsdkConfig;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.InputStream;
import java.util.Properties;

/** Test helper: a build whose dalralorExtra.ini carries the keys of {@link #EXTRA} over the shipped ones. */
@Implements(CommonUtil.class)
public class ExtraIniShadow {

    /** Set by each test before the game starts. */
    public static final Properties EXTRA = new Properties();

    @Implementation
    public static Properties readPropertites(Context context, String fileName) {
        Properties properties = new Properties();
        try (InputStream in = context.getAssets().open(fileName)) {
            properties.load(in);
        } catch (Exception e) {
            return null;
        }
        if (MsdkConfig.CONFIG_FILE_NAME.equals(fileName)) {
            properties.putAll(EXTRA);
        }
        return properties;
    }
}
