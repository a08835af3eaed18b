package com.zenmelia.huimadoctor.activity.manage;

public class SmartcareTaskActivity extends BaseTaskActivity {
}
