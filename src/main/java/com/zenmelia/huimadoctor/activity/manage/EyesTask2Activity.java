/*
 * Passes RQ_GET_EYES_TASK_LIST to BaseTaskActivity, the same request code that EyesTaskActivity
 * uses.
 */
package com.zenmelia.huimadoctor.activity.manage;

import com.zenmelia.huimadoctor.finals.RequestCodeSet;

public class EyesTask2Activity extends BaseTaskActivity {

    public EyesTask2Activity() {
        super(RequestCodeSet.RQ_GET_EYES_TASK_LIST);
    }
}
