/*
 * Part of the backend stand-in (see BackendServer): the app backend — update check, home menus, carousel,
 * apps, groups, login background, splash ad, warrants, third-party subjects, VIP buttons/goods/prices/orders
 * (orders stay unpaid), activation cards, carrier-hall footers and groups — the YunGao SSP ad stand-in, and
 * the plain web pages the app opens in its browser screens.
 */
package com.dravazo.voicecontroller.stub.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static com.dravazo.voicecontroller.stub.backend.Catalogue.array;
import static com.dravazo.voicecontroller.stub.backend.Catalogue.num;
import static com.dravazo.voicecontroller.stub.backend.Catalogue.str;
import static com.dravazo.voicecontroller.stub.backend.ContentRoutes.data;
import static com.dravazo.voicecontroller.stub.backend.ContentRoutes.toArray;

final class AppRoutes {

    private AppRoutes() {
    }

    static JsonObject apiResult(JsonElement data) {
        JsonObject o = data(data);
        o.addProperty("isShowGroupName", 0);
        return o;
    }

    static void register(final BackendServer s) {
        final Catalogue c = s.catalogue;
        final BackendState state = s.state;

        // Update check: return_code 1 when the catalogue's version is newer than the caller's.
        s.route("/apkVersion/checkVersion\\.json", new BackendServer.Handler() {
            public BackendServer.Reply handle(BackendServer.Req r) {
                JsonObject version = c.object("appVersion");
                boolean newer = num(version, "versionCode") > r.pInt("versionCode", Integer.MAX_VALUE);
                JsonObject o = new JsonObject();
                o.addProperty("return_code", newer ? 1 : 0);
                o.addProperty("return_value", newer ? "有新版本" : "已是最新版本");
                o.add("apk_version_info", newer ? version : JsonNull.INSTANCE);
                return BackendServer.Reply.json(o);
            }
        });

        // Carousel: {"rows":[CarouselimageEntity]} filtered by relationType/fixedParameter.
        s.route("/carousel/getList\\.json", new BackendServer.Handler() {
            public BackendServer.Reply handle(BackendServer.Req r) {
                JsonArray rows = new JsonArray();
                for (JsonObject item : Catalogue.objects(c.array("carousel"))) {
                    if ((r.p("relationType").isEmpty() || r.p("relationType").equals(str(item, "relationType")))
                            && (r.p("fixedParameter").isEmpty() || r.p("fixedParameter").equals(str(item, "fixedParameter")))) {
                        rows.add(carouselItem(c, item));
                    }
                }
                JsonObject o = new JsonObject();
                o.add("rows", rows);
                return BackendServer.Reply.json(o);
            }
        });

        // Apps: AppResultEntity.
        s.route("/application/getList\\.json", new BackendServer.Handler() {
            public BackendServer.Reply handle(BackendServer.Req r) {
                JsonArray list = new JsonArray();
                for (JsonObject app : Catalogue.objects(c.array("apps"))) {
                    JsonObject o = app.deepCopy();
                    o.addProperty("applicationIconUrl", c.base + "/img/app/" + str(app, "applicationId") + ".png");
                    o.addProperty("applicationThirdGuideImg", c.base + "/img/app/" + str(app, "applicationId") + "_guide.png");
                    list.add(o);
                }
                JsonObject o = new JsonObject();
                o.addProperty("total", list.size());
                o.addProperty("return_value", "success");
                o.addProperty("return_code", 0);
                o.add("applicationList", list);
                return BackendServer.Reply.json(o);
            }
        });

        // APK files (home-grid apps, self-update): a small placeholder body for any .apk path.
        s.route("/apk/.*\\.apk", new BackendServer.Handler() {
            // Any path under /apk/ that ends in .apk gets 65,536 generated bytes, each being i *
            // 31 + path length cut to a byte. This is not a real Android package: the download
            // completes, but the file is not an installable archive, even though the content type
            // names one.
            public BackendServer.Reply handle(BackendServer.Req r) {
                byte[] body = new byte[64 * 1024];
                for (int i = 0; i < body.length; i++) {
                    body[i] = (byte) (i * 31 + r.path.length());
                }
                return BackendServer.Reply.bytes("application/vnd.android.package-archive", body);
            }
        });

        // Home menus: {"rows":[HomeChannleEntity]}.
        s.route("/menu/getList\\.json", new BackendServer.Handler() {
            public BackendServer.Reply handle(BackendServer.Req r) {
                JsonObject o = new JsonObject();
                o.add("rows", c.array("menus"));
                return BackendServer.Reply.json(o);
            }
        });

        // One menu's content: HomeMenuResultEntity.
        s.route("/menu/getContent\\.json", new BackendServer.Handler() {
            public BackendServer.Reply handle(BackendServer.Req r) {
                JsonObject menu = Catalogue.find(c.array("menus"), "phoneMenuId", r.p("id"));
                JsonObject o = new JsonObject();
                if (menu == null) {
                    o.addProperty("return_code", 1);
                    o.addProperty("return_value", "没有这个菜单");
                    return BackendServer.Reply.json(o);
                }
                JsonObject content = new JsonObject();
                content.addProperty("phoneContentId", num(menu, "phoneContentId"));
                content.addProperty("phoneContentName", str(menu, "phoneMenuName"));
                content.addProperty("phonePackageName", "com.dravazo.cloudscreen.vipvideo");
                content.addProperty("phoneMenuId", num(menu, "phoneMenuId"));
                content.addProperty("phoneChannelId", num(menu, "allContentChannelId"));
                content.addProperty("phoneContentType", r.pInt("contentType", num(menu, "phoneContentType")));
                JsonArray carousel = new JsonArray();
                for (JsonObject item : Catalogue.objects(c.array("carousel"))) {
                    carousel.add(carouselItem(c, item));
                }
                o.add("carousel_image", carousel);
                o.addProperty("return_value", "success");
                o.add("menu_content", content);
                o.addProperty("return_code", 0);
                return BackendServer.Reply.json(o);
            }
        });

        // Groups of a tab, page by page (row groups a page): GroupResultEntity.
        s.route("/group/getGroupInfo\\.json", new BackendServer.Handler() {
            public BackendServer.Reply handle(BackendServer.Req r) {
                List<JsonObject> groups = new ArrayList<JsonObject>();
                for (JsonObject g : Catalogue.objects(c.array("groups"))) {
                    if (str(g, "tabId").equals(r.p("tabId"))) {
                        groups.add(g);
                    }
                }
                int row = Math.max(1, r.pInt("row", 4));
                int page = Math.max(1, r.pInt("page", 1));
                JsonArray info = new JsonArray();
                for (JsonObject g : Catalogue.page(groups, (page - 1) * row, row)) {
                    info.add(group(c, g));
                }
                JsonObject o = new JsonObject();
                o.add("groupInfo", info);
                o.addProperty("return_message", "success");
                o.addProperty("total", groups.size());
                o.addProperty("return_code", 0);
                return BackendServer.Reply.json(o);
            }
        });

        s.route("/login/page/background/image", new BackendServer.Handler() {
            public BackendServer.Reply handle(BackendServer.Req r) {
                return BackendServer.Reply.json(data(c.object("loginBackground")));
            }
        });

        // Splash ad: {"data":[..]} from the catalogue.
        s.route("/login/page/start/page/ad", new BackendServer.Handler() {
            public BackendServer.Reply handle(BackendServer.Req r) {
                return BackendServer.Reply.json(data(c.array("splashAds")));
            }
        });

        s.route("/warrant/getList\\.json", new BackendServer.Handler() {
            public BackendServer.Reply handle(BackendServer.Req r) {
                return BackendServer.Reply.json(data(c.array("warrants")));
            }
        });

        // Third-party subjects by channel and top type, page by page: {"data":[FilterIqiyiDataEntity]}.
        s.route("/api/getThirdPartData\\.json", new BackendServer.Handler() {
            public BackendServer.Reply handle(BackendServer.Req r) {
                List<JsonObject> list = new ArrayList<JsonObject>();
                for (JsonObject item : Catalogue.objects(c.array("thirdPart"))) {
                    if ((r.p("channelId").isEmpty() || r.p("channelId").equals(str(item, "channelId")))
                            && (r.p("topType").isEmpty() || r.p("topType").equals(str(item, "topType")))) {
                        list.add(item);
                    }
                }
                int rows = Math.max(1, r.pInt("rows", 20));
                int page = Math.max(1, r.pInt("page", 1));
                return BackendServer.Reply.json(data(toArray(Catalogue.page(list, (page - 1) * rows, rows))));
            }
        });

        s.route("/config/queryShowVipButtonFlag", new BackendServer.Handler() {
            public BackendServer.Reply handle(BackendServer.Req r) {
                return BackendServer.Reply.json(apiResult(c.array("vipButtons")));
            }
        });

        // Activation cards of a phone number: ActivationListEntity.
        s.route("/activation/getUserActivationList", new BackendServer.Handler() {
            public BackendServer.Reply handle(BackendServer.Req r) {
                String phone = phoneOf(state, r.p("phoneNumber"), r.p("userId"));
                JsonArray list = new JsonArray();
                for (JsonObject card : Catalogue.objects(c.array("activationCards"))) {
                    if (str(card, "phone").equals(phone)) {
                        list.add(card);
                    }
                }
                JsonObject o = new JsonObject();
                o.addProperty("return_message", "success");
                o.addProperty("return_code", 0);
                o.add("activation_list", list);
                return BackendServer.Reply.json(o);
            }
        });

        // Purchase records: the user's paid VIP orders (none unless a test paid one).
        s.route("/api/vip/order/list", new BackendServer.Handler() {
            public BackendServer.Reply handle(BackendServer.Req r) {
                String who = r.p("phone_number").isEmpty() ? r.p("user_id") : r.p("phone_number");
                JsonArray list = new JsonArray();
                for (JsonObject order : state.paidOrders("vip", who)) {
                    JsonObject o = new JsonObject();
                    for (String key : new String[]{"trade_no", "goods_id", "price_id", "effective_months", "weixin_plan_id",
                            "goods_name", "price_name", "total_amount", "payment_channel", "payment_time"}) {
                        o.add(key, order.has(key) ? order.get(key) : JsonNull.INSTANCE);
                    }
                    o.addProperty("user_phone_num", str(order, "phone_number"));
                    list.add(o);
                }
                return BackendServer.Reply.json(data(list));
            }
        });

        // VIP expiration of a user: "" for each kind unless a paid order gives time.
        s.route("/api/vip/expiration/get\\.json", new BackendServer.Handler() {
            public BackendServer.Reply handle(BackendServer.Req r) {
                String phone = phoneOf(state, r.p("phone_number"), r.p("user_id"));
                JsonObject user = state.user(phone);
                JsonObject o = new JsonObject();
                o.addProperty("id", user == null ? 0 : num(user, "id"));
                o.addProperty("userId", user == null ? 0 : num(user, "userId"));
                o.addProperty("qiyiExpiration", state.vipExpiration(phone, 1));
                o.addProperty("liveExpiration", state.vipExpiration(phone, 2));
                return BackendServer.Reply.json(apiResult(o));
            }
        });

        s.route("/api/vip/goods/list", new BackendServer.Handler() {
            public BackendServer.Reply handle(BackendServer.Req r) {
                JsonArray list = new JsonArray();
                for (JsonObject goods : Catalogue.objects(c.array("vipGoods"))) {
                    JsonObject o = new JsonObject();
                    o.addProperty("goods_id", num(goods, "goods_id"));
                    o.addProperty("goods_name", str(goods, "goods_name"));
                    list.add(o);
                }
                return BackendServer.Reply.json(apiResult(list));
            }
        });

        s.route("/api/vip/price/list", new BackendServer.Handler() {
            public BackendServer.Reply handle(BackendServer.Req r) {
                JsonObject goods = c.vipGoods(r.p("goods_id"));
                JsonArray list = new JsonArray();
                if (goods != null) {
                    for (JsonObject price : Catalogue.objects(array(goods, "prices"))) {
                        JsonObject o = price.deepCopy();
                        o.addProperty("goods_id", num(goods, "goods_id"));
                        o.addProperty("corner_image_url", c.base + "/img/price/" + str(price, "price_id") + ".png");
                        list.add(o);
                    }
                }
                return BackendServer.Reply.json(apiResult(list));
            }
        });

        // Buy: stores an unpaid order for a known goods/price (VIP goods or an album's PBS goods) and
        // answers its trade number; data is null for unknown goods.
        s.route("/api/vip/goods/buy\\.json", new BackendServer.Handler() {
            public BackendServer.Reply handle(BackendServer.Req r) {
                JsonObject order = new JsonObject();
                JsonObject goods = c.vipGoods(r.p("goods_id"));
                JsonObject album = c.albumByGoods(r.p("goods_id"));
                if (goods != null) {
                    JsonObject price = Catalogue.find(array(goods, "prices"), "price_id", r.p("price_id"));
                    if (price == null) {
                        return BackendServer.Reply.json(apiResult(JsonNull.INSTANCE));
                    }
                    order.addProperty("goods_name", str(goods, "goods_name"));
                    order.addProperty("price_name", str(price, "price_name"));
                    order.addProperty("effective_months", num(price, "effective_months"));
                    order.addProperty("total_amount", num(price, "present_fen"));
                    order.addProperty("weixin_plan_id", str(price, "weixin_plan_id"));
                } else if (album != null) {
                    JsonObject pbs = album.getAsJsonObject("goods");
                    order.addProperty("goods_name", str(pbs, "goodName"));
                    order.addProperty("price_name", str(pbs, "goodName"));
                    order.addProperty("effective_months", 0);
                    order.addProperty("total_amount", Math.round(Double.parseDouble(str(pbs, "price")) * 100));
                    order.addProperty("weixin_plan_id", "");
                } else {
                    return BackendServer.Reply.json(apiResult(JsonNull.INSTANCE));
                }
                order.addProperty("goods_id", r.pInt("goods_id", 0));
                order.addProperty("price_id", r.pInt("price_id", 0));
                order.addProperty("phone_number", r.p("phone_number"));
                order.addProperty("user_id", r.p("user_id"));
                order.addProperty("payment_channel", r.pInt("payment_channel", 0));
                order.addProperty("third_app_id", r.p("third_app_id"));
                JsonObject stored = state.addOrder("vip", order);
                return BackendServer.Reply.json(apiResult(stored.get("trade_no")));
            }
        });

        // VIP entry of a source: {"data":{"goods_id":..}}.
        s.route("/api/vip/jump/get", new BackendServer.Handler() {
            public BackendServer.Reply handle(BackendServer.Req r) {
                JsonObject goods = Catalogue.find(c.array("vipGoods"), "vip_source", r.p("vip_source"));
                JsonObject o = new JsonObject();
                o.addProperty("goods_id", goods == null ? 0 : num(goods, "goods_id"));
                return BackendServer.Reply.json(apiResult(goods == null ? JsonNull.INSTANCE : o));
            }
        });

        // Carrier-hall footers of a page: ApiResult<[FooterRecomEntity]>.
        s.route("/mobile/group/footer/list", new BackendServer.Handler() {
            public BackendServer.Reply handle(BackendServer.Req r) {
                JsonArray list = new JsonArray();
                int seq = 0;
                for (JsonObject item : Catalogue.objects(c.array("footer"))) {
                    if (r.p("pageAction").isEmpty() || r.p("pageAction").equals(str(item, "pageAction"))) {
                        list.add(footerItem(c, item, ++seq));
                    }
                }
                JsonObject o = apiResult(list);
                o.addProperty("isShowGroupName", list.size() > 0 ? 1 : 0);
                return BackendServer.Reply.json(o);
            }
        });

        // Carrier-hall home groups, page by page: ApiResult<[ChangChengGroupEntity]>.
        s.route("/mobile/group/list", new BackendServer.Handler() {
            public BackendServer.Reply handle(BackendServer.Req r) {
                int rows = Math.max(1, r.pInt("rows", 10));
                int page = Math.max(1, r.pInt("page", 1));
                JsonArray list = new JsonArray();
                for (JsonObject g : Catalogue.page(Catalogue.objects(c.array("mobileGroups")), (page - 1) * rows, rows)) {
                    JsonObject o = new JsonObject();
                    o.addProperty("groupName", str(g, "groupName"));
                    o.addProperty("groupType", num(g, "groupType"));
                    o.addProperty("isShowGroupName", num(g, "isShowGroupName"));
                    JsonArray contents = new JsonArray();
                    int seq = 0;
                    for (JsonObject item : Catalogue.objects(array(g, "contents"))) {
                        contents.add(footerItem(c, item, ++seq));
                    }
                    o.add("contentList", contents);
                    list.add(o);
                }
                return BackendServer.Reply.json(apiResult(list));
            }
        });

        s.route("/mobile/application/list", new BackendServer.Handler() {
            public BackendServer.Reply handle(BackendServer.Req r) {
                JsonArray list = new JsonArray();
                for (JsonObject app : Catalogue.objects(c.array("mobileApps"))) {
                    JsonObject o = app.deepCopy();
                    o.addProperty("applicationIconUrl", c.base + "/img/mobileapp/" + str(app, "id") + ".png");
                    o.addProperty("isEffective", 1);
                    list.add(o);
                }
                return BackendServer.Reply.json(apiResult(list));
            }
        });

        // YunGao switch and SSP: the catalogue says whether to use YunGao and holds its one simple ad.
        s.route("/api/yungao/getAd\\.json", new BackendServer.Handler() {
            public BackendServer.Reply handle(BackendServer.Req r) {
                JsonObject o = new JsonObject();
                o.addProperty("code", str(c.object("yungao"), "enabled"));
                return BackendServer.Reply.json(o);
            }
        });
        s.route("/ssp", new BackendServer.Handler() {
            public BackendServer.Reply handle(BackendServer.Req r) {
                JsonArray ads = new JsonArray();
                String requestId = r.p("request_id");
                for (JsonObject ad : Catalogue.objects(array(c.object("yungao"), "ads"))) {
                    JsonObject o = ad.deepCopy();
                    for (String report : new String[]{"report_impress", "report_click", "report_startdown", "report_downsucc",
                            "report_startinstall", "report_app_exists", "report_deeplink_click", "report_deeplink_success",
                            "report_deeplink_fail"}) {
                        JsonArray urls = new JsonArray();
                        urls.add(c.base + "/ad/report/" + report + "?request_id=" + requestId);
                        o.add(report, urls);
                    }
                    ads.add(o);
                }
                JsonObject o = new JsonObject();
                o.add("ads", ads);
                return BackendServer.Reply.json(o);
            }
        });
        s.route("/ad/report/.*", new BackendServer.Handler() {
            public BackendServer.Reply handle(BackendServer.Req r) {
                return BackendServer.Reply.bytes("text/plain", new byte[0]).status(204);
            }
        });

        // Web pages opened in the app's browser screens.
        final String[][] pages = {
                {"/activation/page/index", "激活", "会员卡激活页 (本地替身)"},
                {"/activation/getVipPage", "会员", "会员介绍页 (本地替身)"},
                {"/pay.html", "支付", "支付页 (本地替身): 订单保持未支付"},
                {"/monthly.html", "我的包月", "包月页 (本地替身)"},
                {"/router/index.html", "路由器", "路由器管理页 (本地替身)"},
                {"/privacy.html", "隐私政策", "隐私政策 (本地替身)"},
                {"/service.html", "服务协议", "服务协议 (本地替身)"},
                {"/share/index.html", "分享", "分享页 (本地替身)"},
                {"/wechathall/app/recharge", "充值", "充值页 (本地替身): 订单保持未支付"},
                {"/wechathall/app/view/num_market", "选号", "选号页 (本地替身)"},
                {"/news/", "新闻", "新闻 (本地替身)"}};
        // Each page path is quoted so it matches literally. The reply is not the real web page,
        // only the page's fixed title and text with every request parameter appended as key=value.
        for (final String[] page : pages) {
            s.route(java.util.regex.Pattern.quote(page[0]), new BackendServer.Handler() {
                public BackendServer.Reply handle(BackendServer.Req r) {
                    StringBuilder text = new StringBuilder(page[2]);
                    for (Map.Entry<String, String> e : r.params.entrySet()) {
                        text.append(" ").append(e.getKey()).append("=").append(e.getValue());
                    }
                    return BackendServer.Reply.html(page[1], text.toString());
                }
            });
        }
    }

