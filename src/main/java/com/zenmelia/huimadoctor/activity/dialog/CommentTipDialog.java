package com.zenmelia.huimadoctor.activity.dialog;

/** Asks the doctor, once back from the comments, to rate the app. */
public class CommentTipDialog extends NoticeDialog {

    @Override
    public void getIntentData() {
        title = "评价提示";
        message = "您的评价是对我们最大的鼓励，欢迎到应用市场给我们评分！";
        button = "好的";
    }
}
