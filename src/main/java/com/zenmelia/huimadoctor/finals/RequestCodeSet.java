/*
 * Gathers the string codes for request operations as constants of one interface, so callers share
 * a name instead of repeating a literal. Every member is implicitly public, static and final, so
 * each is a compile-time constant that can be used as a switch case label and is copied into every
 * class that uses it; changing a value means recompiling those classes too. Most values are
 * lowercase and begin with "rq_", but several are uppercase copies of their constant names and a
 * few lack the prefix. The value, not the constant name, is what any comparison sees.
 */
package com.zenmelia.huimadoctor.finals;

/**
 * An interface with no methods, so a class can implement it to use the constants without
 * qualifying them; a constant added here then enters every implementer's namespace, where a field
 * of the same name in that class hides it.
 */
public interface RequestCodeSet {
    // 登录
    public String RQ_LOGIN = "rq_login";
    // 注册
    public String RQ_REGISTER = "rq_register";
    // 发送验证码
    public String RQ_VERICODE = "rq_vericode";
    // 设置初始化数据
    public String RQ_SET_DOCTOR_SET_INITDATA = "rq_setPatientinitdata";
    // 设置status
    public String RQ_SET_DOCTOR_ACC_PUSH = "rq_enableapppush";
    // 获取status
    public String RQ_GET_DOCTOR_ACC_PUSH = "rq_getapppushstatus";
    /**
     * The value follows the same rq_enable... form as RQ_SET_DOCTOR_ACC_PUSH above, and the next
     * constant follows the rq_get...status form of that setting's reader.
     */
    public String RQ_SET_DOCTOR_ACC_GIFT = "rq_enablepatientgift";
    /**
     * No value in this set is derived from its constant name, so renaming a constant leaves its
     * string untouched, and editing a string leaves the name untouched.
     */
    public String RQ_GET_DOCTOR_ACC_GIFT = "rq_getpatientgiftstatus";
    // 设置患者报到状态
    public String RQ_SET_PATIENT_SIGN_STATUS = "rq_set_patient_sign_status";
    // 设置报到提醒时间
    public String RQ_SET_PATIENT_REMIND = "rq_setPatientRemind";
    // 返回获取到的验证码
    public String RQ_GET_CODE = "rq_getcode";
    /**
     * "rq_getcode" is not a prefix of "rq_get_codelogin", because the underscores fall in
     * different places, so a startsWith test on RQ_GET_CODE's value does not match this one.
     */
    public String RQ_GET_CODELOGIN = "rq_get_codelogin";
    // 检测手机号唯一性
    public String RQ_MOBILE_UNIQUE = "rq_check_mobile_unique";
    // 修改密码
    public String RQ_MODIFY_PSW = "rq_modifyPsw";
    // 获取省份
    public String RQ_PROVINCE = "rq_province";
    // 获取城市
    public String RQ_CITY = "rq_city";
    // 获取科室
    public String RQ_DEPART = "rq_depart";
    // 获取医院
    public String RQ_HOSPITAL = "rq_hospital";
    // 搜索医院
    public String RQ_HOSPITAL_SEARCH = "rq_hospital_search";
    // 职称
    public String RQ_JOB = "rq_job";
    // 获取用户信息
    public String RQ_GETUSERINFO = "rq_getuserinfo";
    // 修改密码
    public String RQ_CHANGE_PSWD = "rq_change_pswd";
    // 修改用户信息
    public String RQ_EDIT_USER = "rq_edit_user";
    // 修改个人头像
    public String RQ_EDIT_PORTRAIT = "rq_edit_portrait";
    // 刷新用户信息
    public String RQ_REFRESHUSERINFO = "rq_refresh_userinfo";
    // 修改执业证照片
    public String RQ_EDIT_CERT = "rq_edit_cert";
    /**
     * No other value here starts with "rq_qr", so even a prefix test on this short code would
     * single it out.
     */
    public String RQ_QR = "rq_qr";
    // 服务手机
    public String RQ_SERVER_PHONE = "rq_server_phone";
    /**
     * "rq_patient_msg" and the next value differ only by the vip_ infix, so a test such as
     * endsWith("patient_msg") accepts both.
     */
    public String RQ_PATIENT_MSG = "rq_patient_msg";
    /**
     * Keeps the snake_case form of its neighbour, and is a separate code rather than a variant of
     * it.
     */
    public String RQ_VIP_PATIENT_MSG = "rq_vip_patient_msg";
    // 获取全部患者
    public String RQ_GET_PATIENT_LIST_NEW = "rq_get_patient_list_new";
    // 群组信息
    public String RQ_GROUP = "rq_group";
    // 获取群组详情
    public String RQ_GET_GROUP_DETAIL = "rq_get_group_detail";
    // 编辑群组
    public String RQ_EDIT_GROUP = "rq_edit_group";
    // 创建群组
    public String RQ_CREATE_GROUP = "rq_create_group";
    // 获取患者基本信息
    public String RQ_GET_PATIENT_DETAIL = "rq_get_patient_detail";
    // 删除群组
    public String RQ_REMOVE_GROUP = "rq_remove_group";
    // 修改患者分组信息
    public String RQ_CHANGE_PATIENT_GROUP = "rq_change_patient_group";
    // 修改患者备注信息
    public String RQ_CHANGE_PATIENT_REMARK = "rq_change_patient_remark";
    // 修改患者指标信息
    public String RQ_CHANGE_INDICATOR = "rq_change_indicator";
    // 修改患者指标提醒
    public String RQ_CHANGE_INDICATOR_REMIND = "rq_change_indicator_remind";
    // 获取最新患者指标
    public String RQ_PATIENT_INDICAOR = "rq_getLatestPatientIndicators";
    // 获取全部最后报到时间
    public String RQ_GET_PATIENT_LAST_LIST = "rq_get_patient_last_list";
    // 获取全部患者list
    public String RQ_GET_PATIENT_LIST = "rq_get_patient_list";
    // 修改患者昵称
    public String RQ_CHANGE_PATIENT_NICKNAME = "rq_change_patient_nickname";
    // 添加患者
    public String RQ_ADD_PATIENT = "rq_add_patient";
    // 删除患者
    public String RQ_DEL_PATIENT = "rq_del_patient";
    // 问卷查询
    public String RQ_GET_TEMPLATE_LIST = "rq_templateList";
    // 搜索知识库
    public String RQ_SEARCHKNOWLEDGE = "rq_searchknowledge";
    // 获取知识类型列表
    public String RQ_GET_KNOWLEDGETYPELIST = "rq_getKnowledgeTypeList";
    // 获取收藏的知识信息
    public String RQ_GET_COLLECTKNOWLEDGE = "rq_getcollectknowledge";
    // 收藏知识
    public String RQ_COLLECTKNOWLEDGE = "rq_collectKnowledge";
    // 取消收藏知识
    public String RQ_CANCEL_COLLECTKNOWLEDGE = "rq_cancelCollectKnowledge";
    /**
     * Differs from RQ_GET_KNOWLEDGELIST's value only by Top in the middle. Both are camelCase
     * after rq_, unlike the snake_case of most codes, so a value can't be rebuilt by lowercasing
     * its constant name.
     */
    public String RQ_GET_KNOWLEDGETOPLIST = "rq_getKnowledgeTopList";
    // 获取知识列表
    public String RQ_GET_KNOWLEDGELIST = "rq_getKnowledgeList";
    // 获取知识信息
    public String RQ_GET_KNOWLEDGEINFO = "rq_getKnowledgeInfo";
    // 获取社交列表
    public String RQ_GET_SOCIALLIST = "rq_getsociallist";
    // 获取社交列表
    public String RQ_GET_SOCIALTOPLIST = "rq_get_sociallist";
    // 社交点赞
    public String RQ_GET_SOCIALGOODNUM = "rq_getsocialgoodnum";
    // 获取社交回复列表
    public String RQ_GET_SOCIALREPLY = "rq_getsocialreply";
    // 获取undreply个数
    public String RQ_GET_UNREADREPLY = "rq_getunreadreply";
    // 获取回复列表
    public String RQ_GET_REPLYLIST = "rq_get_replylist";
    /**
     * The value carries an edit_ part that the constant name lacks; code that compares values must
     * use "rq_edit_position" as written.
     */
    public String RQ_POSITION = "rq_edit_position";
    // 记录上传的图片的id数组，发布text
    public String RQ_SEND_COMMENTS_RESULT = "rq_sendcomments_result";
    // 社交赞赏
    public String RQ_GET_SOCIALREWARDS = "rq_getsocialrewards";
    // 用户赞赏list
    public String RQ_GET_SOCIALREWARDSLIST = "rq_getsocialrewardslist";
    // 回复单独一条消息
    public String RQ_GET_SOCIALITEMNEW = "rq_getsocialitemnew";
    // 获取医生todo信息
    public String RQ_GET_TODO_INFO = "rq_get_todo_info";
    // 获取医生任务列表
    public String RQ_GET_TASK_LIST = "rq_get_task_list";
    // 修改患者标志位
    public String RQ_SET_STATUS = "rq_set_status";
    // 获取患者分组列表（带报到信息）
    public String RQ_GET_PATIENT_REDUCE_LIST = "rq_get_patient_reduce_list";
    /**
     * The value is RQ_GET_PATIENT_REDUCE_LIST's value with a group_ infix added after rq_get_, so
     * a test for "reduce_list" at the end accepts both.
     */
    public String RQ_GET_GRPUP_PATIENT_REDUCE_LIST = "rq_get_group_patient_reduce_list";
    // 查看报告
    public String RQ_GET_REPORT = "rq_get_report";
    /**
     * "rq_get_my_report" differs from RQ_GET_REPORT's value by the my_ infix; an equals test on
     * either never matches the other.
     */
    public String RQ_GET_MY_REPORT = "rq_get_my_report";
    // 获取健康教育档目录
    public String RQ_GET_PRE_TASK_LIST = "rq_get_pre_task_list";
    // 视频查询
    public String RQ_GET_VIDEO_LIST = "rq_get_video_list";
    // 医生知情同意书状态
    public String RQ_GET_PRIVEDE_MFSF = "rq_get_provide_mfsf";
    // 获取患者服务状态
    public String RQ_GET_PATIENT_SERVICE_STATUS = "rq_get_patient_service_status";
    // 上传电子版知情同意书
    public String RQ_UPLOAD_METIRAL = "rq_upload_material";
    // 获取最后患者报到信息
    public String RQ_GET_PATIENT_CUR_RECORD = "rq_get_patient_cur_record";
    // 记录报告
    public String RQ_RECORD_REPORT = "rq_record_report";
    // 获取历史记录列表
    public String RQ_GET_HISTORY_RECORD = "rq_getHistoryRecordList";
    // 更新头像
    public String RQ_HEADIMG = "rq_headimg";
    // 编辑个人资料
    public String RQ_EDITUSERINFO = "rq_edit_userInfo";
    // 创建问卷
    public String RQ_ADD_DOCTORTMPL = "rq_addDoctorTmpl";
    // 编辑问卷
    public String RQ_EDIT_DOCTORTMPL = "rq_editDoctorTmpl";
    // 删除问卷
    public String RQ_REMOE_DECTORTMP = "rq_removeDoctorTmpl";
    // 获取问卷列表
    public String RQ_GET_DECTORTMPLIST = "rq_getDoctorTmplList";
    // 获取评估列表
    public String RQ_GET_ASSESS_LIST = "rq_getAssesList";
    // 验证登录验证码
    public String RQ_VERIFY_LOGIN_VERIFICATION_CODE = "rq_getVerifyLoginVerificationcode";
    // 获取登录验证码
    public String RQ_LOGIN_VERIFICATION_CODE = "rq_getLoginVerificationcode";
    // 医生新增知识列表
    public String RQ_GET_ADD_DOCTOR_KNOWLEGE = "rq_getDoctorAddKnowledge";
    // 医生删除知识库
    public String RQ_SET_DELETE_DOCTOR_KNOWLEGE = "rq_setDoctorDeleteKnowledge";
    // 获取系统知识信息
    public String RQ_GET_DOCTOR_SYS_KNOWLEGE_INFO = "rq_getDoctorSysKnowledgeInfo";
    // 获取是否已注册
    public String RQ_GET_ISREGIST = "rq_get_isregist";
    // 群发患者留言
    public String RQ_ADD_DOCTOR_MESSAGE = "rq_adddoctormessage";
    // 设置早间提醒
    public String RQ_SET_REMIND_STANDARD_1 = "rq_setremind_standard_1";
    // 设置早间提醒
    public String RQ_SET_REMIND_STANDARD_2 = "rq_setremind_standard_2";
    // 设置午间提醒
    public String RQ_SET_REMIND_STANDARD_3 = "rq_setremind_standard_3";
    // 设置午间提醒
    public String RQ_SET_REMIND_STANDARD_4 = "rq_setremind_standard_4";
    // 设置晚间提醒
    public String RQ_SET_REMIND_STANDARD_5 = "rq_setremind_standard_5";
    // 设置晚间提醒
    public String RQ_SET_REMIND_STANDARD_6 = "rq_setremind_standard_6";
    // 设置自定义提醒
    public String RQ_SET_REMIND_STANDARD_7 = "rq_setremind_standard_7";
    // 设置自定义提醒
    public String RQ_SET_REMIND_STANDARD_8 = "rq_setremind_standard_8";
    // 获取提醒
    public String RQ_GET_REMIND_STANDARD = "rq_getremind_standard";
    // 收藏
    public String RQ_COLLECTNUM = "rq_collectnum";
    // 发送系统留言
    public String RQ_SEND_MSG = "rq_sendMsg";
    // 发送系统留言
    public String RQ_SEND_MSG_ALL = "rq_sendMsgAll";
    // 发送教育消息
    public String RQ_SEND_TEACH_TEMPLATE_GROUP_MESSAGE = "rq_sendTeachTemplateGroupMessage";
    // 发送教育图片
    public String RQ_SEND_TEACH_TEMPLATE_GROUP_IMAGE = "rq_sendTeachTemplateGroupImage";
    // 获取咨询列表
    public String RQ_CONSULT_LIST = "rq_consult_list";
    // 设置出访时间
    public String RQ_SET_VISIT_TIME = "rq_set_visit_time";
    // 获取出访时间
    public String RQ_GET_VISIT_TIME = "rq_get_visit_time";
    // 设置咨询价格
    public String RQ_SET_CONSULT_PRICE = "rq_set_consult_price";
    // 获取咨询价格
    public String RQ_GET_CONSULT_PRICE = "rq_get_consult_price";
    // 设置咨询数目
    public String RQ_SET_CONSULT_TIME = "rq_set_consult_time";
    // 获取咨询数目
    public String RQ_GET_CONSULT_TIME = "rq_get_consult_time";
    // 兑换礼品
    public String RQ_EXCHANGE_GIFT = "rq_getExchange_Gift";
    // 获取客服会话记录
    public String RQ_GET_TALK_TANG = "rq_getHisCustomerServiceList";
    // 获取我的未读会话数量
    public String RQ_GET_TANG_NUM = "rq_getCustomerNum";
    // 提交客服会话
    public String RQ_SEND_TANG = "rq_commitCustomerService";
    // 获取患者留言列表
    public String RQ_GET_TALK_LIST = "rq_getPatientLetterList";
    // 刷新签到信息
    public String RQ_GET_SIGNINFO = "rq_get_signinfo";
    // 获取签到状态
    public String RQ_GET_SIGNSTATUS = "rq_getsignstatus";
    // 每日签到
    public String RQ_DAILYSIGN = "rq_dailysign";
    // 获取积分兑换的购物商品
    public String RQ_GET_EXCHANGE_POINTS = "rq_getExchangePoints";
    // 获取个体血糖
    public String RQ_GET_BLOOD_SUGER = "rq_get_blood_suger";
    // 设置个体血糖
    public String RQ_SET_BLOOD_SUGER = "rq_set_blood_suger";
    // 获取个体血糖曲线
    public String RQ_GET_BLOOD_CHART = "rq_get_blood_chart";
    // 获取个体血糖报表
    public String RQ_GET_BLOOD_REPORT = "rq_getBloodReport";
    // 获取个体血糖统计
    public String RQ_GET_BLOOD_STATIS = "rq_getBloodStatis";
    /**
     * The report and statistics values just above are camelCase while this one is snake_case, so
     * each value has to be copied exactly rather than inferred from its neighbours.
     */
    public String RQ_GET_DIABETES = "rq_get_diabetes";
    // 按月查询收入
    public String RQ_SEARCHINCOMEBYMONTH = "rq_searchIncomeByMonth";
    // 设置hab1c
    public String RQ_SET_HBA1C = "rq_set_hba1c";
    // 获取全部收入
    public String RQ_GETALLINCOME = "rq_getAllIncome";
    // 获取医生知识库列表
    public String RQ_GET_DOCTOR_KNOWLEGE_LIST = "rq_getDoctorKnowledgeList";
    // 设置知识库已读
    public String RQ_SET_DOCTOR_KNOWLEGE_MARK = "rq_setDoctorKnowledgeMark";
    // 设置知识库未读
    public String RQ_SET_DOCTOR_KNOWLEGE_UN_MARK = "rq_setDoctorKnowledgeUnMark";
    /**
     * The set codes use rq_enable and the get code uses rq_getDoctor, the same shape as the TWZX
     * and BYZX groups below.
     */
    public String RQ_SET_DOCTOR_MFSF = "rq_enableMFSF";
    /**
     * This value has RQ_SET_DOCTOR_MFSF's value as its prefix, so a startsWith("rq_enableMFSF")
     * test accepts both; only full equality keeps them apart.
     */
    public String RQ_SET_DOCTOR_MFSF_NUMBER = "rq_enableMFSFNumber";
    /**
     * The reader for the two codes above shares the MFSF letters but not the enable verb.
     */
    public String RQ_GET_DOCTOR_MFSF = "rq_getDoctorMFSF";
    // 医生版首页icon
    public String RQ_GET_HOMEICON = "rq_gethomeicon";
    // 免费咨询
    public String RQ_GET_DOCTOR_TWZX = "rq_getDoctorTWZX";
    // 设置电话咨询
    public String RQ_SET_DOCTOR_TWZX = "rq_enableTWZX";
    // 设置电话咨询
    public String RQ_SET_DOCTOR_TWZX_PRICE_NUMBER = "rq_enableTWZXNumber";
    // 获取拉粉的信息
    public String RQ_GET_WXQR = "rq_getwxqr";
    // 获取设置信息
    public String RQ_GET_DOCTOR_IGNORE_PUSHSTATUS = "rq_getIgnorepushstatus";
    // 设置
    public String RQ_SET_DOCTOR_IGNORE_PUSHSTATUS = "rq_setIgnorepushstatus";
    /**
     * The value has no part matching HOME in the name, so grouping codes by words in their names
     * does not match grouping them by value.
     */
    public String RQ_GET_HOMETANGTANGTIE = "rq_gettangtangtie";
    // 九条公式
    // 九条公式红患者
    public String RQ_RED_PATIENT = "rq_red_patient";
    // 九条公式紧急回复
    public String RQ_ANSWER = "rq_answer";
    // 九条公式一键屏蔽
    public String RQ_BLOCK = "rq_block";
    // 获取患者默认数据
    public String RQ_GET_DOCTOR_GET_PATIENTDATA = "rq_getPatientdefaultdata";
    // 九条公式推荐
    public String RQ_RECOMMEND = "rq_recommend";
    // 添加渠道
    public String RQ_INSTALL_REMINDINFO = "rq_install_remindinfo";
    // 回复咨询
    public String RQ_ANSWER_CONSULT = "rq_answer_consult";
    // 忘记密码
    public String RQ_FORGET_PSWD = "rq_forget_pswd";
    // 绿患者
    public String RQ_GREEN_PATIENT = "rq_green_patient";
    /**
     * camelCase right after rq_ with the set verb, the same shape as rq_setDoctorBank further
     * down.
     */
    public String RQ_SET_ID_OR_ALIPAY = "rq_setIdOrAlipay";
    // 获取知识库广告
    public String RQ_GET_AD_ADLIST = "rq_get_ad_adlist";
    // 获取广告详情
    public String RQ_GET_ADINFO = "rq_get_adinfo";
    // 获取医生banner列表
    public String RQ_GET_DOCTOR_BANNER_LIST = "rq_get_doctor_banner_list";
    // 获取首页消息列表
    public String RQ_GET_HOME_MSG = "rq_get_home_msg";
    // 获取医生建议设置
    public String RQ_GET_DOCTOR_ADVISE_SETTIING = "rq_get_doctor_advise_settings";
    // 设置医生建议状态
    public String RQ_SET_DOCTOR_ADVISE_STATUS = "rq_set_doctor_advise_status";
    // 反馈
    public String RQ_FEEDBACK = "rq_feedback";
    // 获取患者服务列表
    public String RQ_GET_PATIENT_SERVICE_LIST = "rq_get_patient_service_list";
    // 删除来自首页的消息
    public String RQ_DEL_MSG = "rq_del_msg";
    // 医生主动发送消息
    public String RQ_DOCTOR_ACTIVE_SEND_MSG = "rq_doctorproactivesendmessage";
    // 获取审核数据
    public String RQ_CHECKUPDATA = "rq_check_updata";
    // 校验验证码
    public String RQ_CHECK_VERICODE = "rq_check_vericode";
    // 获取全部留言ID列表
    public String RQ_GET_ALL_LETTER_ID_LIST = "rq_getAllLetterIdList";
    // 部落列表广告
    public String RQ_SOCIALBANNER_AD = "RQ_SOCIALBANNER_AD";
    /**
     * The value is the constant's own name in uppercase, as with RQ_SOCIALBANNER_AD, RQ_NOTICE and
     * the two RQ_POWER codes; String.equals is case-sensitive, so "rq_jinriredian" would not match
     * it.
     */
    public String RQ_JINRIREDIAN = "RQ_JINRIREDIAN";
    /**
     * Extends RQ_CHECKUPDATA's value with _num, so that value is a prefix of this one and only
     * whole-string equality separates them.
     */
    public String RQ_CHECKUPDATA_NUM = "rq_check_updata_num";
    // 发送语音验证码
    public String RQ_SEND_CODE = "rq_sendVoiceCode";
    // 绑定银行卡
    public String RQ_BINDBANKCARD = "rq_bindBankCard";
    /**
     * The bank info and bank list codes are snake_case after rq_get_, while RQ_BINDBANKCARD and
     * the doctor bank pair below are camelCase, so the bank codes follow no single format.
     */
    public String RQ_GET_BANK_INFO = "rq_get_bank_info";
    /**
     * Differs from the line above only in the final word before the end, list against info.
     */
    public String RQ_GET_BANK_LIST = "rq_get_bank_list";
    // 设置签约
    public String RQ_SET_DOCTOR_BYZX_PRICE_NUMBER = "rq_enableBYZXNumber";
    /**
     * Same rq_enable form as the MFSF and TWZX set codes; the Number value on the line above has
     * this value as its prefix.
     */
    public String RQ_SET_DOCTOR_BYZX = "rq_enableBYZX";
    /**
     * The reader for the two BYZX set codes, using rq_getDoctor plus the same letters.
     */
    public String RQ_GET_DOCTOR_BYZX = "rq_getDoctorBYZX";
    /**
     * This code and the next differ only by the verb, rq_setDoctorBank against rq_getDoctorBank.
     */
    public String RQ_SET_DOCTOR_BANK = "rq_setDoctorBank";
    /**
     * A one-letter change from the set code above, so a mistyped s or g silently selects the other
     * operation.
     */
    public String RQ_GET_DOCTOR_BANK = "rq_getDoctorBank";
    /**
     * No underscore after get, unlike the snake_case rq_get_ codes, so the form must be copied
     * exactly.
     */
    public String RQ_GET_RECEIPT_STATUS = "rq_getreceiptstatus";
    /** 获取系统消息列表 */
    public String RQ_GET_SYS_MSG = "rq_sys_msg_list";
    /** 获取系统消息细节 */
    public String RQ_SYS_MSG_DETAIL = "rq_sys_msg_detail";
    /** 获取代码映射 */
    public String RQ_GET_CODE_MAPPING = "rq_get_code_mapping";
    /**
     * This value lacks the rq_ prefix, so a test for codes starting with "rq_" leaves it out,
     * while the eight friend codes after it all start with rq_get_doctor_friend_.
     */
    public String RQ_GET_DOCTOR_FRIEND_QUEST_LIST = "get_dctor_friend_quest_list";
    /**
     * Differs from the value above by more than the prefix, request against quest, so the two are
     * separate codes.
     */
    public String RQ_GET_DOCTOR_FRIEND_REQUEST_LIST = "rq_get_doctor_friend_request_list";
    /**
     * The friend codes from here on keep get in their value even where the name goes on to accept,
     * send or delete; the value, not that verb, is what tells them apart.
     */
    public String RQ_GET_DOCTOR_FRIEND_ACCEPT_REQUEST = "rq_get_doctor_friend_accept_request";
    public String RQ_GET_DOCTOR_FRIEND_SEND_REQUEST = "rq_get_doctor_friend_send_request";
    public String RQ_GET_DOCTOR_FRIEND_LIST = "rq_get_doctor_friend_list";
    public String RQ_GET_DOCTOR_FRIEND_LETTER_LIST = "rq_get_doctor_friend_letter_list";
    /**
     * Shares the rq_get_doctor_friend_ prefix with its neighbours, so only the last segment,
     * search, distinguishes it.
     */
    public String RQ_GET_DOCTOR_FRIEND_SEARCH = "rq_get_doctor_friend_search";
    public String RQ_GET_DOCTOR_FRIEND_INFO = "rq_get_doctor_friend_info";
    public String RQ_GET_DOCTOR_FRIEND_DELETE = "rq_get_doctor_friend_delete";

