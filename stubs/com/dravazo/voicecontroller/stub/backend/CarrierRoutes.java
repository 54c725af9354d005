/*
 * Part of the backend stand-in (see BackendServer): the carrier self-service hall ("wechathall") — number
 * check, check code (issued, printed to the log and handed back, as the app compares it itself), service
 * password, account, allowance, plans and add-on offers (ordered and cancelled in the running state), bills
 * and bill details by month, payment records, number lookup, card opening, password change and real-name
 * records. Recharge and card orders are stored unpaid; their pay_url is a local page that pays nothing.
 * Photos are stored; no OCR or face engine runs (see uploadPhoto for what an upload reads as).
 */
package com.dravazo.voicecontroller.stub.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import static com.dravazo.voicecontroller.stub.backend.Catalogue.array;
import static com.dravazo.voicecontroller.stub.backend.Catalogue.num;
import static com.dravazo.voicecontroller.stub.backend.Catalogue.str;

final class CarrierRoutes {

    static final String P = "/wechathall/app/";

    private CarrierRoutes() {
    }

    static JsonObject gw(int code, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("message", message);
        return o;
    }

    static BackendServer.Reply unknown() {
        return BackendServer.Reply.json(gw(1, "非本网号码"));
    }

    static void register(final BackendServer s) {
        final Catalogue c = s.catalogue;
        final BackendState state = s.state;
        final JsonObject carrier = c.object("carrier");
        final JsonArray offers = array(carrier, "offers");
        final JsonArray numbers = array(carrier, "numbers");

        s.route(P + "check_num", new BackendServer.Handler() {
            public BackendServer.Reply handle(BackendServer.Req r) {
                return state.subscriber(r.p("phone_number")) == null ? unknown()
                        : BackendServer.Reply.json(gw(0, "本网号码"));
            }
        });

        s.route(P + "getCheckCode", new BackendServer.Handler() {
            public BackendServer.Reply handle(BackendServer.Req r) {
                String phone = r.p("phone_number");
                if (state.subscriber(phone) == null) {
                    return unknown();
                }
                JsonObject o = gw(0, "校验码已发送");
                o.addProperty("checkCode", state.issueCaptcha("hall:" + phone));
                return BackendServer.Reply.json(o);
            }
        });

        s.route(P + "checkServicePw", new BackendServer.Handler() {
            public BackendServer.Reply handle(BackendServer.Req r) {
                JsonObject sub = state.subscriber(r.p("phone_number"));
                if (sub == null) {
                    return unknown();
                }
                boolean ok;
                synchronized (state) {
                    ok = !r.p("service_pw").isEmpty() && r.p("service_pw").equals(str(sub, "service_pw"));
                }
                return BackendServer.Reply.json(ok ? gw(0, "验证成功") : gw(2, "服务密码错误"));
            }
        });

        s.route(P + "getAcctInfo", new BackendServer.Handler() {
            public BackendServer.Reply handle(BackendServer.Req r) {
                JsonObject sub = state.subscriber(r.p("phone_number"));
                if (sub == null) {
                    return unknown();
                }
                JsonObject acct = new JsonObject();
                acct.addProperty("acct_name", str(sub, "cust_name"));
                acct.addProperty("real_charges", str(sub, "real_charges"));
                acct.addProperty("acct_balance", str(sub, "acct_balance"));
                JsonObject o = gw(0, "成功");
                o.add("acct_info", acct);
                o.addProperty("realBalance", Float.parseFloat(str(sub, "acct_balance")));
                return BackendServer.Reply.json(o);
            }
        });

        s.route(P + "getOfferAllowance", new BackendServer.Handler() {
            public BackendServer.Reply handle(BackendServer.Req r) {
                JsonObject sub = state.subscriber(r.p("phone_number"));
                if (sub == null) {
                    return unknown();
                }
                JsonObject o = gw(0, "成功");
                o.add("allowance_info", sub.getAsJsonObject("allowance"));
                return BackendServer.Reply.json(o);
            }
        });

        // Plans: offerType=1 asks for the main plans (the subscriber's first, then the others it can change to);
        // validType 2 asks for what is ordered (main plan and add-ons) plus the add-ons not ordered yet
        // (add_offer_infos, shown as recommendations).
        s.route(P + "getUserOfferInfo", new BackendServer.Handler() {
            public BackendServer.Reply handle(BackendServer.Req r) {
                JsonObject sub = state.subscriber(r.p("phone_number"));
                if (sub == null) {
                    return unknown();
                }
                JsonArray main = new JsonArray();
                JsonArray adds = new JsonArray();
                synchronized (state) {
                    JsonObject plan = Catalogue.find(offers, "offer_id", str(sub, "main_offer_id"));
                    if (plan != null) {
                        main.add(offerInfo(plan));
                    }
                    for (JsonObject offer : Catalogue.objects(offers)) {
                        boolean has = false;
                        for (JsonElement id : array(sub, "offers")) {
                            has |= id.getAsString().equals(str(offer, "offer_id"));
                        }
                        if (num(offer, "type") == 0) {
                            if ("1".equals(r.p("offerType")) && offer != plan) {
                                main.add(offerInfo(offer));
                            }
                        } else if (has) {
                            if ("2".equals(r.p("validType"))) {
                                main.add(offerInfo(offer));
                            }
                        } else {
                            adds.add(offerInfo(offer));
                        }
                    }
                }
                JsonObject o = gw(0, "成功");
                o.addProperty("specId", str(sub, "main_offer_id"));
                o.add("offer_infos", main);
                o.add("add_offer_infos", "2".equals(r.p("validType")) ? adds : new JsonArray());
                return BackendServer.Reply.json(o);
            }
        });

        // Add-on offers of a type; can_order 1 when the subscriber has it (tapping cancels), else 0.
        s.route(P + "getAddOffer", new BackendServer.Handler() {
            public BackendServer.Reply handle(BackendServer.Req r) {
                JsonObject sub = state.subscriber(r.p("phone_number"));
                if (sub == null) {
                    return unknown();
                }
                JsonArray list = new JsonArray();
                synchronized (state) {
                    for (JsonObject offer : Catalogue.objects(offers)) {
                        if (num(offer, "type") == 0 || !str(offer, "type").equals(r.p("type"))) {
                            continue;
                        }
                        boolean has = false;
                        for (JsonElement id : array(sub, "offers")) {
                            has |= id.getAsString().equals(str(offer, "offer_id"));
                        }
                        JsonObject o = new JsonObject();
                        o.addProperty("offer_id", str(offer, "offer_id"));
                        o.addProperty("offer_name", str(offer, "offer_name"));
                        o.addProperty("offer_fee", str(offer, "offer_fee"));
                        o.addProperty("offer_desc", str(offer, "offer_desc"));
                        o.addProperty("can_order", has ? 1 : 0);
                        o.add("offer_note", array(offer, "offer_note"));
                        list.add(o);
                    }
                }
                JsonObject o = gw(0, "成功");
                o.add("offer_info", list);
                o.add("add_offer_infos", list);
                return BackendServer.Reply.json(o);
            }
        });

        // Order (operType 0) or cancel (operType 1) an add-on offer.
        s.route(P + "changeOffer", new BackendServer.Handler() {
            public BackendServer.Reply handle(BackendServer.Req r) {
                String phone = r.p("phone_number");
                if (state.subscriber(phone) == null) {
                    return unknown();
                }
                JsonObject offer = Catalogue.find(offers, "offer_id", r.p("offer_id"));
                if (offer == null || num(offer, "type") == 0) {
                    return BackendServer.Reply.json(gw(3, "没有这个业务"));
                }
                int op = r.pInt("operType", 0);
                if (!state.changeOffer(phone, str(offer, "offer_id"), op)) {
                    return BackendServer.Reply.json(gw(4, "未订购该业务"));
                }
                JsonObject o = gw(0, op == 0 ? "订购成功" : "退订成功");
                JsonObject info = offerInfo(offer);
                java.util.Calendar end = java.util.Calendar.getInstance(); // in force to the month's end
                end.set(java.util.Calendar.DAY_OF_MONTH, end.getActualMaximum(java.util.Calendar.DAY_OF_MONTH));
                info.addProperty("expireDate", String.format(Locale.ROOT, "%tF", end));
                o.add("offer_info", info);
                return BackendServer.Reply.json(o);
            }
        });

        // Change the main plan.
        s.route(P + "getChangeMainOffer", new BackendServer.Handler() {
            public BackendServer.Reply handle(BackendServer.Req r) {
                JsonObject sub = state.subscriber(r.p("phone_number"));
                if (sub == null) {
                    return unknown();
                }
                JsonObject offer = Catalogue.find(offers, "offer_id", r.p("offer_id"));
                if (offer == null || num(offer, "type") != 0) {
                    return BackendServer.Reply.json(gw(3, "没有这个套餐"));
                }
                synchronized (state) {
                    sub.addProperty("main_offer_id", str(offer, "offer_id"));
                }
                JsonObject o = gw(0, "套餐变更成功");
                o.addProperty("specId", str(offer, "offer_id"));
                o.add("offer_info", offerInfo(offer));
                return BackendServer.Reply.json(o);
            }
        });

        // Numbers registered under the certificate of the bound number; certNum is that certificate's last four.
        s.route(P + "getPhones", new BackendServer.Handler() {
            public BackendServer.Reply handle(BackendServer.Req r) {
                JsonObject owner = state.subscriber(r.p("phone_number"));
                if (owner == null) {
                    return unknown();
                }
                String cert = str(owner, "cert_num");
                if (r.p("certNum").length() != 4 || !cert.toUpperCase(Locale.ROOT).endsWith(r.p("certNum").toUpperCase(Locale.ROOT))) {
                    return BackendServer.Reply.json(gw(10, "证件号码后四位不符"));
                }
                JsonArray phones = new JsonArray();
                for (JsonObject sub : state.subscribersByCert(cert)) {
                    phones.add(str(sub, "phone_number"));
                }
                JsonObject o = gw(0, "成功");
                o.add("phoneNums", phones);
                return BackendServer.Reply.json(o);
            }
        });

        s.route(P + "getPhoneInfosByIccId", new BackendServer.Handler() {
            public BackendServer.Reply handle(BackendServer.Req r) {
                JsonObject number = Catalogue.find(numbers, "iccId", r.p("iccId"));
                if (number == null) {
                    return BackendServer.Reply.json(gw(5, "卡号不存在"));
                }
                JsonObject o = gw(0, "成功");
                o.add("phoneInfo", number);
                return BackendServer.Reply.json(o);
            }
        });

        // Recharge / card order: stored unpaid; pay_url is the local pay page.
        s.route(P + "createRechargeOrder", new BackendServer.Handler() {
            public BackendServer.Reply handle(BackendServer.Req r) {
                String phone = r.p("phone_number");
                boolean card = "3".equals(r.p("type"));
                if (!card && state.subscriber(phone) == null) {
                    return unknown();
                }
                if (card && Catalogue.find(numbers, "phone_number", phone) == null) {
                    return BackendServer.Reply.json(gw(5, "号码不存在"));
                }
                double fee;
                try {
                    fee = Double.parseDouble(r.p("fee"));
                } catch (NumberFormatException e) {
                    fee = -1;
                }
                if (fee < 0) {
                    return BackendServer.Reply.json(gw(6, "金额错误"));
                }
                JsonObject order = new JsonObject();
                order.addProperty("phone_number", phone);
                order.addProperty("user_id", r.p("userId"));
                order.addProperty("fee", String.format(Locale.ROOT, "%.2f", fee));
                order.addProperty("type", r.p("type"));
                order.addProperty("offerId", r.p("offerId"));
                order.addProperty("detail", r.p("detail"));
                JsonObject stored = state.addOrder("recharge", order);
                JsonObject o = gw(0, "订单已创建");
                o.addProperty("pay_url", c.base + "/pay.html?trade_no=" + str(stored, "trade_no"));
                return BackendServer.Reply.json(o);
            }
        });

        // Open a card: the number must be free and its fee paid (a paid card order; the server pays none).
        s.route(P + "agentOpenCard", new BackendServer.Handler() {
            public BackendServer.Reply handle(BackendServer.Req r) {
                String phone = r.p("phone_number");
                JsonObject number = Catalogue.find(numbers, "phone_number", phone);
                if (number == null) {
                    return BackendServer.Reply.json(gw(5, "号码不存在"));
                }
                if (state.subscriber(phone) != null) {
                    return BackendServer.Reply.json(gw(7, "号码已开通"));
                }
                if (num(number, "need_fee") > 0 && state.paidOrders("recharge", phone).isEmpty()) {
                    return BackendServer.Reply.json(gw(8, "请先完成支付"));
                }
                if (r.p("certNum").isEmpty() || r.p("custName").isEmpty()) {
                    return BackendServer.Reply.json(gw(9, "缺少证件信息"));
                }
                state.openNumber(number, r.p("certNum"), r.p("custName"));
                return BackendServer.Reply.json(gw(0, "开卡成功"));
            }
        });

        // Select a number with a plan: the number must exist and be free.
        s.route(P + "selOpenCard", new BackendServer.Handler() {
            public BackendServer.Reply handle(BackendServer.Req r) {
                String phone = r.p("phone_number");
                if (Catalogue.find(numbers, "phone_number", phone) == null) {
                    return BackendServer.Reply.json(gw(5, "号码不存在"));
                }
                if (state.subscriber(phone) != null) {
                    return BackendServer.Reply.json(gw(7, "号码已开通"));
                }
                JsonObject plan = Catalogue.find(offers, "offer_id", r.p("offerId"));
                if (!r.p("offerId").isEmpty() && plan == null) {
                    return BackendServer.Reply.json(gw(3, "没有这个套餐"));
                }
                return BackendServer.Reply.json(gw(0, "选号成功"));
            }
        });

        s.route(P + "changePassword", new BackendServer.Handler() {
            public BackendServer.Reply handle(BackendServer.Req r) {
                JsonObject sub = state.subscriber(r.p("phone_number"));
                if (sub == null) {
                    return unknown();
                }
                synchronized (state) {
                    if (!r.p("cert_num").equalsIgnoreCase(str(sub, "cert_num"))) {
                        return BackendServer.Reply.json(gw(10, "证件号码不符"));
                    }
                    if (!r.p("old_pass").equals(str(sub, "service_pw"))) {
                        return BackendServer.Reply.json(gw(2, "原密码错误"));
                    }
                    if (!r.p("new_pass").matches("\\d{6}")) {
                        return BackendServer.Reply.json(gw(11, "新密码须为6位数字"));
                    }
                    sub.addProperty("service_pw", r.p("new_pass"));
                }
                return BackendServer.Reply.json(gw(0, "密码修改成功"));
            }
        });

        s.route(P + "getUserAuditInfo", new BackendServer.Handler() {
            public BackendServer.Reply handle(BackendServer.Req r) {
                JsonObject sub = state.subscriber(r.p("phone_number"));
                if (sub == null) { // the real-name screens show a message for code 9999
                    return BackendServer.Reply.json(gw(9999, "非本网号码"));
                }
                JsonObject audit = new JsonObject();
                synchronized (state) {
                    audit.addProperty("status", str(sub, "audit_status"));
                    audit.addProperty("remake", str(sub, "audit_remake"));
                }
                JsonObject o = gw(0, "成功");
                o.add("audit_info", audit);
                return BackendServer.Reply.json(o);
            }
        });

        // Photo upload (type 0 ID front, 1 ID back, 2 liveness frame): stored under a file id. No OCR or face
        // engine runs: an ID front "reads" as the holder on file for the number (for a number not opened yet,
        // the holder it is reserved for, if any), and a liveness frame sent with the file id of that number's
        // stored ID front scores 0.9, any other 0. Errors are code 9999, which the screens show.
        s.route(P + "uploadPhoto", new BackendServer.Handler() {
            public BackendServer.Reply handle(BackendServer.Req r) {
                if (r.p("imgData").isEmpty()) {
                    return BackendServer.Reply.json(gw(9999, "没有图片"));
                }
                String phone = r.p("phone_number");
                JsonObject sub = state.subscriber(phone);
                JsonObject front = state.photo(r.p("fileId"));
                boolean matched = "2".equals(r.p("type")) && front != null && "0".equals(str(front, "type"))
                        && phone.equals(str(front, "phone_number"));
                String fileId = state.storePhoto(phone, r.p("type"), r.p("imgData"));
                JsonObject o = gw(0, "上传成功");
                synchronized (state) {
                    JsonObject holder = sub != null ? sub : Catalogue.find(numbers, "phone_number", phone);
                    boolean read = "0".equals(r.p("type")) && holder != null;
                    o.addProperty("name", read ? str(holder, "cust_name") : "");
                    o.addProperty("certCode", read ? str(holder, "cert_num") : "");
                }
                o.addProperty("address", "");
                o.addProperty("fileId", fileId);
                o.addProperty("score", matched ? 0.9f : 0f);
                return BackendServer.Reply.json(o);
            }
        });

        // Real-name record: name and certificate must match the subscriber's registration; it then waits for review.
        // Accepted is code 8500 (what the screen takes as success).
        s.route(P + "changeUserAuditInfo", new BackendServer.Handler() {
            public BackendServer.Reply handle(BackendServer.Req r) {
                JsonObject sub = state.subscriber(r.p("phone_number"));
                if (sub == null) {
                    return unknown();
                }
                synchronized (state) {
                    if (!r.p("custName").equals(str(sub, "cust_name")) || !r.p("certNum").equalsIgnoreCase(str(sub, "cert_num"))) {
                        return BackendServer.Reply.json(gw(10, "证件信息与登记信息不符"));
                    }
                    sub.addProperty("audit_status", "AUDITING");
                    sub.addProperty("audit_remake", "资料已提交，等待审核");
                }
                return BackendServer.Reply.json(gw(8500, "提交成功，等待审核"));
            }
        });

        // Bill of a month (fees in fen): the subscriber's bills for that month or recurring ("*").
        s.route(P + "getBilling", new BackendServer.Handler() {
            public BackendServer.Reply handle(BackendServer.Req r) {
                JsonObject sub = state.subscriber(r.p("phone_number"));
                if (sub == null) {
                    return unknown();
                }
                String month = digits(r.p("month"));
                JsonArray main = new JsonArray();
                JsonArray vas = new JsonArray();
                long total = 0;
                for (JsonObject bill : Catalogue.objects(array(sub, "bills"))) {
                    if (!"*".equals(str(bill, "month")) && !digits(str(bill, "month")).equals(month)) {
                        continue;
                    }
                    for (JsonObject item : Catalogue.objects(array(bill, "main_info"))) {
                        main.add(item);
                        total += num(item, "total_fee");
                    }
                    for (JsonObject item : Catalogue.objects(array(bill, "vas_info"))) {
                        vas.add(item);
                        total += num(item, "total_fee");
                    }
                }
                JsonObject o = gw(0, "成功");
                o.addProperty("total_fee", total);
                o.add("main_info", main);
                o.add("vas_info", vas);
                return BackendServer.Reply.json(o);
            }
        });

        // Bill details of a month: type 1 calls, 2 data, 3 SMS; offset/limit page the records.
        s.route(P + "getBillDetail", new BackendServer.Handler() {
            public BackendServer.Reply handle(BackendServer.Req r) {
                JsonObject sub = state.subscriber(r.p("phone_number"));
                if (sub == null) {
                    return unknown();
                }
                int type = r.pInt("type", 1);
                String source = type == 2 ? "nets" : type == 3 ? "sms" : "calls";
                String key = type == 2 ? "netDetail" : type == 3 ? "smsDetail" : "callDetail";
                String month = digits(r.p("month"));
                List<JsonObject> records = new ArrayList<JsonObject>();
                for (JsonObject record : Catalogue.objects(array(sub, source))) {
                    if (str(record, "start_time").startsWith("*") && month.length() == 6) { // "*": every month
                        record = record.deepCopy();
                        record.addProperty("start_time", month.substring(0, 4) + "-" + month.substring(4)
                                + str(record, "start_time").substring(1));
                    }
                    if (month.isEmpty() || digits(str(record, "start_time")).startsWith(month)) {
                        for (int i = Math.max(1, num(record, "repeat")); i > 0; i--) { // "repeat": n such records
                            records.add(record);
                        }
                    }
                }
                int limit = r.pInt("limit", 20);
                JsonObject o = gw(0, "成功");
                o.add(key, ContentRoutes.toArray(Catalogue.page(records, r.pInt("offset", 0), limit)));
                return BackendServer.Reply.json(o);
            }
        });

        // Payments: the subscriber's recorded ones and paid recharge orders (none paid by the server).
        s.route(P + "paymentRecord", new BackendServer.Handler() {
            public BackendServer.Reply handle(BackendServer.Req r) {
                String phone = r.p("phone_number");
                JsonObject sub = state.subscriber(phone);
                if (sub == null) {
                    return unknown();
                }
                List<JsonObject> list = new ArrayList<JsonObject>(Catalogue.objects(array(sub, "payments")));
                for (JsonObject order : state.paidOrders("recharge", phone)) {
                    JsonObject p = new JsonObject();
                    p.addProperty("pay_time", str(order, "payment_time"));
                    p.addProperty("pay_fee", str(order, "fee"));
                    list.add(p);
                }
                JsonObject o = gw(0, "成功");
                o.add("pay_info", ContentRoutes.toArray(Catalogue.page(list, r.pInt("offset", 0), r.pInt("limit", 100))));
                return BackendServer.Reply.json(o);
            }
        });
    }

    static String digits(String s) {
        return s.replaceAll("\\D", "");
    }

    /** An offer as OfferInfoEntity. */
    static JsonObject offerInfo(JsonObject offer) {
        JsonObject o = new JsonObject();
        o.addProperty("offerType", num(offer, "type") == 0 ? 1 : 2); // 1 main plan, 2 add-on
        for (String key : new String[]{"offer_id", "offer_name", "offer_desc", "offer_fee", "offer_voice", "offer_gprs", "offer_sms"}) {
            o.addProperty(key, str(offer, key));
        }
        o.addProperty("offer_add", "");
        o.addProperty("offer_out_voice", "");
        o.addProperty("offer_out_gprs", "");
        o.addProperty("pricing_mms", "");
        o.addProperty("offer_need_fee", str(offer, "offer_fee"));
        o.addProperty("effectiveDate", "");
        o.addProperty("expireDate", "");
        o.add("offer_note", offer.has("offer_note") ? offer.get("offer_note") : JsonNull.INSTANCE);
        return o;
    }
}
