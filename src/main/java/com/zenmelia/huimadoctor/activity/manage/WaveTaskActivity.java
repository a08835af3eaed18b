package com.zenmelia.huimadoctor.activity.manage;

public class WaveTaskActivity extends BaseTaskActivity {
}