    /**
     * The log-in and log-out values differ only in the uppercase IN or OUT at the end, and equals
     * compares that case exactly.
     */
    public String RQ_SET_LOG_IN = "rq_setLogIN";
    /**
     * Mixes capital letters (Log, DeviceToken) with underscores inside the value, so it must be
     * reproduced character for character.
     */
    public String RQ_SET_LOG_DEVICETOKEN = "rq_set_Log_DeviceToken";
    public String RQ_GET_RICH_TEXT = "rq_get_rich_text";
    /**
     * Shares "rq_setLog" with the two codes above as a common prefix.
     */
    public String RQ_SET_LOG_OUT = "rq_setLogOUT";
    /** 我的订单列表 */
    public String RQ_GET_MY_ORDER_LIST = "rq_getMyOrderList";
    /** 获取商城列表 */
    public String RQ_GET_SHOPPINGLIST = "rq_getShoppingList";
    /** 提交建议 */
    public String RQ_GIVE_SUGGEST = "rq_give_suggest";
    /** 申请打印卡片 */
    public String RQ_REQUEST_PRINT_CARD = "rq_request_print_card";
    /**
     * "rq_request" is a prefix of RQ_REQUEST_PRINT_CARD's value "rq_request_print_card", so only
     * whole-string equality tells the two apart.
     */
    public String RQ_REQUEST = "rq_request";

