package com.zenmelia.huimadoctor.model;

/**
 * Groups nine per-project doctor flags, each an unparsed String with a read-only getter. Nothing
 * here assigns the fields, so any flag may be null. Callers compare the raw text themselves, and
 * the class never checks that the values agree with one another.
 */
public class DoctorprojectinfoModel implements java.io.Serializable {
    private String isredcrossdoctor;
    private String iswavedoctor;
    private String isdmedoctor;
    private String isdmeeyegrounddoctor;
    private String iseyesdoctor;
    private String iswangwangdoctor;
    private String ishospitalwavedoctor;
    private String iscmcdoctor;
    private String isgpowerdoctor;

    public String getIsredcrossdoctor() { return isredcrossdoctor; }
    public String getIswavedoctor() { return iswavedoctor; }
    public String getIsdmedoctor() { return isdmedoctor; }
    public String getIsdmeeyegrounddoctor() { return isdmeeyegrounddoctor; }
    public String getIseyesdoctor() { return iseyesdoctor; }
    public String getIswangwangdoctor() { return iswangwangdoctor; }
    public String getIshospitalwavedoctor() { return ishospitalwavedoctor; }
    public String getIscmcdoctor() { return iscmcdoctor; }
    public String getIsgpowerdoctor() { return isgpowerdoctor; }
}
