/*
 * Holds a voice duration and a slidepoint as unparsed strings with getters only.
 */
package com.zenmelia.huimadoctor.model;

public class OPCoursewaredetailModel implements java.io.Serializable {
    private String voiceduration;
    private String slidepoint;

    public String getVoiceduration() { return voiceduration; }
    public String getSlidepoint() { return slidepoint; }
}
