package com.zenmelia.huimadoctor.activity.teach;

/** Teaching material for a group (its groupid under "data"): the same list as TeachTemplateActivity. */
public class TeachTemplateGroupActivity extends TeachTemplateActivity {
}
