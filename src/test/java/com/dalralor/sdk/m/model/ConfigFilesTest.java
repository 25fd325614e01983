package com.dalralor.sdk.m.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.dalralor.sdk.framework.model.config.ConfigManager;
import com.dalralor.sdk.framework.utils.CommonUtil;
import com.dalralor.sdk.m.model.bean.MAppBean;
import com.dalralor.sdk.m.model.bean.MsdkBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The two ini files in assets that init reads. */
@RunWith(RobolectricTestRunner.class)
public class ConfigFilesTest {

    @Test
    public void iniFilesFillTheGameAndExtraConfig() {
        Context context = RuntimeEnvironment.getApplication();
        MAppBean app = MGameConfig.initConfig(context);
        assertEquals("1001", app.getGid());
        assertEquals("1001", ConfigManager.getGameId(context));
        assertEquals("5.4.1", app.getSdkVer());
        assertFalse(app.isDebug());

        MsdkBean extra = MsdkConfig.initConfig(context);
        assertEquals(1, extra.getSdk());
        assertEquals(1, extra.getShowSplash());

        assertNull(CommonUtil.readPropertites(context, "missing.ini"));
        assertNull(MsdkBean.inflactBean(context, null));
    }
}
