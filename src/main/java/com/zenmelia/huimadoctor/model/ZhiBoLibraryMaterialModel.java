/*
 * Pairs an acskey with a template name; both are read-only strings that may be null.
 */
package com.zenmelia.huimadoctor.model;

public class ZhiBoLibraryMaterialModel implements java.io.Serializable {
    private String acskey;
    private String templatename;

    public String getAcskey() { return acskey; }
    public String getTemplatename() { return templatename; }
}
