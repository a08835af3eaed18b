package com.zenmelia.huimadoctor.model;

public class MsgModel implements java.io.Serializable {

}