    /** 获取教育 */
    public String RQ_GET_VIDEO_LIST_11 = "rq_get_video_list_11";
    /** 获取视频教育列表 */
    public String RQ_GET_VIDEO_EDUCATION_LIST = "rq_get_video_education_list";
    /** 医生推送消息接口 */
    public String SEND_WATCH_ZHI_BO_INFORM = "send_watch_zhi_bo_inform";

    /**
     * The value is camelCase while the name is uppercase with underscores, so the value can't be
     * derived from the name.
     */
    public String RQ_GET_CLASSNAME_METHODNAME = "rq_getListWithClassnameMethodname";
    /** 开始问诊 */
    public String RQ_CREATE_ZHIBO_DETAILS = "rq_create_zhibo_details";
    /** 创建直播间 */
    public String RQ_CREATE_ZHIBO_DETAILS_TWO = "rq_create_zhibo_details_two";
    /** 保存存问诊素材 */
    public String RQ_SAVE_ZHIBO_LIBRARY_LIST = "rq_save_zhibo_library_list";
    /** 医生创建直播 */
    public String RQ_CREATE_ZHIBO = "rq_create_zhibo";
    /** 获取直播间列表 */
    public String RQ_GET_ZHIBO_EDUCATION_LIST = "rq_get_zhibo_education_list";
    /** 获取直播间素材信息 */
    public String RQ_GET_ZHIBO_LIBRARY_LIST = "rq_get_zhibo_library_list";
    /** 更新直播 */
    public String RQ_UPDATE_ZHIBO = "rq_update_zhibo";

