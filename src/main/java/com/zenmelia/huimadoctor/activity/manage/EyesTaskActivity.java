/*
 * Passes RQ_GET_EYES_TASK_LIST to BaseTaskActivity, the same request code that EyesTask2Activity
 * uses.
 */
package com.zenmelia.huimadoctor.activity.manage;

import com.zenmelia.huimadoctor.finals.RequestCodeSet;

public class EyesTaskActivity extends BaseTaskActivity {

    public EyesTaskActivity() {
        super(RequestCodeSet.RQ_GET_EYES_TASK_LIST);
    }
}
