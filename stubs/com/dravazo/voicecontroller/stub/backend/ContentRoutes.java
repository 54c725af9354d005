/*
 * Part of the backend stand-in (see BackendServer): the content services — VOD catalogue ("bc": channels,
 * album detail, episodes, purchase check, VIP user info, search recommend, album lists), PBS goods, live
 * recommend, util (group user), launcher level, search, message push to the TV box, local life, log upload —
 * plus the dispatch, media, licence (always refused) and placeholder image routes.
 */
package com.dravazo.voicecontroller.stub.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

import static com.dravazo.voicecontroller.stub.backend.Catalogue.array;
import static com.dravazo.voicecontroller.stub.backend.Catalogue.num;
import static com.dravazo.voicecontroller.stub.backend.Catalogue.str;

final class ContentRoutes {

    private ContentRoutes() {
    }

    static JsonObject data(JsonElement data) {
        JsonObject o = new JsonObject();
        o.add("data", data);
        return o;
    }

    static JsonObject result(JsonElement result) {
        JsonObject o = new JsonObject();
        o.add("result", result);
        return o;
    }

    static JsonArray toArray(List<JsonObject> list) {
        JsonArray a = new JsonArray();
        for (JsonObject o : list) {
            a.add(o);
        }
        return a;
    }

    /** Path segment split on '-' (the bc services pack their parameters that way). */
    static String[] dashed(String s) {
        return s.split("-");
    }

    static String part(String[] parts, int i) {
        return i >= 0 && i < parts.length ? parts[i] : "";
    }

