/*
 * Checks that each keyed decoder in CodeManager returns an empty string, rather than text or an
 * exception, when given a different key from the one used to encode, or when given input that was
 * never encoded.
 */
package com.dalralor.sdk.framework.encrypt;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The keyed encoding of the uinfo fields and of the saved account files. */
@RunWith(RobolectricTestRunner.class)
public class CodeManagerTest {

    /**
     * A uinfo-style JSON payload with a non-ASCII name, encoded with one key and decoded with
     * another.
     */
    private static final String UINFO = "{\"uname\":\"玩家01\",\"password\":\"e14fcd72fc01736928c70c08a0328de5\"}";

    @Test
    public void anotherKeyDecodesNothing() {
        assertEquals("", CodeManager.decodeSpecial(CodeManager.encodeSpecial(UINFO, "gamekey"), "otherkey"));
        assertEquals("", CodeManager.decodeCommon(CodeManager.encodeCommon(UINFO, "gamekey"), "otherkey"));
        // A two-character input that no encoder produced also gives an empty string instead of
        // throwing.
        assertEquals("", CodeManager.decodeCommon("xx", "k"));
    }
}
