/*
 * Account routes of the API replacement server (login, register, password reset and logout are in
 * ApiServer): profile edits (voiceduser_edit, one field a request, or province and city together,
 * or a new phone number with the code sent to it by user_mobile), the avatar upload (user_avatar,
 * a multipart image kept in memory and served back as the user's avatar) and unregistering
 * (user_unregisternew: the account, its tokens, collections, history and sign-ins are gone). Also
 * the calls a test may make on the server's state: the last code sent to a number, the number of
 * requests answered, and making every token expire.
 */
package server;

import com.google.gson.JsonObject;

import javax.imageio.ImageIO;
import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.HashMap;
import java.util.Map;

public final class AccountRoutes {

    private AccountRoutes() {
    }

    static void register(ApiServer s) {
        s.routes.put("user_mobile", r -> {
            s.need(r);
            JsonObject other = s.byMobile(r.s("mobile"));
            if (other != null) throw new ApiServer.Fail(ApiServer.REFUSED, "该手机号已被绑定");
            return s.sendCode(r.s("mobile"));
        });
        s.routes.put("voiceduser_edit", r -> {
            JsonObject u = s.need(r);
            if (r.p.containsKey("nick_name")) {
                String name = r.s("nick_name");
                if (name.isEmpty()) throw new ApiServer.Fail(ApiServer.REFUSED, "昵称不能为空");
                if (name.length() > 16) throw new ApiServer.Fail(ApiServer.REFUSED, "昵称最多16个字");
                u.addProperty("username", name);
            } else if (r.p.containsKey("gender")) {
                int gender = r.i("gender", 0);
                if (gender != 1 && gender != 2) throw new ApiServer.Fail(ApiServer.REFUSED, "性别不正确");
                u.addProperty("gender", gender);
            } else if (r.p.containsKey("birthday")) {
                LocalDate day;
                try {
                    String[] ymd = r.s("birthday").split("-");
                    day = LocalDate.of(Integer.parseInt(ymd[0]), Integer.parseInt(ymd[1]), Integer.parseInt(ymd[2]));
                } catch (RuntimeException e) {
                    throw new ApiServer.Fail(ApiServer.REFUSED, "生日格式不正确");
                }
                if (day.isAfter(LocalDate.now())) throw new ApiServer.Fail(ApiServer.REFUSED, "生日不能晚于今天");
                u.addProperty("birthday", r.s("birthday"));
            } else if (r.p.containsKey("province_id")) {
                if (r.s("province_id").isEmpty() || r.s("city_id").isEmpty()) throw new ApiServer.Fail(ApiServer.REFUSED, "请选择城市");
                u.addProperty("province_id", r.s("province_id"));
                u.addProperty("city_id", r.s("city_id"));
            } else if (r.p.containsKey("phone")) {
                String phone = r.s("phone");
                String code = s.codes.get(phone);
                if (code == null || !code.equals(r.s("captcha"))) throw new ApiServer.Fail(ApiServer.REFUSED, "验证码错误");
                JsonObject other = s.byMobile(phone);
                if (other != null && other != u) throw new ApiServer.Fail(ApiServer.REFUSED, "该手机号已被绑定");
                s.codes.remove(phone);
                u.addProperty("mobile", phone);
            } else if (r.p.containsKey("qq")) {
                if (!r.s("qq").matches("[1-9]\\d{4,11}")) throw new ApiServer.Fail(ApiServer.REFUSED, "请输入正确的QQ号");
                u.addProperty("qq", r.s("qq"));
            } else if (r.p.containsKey("wechat")) {
                if (!r.s("wechat").matches("[A-Za-z0-9_-]{5,20}")) throw new ApiServer.Fail(ApiServer.REFUSED, "请输入正确的微信号");
                u.addProperty("wechat", r.s("wechat"));
            } else {
                throw new ApiServer.Fail(ApiServer.REFUSED, "没有要修改的资料");
            }
            return ApiServer.res(200, "修改成功");
        });
        s.routes.put("user_avatar", r -> {
            JsonObject u = s.need(r);
            byte[] image = multipartFiles(r).get("imgfile");
            if (image == null || image.length == 0 || ImageIO.read(new ByteArrayInputStream(image)) == null) {
                throw new ApiServer.Fail(ApiServer.REFUSED, "请上传图片");
            }
            String name = "useravatar_" + ApiServer.n(u, "user_id") + "_" + System.nanoTime() + ".png";
            s.files.put(name, image);
            u.addProperty("avatar", name);
            return ApiServer.ok("url", r.base + name);
        });
        s.routes.put("user_unregisternew", r -> {
            JsonObject u = s.need(r);
            int id = ApiServer.n(u, "user_id");
            s.users.remove(id);
            s.tokens.values().removeIf(uid -> uid == id);
            for (Map<Integer, ?> state : java.util.Arrays.asList(s.collects, s.history, s.signins, s.radioCollects, s.radioHistory, s.searchWords)) {
                state.remove(id);
            }
            return ApiServer.res(200, "账号已注销");
        });
    }

    /** The files of a multipart/form-data body by field name (the other fields go into r.p). */
    static Map<String, byte[]> multipartFiles(ApiServer.Req r) {
        Map<String, byte[]> files = new HashMap<>();
        if (r.type == null || !r.type.startsWith("multipart/form-data") || !r.type.contains("boundary=")) return files;
        String boundary = r.type.substring(r.type.indexOf("boundary=") + 9).replace("\"", "").trim();
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int at = indexOf(r.body, delimiter, 0);
        while (at >= 0) {
            int start = at + delimiter.length + 2; // past the delimiter and its CRLF
            int next = indexOf(r.body, delimiter, start);
            if (next < 0 || start >= r.body.length) break;
            int headEnd = indexOf(r.body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headEnd < 0 || headEnd > next) break;
            String head = new String(r.body, start, headEnd - start, StandardCharsets.UTF_8);
            byte[] content = java.util.Arrays.copyOfRange(r.body, headEnd + 4, next - 2); // less the CRLF before the delimiter
            java.util.regex.Matcher name = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(head);
            if (name.find()) {
                if (head.contains("filename=")) files.put(name.group(1), content);
                else r.p.put(name.group(1), new String(content, StandardCharsets.UTF_8));
            }
            at = next;
        }
        return files;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) if (data[i + j] != pattern[j]) continue outer;
            return i;
        }
        return -1;
    }

    // ------------------------------------------------------------------ a test's own calls

    /** The server that the app's setting (tingshu.server) points at. */
    private static ApiServer current() {
        return ApiServer.at(java.net.URI.create(System.getProperty("tingshu.server")).getPort());
    }

    /** The code last sent to a mobile number and not used yet (the server prints it too), or null. */
    public static String codeSentTo(String mobile) {
        ApiServer s = current();
        synchronized (s) {
            return s.codes.get(mobile);
        }
    }

    /** How many requests the server has answered so far. */
    public static int requestsSoFar() {
        return current().requestCount.get();
    }

    /** Makes every token issued so far older than its lifetime. */
    public static void expireTokens() {
        ApiServer s = current();
        synchronized (s) {
            s.tokenTimes.replaceAll((token, issued) -> 0L);
        }
    }
}
