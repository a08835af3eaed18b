package com.zenmelia.huimadoctor.activity.manage;

public class EyesTask2Activity extends BaseTaskActivity {
}
