/*
 * Supplies RQ_GET_PRE_TASK_LIST to BaseTaskActivity's constructor and adds nothing else.
 */
package com.zenmelia.huimadoctor.activity.manage;

import com.zenmelia.huimadoctor.finals.RequestCodeSet;

public class PRETaskActivity extends BaseTaskActivity {

    public PRETaskActivity() {
        super(RequestCodeSet.RQ_GET_PRE_TASK_LIST);
    }
}
