/*
 * Turns each API method call into one multipart form POST and hands the parsed reply back to a
 * TaskListener. Every public method gives post a request code, the Type its result should be read
 * as, and name/value pairs. post puts request_code and the stored userid ahead of those pairs and
 * queues the call on one daemon thread. There, send writes the fields through part and reads the
 * JSON reply, which post copies into a BaseModel; a main-looper Handler then calls onTaskSuccess
 * or onTaskFail, followed by onTaskFinished. The static pending counter rises when a call is
 * queued and falls after its listener has run.
 */
package com.zenmelia.huimadoctor.net.bill;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.hms21cn.library.model.ADModel;
import com.hms21cn.library.model.NoticeModel;
import com.zenmelia.huimadoctor.finals.AppConfig;
import com.zenmelia.huimadoctor.finals.RequestCodeSet;
import com.zenmelia.huimadoctor.model.*;
import com.zenmelia.huimadoctor.net.BaseModel;
import com.zenmelia.huimadoctor.net.TaskListener;
import com.zenmelia.huimadoctor.utils.SPUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * All server requests: each posts its request code, the logged-in doctor's userid and its arguments to
 * AppConfig.HEAD_URL on a background thread and answers the listener on the main thread.
 */
public class ProtocolBill implements RequestCodeSet {
    /**
     * Created eagerly when the class loads; the object has no fields of its own, so all the state
     * it uses is the static queue, counter and Gson below.
     */
    private static final ProtocolBill instance = new ProtocolBill();
    /**
     * Raised in post before the task is queued and lowered in the main-thread callback's finally
     * block, so a request counts from the moment it is made until its listener has been called,
     * even if that listener throws.
     */
    private static final AtomicInteger pending = new AtomicInteger();
    /** One request at a time, in the order made, so that replies arrive in that order. */
    private static final ExecutorService queue = Executors.newSingleThreadExecutor(r -> {
        // Every task runs on this single named thread; as a daemon it does not by itself keep the
        // JVM from exiting.
        Thread t = new Thread(r, "ProtocolBill");
        t.setDaemon(true);
        return t;
    });
    /**
     * Shared by all requests, and only used on the queue thread.
     */
    private static final Gson gson = new Gson();
    /**
     * With Object as the target, Gson builds plain structures: JSON objects become maps, arrays
     * become ArrayLists, numbers become Double and strings stay strings.
     */
    private static final Type NONE = Object.class;
    /**
     * Values inside the map follow the same rule, so a result of {"status":1} is read as a map
     * whose status is the Double 1.0, not the string "1".
     */
    private static final Type MAP = new TypeToken<Map<String, Object>>() {}.getType();
    /**
     * A JSON array of objects, each read as a map in the same way.
     */
    private static final Type MAPS = new TypeToken<ArrayList<Map<String, Object>>>() {}.getType();

    public static ProtocolBill getInstance() {
        return instance;
    }

    /** Requests sent whose reply has not been delivered yet. */
    public static int pending() {
        return pending.get();
    }

    /**
     * A missing stored value, or one of another type, yields null, which the callers below treat
     * as no logged-in doctor.
     */
    private static UserModel user() {
        Object o = SPUtil.getObjectFromShare("key_userinfo");
        return o instanceof UserModel ? (UserModel) o : null;
    }

    /**
     * Empty string when no doctor is stored, otherwise the stored access key; post does not add
     * this key to requests by itself.
     */
    public String getUserToken() {
        UserModel u = user();
        return u == null ? "" : u.getAcskey();
    }

    /**
     * Builds the generic type at run time because the element type is erased;
     * list(PatientModel.class) gives ArrayList<PatientModel>, so Gson makes PatientModel elements
     * rather than maps.
     */
    private static Type list(Class<?> c) {
        return TypeToken.getParameterized(ArrayList.class, c).getType();
    }

