/*
 * One indicator. isselect is a loaded string, while selected is a separate boolean that defaults
 * to false. setSelected never updates isselect, so the two can disagree.
 */
package com.zenmelia.huimadoctor.model;

public class TargetModel implements java.io.Serializable {
    private String name;
    private String acskey;
    private String indicatorid;
    private String isselect;
    private boolean selected;

    public String getName() { return name; }
    public String getAcskey() { return acskey; }
    public String getIndicatorid() { return indicatorid; }
    public String getIsselect() { return isselect; }
    public boolean isSelected() { return selected; }
    public void setSelected(boolean selected) { this.selected = selected; }
}
