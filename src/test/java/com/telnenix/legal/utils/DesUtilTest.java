package com.telnenix.legal.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The DES fields the server sends (e.g. the SMS code) are decoded with the key each screen
 * passes; the expected ciphertexts were made with openssl (des-cbc, the app's IV).
 */
@RunWith(RobolectricTestRunner.class)
public class DesUtilTest {

    @Test
    public void decodesWhatTheServerEncodesWithEachKey() throws Exception {
        assertEquals("482915", DesUtil.decode("DES_KEY_PLACEHOLDER", "qAIXO0/MUZ8="));
        assertEquals("482915", DesUtil.decode("YOUR_DES_KEY", "0Ps/uJ402rc="));
    }
}
