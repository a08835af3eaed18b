package com.zenmelia.huimadoctor.model;

public class FriendInfoModel implements java.io.Serializable {

}
