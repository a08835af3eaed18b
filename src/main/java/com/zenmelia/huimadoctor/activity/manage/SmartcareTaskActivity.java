/*
 * Supplies RQ_GET_SC_TASK_LIST to BaseTaskActivity's constructor and adds nothing else.
 */
package com.zenmelia.huimadoctor.activity.manage;

import com.zenmelia.huimadoctor.finals.RequestCodeSet;

public class SmartcareTaskActivity extends BaseTaskActivity {

    public SmartcareTaskActivity() {
        super(RequestCodeSet.RQ_GET_SC_TASK_LIST);
    }
}