    /** The phone number the caller names directly, else the one of the user id. */
    static String phoneOf(BackendState state, String phone, String userId) {
        if (!phone.isEmpty()) {
            return phone;
        }
        JsonObject user = state.userById(userId);
        return user == null ? "" : str(user, "userPhone");
    }

    static JsonObject carouselItem(Catalogue c, JsonObject item) {
        JsonObject o = item.deepCopy();
        o.remove("relationType");
        o.remove("fixedParameter");
        o.addProperty("carouselImageUrl", c.base + "/img/carousel/" + str(item, "carouselImageId") + ".jpg");
        JsonObject album = c.album(str(item, "carouselContentId"));
        o.addProperty("carouselContentName", album != null ? str(album, "albumName") : str(item, "carouselImageName"));
        if (!o.has("carouselUrlAddress")) {
            o.addProperty("carouselUrlAddress", "");
        }
        if (!o.has("androidAction")) {
            o.addProperty("androidAction", "");
        }
        return o;
    }

    /** A home group with its contents; names and images of linked albums, channels, subjects, hot words filled in. */
    static JsonObject group(Catalogue c, JsonObject g) {
        JsonObject o = g.deepCopy();
        o.remove("contents");
        o.remove("tabId");
        o.addProperty("groupIsEffective", 1);
        JsonArray list = new JsonArray();
        int seq = 0;
        for (JsonObject item : Catalogue.objects(array(g, "contents"))) {
            JsonObject e = item.deepCopy();
            seq++;
            String id = str(item, "groupContentId");
            int type = num(item, "groupContentType");
            String name = str(item, "groupContentName");
            String image = c.base + "/img/group/" + str(g, "tabId") + "_" + seq + ".jpg";
            int channelId = num(item, "groupContentChannelId");
            if (type == 6 || type == 7) {
                JsonObject album = c.album(id);
                if (album != null) {
                    name = name.isEmpty() ? str(album, "albumName") : name;
                    image = c.poster(album);
                    channelId = num(album, "chnId");
                }
            } else if (type == 2) {
                JsonObject channel = c.channel(id);
                name = name.isEmpty() && channel != null ? str(channel, "name") : name;
                channelId = BackendServer.toInt(id, 0);
            } else if (type == 3) {
                JsonObject subject = Catalogue.find(c.array("subjects"), "id", id);
                name = name.isEmpty() && subject != null ? str(subject, "name") : name;
                image = c.base + "/img/subject/" + id + ".jpg";
            } else if (type == 1) {
                JsonObject word = Catalogue.find(c.array("hotWords"), "id", id);
                name = name.isEmpty() && word != null ? str(word, "name") : name;
            }
            e.addProperty("id", num(g, "tabId") * 1000 + seq);
            e.addProperty("groupContentId", id);
            e.addProperty("groupContentName", name);
            e.addProperty("groupContentImage", image);
            e.addProperty("groupContentChannelId", channelId);
            e.addProperty("groupContentSeq", seq);
            e.addProperty("groupMainTitleStatus", 1);
            e.addProperty("groupMainTitle", name);
            e.addProperty("groupSubTitleStatus", 0);
            e.addProperty("groupSubTitle", "");
            e.addProperty("groupParentId", num(g, "tabId"));
            if (!e.has("groupContentUrlAddress")) {
                e.addProperty("groupContentUrlAddress", "");
            }
            if (!e.has("groupContentPackageName")) {
                e.addProperty("groupContentPackageName", "com.dravazo.cloudscreen.vipvideo");
            }
            list.add(e);
        }
        o.add("groupContentList", list);
        return o;
    }

