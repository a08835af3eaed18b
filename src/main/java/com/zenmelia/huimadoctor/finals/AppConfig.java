/*
 * Gathers the app's server addresses, web page links and storage folders as interface constants,
 * all built once when the interface is first initialized. TEST_MODE chooses, through ternaries,
 * between addresses built on the debug base from DebugURLUtil and fixed online ones. Many page
 * links are then built on top of the chosen base. Fields initialize in textual order and refer to
 * each other by qualified names, which the compiler accepts even before the named field is set. A
 * field moved above one it uses would therefore read null and produce a string starting with
 * "null".
 */
package com.zenmelia.huimadoctor.finals;

import android.os.Build;
import android.os.Environment;

import com.zenmelia.huimadoctor.ZenmeLiaApplication;
import com.zenmelia.huimadoctor.utils.DebugURLUtil;

import java.io.File;

public interface AppConfig {
    // 测试环境接口
    boolean DEBUGMODE = false;
    boolean ISXAMODEL = false;
    /**
     * With this false, every ternary below resolves to its online branch; the test strings are
     * still built because TEST_URL is computed either way.
     */
    boolean TEST_MODE = false;
    boolean AESMODE = false;
    /**
     * Called once at interface initialization, so whatever it returns then stays fixed for the
     * life of the process.
     */
    String TEST_URL = DebugURLUtil.getDebugURL();
    /**
     * The test addresses differ only by the port and path appended to the debug base: 8080 for the
     * image and servlet paths, 81 for the api path and 8000 for the root.
     */
    String TEST_IMAGE_URL = AppConfig.TEST_URL + ":8080/hmyl";
    String TEST_HEAD_URL = AppConfig.TEST_URL + ":8080/hmyl/servlet/ACSClientHttp";
    String TEST_RQ_URL = AppConfig.TEST_URL + ":8080/hmyl/servlet/QRClientHttp";
    String TEST_NEW_HEAD_URL = AppConfig.TEST_URL + ":81/api/";
    String RECOMMAND_TEST_NEW_HEAD_URL = AppConfig.TEST_URL + ":8000/";
    String TEST_URL_OLD = "http://dev.app.example";


    // 线上环境接口
    String ONLINE_IMAGE_URL = "http://v.app.example:8080/hmyl";
    String ONLINE_HEAD_URL = "http://v.app.example:8080/hmyl/servlet/ACSClientHttp";
    String ONLINE_RQ_URL = "http://v.app.example:8080/hmyl/servlet/QRClientHttp";
    String ONLINE_NEW_HEAD_URL = "http://v.app.example:81/api/";
    String RECOMMAND_ONLINE_NEW_HEAD_URL = "https://v.app.example/hmylxcx/";
    /**
     * Each selector like this is evaluated once; with TEST_MODE false, HEAD_URL equals
     * ONLINE_HEAD_URL.
     */
    String HEAD_URL = AppConfig.TEST_MODE ? AppConfig.TEST_HEAD_URL
            : AppConfig.ONLINE_HEAD_URL;
    String IMAGE_URL = AppConfig.TEST_MODE ? AppConfig.TEST_IMAGE_URL
            : AppConfig.ONLINE_IMAGE_URL;