    /** kv: name, value pairs; a File value or a List of paths goes up as file parts, null values are left out. */
    private void post(final TaskListener lsn, final String code, final Type type, Object... kv) {
        // Insertion order is the order of the form parts: request_code, then userid, then kv in
        // the order given.
        final Map<String, Object> fields = new LinkedHashMap<>();
        UserModel u = user();
        fields.put("request_code", code);
        // With no stored doctor the userid part is sent as an empty string.
        fields.put("userid", u == null ? "" : u.getUserid());
        // kv must alternate String keys and values: an odd length or a non-String key throws here,
        // on the caller's thread, before anything is counted or queued. A key already present,
        // such as userid from dailysign, replaces the value but keeps its original place in the
        // order.
        for (int i = 0; i < kv.length; i += 2) fields.put((String) kv[i], kv[i + 1]);
        // Counted before queueing, so pending() includes the request as soon as this method
        // returns.
        pending.incrementAndGet();
        // Tasks run one after another, so a slow upload delays every request made after it.
        queue.execute(() -> {
            final BaseModel bm = new BaseModel();
            try {
                // The body must be a JSON object; an array, plain text or empty body makes the
                // parser or getAsJsonObject throw, which the catch turns into a failure.
                JsonObject reply = JsonParser.parseString(send(fields)).getAsJsonObject();
                bm.setSuccess(text(reply, "success"));
                bm.setError_msg(text(reply, "error_msg"));
                bm.setCommand(text(reply, "command"));
                JsonElement r = reply.get("result");
                // result is only converted when present and not JSON null, so a reply without it
                // leaves the BaseModel's result unset while success can still be "t"; a result
                // that does not fit type makes Gson throw and the whole reply count as failed.
                if (r != null && !r.isJsonNull()) bm.setResult(gson.fromJson(r, type));
            } catch (Exception e) {
                // Any exception from connecting, reading files, an HTTP error status, a timeout or
                // parsing ends here as success "f" with the exception message after a fixed
                // prefix; error_msg is overwritten, while fields already read from the reply, such
                // as command, stay.
                bm.setSuccess("f");
                bm.setError_msg("网络连接失败: " + e.getMessage());
            }
            // Set outside the try so listeners see the request code on success and failure alike.
            bm.setRequest_code(code);
            // Delivery always happens on the main thread, and because tasks run one at a time
            // these posts arrive in the order the requests were made.
            new Handler(Looper.getMainLooper()).post(() -> {
                try {
                    // Only the exact string "t" is success; null, "f" or anything else goes to
                    // onTaskFail.
                    if ("t".equals(bm.getSuccess())) lsn.onTaskSuccess(bm);
                    else lsn.onTaskFail(bm);
                    // Follows either callback; if that callback throws, onTaskFinished is skipped
                    // but the finally still lowers the counter.
                    lsn.onTaskFinished(code);
                } finally {
                    pending.decrementAndGet();
                }
            });
        });
    }

