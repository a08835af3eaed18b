package com.zenmelia.huimadoctor.activity.manage;

public class PRETaskActivity extends BaseTaskActivity {
}
