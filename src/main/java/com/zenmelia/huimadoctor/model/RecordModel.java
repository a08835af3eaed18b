/*
 * An empty serializable class with no fields or methods.
 */
package com.zenmelia.huimadoctor.model;

public class RecordModel implements java.io.Serializable {

}
