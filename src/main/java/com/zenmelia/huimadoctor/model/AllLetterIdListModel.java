package com.zenmelia.huimadoctor.model;

public class AllLetterIdListModel implements java.io.Serializable {
    /** Ids of the doctor's unread letters (the count on bottom-menu tab 2). */
    private java.util.ArrayList<String> idlist;

    public java.util.ArrayList<String> getIdlist() { return idlist; }
}
