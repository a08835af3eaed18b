package com.zenmelia.huimadoctor.activity;

/**
 * 网页，标题取自页面（"data" 为地址）
 */
public class TitleWebActivity extends UrlShareWebActivity {
}
