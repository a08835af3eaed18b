package com.zenmelia.huimadoctor.model;

public class BloodDayModel implements java.io.Serializable {

}