    /** 获取视频详情 */
    public String RQ_GET_VIDEO_INFO = "rq_get_video_info";

    /** 获取公众号二维码 */
    public String RQ_GET_DOCTOR_QR_INFO = "rq_getdoctorqrinfo";

    /** 清理门诊课件 */
    public String RQ_GET_OUTPATIENT_COURSEWARE_CLEARUP = "rq_get_outpatient_courseware_clearup";
    /** 获取门诊课件详情 */
    public String RQ_GET_OUTPATIENT_COURSEWARE_DETAIL = "rq_get_outpatient_courseware_detail";
    /** 更新总结语音文件 */
    public String RQ_GET_OUTPATIENT_UPDATE_COURSEWARE_VOICEFILE = "rq_update_outpatient_courseware_voicefile";
    /** 总结幻灯片上传断点 */
    public String RQ_GET_OUTPATIENT_COURSEWARE_SLIDEPOINT = "rq_get_outpatient_courseware_slidepoint";
    /** 总结提交 */
    public String RQ_GET_OUTPATIENT_COURSEWARE_SUBMIT = "rq_update_outpatient_courseware_submit";

    /** 获取患者教育相关信息 */
    public String RQ_GET_VIDEO_AVAILABLE_EDUCATION_LIST = "rq_get_video_available_education_list";

