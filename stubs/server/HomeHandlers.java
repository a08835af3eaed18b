// Stand-in for the app's server: the home screen (icons, banners, notices, tasks, system messages, knowledge, friends).
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;


import static server.Store.s;

class HomeHandlers {
    /** The video questions that wait for the logged-in doctor's answer. */
    static List<JsonObject> videos(Store st, StubServer.Req r) {
        String id = s(st.doctor(r), "userid");
        return st.where("videos", v -> id.equals(s(v, "doctorid")));
    }

    static void register(Store st) {
        StubServer.on("rq_gethomeicon", r -> st.all("homeicons"));
        StubServer.on("rq_get_ad_adlist", r -> st.all("ads"));
        StubServer.on("rq_get_code_mapping", r -> st.all("codemapping"));
        StubServer.on("RQ_NOTICE", r -> st.all("notices"));
        StubServer.on("RQ_JINRIREDIAN", r -> st.get("knowledge", "hot", "1", "今日热点"));
        StubServer.on("rq_gettangtangtie", r -> st.all("socials").get(0));
        StubServer.on("rq_getsocialitemnew", r -> st.get("socials", "acskey", r.need("acskey"), "帖子"));
        StubServer.on("rq_getsociallist", r -> st.all("socials"));
        StubServer.on("rq_get_video_list", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject v : videos(st, r)) {
                JsonObject o = v.deepCopy();
                o.addProperty("userrealname", s(st.get("patients", "acskey", s(v, "patientid"), "患者"), "userrealname"));
                out.add(o);
            }
            return out;
        });
        StubServer.on("rq_get_todo_info", r -> {
            JsonObject d = st.doctor(r), o = new JsonObject();
            String id = s(d, "userid");
            o.addProperty("redpatientcount", String.valueOf(st.where("patients", p -> id.equals(s(p, "doctorid")) && "1".equals(s(p, "red"))).size()));
            o.addProperty("unreadsysmsgcount", String.valueOf(st.where("messages", m -> "0".equals(s(m, "isread"))).size()));
            o.addProperty("friendrequestcount", String.valueOf(FriendHandlers.waiting(st, id).size()));
            o.addProperty("videocount", String.valueOf(videos(st, r).size()));
            return o;
        });
        StubServer.on("rq_getAllLetterIdList", r -> {
            JsonObject o = new JsonObject();
            JsonArray ids = new JsonArray();
            for (JsonObject m : st.where("messages", m -> "0".equals(s(m, "isread")))) ids.add(s(m, "messageid"));
            o.add("idlist", ids);
            return o;
        });
        StubServer.on("rq_get_task_list", r -> {
            // Each task (by the key the app opens its screen for) is done once the doctor did it today.
            JsonObject d = st.doctor(r);
            String id = s(d, "userid"), today = Store.today(0);
            List<JsonObject> ps = st.where("patients", p -> id.equals(s(p, "doctorid")));
            Map<String, Boolean> done = new HashMap<>();
            done.put("56cc2817a547443647df6d03", today.equals(s(d, "signday"))); // 每日签到
            done.put("56cc2d0ea547443647df7d18", ps.stream().anyMatch(p -> today.equals(s(p, "changeday")))); // 管理我的患者
            done.put("56ca874fa54775bc4707e556", !s(d, "userrealname").isEmpty() && !s(d, "headimg").isEmpty()
                    && !s(d, "visittimes").isEmpty()); // 完善个人资料
            done.put("56cc2c50a547443647df6d09", st.where("doctormessages", m -> id.equals(s(m, "doctorid")) && s(m, "adddate").startsWith(today)
                    && ps.stream().anyMatch(p -> s(p, "acskey").equalsIgnoreCase(s(m, "patientid")))).size() > 0); // 患者回复
            done.put("56cc2d0ea547443647df7d17", st.where("friendrequests", q -> id.equals(s(q, "fromid")) && s(q, "adddate").startsWith(today)).size() > 0); // 添加同行
            done.put("t_teach", st.where("informs", m -> id.equals(s(m, "doctorid")) && s(m, "adddate").startsWith(today)).size() > 0); // 发送宣教
            JsonArray a = new JsonArray();
            for (JsonElement e : st.all("tasks")) {
                JsonObject t = e.getAsJsonObject().deepCopy();
                if (done.containsKey(s(t, "acskey"))) t.addProperty("finishedTimes", done.get(s(t, "acskey")) ? "1" : "0");
                a.add(t);
            }
            return a;
        });
        StubServer.on("rq_sys_msg_list", r -> Store.page(st.where("messages", m -> true), r.get("page")));
        StubServer.on("rq_sys_msg_detail", r -> {
            JsonObject m = st.get("messages", "messageid", r.need("messageid"), "消息");
            m.addProperty("isread", "1");
            return m;
        });
        StubServer.on("rq_get_doctor_friend_info", r -> st.get("friends", "userid", r.need("friendid"), "同行"));
        StubServer.on("rq_getKnowledgeInfo", r -> st.get("knowledge", "acskey", r.need("knowledgeid"), "知识"));
        StubServer.on("rq_get_knowledge_dme_list", r -> {
            String project = r.get("project").isEmpty() ? "dme" : r.get("project");
            return st.where("knowledge", k -> project.equals(s(k, "project")));
        });
        StubServer.on("rq_get_knowledge_redcross_list", r -> st.where("knowledge", k -> "redcross".equals(s(k, "project"))));
        StubServer.on("rq_vip_patient_msg", r -> {
            String id = s(st.doctor(r), "userid");
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject p : st.where("patients", p -> id.equals(s(p, "doctorid")) && "1".equals(s(p, "vip")))) {
                JsonObject m = new JsonObject();
                m.addProperty("headimga", s(p, "headimg"));
                m.addProperty("fromuser", s(p, "acskey"));
                m.addProperty("fromusername", s(p, "userrealname"));
                List<JsonObject> sent = st.where("doctormessages", d -> s(p, "acskey").equalsIgnoreCase(s(d, "patientid")));
                m.addProperty("adddate", sent.isEmpty() ? "" : s(sent.get(sent.size() - 1), "adddate"));
                out.add(m);
            }
            return out;
        });
        StubServer.on("rq_adddoctormessage", r -> {
            JsonObject m = new JsonObject();
            m.addProperty("doctorid", s(st.doctor(r), "userid"));
            m.addProperty("patientid", r.need("patientid"));
            m.addProperty("message", r.need("message"));
            m.addProperty("adddate", Store.now());
            st.all("doctormessages").add(m);
            return null;
        });
    }
}
