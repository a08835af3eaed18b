// Stand-in for the app's server: the "me" area (sign-in points, settings, visit times, versions, QR, rich texts).
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

import static server.Store.s;

class MeHandlers {
    static JsonObject status(String v) {
        JsonObject o = new JsonObject();
        o.addProperty("status", v);
        return o;
    }

    /** AppConfig.RQ_URL: a PNG QR code of the doctor's link for the posted token (acskey); null for an unknown token. */
    static byte[] qrImage(Store st, StubServer.Req r) throws IOException {
        JsonObject d = st.find("doctors", "acskey", r.get("token"));
        if (d == null) return null;
        int size = 10 * Integer.parseInt(r.get("qrsize").isEmpty() ? "20" : r.get("qrsize").trim());
        BitMatrix m;
        try {
            m = new QRCodeWriter().encode(link(d), BarcodeFormat.QR_CODE, size, size);
        } catch (WriterException e) {
            throw new IOException(e);
        }
        BufferedImage img = new BufferedImage(size, size, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < size; x++) for (int y = 0; y < size; y++) img.setRGB(x, y, m.get(x, y) ? 0 : 0xFFFFFF);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    /** A seed picture (a check report, a slide, a portrait): a plain PNG in a colour of its own path. */
    static byte[] plainImage(String path) throws IOException {
        BufferedImage img = new BufferedImage(160, 120, BufferedImage.TYPE_INT_RGB);
        int rgb = 0x808080 | (path.hashCode() & 0x7F7F7F);
        for (int x = 0; x < 160; x++) for (int y = 0; y < 120; y++) img.setRGB(x, y, rgb);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    static String link(JsonObject d) {
        return "http://wx.app.example/doctor.html?doctorid=" + s(d, "userid");
    }

    static void register(Store st) {
        StubServer.on("rq_dailysign", r -> {
            JsonObject d = st.doctor(r);
            if (Store.today(0).equals(s(d, "signday"))) throw new Store.Fail("今天已经签到过了");
            d.addProperty("signday", Store.today(0));
            d.addProperty("totalpoint", String.valueOf(Integer.parseInt(s(d, "totalpoint")) + 8));
            JsonObject o = new JsonObject();
            o.addProperty("extrapoints", "3");
            return o;
        });
        StubServer.on("rq_getsignstatus", r -> {
            JsonObject o = new JsonObject();
            o.addProperty("canSignToday", Store.today(0).equals(s(st.doctor(r), "signday")) ? "0" : "1");
            return o;
        });
        StubServer.on("rq_getreceiptstatus", r -> st.doctor(r).get("receiptstatus"));
        StubServer.on("rq_getdoctorprojectinfo", r -> st.doctor(r).get("projectinfo"));
        StubServer.on("rq_get_rich_text", r -> st.get("richtexts", "id", r.need("id"), "内容"));
        StubServer.Handler version = r -> {
            JsonObject v = st.db.getAsJsonObject("version").deepCopy();
            boolean newer = Integer.parseInt(s(v, "versioncode")) > Integer.parseInt(r.need("versioncode").trim());
            v.addProperty("isNeedUpdate", newer ? "1" : "0");
            return v;
        };
        StubServer.on("rq_check_updata", version);
        StubServer.on("rq_check_updata_num", version);
        StubServer.on("rq_getapppushstatus", r -> status(s(st.doctor(r), "apppush")));
        StubServer.on("rq_getpatientgiftstatus", r -> status(s(st.doctor(r), "patientgift")));
        StubServer.on("rq_enableapppush", r -> {
            st.doctor(r).addProperty("apppush", r.need("status"));
            return status(r.get("status"));
        });
        StubServer.on("rq_enablepatientgift", r -> {
            st.doctor(r).addProperty("patientgift", r.need("status"));
            return status(r.get("status"));
        });
        StubServer.on("rq_get_visit_time", r -> {
            List<String> chosen = Arrays.asList(s(st.doctor(r), "visittimes").split(","));
            String[] times = {"100", "101", "102"}, infos = {"上午", "下午", "晚上"};
            JsonArray days = new JsonArray();
            for (int day = 0; day < 7; day++) {
                JsonArray timeList = new JsonArray();
                for (int t = 0; t < 3; t++) {
                    JsonObject o = new JsonObject();
                    o.addProperty("datetype", String.valueOf(day));
                    o.addProperty("timetype", times[t]);
                    o.addProperty("timeinfo", infos[t]);
                    o.addProperty("isselect", chosen.contains(day + ":" + times[t]) ? "1" : "0");
                    timeList.add(o);
                }
                JsonObject d = new JsonObject();
                d.add("timeList", timeList);
                days.add(d);
            }
            return days;
        });
        StubServer.on("rq_set_visit_time", r -> {
            String[] dates = r.get("datetypes").split(","), times = r.get("timetypes").split(",");
            if (dates.length != times.length) throw new Store.Fail("出诊时间格式错误");
            StringBuilder b = new StringBuilder();
            for (int i = 0; i < dates.length; i++) if (!dates[i].isEmpty()) b.append(dates[i]).append(':').append(times[i]).append(',');
            st.doctor(r).addProperty("visittimes", b.toString());
            return null;
        });
        StubServer.on("rq_qr", r -> {
            JsonObject d = st.doctor(r), o = new JsonObject();
            o.addProperty("shareurl", link(d) + "&size=" + r.need("qrsize"));
            o.addProperty("sharethumbnail", Store.IMAGE_URL + s(d, "headimg"));
            JsonArray a = new JsonArray();
            a.add(o);
            return a;
        });
        StubServer.on("rq_feedback", r -> {
            JsonObject f = new JsonObject();
            f.addProperty("doctorid", s(st.doctor(r), "userid"));
            f.addProperty("content", r.need("content"));
            f.addProperty("adddate", Store.now());
            st.all("feedbacks").add(f);
            return null;
        });
        StubServer.on("rq_request_print_card", r -> {
            st.doctor(r).addProperty("cardaddress", r.need("address"));
            r.msg = "申请已提交，卡片将寄往: " + r.get("address");
            return null;
        });
    }
}