    static void register(final BackendServer s) {
        final Catalogue c = s.catalogue;
        final BackendState state = s.state;

        // A. channel list: {"data":{"result":[VideoChannelEntity]}}
        s.route("/api/open/special/channel/getChannelList/.*\\.json", new BackendServer.Handler() {
            public BackendServer.Reply handle(BackendServer.Req r) {
                return BackendServer.Reply.json(data(result(c.array("channels"))));
            }
        });

        // A. album detail: videoSetDetail-{type}-{pkg}-{programsetId}.json -> {"data":{"result":AlbumEntity}}
        s.route("/api/open/special/video/videoSetDetail-(.+)\\.json", new BackendServer.Handler() {
            public BackendServer.Reply handle(BackendServer.Req r) {
                String[] p = dashed(r.group(1));
                JsonObject album = c.album(part(p, p.length - 1));
                return BackendServer.Reply.json(data(result(album == null ? JsonNull.INSTANCE : albumDetail(c, album))));
            }
        });

        // A. episodes: videoList/{programsetId}-{chnId}-{stype}-{page}-{size}-1.0.json
        //    -> {"data":{"result":{"pageContent":[EpisodeListEntity]}}}
        s.route("/api/open/special/video/videoList/(.+)-1\\.0\\.json", new BackendServer.Handler() {
            public BackendServer.Reply handle(BackendServer.Req r) {
                String[] p = dashed(r.group(1));
                JsonObject album = c.album(part(p, 0));
                List<JsonObject> episodes = album == null ? new ArrayList<JsonObject>() : episodes(c, album);
                int page = Math.max(1, BackendServer.toInt(part(p, 3), 1));
                int size = BackendServer.toInt(part(p, 4), 20);
                if (size <= 0) {
                    size = 20;
                }
                JsonObject pageObject = new JsonObject();
                pageObject.add("pageContent", toArray(Catalogue.page(episodes, (page - 1) * size, size)));
                pageObject.addProperty("pageNo", page);
                pageObject.addProperty("pageSize", size);
                pageObject.addProperty("totalCount", episodes.size());
                return BackendServer.Reply.json(data(result(pageObject)));
            }
        });

        // A. purchase check: confirmEpg/{type}-{pkg}-1:{epgid}-{userId}-12-pbs1.0.json
        //    -> {"data":{"result":{"dianboList":[paid orders of that album's goods]}}}
        s.route("/api/open/special/goodsOrder/confirmEpg/(.+)\\.json", new BackendServer.Handler() {
            public BackendServer.Reply handle(BackendServer.Req r) {
                String[] p = dashed(r.group(1));
                String epg = part(p, 2);
                String albumId = epg.contains(":") ? epg.substring(epg.indexOf(':') + 1) : epg;
                JsonObject auth = new JsonObject();
                auth.add("dianboList", dianbo(c, state, albumId, part(p, 3)));
                return BackendServer.Reply.json(data(result(auth)));
            }
        });

        // A. server time, GET (ResultEntitys<ServiceTimeEntity>) and form POST (ApiResult): {"data":{"longTime":ms}}
        s.route("/api/open/vip/first/getTime\\.json", new BackendServer.Handler() {
            public BackendServer.Reply handle(BackendServer.Req r) {
                JsonObject time = new JsonObject();
                time.addProperty("longTime", System.currentTimeMillis());
                JsonObject reply = data(time);
                reply.addProperty("isShowGroupName", 0);
                return BackendServer.Reply.json(reply);
            }
        });

        // A. VIP user info: getUserInfo/{userId}-{type}.json -> {"data":{"result":[{"isVip":"0|1","vipType":..}]}}
        s.route("/api/open/special/vipUserInfo/getUserInfo/(.+)-([^-]+)\\.json", new BackendServer.Handler() {
            public BackendServer.Reply handle(BackendServer.Req r) {
                String user = r.group(1);
                JsonArray list = new JsonArray();
                for (JsonObject goods : Catalogue.objects(c.array("vipGoods"))) {
                    int vipType = num(goods, "vipType");
                    JsonObject info = new JsonObject();
                    info.addProperty("isVip", state.vipExpiration(user, vipType).isEmpty() ? "0" : "1");
                    info.addProperty("vipType", String.valueOf(vipType));
                    list.add(info);
                }
                return BackendServer.Reply.json(data(result(list)));
            }
        });

        // A. search recommend: getVipSearchRecomList/{a}-{b}-{pkg}-{limit}-{page}-1.0.json -> SearchRecomEntity
        s.route("/api/open/vip/getVipSearchRecomList/(.+)\\.json", new BackendServer.Handler() {
            public BackendServer.Reply handle(BackendServer.Req r) {
                String[] p = dashed(r.group(1));
                JsonObject rec = c.object("searchRecommend");
                int limit = BackendServer.toInt(part(p, 3), 10);
                int page = Math.max(1, BackendServer.toInt(part(p, 4), 1));
                List<JsonObject> albums = Catalogue.page(c.albumsOf(array(rec, "albums")), (page - 1) * limit, limit);
                JsonArray items = new JsonArray();
                for (JsonObject album : albums) {
                    items.add(searchRecomItem(c, album));
                }
                JsonObject vertical = new JsonObject();
                vertical.add("result", items);
                JsonObject res = new JsonObject();
                res.addProperty("searchRecomId", str(rec, "id"));
                res.addProperty("searchRecomType", "vertical");
                res.addProperty("searchRecomName", str(rec, "name"));
                res.addProperty("count", String.valueOf(items.size()));
                res.add("vertical", vertical);
                return BackendServer.Reply.json(result(res));
            }
        });

        // A. album list of a channel: getVideoSetList/1-{appKey}-{channelId}-{channelType}-{size}-{page}-1.0.json
        s.route("/api/open/special/video/getVideoSetList/(.+)\\.json", new BackendServer.Handler() {
            public BackendServer.Reply handle(BackendServer.Req r) {
                String[] p = dashed(r.group(1));
                String channelId = part(p, 2);
                int size = BackendServer.toInt(part(p, 4), 20);
                int page = Math.max(1, BackendServer.toInt(part(p, 5), 1));
                List<JsonObject> albums = new ArrayList<JsonObject>();
                for (JsonObject album : Catalogue.objects(c.array("albums"))) {
                    if (str(album, "chnId").equals(channelId)) {
                        albums.add(album);
                    }
                }
                JsonArray items = new JsonArray();
                for (JsonObject album : Catalogue.page(albums, (page - 1) * size, size)) {
                    items.add(albumListItem(c, album));
                }
                return BackendServer.Reply.json(data(result(items)));
            }
        });

        // A. hot word content: getHotContent-1-{appKey}-{hotWordId}-{channelId}-{page}-{size}.json
        s.route("/api/open/vip/first/getHotContent-(.+)\\.json", new BackendServer.Handler() {
            public BackendServer.Reply handle(BackendServer.Req r) {
                String[] p = dashed(r.group(1));
                JsonObject word = Catalogue.find(c.array("hotWords"), "id", part(p, 2));
                int page = Math.max(1, BackendServer.toInt(part(p, 4), 1));
                int size = BackendServer.toInt(part(p, 5), 20);
                JsonArray items = new JsonArray();
                if (word != null) {
                    for (JsonObject album : Catalogue.page(c.albumsOf(array(word, "albums")), (page - 1) * size, size)) {
                        items.add(albumListItem(c, album));
                    }
                }
                return BackendServer.Reply.json(data(result(items)));
            }
        });

        // A. subject: getSubjectContent/{subjectId}-1.0.json -> data.result[0].videosetList[].videoSetVo
        s.route("/api/open/vip/subject/getSubjectContent/(.+)-1\\.0\\.json", new BackendServer.Handler() {
            public BackendServer.Reply handle(BackendServer.Req r) {
                JsonObject subject = Catalogue.find(c.array("subjects"), "id", r.group(1));
                JsonArray results = new JsonArray();
                if (subject != null) {
                    JsonArray sets = new JsonArray();
                    for (JsonObject album : c.albumsOf(array(subject, "albums"))) {
                        JsonObject set = new JsonObject();
                        set.add("videoSetVo", albumListItem(c, album));
                        sets.add(set);
                    }
                    JsonObject head = new JsonObject();
                    head.addProperty("albumName", str(subject, "name"));
                    head.addProperty("albumHbPic", c.base + "/img/subject/" + str(subject, "id") + ".jpg");
                    head.add("videosetList", sets);
                    results.add(head);
                }
                return BackendServer.Reply.json(data(result(results)));
            }
        });

        // B. PBS goods of an album: confirmPbsGoodsContent/{type}-{pkg}-{programId}-1.0.json -> {"result":ProductInfoEntity}
        s.route("/api/open/pbsGoods/confirmPbsGoodsContent/(.+)\\.json", new BackendServer.Handler() {
            public BackendServer.Reply handle(BackendServer.Req r) {
                String[] p = dashed(r.group(1));
                JsonObject album = c.album(part(p, 2));
                if (album == null || !album.has("goods")) {
                    return BackendServer.Reply.json(result(JsonNull.INSTANCE));
                }
                JsonObject info = album.getAsJsonObject("goods").deepCopy();
                long now = System.currentTimeMillis();
                long day = 24L * 3600 * 1000;
                info.addProperty("contentId", BackendServer.toInt(str(album, "programsetId"), 0));
                info.addProperty("longTime", now);
                info.addProperty("saleStartTime", BackendState.format(now - 30 * day));
                info.addProperty("saleEndTime", BackendState.format(now + 365 * day));
                info.addProperty("orderEndTime", BackendState.format(now + 365 * day));
                info.addProperty("isBooking", 0);
                // Unpaid: no purchase, no authentication and no play address.
                info.add("dianboList", new JsonArray());
                info.addProperty("authenticationFlag", false);
                info.addProperty("playAddress", "");
                return BackendServer.Reply.json(result(info));
            }
        });

        // C. related albums: getRecommend/{programsetId}/{chnId}.json -> {"result":[{id,name,picUrl}]}
        s.route("/api/recommend/getRecommend/([^/]+)/([^/]+)\\.json", new BackendServer.Handler() {
            public BackendServer.Reply handle(BackendServer.Req r) {
                JsonObject self = c.album(r.group(1));
                JsonArray list = new JsonArray();
                List<JsonObject> same = new ArrayList<JsonObject>();
                List<JsonObject> other = new ArrayList<JsonObject>();
                for (JsonObject album : Catalogue.objects(c.array("albums"))) {
                    if (album == self) {
                        continue;
                    }
                    (self != null && str(album, "chnId").equals(str(self, "chnId")) ? same : other).add(album);
                }
                same.addAll(other);
                for (JsonObject album : Catalogue.page(same, 0, 6)) {
                    JsonObject o = new JsonObject();
                    o.addProperty("id", BackendServer.toInt(str(album, "programsetId"), 0));
                    o.addProperty("name", str(album, "albumName"));
                    o.addProperty("picUrl", c.poster(album));
                    list.add(o);
                }
                return BackendServer.Reply.json(result(list));
            }
        });

        // D. group user (by the caller's address): {"result":{"isGroupUser":bool,"isp":..}}
        s.route("/api/ip/isGroupUser\\.json", new BackendServer.Handler() {
            public BackendServer.Reply handle(BackendServer.Req r) {
                boolean member = false;
                for (JsonElement a : c.array("groupUserAddresses")) {
                    member |= a.getAsString().equals(r.remoteAddress);
                }
                JsonObject net = new JsonObject();
                net.addProperty("isGroupUser", member);
                net.addProperty("isp", str(c.root, "isp"));
                return BackendServer.Reply.json(result(net));
            }
        });

        // E. level market: (vendor-)launcherapi/firstload/levelMarket/{mobile}/{cid}/1.0.json -> {"data":LevelEntity}
        s.route("/(?:vendor-)?launcherapi/firstload/levelMarket/([^/]+)/([^/]+)/1\\.0\\.json", new BackendServer.Handler() {
            public BackendServer.Reply handle(BackendServer.Req r) {
                JsonObject levels = c.object("levelMarket");
                JsonElement level = levels.has(r.group(2)) ? levels.get(r.group(2)) : levels.get("default");
                return BackendServer.Reply.json(data(level == null ? new JsonObject() : level));
            }
        });

        // F. search: getClassList (categories with hits), getAllList (all), getListByCp (one channel)
        s.route("/search-api/open/bc/(getClassList|getAllList|getListByCp)\\.json", new BackendServer.Handler() {
            public BackendServer.Reply handle(BackendServer.Req r) {
                return BackendServer.Reply.json(result(search(c, r.group(1), r)));
            }
        });

        // G. push to the TV box (form: type, mac, sn, data) -> {"result":{"code":"SUCCESS"|..., "message":..}}
        s.route("/fm/pushData\\.json", new BackendServer.Handler() {
            public BackendServer.Reply handle(BackendServer.Req r) {
                JsonObject res = new JsonObject();
                if (r.p("mac").isEmpty() && r.p("sn").isEmpty()) {
                    res.addProperty("code", "FAIL_NO_DEVICE");
                    res.addProperty("message", "未绑定电视设备");
                } else {
                    JsonObject push = new JsonObject();
                    push.addProperty("type", r.p("type"));
                    push.addProperty("mac", r.p("mac"));
                    push.addProperty("sn", r.p("sn"));
                    push.addProperty("data", r.p("data"));
                    // The push is only stored in the shared state and the reply is SUCCESS
                    // whenever a mac or sn is given; no device is contacted, whereas the service
                    // this imitates sends the push on to the TV box.
                    state.addPush(push);
                    res.addProperty("code", "SUCCESS");
                    res.addProperty("message", "推送成功");
                }
                return BackendServer.Reply.json(result(res));
            }
        });

        // L. local life: appRecommendList-... -> RecEntity; appLableContentList-... -> RecListEntity
        s.route("/api/localLife/appRecommendList-.*\\.json", new BackendServer.Handler() {
            public BackendServer.Reply handle(BackendServer.Req r) {
                return BackendServer.Reply.json(result(array(c.object("localLife"), "recommend")));
            }
        });
        s.route("/api/localLife/appLableContentList-.*\\.json", new BackendServer.Handler() {
            public BackendServer.Reply handle(BackendServer.Req r) {
                return BackendServer.Reply.json(result(array(c.object("localLife"), "labels")));
            }
        });

        // Log upload (data_collect): accepted and counted.
        s.route("/data_collect/data/LogForV2\\.json", new BackendServer.Handler() {
            public BackendServer.Reply handle(BackendServer.Req r) {
                JsonObject o = new JsonObject();
                o.addProperty("code", 0);
                o.addProperty("message", "已收到" + r.params.size() + "个字段");
                return BackendServer.Reply.json(o);
            }
        });

        // Play-URL dispatch (live streams and VOD): GET the play path -> {"u": local media URL}
        s.route("/(live|vod)/(.+)", new BackendServer.Handler() {
            public BackendServer.Reply handle(BackendServer.Req r) {
                JsonObject u = new JsonObject();
                u.addProperty("u", c.base + "/media/" + r.group(1) + "/" + r.group(2));
                return BackendServer.Reply.json(u);
            }
        });

        // Media: a minimal HLS playlist (no segments) for every stream path.
        s.route("/media/(.+)", new BackendServer.Handler() {
            public BackendServer.Reply handle(BackendServer.Req r) {
                String playlist = "#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:10\n#EXT-X-MEDIA-SEQUENCE:0\n#EXT-X-ENDLIST\n";
                return BackendServer.Reply.bytes("application/vnd.apple.mpegurl", playlist.getBytes(StandardCharsets.UTF_8));
            }
        });

        // Video DRM licence server: always refuses.
        s.route("/videoPlayServlet", new BackendServer.Handler() {
            public BackendServer.Reply handle(BackendServer.Req r) {
                return BackendServer.Reply.bytes("text/plain; charset=utf-8",
                        "影片授权失败".getBytes(StandardCharsets.UTF_8)).status(403);
            }
        });

        // Images: a small solid placeholder PNG for any image path.
        s.route("/img/.*", new BackendServer.Handler() {
            public BackendServer.Reply handle(BackendServer.Req r) throws IOException {
                return BackendServer.Reply.bytes("image/png", placeholderPng(r.path));
            }
        });
    }

