/*
 * A courseware: its slides in list order plus one detail record. Both getters return the stored
 * references, which may be null.
 */
package com.zenmelia.huimadoctor.model;

public class OPCoursewareModel implements java.io.Serializable {
    private java.util.List<OPSlideModel> slideModels;
    private OPCoursewaredetailModel coursewaredetail;

    public java.util.List<OPSlideModel> getSlideModels() { return slideModels; }
    public OPCoursewaredetailModel getCoursewaredetail() { return coursewaredetail; }
}
