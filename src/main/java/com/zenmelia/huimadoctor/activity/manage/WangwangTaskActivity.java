/*
 * Supplies RQ_GET_WANGWANG_TASK_LIST to BaseTaskActivity's constructor and adds nothing else.
 */
package com.zenmelia.huimadoctor.activity.manage;

import com.zenmelia.huimadoctor.finals.RequestCodeSet;

public class WangwangTaskActivity extends BaseTaskActivity {

    public WangwangTaskActivity() {
        super(RequestCodeSet.RQ_GET_WANGWANG_TASK_LIST);
    }
}