    /** A carrier-hall recommend entry; the linked album or subject gives name and image where none is set. */
    static JsonObject footerItem(Catalogue c, JsonObject item, int seq) {
        JsonObject o = item.deepCopy();
        String id = str(item, "relationContentId");
        int type = num(item, "relationContentTypeId");
        String name = str(item, "groupContentName");
        String image = c.base + "/img/footer/" + (str(item, "pageAction").isEmpty() ? "group" : str(item, "pageAction")) + "_" + seq + ".jpg";
        if (type == 6) {
            JsonObject album = c.album(id);
            if (album != null) {
                name = name.isEmpty() ? str(album, "albumName") : name;
                image = c.poster(album);
                o.addProperty("relationContentChannelId", num(album, "chnId"));
                o.addProperty("relationContentName", str(album, "albumName"));
            }
        } else if (type == 3) {
            JsonObject subject = Catalogue.find(c.array("subjects"), "id", id);
            if (subject != null) {
                name = name.isEmpty() ? str(subject, "name") : name;
                o.addProperty("relationContentName", str(subject, "name"));
            }
        }
        o.addProperty("seq", seq);
        o.addProperty("groupContentName", name);
        if (!o.has("groupContentTitle")) {
            o.addProperty("groupContentTitle", name);
        }
        if (!o.has("groupContentText")) {
            o.addProperty("groupContentText", "");
        }
        o.addProperty("groupContentImageAddress", image);
        o.addProperty("relationContentImageAddress", image);
        o.addProperty("isJumpToOther", item.has("isJumpToOther") ? num(item, "isJumpToOther") : type == 5 ? 1 : 0);
        o.addProperty("isEffective", 1);
        return o;
    }
}
