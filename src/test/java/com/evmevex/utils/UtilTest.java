/*
 * Checks Util.md5 against the known MD5 digest of "abc", in lowercase hexadecimal.
 */
package com.evmevex.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class UtilTest {

    @Test
    public void md5IsTheLowerCaseHexDigest() {
        assertEquals("900150983cd24fb0d6963f7d28e17f72", Util.md5("abc"));
    }
}
