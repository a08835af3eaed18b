package com.zenmelia.huimadoctor.activity.outpatient;

import com.zenmelia.huimadoctor.activity.UrlShareWebActivity;

/**
 * 门诊/病房的其他页面（"data" 为地址）
 */
public class OutPatientWebActivity extends UrlShareWebActivity {
}
