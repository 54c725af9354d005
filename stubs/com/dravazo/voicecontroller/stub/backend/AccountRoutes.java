/*
 * Part of the backend stand-in (see BackendServer): the passport sign-in service. Each request is a form
 * with "params" (a JSON string), "token" and "partnerid". A sign-in code is issued for a known user's phone,
 * printed to the log (the stand-in's SMS), and only that code is accepted. Codes: "N000000" ok, "E000108"
 * phone number bound to no user, other E-codes for bad input.
 */
package com.dravazo.voicecontroller.stub.backend;

import com.google.gson.JsonObject;

import static com.dravazo.voicecontroller.stub.backend.Catalogue.num;
import static com.dravazo.voicecontroller.stub.backend.Catalogue.str;

final class AccountRoutes {

    static final String OK = "N000000";
    static final String NOT_BOUND = "E000108";

    private AccountRoutes() {
    }

    static JsonObject captcha(String code, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("message", message);
        return o;
    }

    static boolean wellFormed(String phone) {
        return phone.matches("1\\d{10}");
    }

    static void register(final BackendServer s) {
        final BackendState state = s.state;

        s.route("/api/user/getAppCaptcha\\.json", new BackendServer.Handler() {
            public BackendServer.Reply handle(BackendServer.Req r) {
                String phone = str(r.passportParams(), "userPhone");
                if (!wellFormed(phone)) {
                    return BackendServer.Reply.json(captcha("E000101", "手机号格式错误"));
                }
                if (state.user(phone) == null) {
                    return BackendServer.Reply.json(captcha(NOT_BOUND, "该手机号未绑定用户"));
                }
                state.issueCaptcha(phone);
                return BackendServer.Reply.json(captcha(OK, "验证码已发送"));
            }
        });

        s.route("/api/user/checkAppCaptcha\\.json", new BackendServer.Handler() {
            public BackendServer.Reply handle(BackendServer.Req r) {
                JsonObject p = r.passportParams();
                String phone = str(p, "userPhone");
                if (state.user(phone) == null) {
                    return BackendServer.Reply.json(captcha(NOT_BOUND, "该手机号未绑定用户"));
                }
                if (!state.acceptCaptcha(phone, str(p, "captcha"))) {
                    return BackendServer.Reply.json(captcha("E000102", "验证码错误"));
                }
                return BackendServer.Reply.json(captcha(OK, "登录成功"));
            }
        });

        s.route("/api/user/getAppUserInfo\\.json", new BackendServer.Handler() {
            public BackendServer.Reply handle(BackendServer.Req r) {
                String phone = str(r.passportParams(), "userPhone");
                JsonObject user = state.user(phone);
                if (user == null) {
                    return BackendServer.Reply.json(captcha(NOT_BOUND, "该手机号未绑定用户"));
                }
                JsonObject result = new JsonObject();
                synchronized (state) {
                    result.addProperty("id", num(user, "id"));
                    result.addProperty("userId", num(user, "userId"));
                    result.addProperty("userPhone", str(user, "userPhone"));
                    result.addProperty("mac", str(user, "mac"));
                    result.addProperty("sn", str(user, "sn"));
                }
                JsonObject o = captcha(OK, "成功");
                o.add("result", result);
                return BackendServer.Reply.json(o);
            }
        });

        // Binds a scanned TV box (mac, sn) to the user.
        s.route("/api/user/authorizeAppUser\\.json", new BackendServer.Handler() {
            public BackendServer.Reply handle(BackendServer.Req r) {
                JsonObject p = r.passportParams();
                JsonObject user = state.user(str(p, "userPhone"));
                if (user == null) {
                    return BackendServer.Reply.json(captcha(NOT_BOUND, "该手机号未绑定用户"));
                }
                if (str(p, "mac").isEmpty() && str(p, "sn").isEmpty()) {
                    return BackendServer.Reply.json(captcha("E000103", "缺少设备信息"));
                }
                synchronized (state) {
                    user.addProperty("mac", str(p, "mac"));
                    user.addProperty("sn", str(p, "sn"));
                    if (num(user, "userId") == 0) { // an account gets its box user id when it first authorises a box
                        user.addProperty("userId", 10000 + num(user, "id"));
                    }
                }
                BackendServer.log("TV box " + str(p, "mac") + "/" + str(p, "sn") + " bound to " + str(p, "userPhone"));
                return BackendServer.Reply.json(captcha(OK, "授权成功"));
            }
        });
    }
}
