package com.dalralor.sdk.framework.encrypt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The keyed encoding of the uinfo fields and of the saved account files. */
@RunWith(RobolectricTestRunner.class)
public class CodeManagerTest {

    private static final String UINFO = "{\"uname\":\"玩家01\",\"password\":\"e10adc3949ba59abbe56e057f20f883e\"}";

    @Test
    public void urlSafeEncodingRoundTripsOnlyWithTheKey() {
        for (int i = 0; i < 20; i++) {
            String encoded = CodeManager.encodeSpecial(UINFO + i, "gamekey");
            assertFalse(encoded, encoded.contains("=") || encoded.contains("/") || encoded.contains("+"));
            assertEquals(UINFO + i, CodeManager.decodeSpecial(encoded, "gamekey"));
            assertEquals("", CodeManager.decodeSpecial(encoded, "otherkey"));
        }
        assertNotEquals(CodeManager.encodeCommon(UINFO, "gamekey"), CodeManager.encodeCommon(UINFO, "gamekey"));
        assertEquals(UINFO, CodeManager.decodeCommon(CodeManager.encodeCommon(UINFO, "k"), "k"));
        assertEquals("", CodeManager.decodeCommon("xx", "k"));
    }
}