    // ---- builders ------------------------------------------------------------------------------

    static JsonObject albumDetail(Catalogue c, JsonObject album) {
        JsonObject o = album.deepCopy();
        o.remove("episodes");
        o.remove("goods");
        o.addProperty("albumHbPic", c.poster(album));
        // The album's source: an iQIYI album ("aqy": true) plays only in the iQIYI app; every other one
        // is the service's own ("jq") source with phone playback.
        boolean aqy = album.has("aqy") && album.get("aqy").getAsBoolean();
        o.remove("aqy");
        o.addProperty("aqyId", aqy ? "aqy" + str(album, "programsetId") : "");
        o.addProperty("aqyIsVip", 0);
        o.addProperty("aqyIsEffective", aqy ? 1 : 0);
        o.addProperty("jqId", aqy ? "" : "jq" + str(album, "programsetId"));
        o.addProperty("jqIsEffective", aqy ? 0 : 1);
        return o;
    }

    /** Episodes of an album: the listed ones, else one per updated episode, each with its play sources. */
    static List<JsonObject> episodes(Catalogue c, JsonObject album) {
        String id = str(album, "programsetId");
        JsonArray listed = array(album, "episodes");
        int count = Math.max(listed.size(), num(album, "episodeUpdated"));
        boolean aqy = album.has("aqy") && album.get("aqy").getAsBoolean();
        boolean drm = album.has("drm") && album.get("drm").getAsBoolean();
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (int i = 1; i <= count; i++) {
            JsonObject e = i <= listed.size() ? listed.get(i - 1).getAsJsonObject().deepCopy() : new JsonObject();
            if (!e.has("videoName")) {
                e.addProperty("videoName", count == 1 ? str(album, "albumName")
                        : String.format(Locale.ROOT, "%s 第%d集", str(album, "albumName"), i));
            }
            if (!e.has("focus")) {
                e.addProperty("focus", "");
            }
            e.addProperty("phase", i);
            e.addProperty("year", str(album, "year"));
            e.addProperty("aqyIsEffective", aqy ? 1 : 0);
            e.addProperty("jqIsEffective", aqy ? 0 : 1);
            JsonArray sources = new JsonArray();
            for (JsonElement streamName : c.array("streams")) {
                String stream = streamName.getAsString();
                JsonObject src = new JsonObject();
                src.addProperty("playAddress", String.format(Locale.ROOT, "%s/vod/%s/%d_%s.%s", c.base, id, i,
                        stream.toLowerCase(Locale.ROOT), drm ? "mp4" : "m3u8"));
                src.addProperty("stream", stream);
                src.addProperty("sourceType", 2);
                src.addProperty("partnerId", drm ? "c140814135164123" : "local");
                sources.add(src);
            }
            e.add("sourceList", sources);
            list.add(e);
        }
        return list;
    }

