package com.zenmelia.huimadoctor.activity.knowledge;

/** The same screen as KnowledgeInfo3Activity (a KnowledgeModel under "data"). */
public class KnowledgeInfoActivity extends KnowledgeInfo3Activity {
}
