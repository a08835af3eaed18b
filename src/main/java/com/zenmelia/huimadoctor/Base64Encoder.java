/*
 * Encodes a string as standard Base64 of its UTF-8 bytes; for example "hi" becomes "aGk=".
 */
package com.zenmelia.huimadoctor;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

public class Base64Encoder {

    /** Base64 of the UTF-8 bytes. */
    public static String encode(String s) {
        return Base64.getEncoder().encodeToString(s.getBytes(StandardCharsets.UTF_8));
    }
}