    /** Paid PBS orders of the user for the album's goods, as {orderTime, durationEndTime}. */
    static JsonArray dianbo(Catalogue c, BackendState state, String albumId, String user) {
        JsonArray list = new JsonArray();
        JsonObject album = c.album(albumId);
        if (album == null || !album.has("goods")) {
            return list;
        }
        JsonObject goods = album.getAsJsonObject("goods");
        String goodsId = str(goods, "goodsId");
        for (JsonObject order : state.paidOrders("vip", user)) {
            if (str(order, "goods_id").equals(goodsId)) {
                long paid = BackendState.parse(str(order, "payment_time"));
                JsonObject o = new JsonObject();
                o.addProperty("orderTime", str(order, "payment_time"));
                o.addProperty("durationEndTime", BackendState.format(paid + num(goods, "effectiveHours") * 3600L * 1000L));
                list.add(o);
            }
        }
        return list;
    }

    static JsonObject albumListItem(Catalogue c, JsonObject album) {
        JsonObject o = new JsonObject();
        String id = str(album, "programsetId");
        JsonObject channel = c.channel(str(album, "chnId"));
        o.addProperty("programsetId", id);
        o.addProperty("contentId", id);
        o.addProperty("albumName", str(album, "albumName"));
        o.addProperty("albumHbPic", c.poster(album));
        o.addProperty("albumXqyPic", c.poster(album));
        o.addProperty("bigBackPic", c.backdrop(album));
        o.addProperty("chnId", str(album, "chnId"));
        o.addProperty("contentChnId", str(album, "chnId"));
        o.addProperty("chnType", channel == null ? "" : str(channel, "channelType"));
        return o;
    }

