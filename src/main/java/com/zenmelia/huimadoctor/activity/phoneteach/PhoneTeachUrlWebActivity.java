/*
 * Hosts the phone education web pages on top of UrlShareWebActivity, adding a share button and a
 * picker bridge. When the page asks for content through startOtherActiviy, the matching picker
 * opens with request code 1024. The TeachTemplateModel it returns is passed back into the page by
 * calling the page's setKnowledge JavaScript function.
 */
package com.zenmelia.huimadoctor.activity.phoneteach;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.TextView;

import com.zenmelia.huimadoctor.R;
import com.zenmelia.huimadoctor.activity.UrlShareWebActivity;
import com.zenmelia.huimadoctor.activity.teach.TeachTemplateActivity;
import com.zenmelia.huimadoctor.model.TeachTemplateModel;

import org.json.JSONObject;

public class PhoneTeachUrlWebActivity extends UrlShareWebActivity {
    private TextView tv_share;

    @Override
    public void setUrlString() {
        super.setUrlString();
    }

    @Override
    public void setTitleTextView() {
        super.setTitleTextView();
    }

    @Override
    public void findIds() {
        tv_share = (TextView) findViewById(R.id.tv_share);
        tv_share.setVisibility(View.INVISIBLE);
        tv_share.setOnClickListener(this);
        super.findIds();
        // urlString is read after super.findIds; the share button shows only if the URL carries
        // one of the three display flags set to "t".
        if(urlString.contains("displayorderurl=t")||urlString.contains("displaysharebutton=t")||urlString.contains("displaysharelink=t")){
            tv_share.setVisibility(View.VISIBLE);
        }else{
            tv_share.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void startOtherActiviy(String aType) {
        super.startOtherActiviy(aType);
        // An empty type opens nothing here. Knowledge library codes "1", "4", "5" and "8" open
        // HongHuiKnowledgeListActivity with the code as its extra, which picks the list title and
        // request there; "0" and any other code open TeachTemplateActivity.
        if (!TextUtils.isEmpty(aType)) {
            if (aType.equalsIgnoreCase("0")) {
                startActivityForResult(TeachTemplateActivity.class, "PhoneTeachUrlWebActivity", 1024);
            } else if (aType.equalsIgnoreCase("1")) {
                startActivityForResult(HongHuiKnowledgeListActivity.class, aType, 1024);
            } else if (aType.equalsIgnoreCase("4")) {
                startActivityForResult(HongHuiKnowledgeListActivity.class, aType, 1024);
            } else if (aType.equalsIgnoreCase("5")) {
                startActivityForResult(HongHuiKnowledgeListActivity.class, aType, 1024);
            } else if (aType.equalsIgnoreCase("8")) {
                startActivityForResult(HongHuiKnowledgeListActivity.class, aType, 1024);
            } else {
                startActivityForResult(TeachTemplateActivity.class, "PhoneTeachUrlWebActivity", 1024);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK) {//此处的 RESULT_OK 是系统自定义得一个常量
            return;
        }
        // 通过 requestCode 来识别是否同一个返回信息
        if (requestCode == 1024) {
            Bundle bu = data.getExtras();
            if (bu != null) {
                // Reads the model under the "TeachTemplateModel" key that both pickers use.
                // JSONObject.quote turns each value into a quoted, escaped JavaScript string
                // literal, so a title such as He said "hi" arrives as "He said \"hi\"" and cannot
                // break the call.
                TeachTemplateModel teachTemplateModel = (TeachTemplateModel) bu.getSerializable("TeachTemplateModel");
                // 获取界面回传来的数据，转义后传给网页
                getWebview().loadUrl("javascript:setKnowledge(" + JSONObject.quote(teachTemplateModel.getUrl()) + "," + JSONObject.quote(teachTemplateModel.getTitle()) + ")");
            }
        }
    }

    private class phoneTeachUrlInterface {// JavaScript 接口，供网页调用

        Context mContext;

        public phoneTeachUrlInterface(PhoneTeachUrlWebActivity aActivity) {
            mContext = aActivity;
        }

        @JavascriptInterface
        public void displayeducationlist() {
            startActivity(PhoneTeachActivity.class);
        }
    }

    @Override
    public void getIntentData() {
        super.getIntentData();
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
    }
}
