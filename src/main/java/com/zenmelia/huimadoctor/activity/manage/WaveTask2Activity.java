package com.zenmelia.huimadoctor.activity.manage;

public class WaveTask2Activity extends BaseTaskActivity {
}
