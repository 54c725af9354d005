/*
 * Part of the backend stand-in (see BackendServer): the state it keeps while running — sign-in codes, users
 * and their bound TV boxes, orders (all unpaid; only BackendServer.setPaidForTests, for tests, pays one),
 * pushes to TV boxes, and each carrier subscriber's plans, password and real-name record.
 */
package com.dravazo.voicecontroller.stub.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class BackendState {

    static final String DATE_TIME = "yyyy-MM-dd HH:mm:ss";

    private final Catalogue catalogue;
    private final SecureRandom random = new SecureRandom();
    private final Map<String, String> captchas = new LinkedHashMap<String, String>();
    private final Map<String, JsonObject> users = new LinkedHashMap<String, JsonObject>();
    private final Map<String, JsonObject> subscribers = new LinkedHashMap<String, JsonObject>();
    private final List<JsonObject> orders = new ArrayList<JsonObject>();
    private final List<JsonObject> pushes = new ArrayList<JsonObject>();
    private final Map<String, JsonObject> photos = new LinkedHashMap<String, JsonObject>();
    private int orderSeq;
    /** How far the server's clock (/app/time/get.json) runs ahead of this machine's; tests alone move it. */
    volatile long clockOffsetMs;

    BackendState(Catalogue catalogue) {
        this.catalogue = catalogue;
        for (JsonObject user : Catalogue.objects(catalogue.array("users"))) {
            users.put(Catalogue.str(user, "userPhone"), user.deepCopy());
        }
        for (JsonObject s : Catalogue.objects(Catalogue.array(catalogue.object("carrier"), "subscribers"))) {
            subscribers.put(Catalogue.str(s, "phone_number"), s.deepCopy());
        }
    }

    static String format(long millis) {
        return new SimpleDateFormat(DATE_TIME, Locale.CHINA).format(new Date(millis));
    }

    static long parse(String text) {
        try {
            return new SimpleDateFormat(DATE_TIME, Locale.CHINA).parse(text).getTime();
        } catch (Exception e) {
            return 0L;
        }
    }

    // ---- sign-in -------------------------------------------------------------------------------

    synchronized JsonObject user(String phone) {
        return users.get(phone);
    }

    synchronized JsonObject userById(String userId) {
        for (JsonObject user : users.values()) {
            if (Catalogue.str(user, "userId").equals(userId)) {
                return user;
            }
        }
        return null;
    }

    /** Issues a fresh 6-digit code for the phone and prints it to the log (the stand-in's "SMS"). */
    synchronized String issueCaptcha(String phone) {
        String code = String.format(Locale.ROOT, "%06d", random.nextInt(1000000));
        captchas.put(phone, code);
        BackendServer.log("SMS code for " + phone + ": " + code);
        return code;
    }

    synchronized String captchaOf(String phone) {
        return captchas.get(phone);
    }

    /** True when the code is the one issued to the phone; a code is good for one sign-in. */
    synchronized boolean acceptCaptcha(String phone, String code) {
        String issued = captchas.get(phone);
        if (issued != null && issued.equals(code)) {
            captchas.remove(phone);
            return true;
        }
        return false;
    }

    // ---- orders --------------------------------------------------------------------------------

    /** Stores a new order; it stays unpaid. */
    synchronized JsonObject addOrder(String kind, JsonObject fields) {
        JsonObject order = fields.deepCopy();
        orderSeq++;
        String tradeNo = String.format(Locale.ROOT, "%s%tY%<tm%<td%<tH%<tM%<tS%04d", kind.toUpperCase(Locale.ROOT).substring(0, 2),
                new Date(), orderSeq);
        order.addProperty("trade_no", tradeNo);
        order.addProperty("kind", kind);
        order.addProperty("create_time", format(System.currentTimeMillis()));
        order.addProperty("paid", false);
        order.addProperty("payment_time", "");
        orders.add(order);
        BackendServer.log("order " + tradeNo + " (" + kind + ") stored, unpaid");
        return order;
    }

    synchronized boolean markPaid(String tradeNo) {
        for (JsonObject order : orders) {
            if (Catalogue.str(order, "trade_no").equals(tradeNo)) {
                order.addProperty("paid", true);
                order.addProperty("payment_time", format(System.currentTimeMillis()));
                return true;
            }
        }
        return false;
    }

    /** Paid orders of this kind that belong to the user (matched on user id or phone number). */
    synchronized List<JsonObject> paidOrders(String kind, String userIdOrPhone) {
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (JsonObject order : orders) {
            if (order.get("paid").getAsBoolean() && Catalogue.str(order, "kind").equals(kind) && owns(order, userIdOrPhone)) {
                list.add(order);
            }
        }
        return list;
    }

    private boolean owns(JsonObject order, String who) {
        if (who == null || who.isEmpty()) {
            return false;
        }
        if (who.equals(Catalogue.str(order, "user_id")) || who.equals(Catalogue.str(order, "phone_number"))) {
            return true;
        }
        JsonObject user = users.get(who);
        if (user == null) {
            user = userById(who);
        }
        return user != null && (Catalogue.str(user, "userId").equals(Catalogue.str(order, "user_id"))
                || Catalogue.str(user, "userPhone").equals(Catalogue.str(order, "phone_number")));
    }

    /**
     * End of the VIP time the user's paid VIP orders of this vipType give (each order adds its months after
     * the previous end), formatted; "" when there is none or it has run out. No order is paid by the server,
     * so this is "" unless a test paid one.
     */
    synchronized String vipExpiration(String userIdOrPhone, int vipType) {
        long end = 0;
        for (JsonObject order : paidOrders("vip", userIdOrPhone)) {
            JsonObject goods = catalogue.vipGoods(Catalogue.str(order, "goods_id"));
            if (goods == null || Catalogue.num(goods, "vipType") != vipType) {
                continue;
            }
            long paidAt = parse(Catalogue.str(order, "payment_time"));
            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(Math.max(paidAt, end));
            c.add(Calendar.MONTH, Math.max(1, Catalogue.num(order, "effective_months")));
            end = c.getTimeInMillis();
        }
        return end > System.currentTimeMillis() ? format(end) : "";
    }

    // ---- pushes to TV boxes --------------------------------------------------------------------

    synchronized void addPush(JsonObject push) {
        push.addProperty("time", format(System.currentTimeMillis()));
        pushes.add(push);
    }

    synchronized int pushCount() {
        return pushes.size();
    }

    // ---- carrier subscribers -------------------------------------------------------------------

    synchronized JsonObject subscriber(String phone) {
        return subscribers.get(phone);
    }

    synchronized List<JsonObject> subscribersByCert(String certNum) {
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (JsonObject s : subscribers.values()) {
            if (Catalogue.str(s, "cert_num").equalsIgnoreCase(certNum)) {
                list.add(s);
            }
        }
        return list;
    }

    /** Orders (op 0) or cancels (op 1) an add-on offer for the subscriber. */
    synchronized boolean changeOffer(String phone, String offerId, int op) {
        JsonObject s = subscribers.get(phone);
        if (s == null) {
            return false;
        }
        JsonArray offers = Catalogue.array(s, "offers");
        JsonArray next = new JsonArray();
        boolean had = false;
        for (JsonElement e : offers) {
            if (e.getAsString().equals(offerId)) {
                had = true;
            } else {
                next.add(e);
            }
        }
        if (op == 0) {
            next.add(new JsonPrimitive(offerId));
        }
        s.add("offers", next);
        return op == 0 || had;
    }

    /** Keeps an uploaded photo (base64 text) and returns its file id. */
    synchronized String storePhoto(String phone, String type, String base64) {
        String fileId = String.format(Locale.ROOT, "F%06d", photos.size() + 1);
        JsonObject photo = new JsonObject();
        photo.addProperty("phone_number", phone);
        photo.addProperty("type", type);
        photo.addProperty("length", base64.length());
        photos.put(fileId, photo);
        return fileId;
    }

    /** A stored photo's record (phone_number, type, length), or null. */
    synchronized JsonObject photo(String fileId) {
        return photos.get(fileId);
    }

    /** A new subscriber (number opened on a card); its data starts from the number's record. */
    synchronized JsonObject openNumber(JsonObject number, String certNum, String custName) {
        String phone = Catalogue.str(number, "phone_number");
        JsonObject s = new JsonObject();
        s.addProperty("phone_number", phone);
        s.addProperty("service_pw", "");
        s.addProperty("cert_num", certNum);
        s.addProperty("cust_name", custName);
        s.addProperty("acct_balance", "0.00");
        s.addProperty("real_charges", "0.00");
        s.addProperty("main_offer_id", Catalogue.str(number, "offerId"));
        s.add("offers", new JsonArray());
        s.addProperty("audit_status", "0");
        s.add("bills", new JsonArray());
        s.add("calls", new JsonArray());
        s.add("nets", new JsonArray());
        s.add("sms", new JsonArray());
        s.add("payments", new JsonArray());
        subscribers.put(phone, s);
        return s;
    }
}
