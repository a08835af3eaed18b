package com.zenmelia.huimadoctor.activity.manage;

public class WangwangTaskActivity extends BaseTaskActivity {
}
