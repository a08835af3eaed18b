// Stand-in for the app's server: patients, red/green lists, groups, blood readings, check reports and task lists.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import static server.Store.s;

class PatientHandlers {
    /** A patient as the app sees it: the display name and the group name filled in. */
    static JsonObject out(Store st, JsonObject p) {
        JsonObject o = p.deepCopy();
        o.addProperty("userrealnameOrNickName", s(p, "nickname").isEmpty() ? s(p, "userrealname") : s(p, "nickname"));
        JsonObject g = st.find("groups", "groupid", s(p, "groupid"));
        o.addProperty("groupname", g == null ? "" : s(g, "name"));
        return o;
    }

    static List<JsonObject> out(Store st, List<JsonObject> l) {
        List<JsonObject> o = new ArrayList<>();
        for (JsonObject p : l) o.add(out(st, p));
        return o;
    }

    /** The doctor's patients that pass the test (applicants, userstatus "0", only when all is true). */
    static List<JsonObject> mine(Store st, StubServer.Req r, boolean all, Predicate<JsonObject> test) {
        String id = s(st.doctor(r), "userid");
        return st.where("patients", p -> id.equals(s(p, "doctorid")) && (all || !"0".equals(s(p, "userstatus"))) && test.test(p));
    }

    static JsonObject patient(Store st, StubServer.Req r, String id) {
        for (JsonObject p : mine(st, r, true, x -> true)) if (id.equals(s(p, "patientid")) || id.equals(s(p, "userid"))) return p;
        throw new Store.Fail("患者不存在");
    }

    /** Marks the patient as changed by the doctor today (Home's "管理我的患者" task). */
    static JsonObject changed(JsonObject p) {
        p.addProperty("changeday", Store.today(0));
        return p;
    }

    /** The names of the reminder standard's values, in the order of their set requests (rq_setremind_standard_1 ..). */
    static final String[] REMIND_KEYS = {"earlylow", "earlyhigh", "noonlow", "noonhigh", "eveninglow", "eveninghigh", "customlow", "customhigh"};

    /** The patient's reminder standard: the values set for the patient, the seed's remindDefaults where none is set. */
    static JsonObject remind(Store st, JsonObject p) {
        JsonObject o = st.db.getAsJsonObject("remindDefaults").deepCopy();
        if (p.has("remindstandard")) for (Map.Entry<String, JsonElement> e : p.getAsJsonObject("remindstandard").entrySet()) o.add(e.getKey(), e.getValue());
        return o;
    }

    static JsonObject group(Store st, StubServer.Req r) {
        JsonObject g = st.get("groups", "groupid", r.need("groupid"), "群组");
        if (!s(g, "doctorid").equals(s(st.doctor(r), "userid"))) throw new Store.Fail("群组不存在");
        return g;
    }

    static List<JsonObject> groups(Store st, StubServer.Req r) {
        String id = s(st.doctor(r), "userid");
        return st.where("groups", g -> id.equals(s(g, "doctorid")));
    }

    /** Blood readings in [startdate, enddate]: {date, empty, noempty}, newest first. */
    static List<JsonObject> bloods(Store st, StubServer.Req r) {
        JsonObject p = patient(st, r, r.need("patientid"));
        String from = r.need("startdate"), to = r.need("enddate");
        if (!from.matches("\\d{4}-\\d{2}-\\d{2}") || !to.matches("\\d{4}-\\d{2}-\\d{2}")) throw new Store.Fail("日期格式错误");
        List<JsonObject> rows = new ArrayList<>();
        JsonArray days = st.db.getAsJsonObject("bloods").getAsJsonArray(s(p, "patientid"));
        for (int i = 0; days != null && i < days.size(); i++) {
            String day = Store.today(i);
            if (day.compareTo(from) < 0 || day.compareTo(to) > 0) continue;
            JsonObject o = new JsonObject();
            o.addProperty("date", day);
            o.addProperty("empty", days.get(i).getAsJsonArray().get(0).getAsString());
            o.addProperty("noempty", days.get(i).getAsJsonArray().get(1).getAsString());
            rows.add(o);
        }
        return rows;
    }

