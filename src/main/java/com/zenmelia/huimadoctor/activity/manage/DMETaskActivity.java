/*
 * Supplies RQ_GET_DME_TASK_LIST to BaseTaskActivity's constructor and adds nothing else.
 */
package com.zenmelia.huimadoctor.activity.manage;

import com.zenmelia.huimadoctor.finals.RequestCodeSet;

public class DMETaskActivity extends BaseTaskActivity {

    public DMETaskActivity() {
        super(RequestCodeSet.RQ_GET_DME_TASK_LIST);
    }
}
