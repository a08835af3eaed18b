// Stand-in for the app's server: fellow doctors (friend requests, friends, search), the income and withdrawal account, the consult services (BYZX, TWZX, MFSF) and the customer-service talk (糖尿病团).
package server;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import static server.Store.s;

class FriendHandlers {
    /** The stored friend requests that wait for this doctor (userid). */
    static List<JsonObject> waiting(Store st, String id) {
        return st.where("friendrequests", q -> id.equals(s(q, "toid")) && "0".equals(s(q, "status")));
    }

    static JsonObject account(JsonObject d) {
        JsonObject o = new JsonObject();
        o.addProperty("allincome", s(d, "allincome").isEmpty() ? "0.00" : s(d, "allincome"));
        o.addProperty("idnumber", s(d, "idnumber"));
        o.addProperty("alipay", s(d, "alipay"));
        return o;
    }

    /** A consult service's state: status "1" on / "0" off and its number. */
    static JsonObject service(JsonObject d, String key) {
        JsonObject o = new JsonObject();
        o.addProperty("status", "1".equals(s(d, key)) ? "1" : "0");
        o.addProperty("number", s(d, key + "number").isEmpty() ? "0" : s(d, key + "number"));
        return o;
    }

    static void register(Store st) {
        StubServer.on("rq_get_doctor_friend_request_list", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject q : waiting(st, s(st.doctor(r), "userid"))) out.add(st.get("friends", "userid", s(q, "fromid"), "同行"));
            return out;
        });
        StubServer.on("rq_get_doctor_friend_accept_request", r -> {
            String from = r.need("friendid");
            for (JsonObject q : waiting(st, s(st.doctor(r), "userid"))) {
                if (from.equals(s(q, "fromid"))) {
                    q.addProperty("status", "1");
                    r.msg = "已添加为好友";
                    return null;
                }
            }
            throw new Store.Fail("好友请求不存在");
        });
        StubServer.on("rq_get_doctor_friend_list", r -> {
            String id = s(st.doctor(r), "userid");
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject q : st.where("friendrequests", q -> "1".equals(s(q, "status")))) {
                String other = id.equals(s(q, "toid")) ? s(q, "fromid") : id.equals(s(q, "fromid")) ? s(q, "toid") : "";
                JsonObject f = st.find("friends", "userid", other);
                if (f != null) out.add(f);
            }
            return out;
        });
        StubServer.on("rq_get_doctor_friend_search", r -> {
            String key = r.need("keyword").trim();
            return st.where("friends", f -> s(f, "userrealname").contains(key) || s(f, "mobile").contains(key));
        });
        StubServer.on("rq_get_doctor_friend_send_request", r -> {
            String id = s(st.doctor(r), "userid"), to = s(st.get("friends", "userid", r.need("friendid"), "同行"), "userid");
            if (!st.where("friendrequests", q -> (id.equals(s(q, "fromid")) && to.equals(s(q, "toid")))
                    || (to.equals(s(q, "fromid")) && id.equals(s(q, "toid")))).isEmpty()) {
                throw new Store.Fail("已是好友或已有好友请求");
            }
            JsonObject q = new JsonObject();
            q.addProperty("fromid", id);
            q.addProperty("toid", to);
            q.addProperty("status", "0");
            q.addProperty("adddate", Store.now());
            st.all("friendrequests").add(q);
            r.msg = "好友请求已发送";
            return null;
        });
        StubServer.on("rq_getAllIncome", r -> account(st.doctor(r)));
        StubServer.on("rq_setIdOrAlipay", r -> {
            String idnumber = r.need("idnumber"), alipay = r.need("alipay");
            JsonObject d = st.doctor(r);
            d.addProperty("idnumber", idnumber);
            d.addProperty("alipay", alipay);
            r.msg = "已保存";
            return account(d);
        });
        for (String x : new String[]{"BYZX", "TWZX", "MFSF"}) {
            String key = x.toLowerCase();
            StubServer.on("rq_getDoctor" + x, r -> service(st.doctor(r), key));
            StubServer.on("rq_enable" + x, r -> {
                st.doctor(r).addProperty(key, r.need("status"));
                r.msg = "1".equals(r.get("status")) ? "已开启" : "已关闭";
                return service(st.doctor(r), key);
            });
            StubServer.on("rq_enable" + x + "Number", r -> {
                if (!r.need("number").trim().matches("\\d+")) throw new Store.Fail("名额须为整数");
                st.doctor(r).addProperty(key + "number", r.get("number").trim());
                r.msg = "已保存";
                return service(st.doctor(r), key);
            });
        }
        StubServer.on("rq_getHisCustomerServiceList", r -> {
            String id = s(st.doctor(r), "userid");
            return st.where("customerservice", m -> id.equals(s(m, "doctorid")));
        });
        StubServer.on("rq_commitCustomerService", r -> {
            JsonObject m = new JsonObject();
            m.addProperty("doctorid", s(st.doctor(r), "userid"));
            m.addProperty("content", r.need("content"));
            m.addProperty("isdoctor", "1");
            m.addProperty("adddate", Store.now());
            st.all("customerservice").add(m);
            return null;
        });
    }
}
