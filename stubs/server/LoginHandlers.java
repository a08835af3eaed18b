// Stand-in for the app's server: log-in, registration and the doctor's own account.
package server;

import com.google.gson.JsonObject;

import static server.Store.s;

class LoginHandlers {
    /** A doctor as the app's UserModel sees it (no password). */
    static JsonObject user(JsonObject d) {
        JsonObject u = d.deepCopy();
        u.remove("password");
        return u;
    }

    static void register(Store st) {
        StubServer.on("rq_login", r -> {
            JsonObject d = st.find("doctors", "mobile", r.need("mobile"));
            if (d == null) throw new Store.Fail("该手机号未注册");
            if (!s(d, "password").equals(r.need("password"))) throw new Store.Fail("密码错误");
            return user(d);
        });
        StubServer.on("rq_register", r -> {
            if (st.find("doctors", "mobile", r.need("mobile")) != null) throw new Store.Fail("该手机号已注册");
            JsonObject d = st.db.getAsJsonObject("doctorDefaults").deepCopy();
            String id = st.newId("d");
            d.addProperty("userid", id);
            d.addProperty("acskey", id);
            d.addProperty("userstatus", "0");
            for (String k : new String[]{"mobile", "password", "userrealname"}) d.addProperty(k, r.get(k));
            r.need("password");
            d.addProperty("cerimgname", String.join(",", st.save(r, "cerimg")));
            st.all("doctors").add(d);
            r.msg = "注册成功，请等待审核";
            return user(d);
        });
        StubServer.on("rq_refresh_userinfo", r -> user(st.doctor(r)));
        StubServer.on("rq_edit_portrait", r -> {
            JsonObject d = st.doctor(r);
            java.util.List<String> p = st.save(r, "headimg");
            if (p.isEmpty()) throw new Store.Fail("缺少头像图片");
            d.addProperty("headimg", p.get(0));
            return user(d);
        });
        StubServer.on("rq_edit_cert", r -> {
            JsonObject d = st.doctor(r);
            String paths = String.join(",", st.save(r, "cerimg"));
            if (paths.isEmpty()) throw new Store.Fail("请上传执业证照片");
            d.addProperty("cerimgname", paths);
            d.addProperty("userstatus", "0");
            r.msg = "上传成功，请等待审核";
            return null;
        });
        StubServer.on("rq_change_pswd", r -> {
            JsonObject d = st.doctor(r);
            if (!s(d, "password").equals(r.need("oldpassword"))) throw new Store.Fail("原密码错误");
            d.addProperty("password", r.need("newpassword"));
            return null;
        });
        StubServer.on("rq_setLogOUT", r -> null);
    }
}