    static void register(Store st) {
        StubServer.on("rq_get_patient_list_new", r -> {
            JsonArray a = new JsonArray();
            List<JsonObject> ps = mine(st, r, false, p -> true);
            for (JsonObject g : groups(st, r)) {
                JsonObject o = g.deepCopy();
                o.addProperty("groupname", s(g, "name"));
                JsonArray list = new JsonArray();
                for (JsonObject p : ps) if (s(p, "groupid").equals(s(g, "groupid"))) list.add(out(st, p));
                o.addProperty("patientnum", String.valueOf(list.size()));
                o.add("patientlist", list);
                a.add(o);
            }
            return a;
        });
        StubServer.on("rq_get_patient_list", r -> out(st, mine(st, r, false, p -> (r.get("groupid").isEmpty()
                || r.get("groupid").equals(s(p, "groupid"))) && (s(p, "userrealname") + s(p, "nickname")).contains(r.get("keyword").trim()))));
        StubServer.on("rq_get_patient_last_list", r -> {
            List<JsonObject> l = out(st, mine(st, r, false, p -> true));
            l.sort((a, b) -> s(b, "adddate").compareTo(s(a, "adddate")));
            return l;
        });
        StubServer.on("rq_get_patient_detail", r -> out(st, patient(st, r, r.need("patientid"))));
        StubServer.on("rq_red_patient", r -> Store.page(out(st, mine(st, r, false, p -> "1".equals(s(p, "red"))
                && (r.get("type").isEmpty() || r.get("type").equals(s(p, "redtype"))))), r.get("page")));
        StubServer.on("rq_green_patient", r -> Store.page(out(st, mine(st, r, false, p -> "1".equals(s(p, "green")))), r.get("page")));
        StubServer.on("rq_give_suggest", r -> {
            String content = r.need("content");
            for (String id : r.need("patientids").split(",")) {
                if (id.trim().isEmpty()) continue;
                patient(st, r, id.trim()).addProperty("isdeal", "1");
                JsonObject sg = new JsonObject();
                sg.addProperty("patientid", id.trim());
                sg.addProperty("content", content);
                sg.addProperty("isreward", r.get("isreward"));
                sg.addProperty("type", r.get("type"));
                st.all("suggests").add(sg);
            }
            r.msg = "发送成功";
            return null;
        });
        StubServer.on("rq_answer", r -> {
            JsonObject p = patient(st, r, r.need("patientid"));
            if (!"0".equals(s(p, "userstatus"))) throw new Store.Fail("该申请已处理");
            if ("1".equals(r.need("status"))) {
                p.addProperty("userstatus", "1");
                p.addProperty("applyid", "");
                p.addProperty("adddate", Store.now());
                r.msg = "已同意该患者的申请";
            } else {
                st.remove("patients", p);
                r.msg = "已拒绝该患者的申请";
            }
            return null;
        });
        StubServer.on("rq_del_patient", r -> {
            st.remove("patients", patient(st, r, r.need("patientid")));
            return null;
        });
        StubServer.on("rq_change_patient_nickname", r -> {
            changed(patient(st, r, r.need("patientid"))).addProperty("nickname", r.get("nickname"));
            return null;
        });
        StubServer.on("rq_set_patient_sign_status", r -> {
            patient(st, r, r.need("patientid")).addProperty("signstatus", r.need("signstatus"));
            JsonObject o = new JsonObject();
            o.addProperty("signstatus", r.get("signstatus"));
            return o;
        });
        StubServer.on("rq_change_patient_group", r -> {
            JsonObject g = group(st, r);
            JsonObject p = changed(patient(st, r, r.need("patientid")));
            p.addProperty("groupid", s(g, "groupid"));
            p.addProperty("grouptype", s(g, "grouptype"));
            return null;
        });
        StubServer.on("rq_getremind_standard", r -> remind(st, patient(st, r, r.need("patientid"))));
        for (int i = 0; i < REMIND_KEYS.length; i++) {
            String key = REMIND_KEYS[i];
            StubServer.on("rq_setremind_standard_" + (i + 1), r -> {
                JsonObject p = patient(st, r, r.need("patientid"));
                String value = r.get("value").trim();
                if (!value.matches("\\d+(\\.\\d+)?")) throw new Store.Fail("提醒标准须为数字");
                JsonObject o = remind(st, changed(p));
                o.addProperty(key, value);
                p.add("remindstandard", o);
                return o;
            });
        }
        StubServer.on("rq_group", r -> groups(st, r));
        StubServer.on("rq_get_group_detail", r -> {
            JsonObject g = group(st, r).deepCopy();
            List<String> chosen = Arrays.asList(s(g, "indicators").split(","));
            JsonArray list = new JsonArray();
            for (JsonElement e : st.all("targets")) {
                JsonObject t = e.getAsJsonObject().deepCopy();
                t.addProperty("isselect", chosen.contains(s(t, "acskey")) ? "1" : "0");
                list.add(t);
            }
            g.add("indicatorList", list);
            return g;
        });
        StubServer.on("rq_get_group_patient_reduce_list", r -> {
            JsonArray a = new JsonArray();
            List<JsonObject> ps = mine(st, r, false, p -> true);
            for (JsonObject g : groups(st, r)) {
                JsonObject o = new JsonObject();
                o.addProperty("groupid", s(g, "groupid"));
                o.addProperty("groupname", s(g, "name"));
                JsonArray list = new JsonArray();
                for (JsonObject p : ps) if (s(p, "groupid").equals(s(g, "groupid"))) list.add(out(st, p));
                o.add("patientlist", list);
                a.add(o);
            }
            return a;
        });
        StubServer.on("rq_get_my_report", r -> {
            List<JsonObject> out = new ArrayList<>(), ps = mine(st, r, false, p -> true);
            for (JsonObject g : groups(st, r)) {
                int n = 0, red = 0;
                for (JsonObject p : ps) {
                    if (!s(p, "groupid").equals(s(g, "groupid"))) continue;
                    n++;
                    if ("1".equals(s(p, "red"))) red++;
                }
                JsonObject o = new JsonObject();
                o.addProperty("groupname", s(g, "name"));
                o.addProperty("patientnum", String.valueOf(n));
                o.addProperty("redpatientnum", String.valueOf(red));
                out.add(o);
            }
            return out;
        });
        StubServer.on("rq_target_list", r -> st.all("targets"));
        StubServer.on("rq_create_group", r -> {
            JsonObject g = new JsonObject();
            g.addProperty("groupid", st.newId("g"));
            g.addProperty("doctorid", s(st.doctor(r), "userid"));
            g.addProperty("name", r.need("name"));
            g.addProperty("indicators", r.get("indicators"));
            g.addProperty("remark", r.get("remark"));
            g.addProperty("grouptype", "1");
            g.addProperty("grouptasklistname", r.get("name"));
            for (String k : new String[]{"newbloodflg", "gpowerdoctor", "redcrossdoctor"}) g.addProperty(k, "0");
            st.all("groups").add(g);
            r.msg = "创建成功";
            return g;
        });
        StubServer.on("rq_edit_group", r -> {
            JsonObject g = group(st, r);
            g.addProperty("name", r.need("name"));
            g.addProperty("indicators", r.get("indicators"));
            g.addProperty("remark", r.get("remark"));
            return null;
        });
        StubServer.on("rq_remove_group", r -> {
            JsonObject g = group(st, r);
            st.remove("groups", g);
            for (JsonObject p : st.where("patients", p -> s(p, "groupid").equals(s(g, "groupid")))) p.addProperty("groupid", "");
            return null;
        });
        StubServer.on("rq_get_blood_chart", r -> {
            JsonArray empty = new JsonArray(), noempty = new JsonArray();
            List<JsonObject> rows = bloods(st, r);
            for (int i = rows.size() - 1; i >= 0; i--) {
                empty.add(s(rows.get(i), "empty"));
                noempty.add(s(rows.get(i), "noempty"));
            }
            JsonObject o = new JsonObject();
            o.add("avgemptyList", empty);
            o.add("avgnoemptyList", noempty);
            return o;
        });
        StubServer.on("rq_getBloodReport", r -> bloods(st, r));
        StubServer.on("rq_getBloodStatis", r -> {
            int high = 0, normal = 0, low = 0;
            for (JsonObject row : bloods(st, r)) {
                for (String k : new String[]{"empty", "noempty"}) {
                    double v = Double.parseDouble(s(row, k));
                    if (v < 3.9) low++;
                    else if (v > ("empty".equals(k) ? 7.0 : 10.0)) high++;
                    else normal++;
                }
            }
            JsonObject o = new JsonObject();
            o.addProperty("high", String.valueOf(high));
            o.addProperty("normal", String.valueOf(normal));
            o.addProperty("low", String.valueOf(low));
            return o;
        });
        StubServer.on("rq_get_report", r -> {
            String pid = s(patient(st, r, r.need("patientid")), "patientid");
            return st.where("reports", x -> pid.equals(s(x, "patientid")));
        });
        StubServer.on("rq_record_report", r -> {
            String pid = s(patient(st, r, r.need("patientid")), "patientid");
            List<String> paths = st.save(r, "reportimg");
            if (paths.isEmpty() && r.get("reportids").isEmpty()) throw new Store.Fail("请选择报告图片");
            for (String path : paths) {
                JsonObject x = new JsonObject();
                x.addProperty("reportid", st.newId("r"));
                x.addProperty("patientid", pid);
                x.addProperty("bpicurl", path);
                x.addProperty("adddate", Store.now());
                st.all("reports").add(x);
            }
            r.msg = "上传成功";
            return null;
        });
        StubServer.on("rq_get_dme_task_list3", r -> {
            patient(st, r, r.need("patientid"));
            r.command = s(st.db, "dmetips");
            return st.all("dmetasks");
        });
        StubServer.on("rq_get_gpower_task_list", r -> {
            patient(st, r, r.need("patientid"));
            r.command = s(st.db, "gpowertips");
            return st.all("gpowertasks");
        });
        // The group task screens: the seed's tasks of the request's kind (rq_get_<kind>_task_list) for the patient.
        for (String code : new String[]{"rq_get_dme_task_list", "rq_get_pre_task_list", "rq_get_smartcare_task_list",
                "rq_get_wave_task_list", "rq_get_wangwang_task_list"}) {
            String kind = code.replaceAll("rq_get_|_task_list", "");
            StubServer.on(code, r -> {
                String pid = s(patient(st, r, r.need("patientid")), "patientid");
                return st.where("grouptasks", t -> kind.equals(s(t, "kind")) && pid.equals(s(t, "patientid")));
            });
        }
        StubServer.on("send_watch_zhi_bo_inform", r -> {
            JsonObject o = new JsonObject();
            o.addProperty("doctorid", s(st.doctor(r), "userid"));
            o.addProperty("patientids", r.need("patientids"));
            o.addProperty("records", r.need("records"));
            o.addProperty("adddate", Store.now());
            st.all("informs").add(o);
            r.msg = "发送成功";
            return null;
        });
    }
}
