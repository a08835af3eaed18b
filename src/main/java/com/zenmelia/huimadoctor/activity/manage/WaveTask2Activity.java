/*
 * Passes RQ_GET_WAVE_TASK_LIST to BaseTaskActivity, the same request code that WaveTaskActivity
 * uses.
 */
package com.zenmelia.huimadoctor.activity.manage;

import com.zenmelia.huimadoctor.finals.RequestCodeSet;

public class WaveTask2Activity extends BaseTaskActivity {

    public WaveTask2Activity() {
        super(RequestCodeSet.RQ_GET_WAVE_TASK_LIST);
    }
}
