/*
 * Seven per-project counts, all kept as strings with getters only. Callers must parse them; a null
 * or non-numeric value is not caught here, and no total is derived.
 */
package com.zenmelia.huimadoctor.model;

public class ReceiptstatusModel implements java.io.Serializable {
    private String redcrosscount;
    private String dmecount;
    private String wavecount;
    private String hospitalwavecount;
    private String eyescount;
    private String wangwangcount;
    private String dmeeyegroundcount;

    public String getRedcrosscount() { return redcrosscount; }
    public String getDmecount() { return dmecount; }
    public String getWavecount() { return wavecount; }
    public String getHospitalwavecount() { return hospitalwavecount; }
    public String getEyescount() { return eyescount; }
    public String getWangwangcount() { return wangwangcount; }
    public String getDmeeyegroundcount() { return dmeeyegroundcount; }
}
