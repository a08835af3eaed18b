/*
 * An update-check reply: whether an update is needed, the qzupdate flag, a download link, a
 * version code and a description. All are strings, so callers parse versioncode and compare the
 * flags as text.
 */
package com.zenmelia.huimadoctor.model;

public class VersionModel implements java.io.Serializable {
    private String isNeedUpdate;
    private String qzupdate;
    private String updateurl;
    private String versioncode;
    private String descr;

    public String getIsNeedUpdate() { return isNeedUpdate; }
    public String getQzupdate() { return qzupdate; }
    public String getUpdateurl() { return updateurl; }
    public String getVersioncode() { return versioncode; }
    public String getDescr() { return descr; }
}
