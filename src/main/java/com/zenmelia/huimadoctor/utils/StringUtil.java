package com.zenmelia.huimadoctor.utils;

import java.util.ArrayList;
import java.util.Map;

public class StringUtil {

    /** Removes all white space. */
    public static String delBlank(String s) {
        return s.replaceAll("\\s", "");
    }

    /** Removes the dashes of a phone number. */
    public static String delCross(String s) {
        return s.replace("-", "");
    }

    /**
     * Replaces every code in msg by its name. codes is the dictionary list saved under SP "rq_get_code_mapping":
     * JSON objects {"code": "...", "name": "..."} (maps once parsed).
     */
    public static String repalceString(String msg, ArrayList codes) {
        for (Object o : codes) {
            if (o instanceof Map) {
                Object code = ((Map) o).get("code"), name = ((Map) o).get("name");
                if (code != null && name != null && !code.toString().isEmpty()) {
                    msg = msg.replace(code.toString(), name.toString());
                }
            }
        }
        return msg;
    }
}
