package com.zenmelia.huimadoctor.model;

/** A message of the customer-service talk (糖尿病团); isdoctor is "1" for the doctor's own. */
public class MsgModel implements java.io.Serializable {
    private String content;
    private String adddate;
    private String isdoctor;

    public String getContent() { return content; }
    public String getAdddate() { return adddate; }
    public String getIsdoctor() { return isdoctor; }
}
