package com.zenmelia.huimadoctor.activity.manage;

public class DMETaskActivity extends BaseTaskActivity {
}
