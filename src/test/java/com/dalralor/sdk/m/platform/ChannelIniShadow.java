package com.dalralor.sdk.m.platform;

import android.content.Context;

import com.dalralor.sdk.framework.utils.CommonUtil;
import com.dalralor.sdk.m.model.MsdkConfig;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.InputStream;
import java.util.Properties;

/** Test helper: a build whose dalralorExtra.ini chooses the channel SDK (sdk=2); other files are read as usual. */
@Implements(CommonUtil.class)
public class ChannelIniShadow {

    @Implementation
    public static Properties readPropertites(Context context, String fileName) {
        Properties properties = new Properties();
        if (MsdkConfig.CONFIG_FILE_NAME.equals(fileName)) {
            properties.setProperty("sdk", "2");
            properties.setProperty("showSplash", "0");
            properties.setProperty("showExit", "1");
            properties.setProperty("extra1", "product-code");
            properties.setProperty("extra2", "product-key");
            return properties;
        }
        try (InputStream in = context.getAssets().open(fileName)) {
            properties.load(in);
            return properties;
        } catch (Exception e) {
            return null;
        }
    }
}
