package com.zenmelia.huimadoctor.activity.manage;

public class EyesTaskActivity extends BaseTaskActivity {
}
