// Stand-in for the app's server: phone teaching, live broadcasts with their courseware templates, and outpatient coursewares.
package server;

import com.google.gson.JsonObject;

import java.util.List;

import static server.Store.s;

class BroadcastHandlers {
    static JsonObject live(Store st, StubServer.Req r, String key) {
        JsonObject z = st.get("lives", "zhiboid", r.need(key), "直播");
        if (!s(z, "doctorid").equals(s(st.doctor(r), "userid"))) throw new Store.Fail("直播不存在");
        return z;
    }

    static JsonObject courseware(Store st, StubServer.Req r) {
        String bean = r.need("beanname");
        List<JsonObject> l = st.where("coursewares", c -> bean.equals(s(c, "beanname")) && r.need("coursewareid").equals(s(c, "coursewareid")));
        if (l.isEmpty()) throw new Store.Fail("课件不存在");
        return l.get(0);
    }

    /** The recorder's multipart post to HEAD_NEW_URL + bean + "/uploadcoursewarevoicefile": keeps the file and its length on the courseware; the reply is text. */
    static String voicefile(Store st, String path, StubServer.Req r) {
        try {
            st.doctor(r);
            r.fields.put("beanname", path.replaceAll(".*/([^/]+)/uploadcoursewarevoicefile$", "$1"));
            JsonObject d = courseware(st, r).getAsJsonObject("coursewaredetail");
            List<String> saved = st.save(r, "voicefile");
            if (saved.isEmpty()) throw new Store.Fail("缺少参数: voicefile");
            d.addProperty("voiceduration", r.need("voiceduration"));
            d.addProperty("voicefile", Store.IMAGE_URL + saved.get(0));
            return "上传完成";
        } catch (Store.Fail e) {
            return "上传失败: " + e.getMessage();
        }
    }

    static void register(Store st) {
        StubServer.on("rq_get_phone_education_list", r -> st.all("phoneeducations"));
        StubServer.on("rq_get_phone_ducation_info", r -> st.doctor(r).get("educationdata"));
        StubServer.on("rq_get_zhibo_education_list", r -> st.where("lives", z -> s(z, "doctorid").equals(s(st.doctor(r), "userid"))));
        StubServer.on("rq_create_zhibo", r -> {
            JsonObject z = new JsonObject();
            String id = st.newId("z");
            z.addProperty("zhiboid", id);
            z.addProperty("doctorid", s(st.doctor(r), "userid"));
            for (String k : new String[]{"title", "zhibotime", "posturl", "starttime", "endtime", "templateid", "templatename", "descr"}) z.addProperty(k, "");
            z.addProperty("zhibostatus", "等待开始");
            z.addProperty("particularsurl", "http://wx.app.example/zhibo/liveparticulars.html?recordid=" + id);
            st.all("lives").add(z);
            return z;
        });
        StubServer.on("rq_create_zhibo_details", r -> live(st, r, "recordid"));
        StubServer.on("rq_create_zhibo_details_two", r -> live(st, r, "zhiboid"));
        StubServer.on("rq_update_zhibo", r -> {
            JsonObject z = live(st, r, "zhiboid");
            for (String k : new String[]{"title", "starttime", "endtime"}) z.addProperty(k, r.need(k));
            z.addProperty("descr", r.get("descr"));
            z.addProperty("zhibotime", r.get("starttime"));
            JsonObject t = st.find("templates", "acskey", r.get("templateid"));
            z.addProperty("templateid", t == null ? "" : s(t, "acskey"));
            z.addProperty("templatename", t == null ? "" : s(t, "templatename"));
            List<String> poster = st.save(r, "posterimg");
            if (!poster.isEmpty()) z.addProperty("posturl", Store.IMAGE_URL + poster.get(0));
            r.msg = "保存成功";
            return null;
        });
        StubServer.on("rq_get_zhibo_library_list", r -> st.all("templates"));
        StubServer.on("rq_save_zhibo_library_list", r -> {
            JsonObject z = live(st, r, "zhiboid");
            JsonObject t = st.get("templates", "acskey", r.need("templateid"), "课件");
            JsonObject o = new JsonObject();
            boolean ask = "0".equals(r.get("confirm")) && !s(z, "templateid").isEmpty() && !s(z, "templateid").equals(s(t, "acskey"));
            if (!ask) {
                z.addProperty("templateid", s(t, "acskey"));
                z.addProperty("templatename", s(t, "templatename"));
            }
            o.addProperty("judge", String.valueOf(ask));
            return o;
        });
        StubServer.on("rq_get_outpatient_courseware_detail", r -> courseware(st, r));
        StubServer.on("rq_get_outpatient_courseware_clearup", r -> {
            JsonObject d = courseware(st, r).getAsJsonObject("coursewaredetail");
            d.addProperty("slidepoint", "[]");
            d.addProperty("voiceduration", "0");
            return null;
        });
        StubServer.on("rq_get_outpatient_courseware_slidepoint", r -> {
            courseware(st, r).getAsJsonObject("coursewaredetail").addProperty("slidepoint", r.need("slidepoint"));
            return null;
        });
        StubServer.on("rq_update_outpatient_courseware_submit", r -> {
            JsonObject c = courseware(st, r);
            if ("1".equals(s(c, "submitted"))) throw new Store.Fail("课件已提交");
            c.addProperty("submitted", "1");
            r.msg = "提交成功";
            return null;
        });
    }
}
