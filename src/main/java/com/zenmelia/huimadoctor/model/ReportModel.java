/*
 * One report's picture link, date string and id, all read-only.
 */
package com.zenmelia.huimadoctor.model;

public class ReportModel implements java.io.Serializable {
    private String bpicurl;
    private String adddate;
    private String reportid;

    public String getBpicurl() { return bpicurl; }
    public String getAdddate() { return adddate; }
    public String getReportid() { return reportid; }
}