    /**
     * Missing or JSON-null keys give null; numbers and booleans come back as their text (true as
     * "true"), while an object value throws and fails the request through post's catch.
     */
    private static String text(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    /**
     * Writes every non-null field as one multipart part, in map order, and returns the whole reply
     * body as a UTF-8 string; the status code is checked only through what getInputStream throws.
     */
    private static String send(Map<String, Object> fields) throws IOException {
        // System.nanoTime makes the boundary differ from one request to the next.
        String b = "----hmboundary" + System.nanoTime();
        HttpURLConnection c = (HttpURLConnection) new URL(AppConfig.HEAD_URL).openConnection();
        // Waiting more than 15 s to connect or 30 s between reads throws SocketTimeoutException,
        // which post reports as a failure.
        c.setConnectTimeout(15000);
        c.setReadTimeout(30000);
        // Asking for output makes HttpURLConnection send a POST instead of a GET.
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + b);
        try (OutputStream out = c.getOutputStream()) {
            for (Map.Entry<String, Object> e : fields.entrySet()) {
                Object v = e.getValue();
                // Each list element becomes its own part under the same name, so two poster paths
                // give two posterimg parts; an empty list sends no part at all.
                if (v instanceof List) {
                    // a remote URL (an unchanged poster) goes up as a plain field, a local path as a file
                    for (Object p : (List<?>) v) part(out, b, e.getKey(), String.valueOf(p).startsWith("http") ? p : new File(String.valueOf(p)));
                } else if (v != null) {
                    // Non-File values go up as text, so an int page of 2 is sent as "2"; null
                    // values are skipped entirely, so the server never sees that name.
                    part(out, b, e.getKey(), v);
                }
            }
            // The closing delimiter, with two trailing dashes, is written once after the last
            // part.
            out.write(("--" + b + "--\r\n").getBytes(StandardCharsets.UTF_8));
        }
        // getInputStream waits for the reply and throws for error statuses (400 and above), so
        // only such a response's body is never read.
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /**
     * Writes one part: delimiter line, Content-Disposition header, a blank line, the body and a
     * closing CRLF. For name page, value 2 and boundary B the bytes are "--B", CRLF, the header,
     * CRLF, CRLF, "2", CRLF.
     */
    private static void part(OutputStream out, String b, String name, Object v) throws IOException {
        String head = "--" + b + "\r\nContent-Disposition: form-data; name=\"" + name + "\"";
        if (v instanceof File) {
            File f = (File) v;
            // Only the file's last path segment goes up as filename, and every file is declared
            // application/octet-stream whatever its content.
            out.write((head + "; filename=\"" + f.getName() + "\"\r\nContent-Type: application/octet-stream\r\n\r\n")
                    .getBytes(StandardCharsets.UTF_8));
            // A missing or unreadable file throws here, after the earlier parts are already
            // written, and the whole request fails.
            try (InputStream in = new FileInputStream(f)) {
                in.transferTo(out);
            }
        } else {
            // The value's toString is written as UTF-8, with no Content-Type header for the part.
            out.write((head + "\r\n\r\n" + v).getBytes(StandardCharsets.UTF_8));
        }
        // Ends the part's body so the next delimiter starts on its own line.
        out.write("\r\n".getBytes(StandardCharsets.UTF_8));
    }

    // ---- login / register / me
    public void login(Context ctx, TaskListener lsn, String mobile, String password) {
        // If no doctor is stored, userid goes as an empty string; the result is read as a
        // UserModel.
        post(lsn, RQ_LOGIN, UserModel.class, "mobile", mobile, "password", password);
    }

    public void register(Context ctx, TaskListener lsn, RegRequestObj o) {
        // How cerimg goes up depends on the type getFilePath returns: a File or a List of paths is
        // uploaded, any other value is sent as text, and null drops the part.
        post(lsn, RQ_REGISTER, UserModel.class, "mobile", o.getMobile(), "password", o.getPassword(),
                "userrealname", o.getUserrealname(), "cerimg", o.getFilePath());
    }

    public void freshUserInfo(Context ctx, TaskListener lsn) {
        // Sends only request_code and userid; the UserModel that comes back in the result is not
        // stored here.
        post(lsn, RQ_REFRESHUSERINFO, UserModel.class);
    }

    public void editHeadImg(Context ctx, TaskListener lsn, String path) {
        // Wrapping the path in a File makes it a file part named headimg; a path to no file fails
        // the whole request.
        post(lsn, RQ_EDIT_PORTRAIT, UserModel.class, "headimg", new File(path));
    }

    public void editCertImg(Context ctx, TaskListener lsn, ArrayList<String> paths) {
        // Each path in the list becomes a cerimg part, uploaded if local and sent as text if it
        // starts with http.
        post(lsn, RQ_EDIT_CERT, NONE, "cerimg", paths);
    }

    public void setLogOut(Context ctx, TaskListener lsn) {
        post(lsn, RQ_SET_LOG_OUT, NONE);
    }

    public void feedback(Context ctx, TaskListener lsn, String content) {
        post(lsn, RQ_FEEDBACK, NONE, "content", content);
    }

    public void changePassword(Context ctx, TaskListener lsn, String oldpassword, String newpassword) {
        post(lsn, RQ_CHANGE_PSWD, NONE, "oldpassword", oldpassword, "newpassword", newpassword);
    }

    public void dailysign(Context ctx, TaskListener lsn, String userid) {
        // The userid argument replaces the stored doctor's userid in the form, keeping its second
        // place.
        post(lsn, RQ_DAILYSIGN, DailySignModel.class, "userid", userid);
    }

    public void signstatus(Context ctx, TaskListener lsn, String userid) {
        // Same userid override as dailysign; the result is read as a SingInfoModel.
        post(lsn, RQ_GET_SIGNSTATUS, SingInfoModel.class, "userid", userid);
    }

    public void getreceiptstatus(Context ctx, TaskListener lsn, String userid) {
        post(lsn, RQ_GET_RECEIPT_STATUS, ReceiptstatusModel.class, "userid", userid);
    }

    public void getDoctorprojectinfo(Context ctx, TaskListener lsn) {
        post(lsn, RQ_GET_DOCTOR_PROJECT_INFO, DoctorprojectinfoModel.class);
    }

    public void getAppInfo(Context ctx, TaskListener lsn, String id) {
        post(lsn, RQ_GET_RICH_TEXT, RichTextModel.class, "id", id);
    }

    public void getCheckVersion(Context ctx, TaskListener lsn, String versioncode) {
        post(lsn, RQ_CHECKUPDATA, VersionModel.class, "versioncode", versioncode);
    }

    public void getCheckVersionShowNum(Context ctx, TaskListener lsn, String versioncode) {
        // Same versioncode field as getCheckVersion under a different request code; both replies
        // are read as VersionModel.
        post(lsn, RQ_CHECKUPDATA_NUM, VersionModel.class, "versioncode", versioncode);
    }

    public void getAppPushstatus(Context ctx, TaskListener lsn) {
        // The result is read as a generic map, so numeric values arrive as Double.
        post(lsn, RQ_GET_DOCTOR_ACC_PUSH, MAP);
    }

    public void enableAppPush(Context ctx, TaskListener lsn, String status) {
        post(lsn, RQ_SET_DOCTOR_ACC_PUSH, MAP, "status", status);
    }

    public void getPatientgiftstatus(Context ctx, TaskListener lsn) {
        post(lsn, RQ_GET_DOCTOR_ACC_GIFT, MAP);
    }

    public void enablePatientgift(Context ctx, TaskListener lsn, String status) {
        post(lsn, RQ_SET_DOCTOR_ACC_GIFT, MAP, "status", status);
    }

    public void getDoctorWorkingTime(Context ctx, TaskListener lsn) {
        // The result is a list of DateModel, typed through list().
        post(lsn, RQ_GET_VISIT_TIME, list(DateModel.class));
    }

    public void setDoctorWorkingTime(Context ctx, TaskListener lsn, String datetypes, String timetypes, String remark) {
        post(lsn, RQ_SET_VISIT_TIME, NONE, "datetypes", datetypes, "timetypes", timetypes, "remark", remark);
    }

    public void getQR(Context ctx, TaskListener lsn, String qrsize) {
        post(lsn, RQ_QR, list(QR2Model.class), "qrsize", qrsize);
    }

    public void applyDoctorCard(Context ctx, TaskListener lsn, String address, String remark) {
        post(lsn, RQ_REQUEST_PRINT_CARD, NONE, "address", address, "remark", remark);
    }

    public void getAllIncome(Context ctx, TaskListener lsn) {
        post(lsn, RQ_GETALLINCOME, MAP);
    }

    public void setIdOrAlipay(Context ctx, TaskListener lsn, String idnumber, String alipay) {
        // A null idnumber or alipay is left out of the form, so either can be sent alone.
        post(lsn, RQ_SET_ID_OR_ALIPAY, MAP, "idnumber", idnumber, "alipay", alipay);
    }

    // ---- consult services: state ("status" "1"/"0") and number
    public void getDoctorBYZX(Context ctx, TaskListener lsn) {
        // Each consult service below has the same three calls, a get, a status setter and a number
        // setter, all read as generic maps.
        post(lsn, RQ_GET_DOCTOR_BYZX, MAP);
    }

    public void enableBYZX(Context ctx, TaskListener lsn, String status) {
        post(lsn, RQ_SET_DOCTOR_BYZX, MAP, "status", status);
    }

    public void enableBYZXNumber(Context ctx, TaskListener lsn, String number) {
        // number goes up as the string given; no check of its value happens here.
        post(lsn, RQ_SET_DOCTOR_BYZX_PRICE_NUMBER, MAP, "number", number);
    }

    public void getDoctorTWZX(Context ctx, TaskListener lsn) {
        post(lsn, RQ_GET_DOCTOR_TWZX, MAP);
    }

    public void enableTWZX(Context ctx, TaskListener lsn, String status) {
        post(lsn, RQ_SET_DOCTOR_TWZX, MAP, "status", status);
    }

    public void enableTWZXNumber(Context ctx, TaskListener lsn, String number) {
        post(lsn, RQ_SET_DOCTOR_TWZX_PRICE_NUMBER, MAP, "number", number);
    }

    public void getDoctorMFSF(Context ctx, TaskListener lsn) {
        post(lsn, RQ_GET_DOCTOR_MFSF, MAP);
    }

    public void enableMFSF(Context ctx, TaskListener lsn, String status) {
        post(lsn, RQ_SET_DOCTOR_MFSF, MAP, "status", status);
    }

    public void enableMFSFNumber(Context ctx, TaskListener lsn, String number) {
        post(lsn, RQ_SET_DOCTOR_MFSF_NUMBER, MAP, "number", number);
    }

    // ---- home
    public void getHomeIcon(Context ctx, TaskListener lsn) {
        post(lsn, RQ_GET_HOMEICON, list(HomeIconModel.class));
    }

    public void getAdAdlist(Context ctx, TaskListener lsn) {
        post(lsn, RQ_GET_AD_ADLIST, list(ADModel.class));
    }

    public void getCodeMapping(Context ctx, TaskListener lsn) {
        // Raw ArrayList.class gives no element type, so Gson fills it with maps, Doubles and
        // strings as for NONE.
        post(lsn, RQ_GET_CODE_MAPPING, ArrayList.class);
    }

    public void getnotice(Context ctx, TaskListener lsn) {
        post(lsn, RQ_NOTICE, list(NoticeModel.class));
    }

    public void getJinriredian(Context ctx, TaskListener lsn) {
        post(lsn, RQ_JINRIREDIAN, KnowledgeModel.class);
    }

    /**
     * Unlike the others, this takes the listener before the context.
     */
    public void getHomeTangtangTie(TaskListener lsn, Context ctx) {
        post(lsn, RQ_GET_HOMETANGTANGTIE, SocialInfoModel.class);
    }

    public void getSocialItemNew(Context ctx, TaskListener lsn, String userid, String acskey) {
        // userid replaces the stored one, and acskey is sent only because the caller passes it.
        post(lsn, RQ_GET_SOCIALITEMNEW, SocialInfoModel.class, "userid", userid, "acskey", acskey);
    }

    public void getSocialList(Context ctx, TaskListener lsn) {
        post(lsn, RQ_GET_SOCIALLIST, list(SocialInfoModel.class));
    }

    public void getVideoList(Context ctx, TaskListener lsn) {
        // Each video comes back as a generic map, with numbers as Double.
        post(lsn, RQ_GET_VIDEO_LIST, MAPS);
    }

    public void getTodoInfo(Context ctx, TaskListener lsn) {
        post(lsn, RQ_GET_TODO_INFO, TodoInfoModel.class);
    }

    public void getAllLetterIdList(Context ctx, TaskListener lsn) {
        post(lsn, RQ_GET_ALL_LETTER_ID_LIST, AllLetterIdListModel.class);
    }

    public void gettasklist(Context ctx, TaskListener lsn) {
        post(lsn, RQ_GET_TASK_LIST, list(TaskModel.class));
    }

    public void getMessageList(Context ctx, TaskListener lsn, String page) {
        // page goes up as text; the result is a list of SystemMsgModel.
        post(lsn, RQ_GET_SYS_MSG, list(SystemMsgModel.class), "page", page);
    }

    public void getMessageInfo(Context ctx, TaskListener lsn, String messageid) {
        post(lsn, RQ_SYS_MSG_DETAIL, SystemMsgModel.class, "messageid", messageid);
    }

    public void getDoctorFriendInfo(Context ctx, TaskListener lsn, String friendid) {
        post(lsn, RQ_GET_DOCTOR_FRIEND_INFO, FriendInfoModel.class, "friendid", friendid);
    }

    public void getDoctorFriendRequestList(Context ctx, TaskListener lsn) {
        post(lsn, RQ_GET_DOCTOR_FRIEND_REQUEST_LIST, list(FriendInfoModel.class));
    }

    public void acceptDoctorFriendRequest(Context ctx, TaskListener lsn, String friendid) {
        post(lsn, RQ_GET_DOCTOR_FRIEND_ACCEPT_REQUEST, NONE, "friendid", friendid);
    }

    public void getDoctorFriendList(Context ctx, TaskListener lsn) {
        post(lsn, RQ_GET_DOCTOR_FRIEND_LIST, list(FriendInfoModel.class));
    }

    public void searchDoctorFriend(Context ctx, TaskListener lsn, String keyword) {
        post(lsn, RQ_GET_DOCTOR_FRIEND_SEARCH, list(FriendInfoModel.class), "keyword", keyword);
    }

    public void sendDoctorFriendRequest(Context ctx, TaskListener lsn, String friendid) {
        post(lsn, RQ_GET_DOCTOR_FRIEND_SEND_REQUEST, NONE, "friendid", friendid);
    }

    public void getHisCustomerServiceList(Context ctx, TaskListener lsn) {
        post(lsn, RQ_GET_TALK_TANG, list(MsgModel.class));
    }

    public void commitCustomerService(Context ctx, TaskListener lsn, String content) {
        post(lsn, RQ_SEND_TANG, NONE, "content", content);
    }

    public void getKnowledgeInfo(Context ctx, TaskListener lsn, String knowledgeid, String doctorid) {
        post(lsn, RQ_GET_KNOWLEDGEINFO, KnowledgeModel.class, "knowledgeid", knowledgeid, "doctorid", doctorid);
    }

    public void getKowledgeProjectknowledgelist(Context ctx, TaskListener lsn) {
        // Defaults project to "dme" and otherwise behaves as the three-argument form.
        getKowledgeProjectknowledgelist(ctx, lsn, "dme");
    }

    public void getKowledgeProjectknowledgelist(Context ctx, TaskListener lsn, String project) {
        // The request code is the same whatever project is passed; only the project field differs.
        post(lsn, RQ_GET_KNOWLEDGE_DME_LIST, list(KnowledgeModel.class), "project", project);
    }

    public void getKowledgeRedcrosslist(Context ctx, TaskListener lsn) {
        post(lsn, RQ_GET_KNOWLEDGE_REDCROSS_LIST, list(KnowledgeModel.class));
    }

    public void adddoctormessage(Context ctx, TaskListener lsn, String doctorid, String patientid, String message, String type) {
        post(lsn, RQ_ADD_DOCTOR_MESSAGE, NONE, "doctorid", doctorid, "patientid", patientid, "message", message, "type", type);
    }

    public void getVipPatientMsg(Context ctx, TaskListener lsn) {
        post(lsn, RQ_VIP_PATIENT_MSG, list(VIPMsgModel.class));
    }

    // ---- patients and groups
    public void getPatient2List(Context ctx, TaskListener lsn) {
        post(lsn, RQ_GET_PATIENT_LIST_NEW, list(GroupPatient2Model.class));
    }

    public void getPatientList(Context ctx, TaskListener lsn, String groupid, String keyword) {
        post(lsn, RQ_GET_PATIENT_LIST, list(PatientModel.class), "groupid", groupid, "keyword", keyword);
    }

    public void getPatientLastList(Context ctx, TaskListener lsn) {
        post(lsn, RQ_GET_PATIENT_LAST_LIST, list(PatientModel.class));
    }

    public void getMyReport(Context ctx, TaskListener lsn) {
        post(lsn, RQ_GET_MY_REPORT, list(GroupPatient2Model.class));
    }

    public void getPatientInfo(Context ctx, TaskListener lsn, String patientid, String type) {
        post(lsn, RQ_GET_PATIENT_DETAIL, PatientModel.class, "patientid", patientid, "type", type);
    }

    public void getRedPatientList(Context ctx, TaskListener lsn, int page, String doctorid, String type) {
        // The int page is written as its decimal text by part.
        post(lsn, RQ_RED_PATIENT, list(PatientModel.class), "page", page, "doctorid", doctorid, "type", type);
    }

    public void getGreenPatientList(Context ctx, TaskListener lsn, int page, String doctorid) {
        post(lsn, RQ_GREEN_PATIENT, list(PatientModel.class), "page", page, "doctorid", doctorid);
    }

    public void giveRedSuggest(Context ctx, TaskListener lsn, String patientids, String content, String isreward, String type) {
        post(lsn, RQ_GIVE_SUGGEST, NONE, "patientids", patientids, "content", content, "isreward", isreward, "type", type);
    }

    public void answerRequest(Context ctx, TaskListener lsn, String doctorid, String patientid, String applyid, String status) {
        post(lsn, RQ_ANSWER, NONE, "doctorid", doctorid, "patientid", patientid, "applyid", applyid, "status", status);
    }

    public void removePatient(Context ctx, TaskListener lsn, String patientid) {
        post(lsn, RQ_DEL_PATIENT, NONE, "patientid", patientid);
    }

    public void setPatientNickname(Context ctx, TaskListener lsn, String nickname, String patientid) {
        post(lsn, RQ_CHANGE_PATIENT_NICKNAME, NONE, "nickname", nickname, "patientid", patientid);
    }

    public void setPatientSignStatus(Context ctx, TaskListener lsn, String patientid, String signstatus) {
        // Unlike the other patient setters, this reads a UserSignModel from the result.
        post(lsn, RQ_SET_PATIENT_SIGN_STATUS, UserSignModel.class, "patientid", patientid, "signstatus", signstatus);
    }

    public void chanegPatientGroup(Context ctx, TaskListener lsn, String groupid, String patientid) {
        post(lsn, RQ_CHANGE_PATIENT_GROUP, NONE, "groupid", groupid, "patientid", patientid);
    }

    public void getRemindStandard(Context ctx, TaskListener lsn, String patientid) {
        post(lsn, RQ_GET_REMIND_STANDARD, MAP, "patientid", patientid);
    }

    /** One value of the reminder standard; code is its request (RQ_SET_REMIND_STANDARD_1 .. _8). */
    public void setRemindStandard(Context ctx, TaskListener lsn, String code, String patientid, String value) {
        // Any string is accepted as code and becomes request_code unchanged.
        post(lsn, code, MAP, "patientid", patientid, "value", value);
    }

    public void getGroupList(Context ctx, TaskListener lsn, String type, String doctorid, String status) {
        post(lsn, RQ_GROUP, list(GroupModel.class), "type", type, "doctorid", doctorid, "status", status);
    }

    public void getGroupInfo(Context ctx, TaskListener lsn, String groupid) {
        post(lsn, RQ_GET_GROUP_DETAIL, GroupModel.class, "groupid", groupid);
    }

    public void getGroupPatientList(Context ctx, TaskListener lsn) {
        post(lsn, RQ_GET_GRPUP_PATIENT_REDUCE_LIST, list(GroupPatientModel.class));
    }

    public void getTargetList(Context ctx, TaskListener lsn) {
        post(lsn, RQ_TARGET_LIST, list(TargetModel.class));
    }

    public void createPatientGroup(Context ctx, TaskListener lsn, String name, String indicators, String remark) {
        post(lsn, RQ_CREATE_GROUP, NONE, "name", name, "indicators", indicators, "remark", remark);
    }

    public void changeGroupIndicators(Context ctx, TaskListener lsn, String groupid, String name, String indicators, String remark) {
        post(lsn, RQ_EDIT_GROUP, NONE, "groupid", groupid, "name", name, "indicators", indicators, "remark", remark);
    }

    public void removeGroup(Context ctx, TaskListener lsn, String groupid) {
        post(lsn, RQ_REMOVE_GROUP, NONE, "groupid", groupid);
    }

    public void getPatientBloodChart(Context ctx, TaskListener lsn, String patientid, String startdate, String enddate) {
        post(lsn, RQ_GET_BLOOD_CHART, LineChartModel.class, "patientid", patientid, "startdate", startdate, "enddate", enddate);
    }

    public void getBloodReport(Context ctx, TaskListener lsn, String patientid, String startdate, String enddate) {
        post(lsn, RQ_GET_BLOOD_REPORT, list(BloodDayModel.class), "patientid", patientid, "startdate", startdate, "enddate", enddate);
    }

    public void getBloodStatis(Context ctx, TaskListener lsn, String patientid, String startdate, String enddate) {
        post(lsn, RQ_GET_BLOOD_STATIS, BloodCountModel.class, "patientid", patientid, "startdate", startdate, "enddate", enddate);
    }

    public void getReportList(Context ctx, TaskListener lsn, String patientid) {
        post(lsn, RQ_GET_REPORT, list(ReportModel.class), "patientid", patientid);
    }

    public void recordReport(Context ctx, TaskListener lsn, String patientid, ArrayList<String> imgs, String reportids) {
        // imgs goes up as reportimg parts, one per path, between the patientid and reportids text
        // parts.
        post(lsn, RQ_RECORD_REPORT, NONE, "patientid", patientid, "reportimg", imgs, "reportids", reportids);
    }

    public void getdmetasklist3(Context ctx, TaskListener lsn, String patientid) {
        post(lsn, RQ_GET_DME_TASK_LIST_3, list(TaskModel.class), "patientid", patientid);
    }

    public void getdmetasklist2021(Context ctx, TaskListener lsn, String patientid) {
        // Same request code as getdmetasklist3 with a fixed year field of "2021";
        // getdmetasklist2022 differs only in that value.
        post(lsn, RQ_GET_DME_TASK_LIST_3, list(TaskModel.class), "patientid", patientid, "year", "2021");
    }

    public void getdmetasklist2022(Context ctx, TaskListener lsn, String patientid) {
        post(lsn, RQ_GET_DME_TASK_LIST_3, list(TaskModel.class), "patientid", patientid, "year", "2022");
    }

    public void getgpowertasklist(Context ctx, TaskListener lsn, String patientid) {
        post(lsn, RQ_GET_GPOWER_TASK_LIST, list(TaskModel.class), "patientid", patientid);
    }

    /** A group task screen's list; code is that screen's task list request (RQ_GET_DME_TASK_LIST, ...). */
    public void getgrouptasklist(Context ctx, TaskListener lsn, String code, String patientid) {
        // code is sent as given, so one method serves every group task screen.
        post(lsn, code, list(TaskModel.class), "patientid", patientid);
    }

    public void sendwatchzhiboinform(Context ctx, TaskListener lsn, String doctorid, String patientids, String records, String type) {
        post(lsn, SEND_WATCH_ZHI_BO_INFORM, NONE, "doctorid", doctorid, "patientids", patientids, "records", records, "type", type);
    }

    // ---- phone teach, knowledge, broadcast, courseware
    public void getPhoneEducationList(Context ctx, TaskListener lsn) {
        post(lsn, RQ_GET_PHONE_EDUCATION_LIST, list(PhoneTeachModel.class));
    }

    public void getDmeEducationInfo(Context ctx, TaskListener lsn) {
        post(lsn, RQ_GET_PHONE_DUCATION_INFO, EducationDataModel.class);
    }

    public void getZhiBoEducationList(Context ctx, TaskListener lsn) {
        post(lsn, RQ_GET_ZHIBO_EDUCATION_LIST, list(ZhiBoTeachModel.class));
    }

    public void createzhibo(Context ctx, TaskListener lsn) {
        post(lsn, RQ_CREATE_ZHIBO, BroadcastModel.class);
    }

    public void getzhibodetail(Context ctx, TaskListener lsn, String recordid) {
        post(lsn, RQ_CREATE_ZHIBO_DETAILS, BroadcastModel.class, "recordid", recordid);
    }

    public void getzhibodetailtwo(Context ctx, TaskListener lsn, String zhiboid) {
        post(lsn, RQ_CREATE_ZHIBO_DETAILS_TWO, BroadcastModel.class, "zhiboid", zhiboid);
    }

    public void updatezhibo(Context ctx, TaskListener lsn, ArrayList<String> imgs, String zhiboid, String title,
                            String starttime, String endtime, String descr, String templateid) {
        // posterimg parts come first, then the text fields in the order listed.
        post(lsn, RQ_UPDATE_ZHIBO, NONE, "posterimg", imgs, "zhiboid", zhiboid, "title", title, "starttime", starttime,
                "endtime", endtime, "descr", descr, "templateid", templateid);
    }

    public void templatelist(Context ctx, TaskListener lsn) {
        post(lsn, RQ_GET_ZHIBO_LIBRARY_LIST, list(ZhiBoLibraryMaterialModel.class));
    }

    public void setpitchontemplate(Context ctx, TaskListener lsn, String zhiboid, String templateid, String confirm) {
        // confirm is sent unchanged; the result is read as a generic map.
        post(lsn, RQ_SAVE_ZHIBO_LIBRARY_LIST, MAP, "zhiboid", zhiboid, "templateid", templateid, "confirm", confirm);
    }

    public void getCoursewaredetail(Context ctx, TaskListener lsn, String beanname, String coursewareid) {
        post(lsn, RQ_GET_OUTPATIENT_COURSEWARE_DETAIL, OPCoursewareModel.class, "beanname", beanname, "coursewareid", coursewareid);
    }

    public void clearupCourseware(Context ctx, TaskListener lsn, String beanname, String coursewareid) {
        post(lsn, RQ_GET_OUTPATIENT_COURSEWARE_CLEARUP, NONE, "beanname", beanname, "coursewareid", coursewareid);
    }

    public void submitCourseware(Context ctx, TaskListener lsn, String beanname, String coursewareid) {
        post(lsn, RQ_GET_OUTPATIENT_COURSEWARE_SUBMIT, NONE, "beanname", beanname, "coursewareid", coursewareid);
    }

    public void saveCoursewareslidepoint(Context ctx, TaskListener lsn, String beanname, String coursewareid, String slidepoint) {
        // Like clearupCourseware and submitCourseware, this sends beanname and coursewareid; only
        // the request code and the added slidepoint differ.
        post(lsn, RQ_GET_OUTPATIENT_COURSEWARE_SLIDEPOINT, NONE, "beanname", beanname, "coursewareid", coursewareid,
                "slidepoint", slidepoint);
    }
}