    static JsonObject searchRecomItem(Catalogue c, JsonObject album) {
        JsonObject o = new JsonObject();
        int id = BackendServer.toInt(str(album, "programsetId"), 0);
        JsonObject channel = c.channel(str(album, "chnId"));
        o.addProperty("Id", id);
        o.addProperty("id", id);
        o.addProperty("programsetId", id);
        o.addProperty("name", str(album, "albumName"));
        o.addProperty("picUrl", c.poster(album));
        o.addProperty("albumXqyPic", c.poster(album));
        o.addProperty("cid", num(album, "chnId"));
        o.addProperty("chnName", channel == null ? "" : str(channel, "name"));
        o.addProperty("episodeTotal", num(album, "episodeTotal"));
        o.addProperty("episodeUpdated", num(album, "episodeUpdated"));
        o.addProperty("isVip", str(album, "isVip"));
        o.addProperty("score", str(album, "score"));
        o.addProperty("year", BackendServer.toInt(str(album, "year"), 0));
        return o;
    }

    /** Albums whose name, actors, directors or labels contain the keyword (all albums for an empty one). */
    static List<JsonObject> matches(Catalogue c, String keyword) {
        List<JsonObject> list = new ArrayList<JsonObject>();
        String kw = keyword.trim().toLowerCase(Locale.ROOT);
        for (JsonObject album : Catalogue.objects(c.array("albums"))) {
            String text = (str(album, "albumName") + " " + str(album, "mainActors") + " " + str(album, "directors")
                    + " " + str(album, "labels")).toLowerCase(Locale.ROOT);
            if (kw.isEmpty() || text.contains(kw)) {
                list.add(album);
            }
        }
        return list;
    }