    /** 通知 */
    public String RQ_NOTICE = "RQ_NOTICE";

    /**
     * Lowercase snake_case, while the two POWER codes after it are uppercase copies of their
     * names; any lookup must respect that case difference.
     */
    public String RQ_GET_GPOWER_TASK_LIST = "rq_get_gpower_task_list";
    /**
     * The value equals the constant's own name, so logging either prints the same text.
     */
    public String RQ_POWER_STATUS = "RQ_POWER_STATUS";
    public String RQ_POWER_WAVE_DOCTOR = "RQ_POWER_WAVE_DOCTOR";
    /**
     * "rq_target_list" has no get_ verb, unlike the task list codes around it.
     */
    public String RQ_TARGET_LIST = "rq_target_list";
    /**
     * RQ_GET_EYES_TASK_LIST further down holds this same string, so the two constants are equal: a
     * switch on the value can't list both as case labels, since a duplicate label does not
     * compile, and a map keyed on the value holds one entry for both.
     */
    public String RQ_GET_WAVE_TASK_LIST = "rq_get_wave_task_list";
    /**
     * The DME and redcross knowledge codes share the rq_get_knowledge_ prefix and differ only in
     * the segment before _list.
     */
    public String RQ_GET_KNOWLEDGE_DME_LIST = "rq_get_knowledge_dme_list";
    public String RQ_GET_KNOWLEDGE_REDCROSS_LIST = "rq_get_knowledge_redcross_list";

