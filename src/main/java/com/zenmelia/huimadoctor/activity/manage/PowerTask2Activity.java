/*
 * Declares no constructor, so Java's default constructor calls BaseTaskActivity's no-argument
 * constructor.
 */
package com.zenmelia.huimadoctor.activity.manage;

public class PowerTask2Activity extends BaseTaskActivity {
}
