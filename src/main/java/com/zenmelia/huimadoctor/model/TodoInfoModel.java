/*
 * Three pending counts as strings behind getters, plus videocount as a public field without one.
 */
package com.zenmelia.huimadoctor.model;

public class TodoInfoModel implements java.io.Serializable {
    private String redpatientcount;
    private String friendrequestcount;
    private String unreadsysmsgcount;

    /**
     * Public and read directly, unlike the private counts above.
     */
    public String videocount;

    public String getRedpatientcount() { return redpatientcount; }
    public String getFriendrequestcount() { return friendrequestcount; }
    public String getUnreadsysmsgcount() { return unreadsysmsgcount; }
}
