/*
 * Holds the app's shared constants: string codes naming patient groups, string keys, activity
 * request codes, paging sizes and fixed label lists. Fields inside an interface are implicitly
 * public static final, so the varying modifiers on them make no difference. Nothing here is
 * computed; every value is a literal.
 */
package com.zenmelia.huimadoctor.finals;

public interface AppConstant {

    public final static String RQ_REGISTER = "rq_regist";
    public final static String RQ_LOGIN = "rq_login";

    /**
     * 分组信息
     */

    public final static String RQ_GROUPNAME_PRE_GOING = "10";
    /**
     * Group codes mostly come in going/done pairs where the done code is the going code plus one,
     * such as 20 and 21, or 135 and 136. All codes are distinct strings, so they must be compared
     * by their text.
     */
    public final static String RQ_GROUPNAME_PRE_DONE = "11";
    public final static String RQ_GROUPNAME_GOING = "20";
    public final static String RQ_GROUPNAME_DONE = "21";
    public final static String RQ_GROUPNAME_SC_GOING = "50";
    public final static String RQ_GROUPNAME_SC_DONE = "51";
    public final static String RQ_GROUPNAME_DME_GOING = "40";
    public final static String RQ_GROUPNAME_DME_DONE = "41";
    public final static String RQ_GROUPNAME_WAVE_GOING = "60";
    public final static String RQ_GROUPNAME_WAVE_DONE = "61";
    public final static String RQ_GROUPNAME_EYES_GOING = "80";
    public final static String RQ_GROUPNAME_EYES_DONE = "81";
    /**
     * The eyes group has five codes, 80, 81, 82, 85 and 86, so code mapping groups to states
     * cannot assume a single done code for it.
     */
    public final static String RQ_GROUPNAME_EYES_DONE2 = "82";
    public final static String RQ_GROUPNAME_EYES_TRANSFER = "85";
    public final static String RQ_GROUPNAME_EYES_TRANSFER_DONE = "86";
    public final static String RQ_GROUPNAME_WANGWANG_GOING = "90";
    public final static String RQ_GROUPNAME_DME_NEW = "42";
    public final static String RQ_GROUPNAME_WANGWANG_DONE = "91";
    public final static String RQ_GROUPNAME_HOSPITAL_WAVE_GOING = "70";
    public final static String RQ_GROUPNAME_HOSPITAL_WAVE_DONE = "71";
    public final static String RQ_GROUPNAME_GPOWER_GOING = "135";
    public final static String RQ_GROUPNAME_GPOWER_DONE ="136";


    int EMOTICON_SIZE = 92;

    String HOW_TO_ADD_TEACH_TEMPLATE = "howtoshare.html";//添加模板需求说明

    /**
     * No two key constants share a value, and KEY_REFRESH_PATIENT_STATUS is the only one whose
     * value is in upper case, so matching must use the exact text.
     */
    final static String KEY_IS_FIRST = "key_is_first";
    final static String KEY_IS_AGREEMENT = "key_is_agreement";
    final static String KEY_LOCALE = "key_locale";
    public final static String KEY_USERINFO = "key_userinfo";
    public final static String KEY_SAVE_PSW = "key_save_psw";
    public final static String KEY_IS_RESUME_MY_PATIENT = "key_is_resume_my_patient";
    public final static String KEY_REFRESH_PATIENT_STATUS = "KEY_REFRESH_PATIENT_STATUS";
    public final static String KEY_IS_APP_ON_BACK_OR_TOP = "key_is_app_on_back_or_top";
    public final static String KEY_CAN_MSG_SEND = "key_msgsend";
    public final static String KEY_LAST_UPDATE_VERSION = "key_last_update_version";
    public final static String KEY_SHOW_VERSION_IS_FIRST = "key_show_version_is_first";
    public final static String KEY_OUTPATIENT_AUDIO_COUSEWAREID= "key_outpatient_audio_coursewareid";
    String KEY_SERVER_PHONE = "key_server_phone";
    String KEY_NEW_MARK_HOME_1 = "key_new_mark_home_1";
    String KEY_NEW_MARK_HOME_2 = "key_new_mark_home_2";
    String KEY_NEW_MARK_VIDEO_LIST_IS_FIRST = "key_new_mark_video_list_is_first";
    String KEY_NEW_MARK_MY_SERVERS_IS_FIRST = "key_new_mark_my_servers_is_first";
    String KEY_NEW_MARK_MY_SERVERS_IS_FIRST_1 = "key_new_mark_my_servers_is_first_1";
    String KEY_NEW_MARK_MY_SERVERS_IS_FIRST_2 = "key_new_mark_my_servers_is_first_2";
    String KEY_NEW_MARK_MY_SERVERS_IS_FIRST_4 = "key_new_mark_my_servers_is_first_4";

    String KEY_NEW_MARK_BOOK_IS_FIRST = "key_new_mark_book_is_first";
       String KEY_DEBUGE_URL = "key_debug_url";
    String KEY_GUIDE_TEACHTEMPLATE = "key_guide_teachtemplate";//添加多用户沟通按钮的引导
    String KEY_GUIDE_TEACHTEMPLATEGROUP = "key_guide_teachtemplategroup";//添加分组模板的引导
    String KEY_GUIDE_CHATDETAIL = "key_guide_chatdetial";//聊天页面
    String KEY_GUIDE_PATIENTDETAIL_IS_FIRST = "key_patientdetail_is_first";//患者详情
    String KEY_GUIDE_PATIENTDETAIL_WANGWANG_IS_FIRST = "key_patientdetail_wangwang_is_first";//旺旺模式
    String KEY_GUIDE_HOME_IS_FIRST = "key_home_is_first";//首页

    String KEY_GUIDE_OUTPAITENT_RECORD_IS_FIRST = "key_outpatient_indoor_record_is_first";//第一次查看模板记录

    /**
     * Request codes 2, 7 and 8 are distinct, so a result handler comparing against them matches
     * only one.
     */
    int PHOTO_REQUEST_GALLERY = 2;
    int CAMERA_WITH_DATA = 7;
    int PHOTO_PICKED_WITH_DATA = 8;


    String KEY_OLD_VERSION = "key_old_version";

    int ROUND_RADIUS = 100;

    /**
     * PAGE_SIZE and PAGE_SIZE_INT carry the same number, 20, as text and as an int; changing one
     * without the other makes them disagree.
     */
    String PAGE_SIZE = "20";
    int PAGE_SIZE_INT = 20;
    /**
     * The final field fixes only the array reference; its elements stay writable and are shared by
     * every reader.
     */
    String[] RED_PATIENT_SORT = {"全部", "空腹不达标", "餐后不达标", "汇报低血糖", "一周没上传血糖"};

    String[] DEFAULT_UNSELECTED_INDICATORS = {"M0000000000010", "M0000000000012"};
}
