package com.zenmelia.huimadoctor.activity.home;

import android.text.Html;

import com.zenmelia.huimadoctor.model.RichTextModel;

/** Shows the RichTextModel under "data": its title and its HTML content. */
public class RichTextActivity extends TextActivity {

    public RichTextActivity() {
        super("", "");
    }

    @Override
    public void getIntentData() {
        RichTextModel model = (RichTextModel) getIntent().getSerializableExtra("data");
        title = model.getTitle();
        text = model.getContent() == null ? "" : Html.fromHtml(model.getContent());
    }
}
