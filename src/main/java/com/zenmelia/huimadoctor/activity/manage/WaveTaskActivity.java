/*
 * Passes RQ_GET_WAVE_TASK_LIST to BaseTaskActivity, the same request code that WaveTask2Activity
 * uses.
 */
package com.zenmelia.huimadoctor.activity.manage;

import com.zenmelia.huimadoctor.finals.RequestCodeSet;

public class WaveTaskActivity extends BaseTaskActivity {

    public WaveTaskActivity() {
        super(RequestCodeSet.RQ_GET_WAVE_TASK_LIST);
    }
}
