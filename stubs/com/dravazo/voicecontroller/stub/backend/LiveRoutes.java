/*
 * Part of the backend stand-in (see BackendServer): the live TV service ("applive") — channel types,
 * channels with today's programme guide (laid out over the current day from the catalogue's programme
 * names), one channel's guide and info, the live VIP of a user (none: no order is paid), server time,
 * casting a stream to a TV box, and the pay centre's order check of the VIP store (an order stays
 * unpaid: the billing stand-in pays nothing).
 */
package com.dravazo.voicecontroller.stub.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.util.Calendar;
import java.util.List;

import static com.dravazo.voicecontroller.stub.backend.Catalogue.array;
import static com.dravazo.voicecontroller.stub.backend.Catalogue.num;
import static com.dravazo.voicecontroller.stub.backend.Catalogue.str;
import static com.dravazo.voicecontroller.stub.backend.ContentRoutes.data;

final class LiveRoutes {

    private LiveRoutes() {
    }

    static void register(final BackendServer s) {
        final Catalogue c = s.catalogue;
        final BackendState state = s.state;
        final JsonObject live = c.object("live");

        s.route("/app/type/list\\.json", new BackendServer.Handler() {
            public BackendServer.Reply handle(BackendServer.Req r) {
                JsonObject types = new JsonObject();
                types.add("typeList", array(live, "types"));
                return BackendServer.Reply.json(data(types));
            }
        });

        // Channels of a type (all channels for an unknown type) with their guides.
        s.route("/app/tv/list\\.json", new BackendServer.Handler() {
            public BackendServer.Reply handle(BackendServer.Req r) {
                String typeId = r.p("typeId");
                boolean known = Catalogue.find(array(live, "types"), "typeId", typeId) != null;
                JsonArray tvList = new JsonArray();
                JsonArray epgList = new JsonArray();
                for (JsonObject channel : Catalogue.objects(array(live, "channels"))) {
                    if (!known || str(channel, "typeId").equals(typeId)) {
                        tvList.add(tv(c, channel));
                        epgList.add(epg(channel));
                    }
                }
                JsonObject info = new JsonObject();
                info.add("epgList", epgList);
                info.add("tvList", tvList);
                return BackendServer.Reply.json(data(info));
            }
        });

        s.route("/app/program/list\\.json", new BackendServer.Handler() {
            public BackendServer.Reply handle(BackendServer.Req r) {
                JsonObject channel = Catalogue.find(array(live, "channels"), "damaiId", r.p("damaiId"));
                return BackendServer.Reply.json(AppRoutes.apiResult(channel == null ? JsonNull.INSTANCE : epg(channel)));
            }
        });

        s.route("/app/tv/get\\.json", new BackendServer.Handler() {
            public BackendServer.Reply handle(BackendServer.Req r) {
                JsonObject channel = Catalogue.find(array(live, "channels"), "damaiId", r.p("damaiId"));
                if (channel == null) {
                    return BackendServer.Reply.json(AppRoutes.apiResult(JsonNull.INSTANCE));
                }
                JsonObject info = new JsonObject();
                info.add("tv", tv(c, channel));
                info.add("programList", programmes(channel));
                return BackendServer.Reply.json(AppRoutes.apiResult(info));
            }
        });

        // Live VIP of a phone number: a subscribe entry only while a paid live VIP order runs.
        s.route("/app/vip/get\\.json", new BackendServer.Handler() {
            public BackendServer.Reply handle(BackendServer.Req r) {
                String phone = r.p("userPhoneNum");
                String expiration = state.vipExpiration(phone, 2);
                JsonObject info = new JsonObject();
                if (expiration.isEmpty()) {
                    info.add("subscribe", JsonNull.INSTANCE);
                } else {
                    JsonObject user = state.user(phone);
                    JsonObject subscribe = new JsonObject();
                    subscribe.addProperty("id", user == null ? 0 : num(user, "userId"));
                    subscribe.addProperty("expirationDate", expiration);
                    info.add("subscribe", subscribe);
                }
                info.add("vip", new JsonObject());
                return BackendServer.Reply.json(AppRoutes.apiResult(info));
            }
        });

        // Server time: a bare JSON number (ms).
        s.route("/app/time/get\\.json", new BackendServer.Handler() {
            public BackendServer.Reply handle(BackendServer.Req r) {
                return BackendServer.Reply.jsonValue(System.currentTimeMillis() + state.clockOffsetMs);
            }
        });

        // Pay centre order check: {"out_trade_no":..,"trade_state":"SUCCESS"|"NOTPAY"}; only an order a
        // test paid (BackendServer.setPaidForTests) of that user is SUCCESS.
        s.route("/api/vip/order/check\\.json", new BackendServer.Handler() {
            public BackendServer.Reply handle(BackendServer.Req r) {
                String tradeNo = r.p("out_trade_no");
                boolean paid = false;
                for (JsonObject order : state.paidOrders("vip", r.p("user_uuid"))) {
                    paid |= str(order, "trade_no").equals(tradeNo);
                }
                JsonObject o = new JsonObject();
                o.addProperty("out_trade_no", tradeNo);
                o.addProperty("trade_state", paid ? "SUCCESS" : "NOTPAY");
                return BackendServer.Reply.json(o);
            }
        });

        // Cast a live stream to a TV box: a JSON string, "SUCCESS" when a stream and a box are named.
        s.route("/app/tv/cast\\.json", new BackendServer.Handler() {
            public BackendServer.Reply handle(BackendServer.Req r) {
                if (r.p("liveUrl").isEmpty() || (r.p("clientMac").isEmpty() && r.p("clientSn").isEmpty())) {
                    return BackendServer.Reply.jsonValue("FAIL");
                }
                JsonObject push = new JsonObject();
                push.addProperty("type", "cast");
                push.addProperty("mac", r.p("clientMac"));
                push.addProperty("sn", r.p("clientSn"));
                push.addProperty("data", r.p("liveUrl"));
                push.addProperty("action", r.p("clientAction"));
                state.addPush(push);
                return BackendServer.Reply.jsonValue("SUCCESS");
            }
        });
    }