    static JsonObject searchItem(Catalogue c, JsonObject album, String keyword) {
        JsonObject o = new JsonObject();
        int id = BackendServer.toInt(str(album, "programsetId"), 0);
        JsonObject channel = c.channel(str(album, "chnId"));
        o.addProperty("id", id);
        o.addProperty("albumId", str(album, "programsetId"));
        o.addProperty("videoSetId", id);
        o.addProperty("name", str(album, "albumName"));
        o.addProperty("highlight", keyword);
        o.addProperty("picUrl", c.poster(album));
        o.addProperty("blueRayImg", c.poster(album));
        o.addProperty("cid", num(album, "chnId"));
        o.addProperty("chnName", channel == null ? "" : str(channel, "name"));
        o.addProperty("isVip", num(album, "isVip"));
        o.addProperty("isEffective", 1);
        o.addProperty("showType", 1);
        o.addProperty("templetId", 1);
        o.addProperty("apkBagName", "com.dravazo.cloudscreen.vipvideo");
        return o;
    }

    static JsonObject hits(String type, int count, JsonElement result) {
        JsonObject o = new JsonObject();
        o.addProperty("count", count);
        o.addProperty("type", type);
        o.addProperty("successShards", 1);
        o.addProperty("tookMillis", 1);
        o.addProperty("index", "album");
        o.add("result", result);
        return o;
    }

