/*
 * Holds canSignToday as an unparsed string with a getter only.
 */
package com.zenmelia.huimadoctor.model;

public class SingInfoModel implements java.io.Serializable {
    private String canSignToday;

    public String getCanSignToday() { return canSignToday; }
}
