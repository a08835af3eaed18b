/*
 * Builds the title bar from title, with a back button that finishes, and puts text into
 * tv_content; both values are read when initViews runs. tv_action appears only once a subclass
 * calls setAction.
 */
package com.zenmelia.huimadoctor.activity.home;

import android.view.View;
import android.widget.TextView;

import com.zenmelia.huimadoctor.R;
import com.zenmelia.huimadoctor.activity.BaseProtocolActivity;
import com.zenmelia.huimadoctor.utils.widget.TitleBar;

/** Base of the plain screens: a title bar over a text (tv_content) and an optional button (tv_action). */
public abstract class TextActivity extends BaseProtocolActivity {
    protected String title;
    protected CharSequence text;
    protected TextView tv_content;
    protected TextView tv_action;

    /**
     * Subclasses either pass fixed values here or pass empty ones and set title and text in
     * getIntentData, as RichTextActivity does.
     */
    public TextActivity(String title, CharSequence text) {
        super(R.layout.act_home_text);
        this.title = title;
        this.text = text;
    }

    @Override
    public void findIds() {
        tv_content = (TextView) findViewById(R.id.tv_content);
        tv_action = (TextView) findViewById(R.id.tv_action);
    }

    @Override
    public void initViews() {
        titleBar = new TitleBar(this, title);
        titleBar.setIv_left(R.drawable.btn_title_left, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Being a CharSequence, text can carry styled content such as the HTML spans built by
        // RichTextActivity.
        tv_content.setText(text);
    }

    /** Shows tv_action with this text and listener. */
    protected void setAction(String label, View.OnClickListener listener) {
        tv_action.setText(label);
        tv_action.setVisibility(View.VISIBLE);
        tv_action.setOnClickListener(listener);
    }
}