    String USE_TYPE = "usertype=1";
    String RECOMMAND_HEAD_NEW_URL = AppConfig.TEST_MODE ? AppConfig.RECOMMAND_TEST_NEW_HEAD_URL
            : AppConfig.RECOMMAND_ONLINE_NEW_HEAD_URL;
    String HEAD_NEW_URL = AppConfig.TEST_MODE ? AppConfig.TEST_NEW_HEAD_URL
            : AppConfig.ONLINE_NEW_HEAD_URL;
    String RQ_URL = AppConfig.TEST_MODE ? AppConfig.TEST_RQ_URL
            : AppConfig.ONLINE_RQ_URL;
    /**
     * On Android 11 or newer with non-legacy external storage, the folder comes from the
     * application instance. The result of getInstance() is dereferenced here, so that instance
     * must exist before any AppConfig field is first read. Otherwise the folder is the external
     * storage root plus HuiMaDoctor/; for example, the root /storage/emulated/0 gives
     * /storage/emulated/0/HuiMaDoctor/.
     */
    String APP_PATH = Build.VERSION.SDK_INT>=Build.VERSION_CODES.R && !Environment.isExternalStorageLegacy() ? ZenmeLiaApplication.getInstance().APP_PATH
            : Environment.getExternalStorageDirectory().getPath() + File.separator + "HuiMaDoctor/";
    // 外部存储目录数据
    String DIR_CACHE = APP_PATH + "cache/";
    /**
     * DIR_UPDATE and LOGCAT_DIR put File.separator before their name and have no trailing
     * separator, unlike the cache, image, video and audio folders, so a file name joined to them
     * needs its own separator.
     */
    String DIR_UPDATE = APP_PATH + File.separator + "update";
    String DIR_IMG = APP_PATH + "image/";
    String DIR_VIDEO = APP_PATH + "video/";
    String DIR_AUDIO = APP_PATH + "audio/";
    String LOGCAT_DIR = APP_PATH + File.separator + "Log";

    //这个请求目前公用地址
    String TEST_HEAD_URL_8000 = AppConfig.TEST_URL
            + ":8000/";
    /**
     * In online mode this reuses RECOMMAND_ONLINE_NEW_HEAD_URL, which holds the same text as
     * ONLINE_HEAD_URL_8000 below; the links built on it later in the file depend on it already
     * being set.
     */
    String HEAD_URL_8000 = AppConfig.TEST_MODE ? AppConfig.TEST_HEAD_URL_8000
            : AppConfig.RECOMMAND_ONLINE_NEW_HEAD_URL;
    String HEAD_URL_WECHAT = "http://wx.app.example";
    String ONLINE_HEAD_URL_8000 = "https://v.app.example/hmylxcx/";
    String ONLINE_HEAD_URL_WECHAT = "http://wx.app.example";

    /**
     * Links ending in an open query parameter such as messageid= or userid= expect the caller to
     * append the value; for example, messageid 123 makes the link end in messageid=123.
     */
    String MESSAGE_URL = HEAD_URL_8000 + "hmyl/view/message.html?displayorderurl=t&messageid=";
    String DOCTOR_PRIVACY = "https://v.app.example/hmylxcx/doctorprivacy.html";//医生隐私协议
    String DOCTOR_PRIVACY2 = "https://v.app.example/hmylxcx/doctorprivacy2.html";//医生会员协议
    String DOCTOR_AGREEMENT = "https://v.app.example/hmylxcx/doctorservice.html";//医生软件授权协议
    String DOCTOR_AGREEMENT2 = "https://v.app.example/hmylxcx/doctorservice2.html";//医生会员协议
    String TEACH_PIC_URL = "http://app-bucket.oss-cn-hangzhou.aliyuncs.com/img%2Fdty-doctor.png";
    String ZHIBO_LINK = "http://wx.app.example/activity/livestreaming/view/livingbroadcast.html?displaysharelink=f&userid=";
    String DOCTOR_OUTPATIENT = "http://wx.app.example/activity/outpatients61/view/projectinfo.html?displaysharelink=f&usertype=1&userid=";
    String DOCTOR_OUTPATIENT1 = "http://wx.app.example/activity/outpatients61/view/doctorcase.html?displaysharelink=f&usertype=1&userid=";
    String DOCTOR_OUTPATIENT2 = "http://wx.app.example/activity/outpatients61/view/doctorcourseware.html?displaysharelink=f&usertype=1&userid=";
    String DOCTOR_OUTPATIENT3 = "http://wx.app.example/activity/outpatients61/view/coursewarelist.html?displaysharelink=f&usertype=1&userid=";
    String DOCTOR_OUTPATIENT_COURSEWAREDETAIL = "http://wx.app.example/activity/outpatients61/view/coursewaredetail.html?displaysharelink=f&usertype=1&userid=";
    String DOCTOR_OUTPATIENT_UPLOADCASE_SUCCESS = "http://wx.app.example/activity/outpatients61/view/uploadcasesuccess.html?displaysharelink=f&usertype=1&userid=";
    String DOCTOR_INDOOR1 = "http://wx.app.example/activity/indoor61/view/doctorcase.html?displaysharelink=f&usertype=1&userid=";
    String DOCTOR_INDOOR2 = "http://wx.app.example/activity/indoor61/view/doctorcourseware.html?displaysharelink=f&usertype=1&userid=";
    String DOCTOR_INDOOR3 = "http://wx.app.example/activity/indoor61/view/coursewarelist.html?displaysharelink=f&usertype=1&userid=";
    String DOCTOR_INDOOR_COURSEWAREDETAIL = "http://wx.app.example/activity/indoor61/view/coursewaredetail.html?displaysharelink=f&usertype=1&userid=";
    String DOCTOR_INDOOR_UPLOADCASE_SUCCESS = "http://wx.app.example/activity/indoor61/view/uploadcasesuccess.html?displaysharelink=f&usertype=1&userid=";
    /**
     * Ends in ? so the caller supplies the whole query string.
     */
    String DOCTOR_TRANSFER_PATIENT = HEAD_URL_8000 + "hmyl/view/transferpatient.html?";

