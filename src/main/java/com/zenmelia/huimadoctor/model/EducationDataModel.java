package com.zenmelia.huimadoctor.model;

/**
 * Carries three counts and a cancreatenew flag, all as strings. Callers must parse the counts
 * themselves; a missing or non-numeric value is not caught here.
 */
public class EducationDataModel implements java.io.Serializable {
    private String waitingcount;
    private String donecount;
    private String avaliablecount;
    private String cancreatenew;

    public String getWaitingcount() { return waitingcount; }
    public String getDonecount() { return donecount; }
    public String getAvaliablecount() { return avaliablecount; }
    public String getCancreatenew() { return cancreatenew; }
}
