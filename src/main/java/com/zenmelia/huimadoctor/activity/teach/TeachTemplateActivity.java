package com.zenmelia.huimadoctor.activity.teach;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.zenmelia.huimadoctor.activity.knowledge.Knowledge3Activity;
import com.zenmelia.huimadoctor.model.KnowledgeModel;
import com.zenmelia.huimadoctor.model.TeachTemplateModel;

/**
 * Teaching material to send to patients ("data" = the calling screen). A caller waiting for a result
 * gets the picked article as RESULT_OK + "TeachTemplateModel"; otherwise a row opens the article.
 */
public class TeachTemplateActivity extends Knowledge3Activity {

    public TeachTemplateActivity() {
        title = "医宣教";
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (getCallingActivity() == null) {
            super.onItemClick(parent, view, position, id);
            return;
        }
        KnowledgeModel knowledge = list.get(position);
        TeachTemplateModel model = new TeachTemplateModel();
        model.setTitle(knowledge.getTitle());
        model.setUrl(knowledge.getShareurl());
        model.setHeadimg(knowledge.getSpicurl());
        setResult(RESULT_OK, new Intent().putExtra("TeachTemplateModel", model));
        finish();
    }
}
