package com.zenmelia.huimadoctor.activity;

/**
 * 网页（"data" 为地址，"s" 为来源页面）
 */
public class UrlWebActivity extends UrlShareWebActivity {
}
