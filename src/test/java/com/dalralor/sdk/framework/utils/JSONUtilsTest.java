/*
 * Reads one reply object that has a string, an int, an explicit null and an array, and checks each
 * JSONUtils getter on present, absent and null fields.
 */
package com.dalralor.sdk.framework.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The reply parsers read optional fields through JSONUtils: absent or null fields give the defaults. */
@RunWith(RobolectricTestRunner.class)
public class JSONUtilsTest {

    @Test
    public void absentAndNullFieldsGiveDefaults() throws Exception {
        // data holds an explicit JSON null, which is different from a field that is absent.
        JSONObject reply = new JSONObject("{\"msg\":\"ok\",\"code\":200,\"data\":null,\"list\":[1,2]}");
        assertEquals("ok", JSONUtils.getJsonStr(reply, "msg"));
        assertEquals(200, JSONUtils.getJsonInt(reply, "code"));
        assertEquals(2, JSONUtils.getJsonArray(reply, "list").length());
        // An absent string field gives "" and an absent int field gives 0, not an exception.
        assertEquals("", JSONUtils.getJsonStr(reply, "missing"));
        assertEquals(0, JSONUtils.getJsonInt(reply, "missing"));
        // An explicit null object field gives null.
        assertNull(JSONUtils.getJsonObj(reply, "data"));
        // A null reply object gives null instead of throwing.
        assertNull(JSONUtils.getJsonArray(null, "list"));
    }
}