    /** {class_all, class_list, class_cp}: one of them filled, by the operation asked. */
    static JsonObject search(Catalogue c, String op, BackendServer.Req r) {
        String keyword = r.p("kw");
        List<JsonObject> found = matches(c, keyword);
        int start = r.pInt("start", 0);
        int limit = r.pInt("limit", 30);
        JsonObject all = new JsonObject();
        if ("getClassList".equals(op)) {
            JsonArray classes = new JsonArray();
            JsonObject everything = new JsonObject();
            everything.addProperty("id", 888888);
            everything.addProperty("cName", "全部");
            everything.addProperty("cType", 0);
            classes.add(hits("horizontal", found.size(), everything));
            for (JsonObject channel : Catalogue.objects(c.array("channels"))) {
                int n = 0;
                for (JsonObject album : found) {
                    n += str(album, "chnId").equals(str(channel, "id")) ? 1 : 0;
                }
                if (n > 0) {
                    JsonObject cls = new JsonObject();
                    cls.addProperty("id", num(channel, "id"));
                    cls.addProperty("cName", str(channel, "name"));
                    cls.addProperty("cType", num(channel, "channelType"));
                    cls.addProperty("isMultichip", num(channel, "isMultichip"));
                    cls.addProperty("isHasDetail", num(channel, "isHasDetail"));
                    cls.addProperty("isSpecific", num(channel, "isSpecific"));
                    cls.addProperty("isHorizontal", 1);
                    cls.addProperty("showCategory", 1);
                    classes.add(hits("horizontal", n, cls));
                }
            }
            all.add("class_list", found.isEmpty() ? new JsonArray() : classes);
            return all;
        }
        String type = r.p("type");
        List<JsonObject> chosen = new ArrayList<JsonObject>();
        for (JsonObject album : found) {
            if ("getAllList".equals(op) || type.isEmpty() || "888888".equals(type) || str(album, "chnId").equals(type)) {
                chosen.add(album);
            }
        }
        JsonArray items = new JsonArray();
        for (JsonObject album : Catalogue.page(chosen, start, limit)) {
            items.add(searchItem(c, album, keyword));
        }
        all.add("getAllList".equals(op) ? "class_all" : "class_cp", hits("horizontal", chosen.size(), items));
        return all;
    }

    /** A solid 16x16 PNG whose colour follows the path, so different pictures tell apart. */
    static byte[] placeholderPng(String path) throws IOException {
        int rgb = 0x404040 | (path.hashCode() & 0x7f7f7f);
        int side = 16;
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < side; y++) {
            raw.write(0);
            for (int x = 0; x < side; x++) {
                raw.write((rgb >> 16) & 0xff);
                raw.write((rgb >> 8) & 0xff);
                raw.write(rgb & 0xff);
            }
        }
        ByteArrayOutputStream zipped = new ByteArrayOutputStream();
        DeflaterOutputStream deflater = new DeflaterOutputStream(zipped);
        deflater.write(raw.toByteArray());
        deflater.close();
        ByteArrayOutputStream header = new ByteArrayOutputStream();
        DataOutputStream h = new DataOutputStream(header);
        h.writeInt(side);
        h.writeInt(side);
        h.write(new byte[]{8, 2, 0, 0, 0});
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        png.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(png, "IHDR", header.toByteArray());
        chunk(png, "IDAT", zipped.toByteArray());
        chunk(png, "IEND", new byte[0]);
        return png.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream png, String type, byte[] body) throws IOException {
        DataOutputStream out = new DataOutputStream(png);
        out.writeInt(body.length);
        byte[] name = type.getBytes(StandardCharsets.US_ASCII);
        out.write(name);
        out.write(body);
        CRC32 crc = new CRC32();
        crc.update(name);
        crc.update(body);
        out.writeInt((int) crc.getValue());
    }

    static JsonElement parse(String text) {
        try {
            return JsonParser.parseString(text);
        } catch (RuntimeException e) {
            return JsonNull.INSTANCE;
        }
    }
}
