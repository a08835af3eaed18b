/*
 * An empty serializable class with no fields or methods.
 */
package com.zenmelia.huimadoctor.model;

public class MFSFModel implements java.io.Serializable {

}
