/*
 * Stores a game key, signs a parameter map, and compares the sign with an MD5 built by hand from
 * the same map.
 */
package com.dalralor.sdk.framework.utils;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.dalralor.sdk.framework.model.config.ConfigManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;

/** The request signature that every server call carries. */
@RunWith(RobolectricTestRunner.class)
public class ReqUtilTest {

    @Test
    public void signSortsTrimsSkipsEmptyAndAppendsGameKey() {
        Context context = RuntimeEnvironment.getApplication();
        // The key stored here is the one addSignParams appends to the text it signs.
        ConfigManager.setGameKey(context, "secret");
        HashMap<String, String> params = new HashMap<>();
        params.put("uname", " player ");
        params.put("client", "android");
        params.put("client_id", null);
        params.put("access_token", "");
        ReqUtil.addSignParams(context, params);
        // Worked case: keys are sorted to client then uname, " player " is trimmed to player, the
        // null client_id and the empty access_token are skipped, then "&secret" is appended, which
        // gives client=android&uname=player&secret.
        assertEquals(CommonUtil.Md5("client=android&uname=player&secret"), params.get("sign"));
        // Trimming applies only to the signed text; the map keeps the original value.
        assertEquals(" player ", params.get("uname"));
    }
}