    /**
     * These article links end in & so further query parameters can be appended directly.
     */
    String DIAL_TEACH_OPERATOR = "https://v.app.example/hmyl/wap/news.jsp?displaysharelink=f&id=5cd917ac3e7e6146a08b860b&";//点滴教学的操作流程
    String VIDEO_TEACH_OPERATOR = "https://v.app.example/hmyl/wap/news.jsp?displaysharelink=f&id=5c9b20da3e7ee0cd776520cf&";//录像教学的操作流程
    String DME_NEW_OPERATOR = "https://v.app.example/hmyl/wap/news.jsp?displaysharelink=f&id=5d4d336a3e7e94d496631af2&";//DME新流程
    String PRE_GOING_OPERATOR = "https://v.app.example/hmyl/wap/news.jsp?displaysharelink=f&id=5ccff65f3e7e6146a08a07a9&";//流程操作
    String POWER_WAVE_OPERATOR = "https://v.app.example/hmyl/wap/news.jsp?displaysharelink=f&id=5cb420e23e7e358f27c6cbdd&";//流程操作
    String POWER_HOSPITAL_WAVE_OPERATOR = "https://v.app.example/hmyl/wap/news.jsp?displaysharelink=f&id=5d4136fe3e7ecd610494d077&";//流程操作
    String POWER_BLOOD_OPERATOR = "https://v.app.example/hmyl/wap/news.jsp?displaysharelink=f&id=5d4138d13e7ecd610494d0af&";//流程操作
    String WANGWANG_OPERATOR = "https://v.app.example/hmyl/wap/news.jsp?displaysharelink=f&id=5dd3b37e3e7e2e0256e13114&";//流程操作
    String EYES_OPERATOR = "https://v.app.example/hmyl/wap/news.jsp?displaysharelink=f&id=5d4bc2043e7ed095f5c7c80f&";//流程操作

    /**
     * Report links follow HEAD_URL_8000, so in online mode they sit under the hmylxcx path and in
     * test mode under the debug base on port 8000.
     */
    String DAILYREPORT_URL = HEAD_URL_8000 + "hmyl/view/bloodsugardailyreportford.html?patientid=";
    String WANGWANGREPORT_URL = HEAD_URL_8000 + "hmylv2/bloodsugarobserve/wangwangbloodsugardata.html?patientid=";
    String EYESREPORT_URL = HEAD_URL_8000 + "hmyl/view/eyesreport.html?patientid=";

    String ZHIBO_DETAIL_URL = HEAD_URL_8000 + "hmylv2/zhibo/liveparticulars.html?usertype=1&displaysharelink=t&recordid=";
    String ZHIBO_WAB_UPLOAD_URL = HEAD_URL_8000 + "hmylv2/zhibo/webpageupload.html?usertype=1&displaysharelink=t&recordid=";
    String CMC_COUREWARE_URL = HEAD_URL_8000 + "hmylv2/cmc/cmccoursewareindex.html?displaysharelink=t&userid=";
    String GPOWER_COUREWARE_URL = HEAD_URL_8000 + "hmylv2/gpower/gpowercoursewareindex.html?displaysharelink=t&userid=";

}