    /**
     * The value runs its words together with no underscores after rq_get_, so searching values for
     * "dme_" misses it.
     */
    public String RQ_GET_VALID_DME_LIMIT = "rq_get_validatedmelimit";

    /** 任务 */
    public String RQ_GET_SC_TASK_LIST = "rq_get_smartcare_task_list";
    /** 获取任务 */
    public String RQ_GET_DME_TASK_LIST = "rq_get_dme_task_list";
    /** 获取任务2 */
    public String RQ_GET_DME_TASK_LIST_2 = "rq_get_dme_task_list2";
    /** 获取任务3 */
    public String RQ_GET_DME_TASK_LIST_3 = "rq_get_dme_task_list3";
    /** 获取任务 */
    public String RQ_GET_EYES_TASK_LIST = "rq_get_wave_task_list";
    /** 获取任务 */
    public String RQ_GET_WANGWANG_TASK_LIST = "rq_get_wangwang_task_list";
    /** 用户绑定项目信息接口 */
    public String RQ_GET_USER_BELONG_PROJECT = "rq_get_userbelongproject";
    /**
     * No underscore between get and doctor, unlike the rq_get_ form of RQ_GET_USER_BELONG_PROJECT
     * above, so the two project codes follow different styles.
     */
    public String RQ_GET_DOCTOR_PROJECT_INFO = "rq_getdoctorprojectinfo";

    /** 获取患者开始还是结束问诊 */
    public String RQ_GET_PHONE_EDUCATION_LIST = "rq_get_phone_education_list";
    /** 获取患者开始还是结束问诊信息状态和url */
    public String RQ_GET_PHONE_DUCATION_INFO = "rq_get_phone_ducation_info";

}