    static JsonObject tv(Catalogue c, JsonObject channel) {
        String py = str(channel, "pyName");
        JsonObject o = new JsonObject();
        o.addProperty("damaiId", num(channel, "damaiId"));
        o.addProperty("damaiName", str(channel, "damaiName"));
        o.addProperty("isBarrage", 0);
        o.addProperty("isEffective", 1);
        o.addProperty("isTimeshift", num(channel, "isTimeshift"));
        o.addProperty("isViewback", num(channel, "isViewback"));
        o.addProperty("isVip", num(channel, "isVip"));
        o.addProperty("liveUrl", c.base + "/live/" + py + ".m3u8");
        o.addProperty("screenUrl", c.base + "/live/" + py + "_screen.m3u8");
        o.addProperty("logoUrl", c.base + "/img/live/" + str(channel, "damaiId") + ".png");
        o.addProperty("pyName", py);
        o.addProperty("signalType", num(channel, "signalType"));
        o.addProperty("tvId", num(channel, "tvId"));
        o.addProperty("tvName", str(channel, "tvName"));
        o.addProperty("tvSeq", num(channel, "tvSeq"));
        o.addProperty("viewbackUrl", c.base + "/vod/viewback/" + py + ".m3u8");
        return o;
    }

    static JsonObject epg(JsonObject channel) {
        JsonObject o = new JsonObject();
        o.addProperty("damaiId", num(channel, "damaiId"));
        o.addProperty("damaiName", str(channel, "damaiName"));
        o.add("programList", programmes(channel));
        return o;
    }

    /** Today's guide: the channel's programme names, one after another, sharing the day equally. */
    static JsonArray programmes(JsonObject channel) {
        List<JsonElement> names = array(channel, "programmes").asList();
        JsonArray list = new JsonArray();
        if (names.isEmpty()) {
            return list;
        }
        Calendar day = Calendar.getInstance();
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        long start = day.getTimeInMillis();
        long length = 24L * 3600 * 1000 / names.size();
        int damaiId = num(channel, "damaiId");
        for (int i = 0; i < names.size(); i++) {
            JsonObject p = new JsonObject();
            p.addProperty("id", damaiId * 100L + i + 1);
            p.addProperty("damaiId", damaiId);
            p.addProperty("programName", names.get(i).getAsString());
            p.addProperty("startTime", BackendState.format(start + i * length));
            p.addProperty("endTime", BackendState.format(start + (i + 1) * length));
            list.add(p);
        }
        return list;
    }
}
