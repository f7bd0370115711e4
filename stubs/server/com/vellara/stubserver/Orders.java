/*
 * Stand-in for the company's backend: rides and airport/station transfers. Quotes are priced from
 * the straight-line distance of start and end per vehicle group; an order moves dispatching ->
 * dispatched -> driverArrived -> inService -> completed as time passes (-Dbiztravel.server.pace
 * milliseconds a step, read on every look), can be cancelled, paid (wallet, company, or an
 * Alipay/WeChat order string that the payment service settles, which here it never does), rated
 * and complained about. Invoices are issued on paid orders.
 */
package com.vellara.stubserver;

import static com.vellara.stubserver.StubServer.obj;
import static com.vellara.stubserver.Store.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

class Orders {
    static final String[] STAGES = {"dispatching", "dispatched", "driverArrived", "inService", "completed"};
    private static final String[] STAGE_NAMES = {"等待应答", "司机已接单", "司机已到达", "行程中", "行程结束"};
    private final Store store;
    private final Accounts accounts;
    private final JsonObject quotes = new JsonObject();

    Orders(StubServer server, Store store, Accounts accounts) {
        this.store = store;
        this.accounts = accounts;
        server.user("/platform/queryProductList", this::quote);
        server.user("/platform/createOrder/v2", this::create);
        server.user("/order/productQueryV2", this::transferQuote);
        server.user("/order/orderCreateV2", this::createTransfer);
        server.user("/order/process", c -> process(mine(c, "orderId")));
        server.user("/order/finishOrderInfo", c -> finish(mine(c, "orderId")));
        server.user("/order/cancelOrderInfo", c -> cancelInfo(mine(c, "orderId")));
        server.user("/platform/queryOrderDetail", c -> detail(mine(c, "orderId")));
        server.user("/platform/queryOrderBaseInfo", c -> baseInfo(mine(c, "orderId")));
        server.user("/platform/cancelOrder", c -> cancel(mine(c, "orderId"), c.str("reason")));
        server.user("/order/orderCancel", c -> cancel(mine(c, "vendorOrderId"), c.str("cancelReason")));
        server.user("/order/myOrderList", this::list);
        server.user("/payment/walletpay", c -> pay(c, "wallet"));
        server.user("/payment/companyPay", c -> pay(c, "company"));
        server.user("/payment/alipay", c -> pay(c, "alipay"));
        server.user("/payment/wxpay", c -> pay(c, "wxpay"));
        server.open("/evaluate/tags", c -> tags(c.need("level"), null));
        server.user("/platform/orderScore", this::rate);
        server.user("/evaluate/detail", c -> {
            JsonObject o = mine(c, "orderId");
            if (!o.has("rating")) throw new StubServer.Fail(400, "该订单尚未评价");
            return tags(str(o.getAsJsonObject("rating"), "level"), str(o.getAsJsonObject("rating"), "comment"));
        });
        server.open("/complaint/reason", c -> store.seed.get("complaintReasons"));
        server.user("/platform/complain", this::complain);
        server.user("/complaint/detail", c -> {
            JsonObject o = mine(c, "orderId");
            if (!o.has("complaint")) throw new StubServer.Fail(400, "该订单没有投诉");
            return o.get("complaint");
        });
        server.user("/invoice/usedList", c -> c.user.get("invoiceTitles"));
        server.user("/invoice/create", this::invoice);
        server.user("/invoice/history", c -> {
            JsonArray list = new JsonArray();
            for (JsonElement e : store.invoices) {
                if (str(e.getAsJsonObject(), "userid").equals(str(c.user, "userId"))) list.add(e);
            }
            return StubServer.page(c, reversed(list));
        });
        server.user("/invoice/detail", c -> {
            for (JsonElement e : store.invoices) {
                JsonObject i = e.getAsJsonObject();
                if (str(i, "id").equals(c.need("id")) && str(i, "userid").equals(str(c.user, "userId"))) return i;
            }
            throw new StubServer.Fail(400, "发票不存在");
        });
    }

    // ---------------------------------------------------------------- the order's state

    static JsonObject find(Store store, String orderId) {
        for (JsonElement e : store.orders) {
            if (str(e.getAsJsonObject(), "orderId").equals(orderId)) return e.getAsJsonObject();
        }
        return null;
    }

    /** The caller's order named by a field, or a refusal. */
    private JsonObject mine(StubServer.Call c, String field) {
        JsonObject o = find(store, c.need(field));
        if (o == null || !str(o, "userId").equals(str(c.user, "userId"))) throw new StubServer.Fail(400, "订单不存在");
        advance(o);
        return o;
    }

    static long pace() {
        return Long.getLong("biztravel.server.pace", 20000L);
    }

    /** The step reached so far: one step each pace once dispatch started (never backwards). */
    private static int stage(JsonObject o) {
        int stage = o.get("stage").getAsInt();
        long since = o.get("since").getAsLong();
        if (o.has("canceled") || since == 0 || stage >= 4) return stage;
        long pace = pace();
        long steps = pace <= 0 ? 4 : (System.currentTimeMillis() - since) / pace;
        return (int) Math.max(stage, Math.min(4, steps));
    }

    /** Stores the step reached and tells the user when the ride has ended. */
    private void advance(JsonObject o) {
        int stage = stage(o);
        if (stage == 4 && o.get("stage").getAsInt() < 4) {
            o.addProperty("endTime", System.currentTimeMillis());
            store.message(store.account(str(o, "userId")), 1, "行程已结束",
                    "您的行程已结束，费用" + money(o.get("price").getAsDouble()) + "元", o, null);
        }
        o.addProperty("stage", stage);
    }

    static String status(JsonObject o) {
        if (o.has("canceled")) return "canceled";
        int stage = stage(o);
        return stage == 4 && o.has("payType") ? "payed" : STAGES[stage];
    }

    static boolean active(String status) {
        return status.equals("dispatching") || status.equals("dispatched") || status.equals("driverArrived") || status.equals("inService");
    }

    private static String statusName(String status) {
        switch (status) {
            case "canceled": return "已取消";
            case "payed": return "已支付";
            case "completed": return "待支付";
            default:
                for (int i = 0; i < 4; i++) if (STAGES[i].equals(status)) return STAGE_NAMES[i];
                return status;
        }
    }

    // ---------------------------------------------------------------- prices

    static String money(double yuan) {
        return String.format(Locale.US, "%.2f", yuan);
    }

    private static double round(double yuan) {
        return Math.round(yuan * 100) / 100.0;
    }

    /** A place from a JSON object or a JSON string: address, addressDetail, latitude, longitude, city. */
    private static JsonObject place(StubServer.Call c, String key) {
        JsonElement e = c.body.get(key);
        if (e != null && e.isJsonPrimitive()) e = JsonParser.parseString(e.getAsString());
        if (e == null || !e.isJsonObject()) throw new StubServer.Fail(400, "缺少参数 " + key);
        return e.getAsJsonObject();
    }

    private static double coordinate(JsonObject place, String key) {
        try {
            return Double.parseDouble(str(place, key));
        } catch (NumberFormatException e) {
            throw new StubServer.Fail(400, "坐标不正确: " + key);
        }
    }

    /** Straight-line distance in metres. */
    static double distance(double lat1, double lng1, double lat2, double lng2) {
        double p1 = Math.toRadians(lat1), p2 = Math.toRadians(lat2);
        double a = Math.pow(Math.sin((p2 - p1) / 2), 2)
                + Math.cos(p1) * Math.cos(p2) * Math.pow(Math.sin(Math.toRadians(lng2 - lng1) / 2), 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(a));
    }

    /** Driving minutes at the seed's city speed (km/h), at least one. */
    private long minutes(double metres) {
        return Math.max(1, Math.round(metres / 1000 / store.seed.get("speedKmh").getAsDouble() * 60));
    }

    private static double fare(JsonObject table, double metres, long minutes) {
        return table.get("base").getAsDouble() + table.get("perKm").getAsDouble() * metres / 1000
                + (table.has("perMin") ? table.get("perMin").getAsDouble() * minutes : 0);
    }

    static String vehicleName(Store store, String vehicleId) {
        for (JsonElement e : store.seed.getAsJsonArray("vehicleGroups")) {
            if (str(e.getAsJsonObject(), "vehicleId").equals(vehicleId)) return str(e.getAsJsonObject(), "vehicleName");
        }
        for (JsonElement e : store.seed.getAsJsonArray("transferVehicles")) {
            if (str(e.getAsJsonObject(), "vehicleType").equals(vehicleId)) return str(e.getAsJsonObject(), "vehicleName");
        }
        return vehicleId;
    }

    /** The rule an order is booked under, or null for a private trip (rule 0 or none). */
    private JsonObject rule(StubServer.Call c) {
        String ruleId = c.str("ruleId").trim();
        if (ruleId.isEmpty() || ruleId.equals("0") || ruleId.equals("null")) return null;
        JsonObject rule = accounts.rule(c.user, ruleId);
        if (rule == null) throw new StubServer.Fail(400, "用车规则不存在");
        return rule;
    }

    static long time(String text) {
        text = text.trim();
        if (text.isEmpty() || text.equals("null")) return System.currentTimeMillis();
        if (text.matches("\\d+")) return Long.parseLong(text);
        try {
            return new SimpleDateFormat(text.length() > 16 ? "yyyy-MM-dd HH:mm:ss" : "yyyy-MM-dd HH:mm", Locale.CHINA).parse(text).getTime();
        } catch (ParseException e) {
            throw new StubServer.Fail(400, "时间格式不正确");
        }
    }

    /**
     * The company's control of a trip under a rule: the rule's per-order quota, allowed vehicle
     * groups and what happens over it (controlType 1 personal pay, 2 refused, 3 approval,
     * 4 reason, 5 recorded), the company's balance, trip reasons, approvers and cost centres.
     */
    private JsonObject control(JsonObject user, JsonObject rule, JsonObject start, JsonObject end) {
        JsonObject company = store.company(user);
        if (rule == null) {
            return obj("result", true, "controlResult", true, "msg", "", "crossCityResult", true, "supportchannelpay", false,
                    "needApproval", false, "needRc", false, "needCostcenter", false, "showCostcenter", false,
                    "flowUsers", new JsonArray(), "rc", new JsonArray(), "controlType", 0, "payType", "person");
        }
        boolean cross = !str(start, "cityName").isEmpty() && !str(start, "cityName").equals(str(end, "cityName"));
        boolean crossOk = !(cross && rule.get("onlyInnerCity").getAsBoolean());
        JsonObject department = user.getAsJsonObject("department");
        JsonArray projects = new JsonArray();
        for (JsonElement p : user.getAsJsonArray("projectList")) {
            JsonObject project = p.getAsJsonObject().deepCopy();
            project.addProperty("id", str(project, "projectId"));
            projects.add(project);
        }
        // A trip to another city under an inner-city rule fails the rule's control.
        return obj("result", true, "controlResult", crossOk, "msg", crossOk ? "" : "该规则仅限市内用车",
                "crossCityResult", crossOk, "supportchannelpay", company.get("enableCompanyPay").getAsBoolean(),
                "companyQuota", str(company, "orderLimit"), "companybalance", money(company.get("balance").getAsDouble()),
                "ruleQuta", str(rule, "orderQuota"), "quta", str(rule, "orderQuota"),
                "allowvehiclegroups", rule.get("allowVehicleGroups"), "controlType", rule.get("controlType").getAsInt(),
                "needApproval", rule.get("needApproval").getAsBoolean(),
                "needRc", needRc(user, rule), "needCostcenter", needCostcenter(user, rule),
                "showCostcenter", needCostcenter(user, rule) || !rule.has("needCostcenter"),
                "costcenterModel", obj("deptement", obj("id", str(department, "departmentId"), "name", str(department, "name"),
                        "quota", str(department, "quota"), "quotatype", str(department, "quotatype")), "projectList", projects),
                "flowUsers", user.get("flowUsers"), "rc", store.seed.get("useReasons"), "payType", "company");
    }

    // ---------------------------------------------------------------- rides

    /** Prices every supplier of every vehicle group for a trip; the quote's id becomes the order's. */
    private Object quote(StubServer.Call c) {
        JsonObject start = place(c, "departAddress"), end = place(c, "arriveAddress");
        double metres = distance(coordinate(start, "latitude"), coordinate(start, "longitude"),
                coordinate(end, "latitude"), coordinate(end, "longitude"));
        long minutes = minutes(metres);
        JsonObject rule = rule(c);
        long orderId = store.id();
        JsonArray products = new JsonArray();
        JsonObject prices = new JsonObject();
        for (JsonElement g : store.seed.getAsJsonArray("vehicleGroups")) {
            JsonObject group = g.getAsJsonObject();
            JsonArray priceList = new JsonArray();
            for (JsonElement s : group.getAsJsonArray("suppliers")) {
                JsonObject supplier = s.getAsJsonObject();
                double fee = round(fare(group, metres, minutes) * supplier.get("factor").getAsDouble());
                String mark = orderId + "-" + str(group, "vehicleId") + "-" + str(supplier, "supplierId");
                prices.add(mark, obj("vehicleId", str(group, "vehicleId"), "vehicleName", str(group, "vehicleName"),
                        "supplierId", str(supplier, "supplierId"), "supplierName", str(supplier, "supplierName"), "price", fee));
                priceList.add(obj("supplierId", str(supplier, "supplierId"), "supplierName", str(supplier, "supplierName"),
                        "supplierUrl", c.base + "/now/files/supplier" + str(supplier, "supplierId") + ".png",
                        "priceMark", mark, "totalFee", fee, "discountDesc", str(supplier, "discountDesc"), "tag", str(supplier, "tag"),
                        "checked", false, "isSelect", false));
            }
            products.add(obj("vehicleId", str(group, "vehicleId"), "vehicleName", str(group, "vehicleName"),
                    "estimateDistance", String.valueOf(Math.round(metres)), "estimateTimeLength", String.valueOf(minutes),
                    "priceList", priceList));
        }
        quotes.add(String.valueOf(orderId), obj("userId", str(c.user, "userId"), "start", start, "end", end,
                "distance", Math.round(metres), "duration", minutes * 60, "prices", prices, "time", System.currentTimeMillis()));
        return obj("orderId", orderId, "productPriceList", products, "controlResultModel", control(c.user, rule, start, end),
                "ismultithreadcallenable", true);
    }

    /** Books the quote: the first price chosen wins; company rules decide payment and approval. */
    private Object create(StubServer.Call c) {
        JsonObject quote = quotes.getAsJsonObject(c.need("orderId"));
        if (quote == null || !str(quote, "userId").equals(str(c.user, "userId"))) throw new StubServer.Fail(400, "报价已失效，请重新选择车型");
        JsonElement marks = c.body.get("priceMarks");
        if (marks != null && marks.isJsonPrimitive()) marks = JsonParser.parseString(marks.getAsString());
        if (marks == null || !marks.isJsonArray() || marks.getAsJsonArray().size() == 0) throw new StubServer.Fail(400, "请先选择车型");
        JsonObject price = null;
        for (JsonElement m : marks.getAsJsonArray()) {
            JsonObject p = quote.getAsJsonObject("prices").getAsJsonObject(m.getAsString());
            if (p == null) throw new StubServer.Fail(400, "报价已失效，请重新选择车型");
            if (price == null || p.get("price").getAsDouble() < price.get("price").getAsDouble()) price = p;
        }
        JsonObject rule = rule(c);
        String name = c.need("passengerName");
        String phone = Accounts.phone(c.need("passengerPhone"));
        String paymentType = rule == null ? "person" : c.str("paymentType").equals("company") ? "company" : "person";
        double fee = price.get("price").getAsDouble();
        boolean approval = c.flag("isNeedApproval");
        if (paymentType.equals("company")) {
            JsonObject company = store.company(c.user);
            if (!company.get("enableCompanyPay").getAsBoolean()) throw new StubServer.Fail(300, "企业支付未开通，是否改为个人支付继续叫车？");
            if (company.get("balance").getAsDouble() < fee) throw new StubServer.Fail(300, "企业余额不足，是否改为个人支付继续叫车？");
            boolean over = fee > rule.get("orderQuota").getAsDouble()
                    || !rule.getAsJsonArray("allowVehicleGroups").contains(new com.google.gson.JsonPrimitive(str(price, "vehicleId")));
            int controlType = rule.get("controlType").getAsInt();
            if (over && controlType == 2) throw new StubServer.Fail(400, "超出用车标准，禁止预订");
            if (over && controlType == 1) throw new StubServer.Fail(300, "超出用车标准，仅支持个人支付，是否继续叫车？");
            if (over && controlType == 4 && c.str("reason").trim().isEmpty()) throw new StubServer.Fail(400, "请填写用车事由");
            approval |= rule.get("needApproval").getAsBoolean() || over && controlType == 3;
            checkCompanyFields(c, rule, c.str("reason"), c.str("costNo"));
        }
        JsonObject o = newOrder(c, 1, quote, price, fee, paymentType, rule);
        o.addProperty("orderId", Long.parseLong(c.need("orderId")));
        o.addProperty("bookingType", c.num("bookingType", 1));
        o.addProperty("useTime", time(c.str("useTime")));
        o.addProperty("passengerName", name);
        o.addProperty("passengerPhone", phone);
        o.addProperty("reason", c.str("reason"));
        o.addProperty("costNo", c.str("costNo"));
        o.addProperty("isOverCost", c.num("isOverCost", 0));
        o.addProperty("outOfRule", c.str("outOfRule"));
        quotes.remove(c.need("orderId"));
        start(c, o, approval ? approver(c.user, c.str("nextApproval")) : null);
        return obj("orderId", str(o, "orderId"), "isPrepaid", false, "payAfterRide", true);
    }

    /** A company trip needs the trip reason and cost centre the company asks for. */
    private void checkCompanyFields(StubServer.Call c, JsonObject rule, String reason, String costNo) {
        if (needRc(c.user, rule) && reason.trim().isEmpty()) throw new StubServer.Fail(400, "请选择用车事由");
        if (needCostcenter(c.user, rule) && costNo.trim().isEmpty()) {
            throw new StubServer.Fail(400, "请选择成本中心");
        }
    }

    /** A rule may waive the trip reason (needRc) or the cost centre (needCostcenter) that the user's company asks for. */
    private static boolean needRc(JsonObject user, JsonObject rule) {
        return rule.has("needRc") ? rule.get("needRc").getAsBoolean() : user.getAsJsonObject("userInfo").get("requirereason").getAsBoolean();
    }

    private static boolean needCostcenter(JsonObject user, JsonObject rule) {
        return rule.has("needCostcenter") ? rule.get("needCostcenter").getAsBoolean()
                : str(user.getAsJsonObject("costcenter"), "writetype").equals("require");
    }

    /** The approver by name or id among the user's approvers (flowUsers), else the first of them. */
    private JsonObject approver(JsonObject user, String nameOrId) {
        JsonArray flow = user.getAsJsonArray("flowUsers");
        if (flow.size() == 0) throw new StubServer.Fail(400, "未设置审批人");
        for (JsonElement e : flow) {
            JsonObject f = e.getAsJsonObject();
            if (str(f, "name").equals(nameOrId) || str(f, "userId").equals(nameOrId)) return store.account(str(f, "userId"));
        }
        if (!nameOrId.trim().isEmpty()) throw new StubServer.Fail(400, "审批人不存在");
        return store.account(str(flow.get(0).getAsJsonObject(), "userId"));
    }

    private JsonObject newOrder(StubServer.Call c, int orderType, JsonObject quote, JsonObject price, double fee,
                                String paymentType, JsonObject rule) {
        JsonObject start = quote.getAsJsonObject("start"), end = quote.getAsJsonObject("end");
        JsonArray drivers = store.seed.getAsJsonArray("drivers");
        return obj("orderId", store.id(), "userId", str(c.user, "userId"), "orderType", orderType,
                "createTime", System.currentTimeMillis(), "start", start, "end", end,
                "cityName", str(start, "cityName"), "cityId", str(start, "cityId"),
                "distance", quote.get("distance").getAsLong(), "duration", quote.get("duration").getAsLong(),
                "vehicleId", str(price, "vehicleId"), "vehicleName", str(price, "vehicleName"),
                "supplierId", str(price, "supplierId"), "supplierName", str(price, "supplierName"),
                "price", fee, "paymentType", paymentType, "ruleId", rule == null ? "0" : str(rule, "ruleId"),
                "ruleName", rule == null ? "" : str(rule, "ruleName"), "stage", 0, "since", 0,
                "driver", drivers.get((int) (store.id() % drivers.size())));
    }

    /** Starts dispatch, or first asks the approver (dispatch waits for the decision). */
    void start(StubServer.Call c, JsonObject o, JsonObject approver) {
        store.orders.add(o);
        if (approver == null) {
            o.addProperty("since", System.currentTimeMillis());
            return;
        }
        JsonObject a = obj("id", store.id(), "orderId", str(o, "orderId"), "applicantId", str(c.user, "userId"),
                "approverId", str(approver, "userId"), "name", str(approver.getAsJsonObject("userInfo"), "username"),
                "status", "reviewing", "statusName", "审批中", "orderType", o.get("orderType").getAsInt(),
                "orderTypeName", typeName(o), "approvalType", "用车审批", "cityName", str(o, "cityName"),
                "createTime", Store.time(System.currentTimeMillis()));
        a.add("history", Approvals.history(c.user, approver, "completed", "已提交", "", "reviewing", "审批中", ""));
        store.approvals.add(a);
        o.addProperty("approvalStatus", "reviewing");
        store.message(approver, 2, "待审批", str(c.user.getAsJsonObject("userInfo"), "username") + "提交了一条用车申请，请审批", null, a);
    }

    static String typeName(JsonObject o) {
        return o.get("orderType").getAsInt() == 1 ? "实时用车" : "国内接送";
    }

    // ---------------------------------------------------------------- airport and station transfers

    /** Every transfer vehicle priced for the trip, with the rule's verdict on each. */
    private Object transferQuote(StubServer.Call c) {
        JsonObject start = obj("address", c.str("duseLocationAddress"), "addressDetail", c.str("duseLocationDetailAddress"),
                "latitude", c.str("duseLocationLatitude"), "longitude", c.str("duseLocationLongitude"),
                "cityName", c.str("cityName"), "cityId", c.str("cityId"));
        JsonObject end = obj("address", c.str("auseLocationAddress"), "addressDetail", c.str("auseLocationDetailAddress"),
                "latitude", c.str("auseLocationLatitude"), "longitude", c.str("auseLocationLongitude"),
                "cityName", c.str("cityName"), "cityId", c.str("cityId"));
        double metres = distance(coordinate(start, "latitude"), coordinate(start, "longitude"),
                coordinate(end, "latitude"), coordinate(end, "longitude"));
        long minutes = minutes(metres);
        JsonObject rule = rule(c);
        String quoteId = String.valueOf(store.id());
        JsonObject prices = new JsonObject();
        JsonArray list = new JsonArray();
        for (JsonElement v : store.seed.getAsJsonArray("transferVehicles")) {
            JsonObject vehicle = v.getAsJsonObject();
            double fee = round(fare(vehicle, metres, minutes));
            String mark = quoteId + "-" + str(vehicle, "vehicleType");
            boolean exceed = rule != null && fee > rule.get("orderQuota").getAsDouble();
            prices.add(mark, obj("vehicleId", str(vehicle, "vehicleType"), "vehicleName", str(vehicle, "vehicleName"),
                    "supplierId", "1", "supplierName", str(vehicle, "vehicleBrand"), "price", fee,
                    "passengerCount", str(vehicle, "passengerCount")));
            list.add(obj("vehicleType", str(vehicle, "vehicleType"), "vehicleName", str(vehicle, "vehicleName"),
                    "vehicleBrand", str(vehicle, "vehicleBrand"), "vehiclePic", c.base + "/now/files/vehicle" + str(vehicle, "vehicleType") + ".png",
                    "passengerCount", str(vehicle, "passengerCount"), "luggageCount", str(vehicle, "luggageCount"),
                    "price", money(fee), "priceMark", mark, "cityId", c.str("cityId"), "cityName", c.str("cityName"),
                    "exceed", String.valueOf(exceed), "isExceed", String.valueOf(exceed),
                    "exceedMsg", exceed ? "超出每单限额" + str(rule, "orderQuota") + "元" : "",
                    "overCtrl", rule == null ? "" : str(rule, "overCtrl"),
                    "needApproval", String.valueOf(rule != null && (rule.get("needApproval").getAsBoolean()
                            || exceed && str(rule, "overCtrl").equals("needapproval")))));
        }
        quotes.add(quoteId, obj("userId", str(c.user, "userId"), "start", start, "end", end,
                "distance", Math.round(metres), "duration", minutes * 60, "prices", prices, "time", System.currentTimeMillis()));
        return obj("list", list, "distance", String.valueOf(Math.round(metres)), "duration", String.valueOf(minutes * 60));
    }

    /** Books a transfer at the quoted price; a price that is not the quote's comes back changed. */
    private Object createTransfer(StubServer.Call c) {
        String mark = c.need("priceMark");
        JsonObject quote = quotes.getAsJsonObject(mark.substring(0, Math.max(0, mark.indexOf('-'))));
        JsonObject price = quote == null ? null : quote.getAsJsonObject("prices").getAsJsonObject(mark);
        if (price == null || !str(quote, "userId").equals(str(c.user, "userId"))) throw new StubServer.Fail(400, "报价已失效，请重新选择车型");
        JsonObject rule = rule(c);
        String name = c.need("name");
        String phone = Accounts.phone(c.need("mobile"));
        double fee = price.get("price").getAsDouble();
        String paymentType = rule == null ? "person" : c.str("paymentType").equals("company") ? "company" : "person";
        boolean approval = c.str("isNeedApproval").equals("1");
        if (rule != null && fee > rule.get("orderQuota").getAsDouble() && str(rule, "overCtrl").equals("noorder")) {
            throw new StubServer.Fail(400, "超出用车标准，禁止预订");
        }
        if (paymentType.equals("company")) checkCompanyFields(c, rule, c.str("bookReason"), c.str("costCenter") + c.str("costproject"));
        JsonObject o = newOrder(c, 2, quote, price, fee, paymentType, rule);
        o.addProperty("bookingType", 3);
        o.addProperty("useType", c.str("useType"));
        o.addProperty("patternType", c.str("patternType"));
        o.addProperty("useTime", time(c.str("useTime")));
        o.addProperty("passengerName", name);
        o.addProperty("passengerPhone", phone);
        o.addProperty("passengerCount", str(price, "passengerCount"));
        o.addProperty("luggageCount", c.str("luggageCount"));
        o.addProperty("flightNumber", c.str("flightNumber"));
        o.addProperty("remark", c.str("remark"));
        o.addProperty("reason", c.str("bookReason"));
        o.addProperty("costNo", c.str("costproject"));
        o.addProperty("costCenter", c.str("costCenter"));
        o.addProperty("outOfRule", c.str("overCostReason"));
        o.addProperty("isOverCost", rule != null && fee > rule.get("orderQuota").getAsDouble() ? 1 : 0);
        start(c, o, approval ? approver(c.user, c.str("flowId")) : null);
        String asked = c.str("price").trim();
        boolean changed = !asked.isEmpty() && Math.abs(Double.parseDouble(asked) - fee) >= 0.005;
        return obj("orderId", str(o, "orderId"), "price", money(fee), "isPriceChanged", changed ? "1" : "0");
    }

    // ---------------------------------------------------------------- following an order

    private JsonObject driverInfo(JsonObject o) {
        JsonObject d = o.getAsJsonObject("driver");
        return obj("driverName", str(d, "driverName"), "driverPhone", str(d, "driverPhone"), "driverScore", str(d, "driverScore"),
                "vehicleNo", str(d, "vehicleNo"), "vehicleColor", str(d, "vehicleColor"), "vehicleModel", str(d, "vehicleModel"),
                "hotline", str(store.seed, "hotline"), "driverPhoto", "");
    }

    /** Where the driver is now: on the way to the start, at it, or between start and end. */
    private double[] driverAt(JsonObject o, String status) {
        JsonObject s = o.getAsJsonObject("start"), e = o.getAsJsonObject("end");
        double sLat = coordinate(s, "latitude"), sLng = coordinate(s, "longitude");
        double eLat = coordinate(e, "latitude"), eLng = coordinate(e, "longitude");
        long pace = pace();
        double f = pace <= 0 ? 1 : Math.min(1, (System.currentTimeMillis() - o.get("since").getAsLong()) % pace / (double) pace);
        switch (status) {
            case "dispatched": return new double[]{sLat + 0.01 * (1 - f), sLng + 0.01 * (1 - f)};
            case "inService": return new double[]{sLat + (eLat - sLat) * f, sLng + (eLng - sLng) * f};
            case "dispatching": case "driverArrived": return new double[]{sLat, sLng};
            default: return new double[]{eLat, eLng};
        }
    }

    private Object process(JsonObject o) {
        String status = status(o);
        JsonObject data = obj("orderId", str(o, "orderId"), "status", status, "createdate", o.get("createTime").getAsLong(),
                "approvalStatus", str(o, "approvalStatus"));
        String key = status.equals("canceled") ? "cancelOrder" : active(status) ? status : null;
        if (key != null) {
            JsonObject info = status.equals("dispatching") ? obj("hotline", str(store.seed, "hotline")) : driverInfo(o);
            double[] at = driverAt(o, status);
            double left = distance(at[0], at[1], coordinate(o.getAsJsonObject(status.equals("inService") ? "end" : "start"), "latitude"),
                    coordinate(o.getAsJsonObject(status.equals("inService") ? "end" : "start"), "longitude"));
            String msg;
            switch (status) {
                case "dispatching":
                    msg = str(o, "approvalStatus").equals("reviewing") ? "行程需审批，审批通过后开始派车" : "正在为您寻找附近的司机";
                    break;
                case "dispatched": msg = String.format(Locale.US, "司机正在赶来，距您%.1f公里", left / 1000); break;
                case "driverArrived": msg = "司机已到达上车点，请尽快上车"; break;
                case "inService": msg = String.format(Locale.US, "距终点%.1f公里，预计%d分钟", left / 1000, minutes(left)); break;
                default: msg = "订单已取消";
            }
            info.addProperty("processStatusName", statusName(status));
            info.addProperty("msg", msg);
            info.addProperty("driverLat", String.valueOf(at[0]));
            info.addProperty("driverLng", String.valueOf(at[1]));
            info.addProperty("atan", "0");
            info.addProperty("supplierId", str(o, "supplierId"));
            info.addProperty("deptAddress", str(o.getAsJsonObject("start"), "address"));
            info.addProperty("arrivalAddress", str(o.getAsJsonObject("end"), "address"));
            data.add(key, info);
        }
        data.addProperty("complainStatus", complainStatus(o));
        return data;
    }

    /** "toEvaluable" (may complain), "evaluable" (complained: see it), "timedOut" (over 24 hours). */
    private static String complainStatus(JsonObject o) {
        if (o.has("complaint")) return "evaluable";
        return over24h(o) ? "timedOut" : "toEvaluable";
    }

    private static boolean over24h(JsonObject o) {
        long end = o.has("endTime") ? o.get("endTime").getAsLong() : o.get("createTime").getAsLong();
        return System.currentTimeMillis() - end > 24 * 3600 * 1000L;
    }

    private JsonArray fees(JsonObject o) {
        double km = o.get("distance").getAsDouble() / 1000;
        double total = o.get("price").getAsDouble();
        double base = Math.min(total, 10);
        JsonArray list = new JsonArray();
        list.add(obj("feeCode", "base", "feeName", "起步价", "fee", money(base), "feeStr", "¥" + money(base)));
        list.add(obj("feeCode", "mileage", "feeName", String.format(Locale.US, "里程费（%.1f公里）", km),
                "fee", money(total - base), "feeStr", "¥" + money(total - base)));
        return list;
    }

    private Object finish(JsonObject o) {
        String status = status(o);
        JsonArray lines = new JsonArray();
        for (JsonElement f : fees(o)) lines.add(str(f.getAsJsonObject(), "feeName") + "  ¥" + str(f.getAsJsonObject(), "fee"));
        JsonObject s = o.getAsJsonObject("start"), e = o.getAsJsonObject("end");
        JsonArray track = new JsonArray();
        for (int i = 0; i <= 4; i++) {
            track.add(obj("latitude", coordinate(s, "latitude") + (coordinate(e, "latitude") - coordinate(s, "latitude")) * i / 4,
                    "longitude", coordinate(s, "longitude") + (coordinate(e, "longitude") - coordinate(s, "longitude")) * i / 4));
        }
        String approvalMsg = str(o, "approvalStatus").equals("reviewing") ? "该行程审批中，审批通过后由企业支付" : "";
        return obj("status", status, "statusName", statusName(status),
                "serviceMsg", status.equals("payed") ? "感谢您的乘坐，期待再次为您服务" : "行程已结束，请尽快支付",
                "approvalMsg", approvalMsg, "hotline", str(store.seed, "hotline"), "supplierId", str(o, "supplierId"),
                "isOver24H", over24h(o), "complainStatus", complainStatus(o),
                "driverDetail", driverInfo(o),
                "amountInfo", obj("totalAmount", o.get("price").getAsDouble(), "priceMessage", "费用明细", "detailAmountList", lines),
                "deptAddress", obj("lat", coordinate(s, "latitude"), "lng", coordinate(s, "longitude"),
                        "deptAddress", str(s, "address"), "address", str(s, "address")),
                "arrivalAddress", obj("arrLat", coordinate(e, "latitude"), "arrLng", coordinate(e, "longitude"),
                        "arrivalAddress", str(e, "address"), "address", str(e, "address")),
                "orderTrajectoryInfo", obj("type", true, "orderTrajectoryList", track));
    }

    /** status "0" a cancel fee to pay, "1" nothing to pay, "2" the fee paid. */
    private Object cancelInfo(JsonObject o) {
        if (!o.has("canceled")) throw new StubServer.Fail(400, "订单未取消");
        double fee = o.get("cancelFee").getAsDouble();
        JsonObject s = o.getAsJsonObject("start"), e = o.getAsJsonObject("end");
        boolean dispatched = o.get("stage").getAsInt() > 0;
        return obj("orderid", str(o, "orderId"), "status", fee <= 0 ? "1" : o.has("payType") ? "2" : "0", "statusName", "已取消",
                "serviceMsg", str(o, "cancelReason").isEmpty() ? "订单已取消" : "取消原因：" + str(o, "cancelReason"),
                "cancelAmount", fee, "useDate", Store.time(o.get("useTime").getAsLong()), "hotline", str(store.seed, "hotline"),
                "driverPhone", dispatched ? str(o.getAsJsonObject("driver"), "driverPhone") : "", "supplierId", str(o, "supplierId"),
                "deptAddress", obj("address", str(s, "address"), "lat", coordinate(s, "latitude"), "lng", coordinate(s, "longitude")),
                "arrivalAddress", obj("address", str(e, "address"), "arrLat", coordinate(e, "latitude"), "arrLng", coordinate(e, "longitude")),
                "isDispatched", dispatched, "complainStatus", dispatched ? complainStatus(o) : "",
                "refundMessage", fee > 0 ? "司机已到达，需支付取消费" + money(fee) + "元" : "");
    }

    /** Cancels before the trip starts; once the driver has arrived a cancel fee is due. */
    private Object cancel(JsonObject o, String reason) {
        String status = status(o);
        if (!active(status)) throw new StubServer.Fail(400, "订单已" + statusName(status) + "，无法取消");
        if (status.equals("inService")) throw new StubServer.Fail(400, "行程已开始，无法取消");
        o.addProperty("canceled", true);
        o.addProperty("cancelReason", reason);
        o.addProperty("cancelFee", status.equals("driverArrived") ? store.seed.get("cancelFee").getAsDouble() : 0);
        o.addProperty("endTime", System.currentTimeMillis());
        for (JsonElement e : store.approvals) {
            JsonObject a = e.getAsJsonObject();
            if (str(a, "orderId").equals(str(o, "orderId")) && str(a, "status").equals("reviewing")) {
                a.addProperty("status", "cancel");
                a.addProperty("statusName", "已取消");
            }
        }
        store.message(store.account(str(o, "userId")), 1, "订单已取消", "您的订单已取消", o, null);
        return new StubServer.Said("取消成功", null);
    }

    private static JsonObject address(JsonObject place) {
        return obj("address", str(place, "address"), "addressDetail", str(place, "addressDetail"),
                "latitude", str(place, "latitude"), "longitude", str(place, "longitude"));
    }

    private Object detail(JsonObject o) {
        String status = status(o);
        // An order that still owes (a transfer at once, a ride once completed) reads as waiting for payment.
        if (!o.has("payType") && !o.has("canceled") && (status.equals("completed") || o.get("orderType").getAsInt() == 2)) status = "waitpay";
        JsonObject data = obj("orderDetail", obj("orderId", str(o, "orderId"), "bookingType", str(o, "bookingType"),
                "orderType", str(o, "orderType"), "orderTypeName", typeName(o), "status", status, "payStatus", o.has("payType") ? "1" : "0",
                "useTime", o.get("useTime").getAsLong(), "useTimeYMD", Store.time(o.get("useTime").getAsLong()).substring(0, 10),
                "createTime", Store.time(o.get("createTime").getAsLong()), "cityName", str(o, "cityName"), "cityId", str(o, "cityId"),
                "paymentType", str(o, "paymentType"), "flightNumber", str(o, "flightNumber"), "customerRemark", str(o, "remark"),
                "passengerName", str(o, "passengerName"), "passengerMobile", str(o, "passengerPhone"),
                "passengerCount", str(o, "passengerCount"), "luggageCount", str(o, "luggageCount"),
                "vehicleGroupName", str(o, "vehicleName"), "userId", str(o, "userId"),
                "startAddress", address(o.getAsJsonObject("start")), "endAddress", address(o.getAsJsonObject("end")),
                "over24H", over24h(o), "hotline", str(store.seed, "hotline")),
                "priceDetail", obj("totalPrice", money(o.get("price").getAsDouble()), "priceList", fees(o),
                        "cancelFee", o.has("cancelFee") ? money(o.get("cancelFee").getAsDouble()) : "0.00"));
        if (o.get("stage").getAsInt() > 0) data.add("driverDetail", driverInfo(o));
        if (!str(o, "ruleId").equals("0")) {
            data.add("orderMore", obj("orderid", str(o, "orderId"), "ruleid", str(o, "ruleId"), "ruleName", str(o, "ruleName"),
                    "isOverCost", str(o, "isOverCost"), "iOutofrule", str(o, "outOfRule"), "iReason", str(o, "reason"),
                    "costCenterName", costName(o), "approveStatus", str(o, "approvalStatus"),
                    "fCurUserName", approverName(o)));
        }
        return data;
    }

    private String costName(JsonObject o) {
        JsonObject user = store.account(str(o, "userId"));
        for (JsonElement p : user.getAsJsonArray("projectList")) {
            if (str(p.getAsJsonObject(), "projectId").equals(str(o, "costNo"))) return str(p.getAsJsonObject(), "name");
        }
        return str(o, "costNo").isEmpty() ? "" : str(user.getAsJsonObject("department"), "name");
    }

    private String approverName(JsonObject o) {
        for (JsonElement e : store.approvals) {
            JsonObject a = e.getAsJsonObject();
            if (str(a, "orderId").equals(str(o, "orderId"))) {
                return str(store.account(str(a, "approverId")).getAsJsonObject("userInfo"), "username");
            }
        }
        return "";
    }

    private Object baseInfo(JsonObject o) {
        JsonObject d = o.getAsJsonObject("driver");
        return obj("supplierName", str(o, "supplierName"), "modelName", str(o, "vehicleName"),
                "vehicleBrand", str(d, "vehicleModel"), "vehicleColor", str(d, "vehicleColor"), "vehiclePlatNumber", str(d, "vehicleNo"),
                "driverName", str(d, "driverName"), "driverPhone", str(d, "driverPhone"),
                "deptAddress", str(o.getAsJsonObject("start"), "address"), "arrivalAddress", str(o.getAsJsonObject("end"), "address"),
                "useDate", Store.time(o.get("useTime").getAsLong()), "statusDesc", statusName(status(o)), "orderTypeDesc", typeName(o));
    }

    static JsonArray reversed(JsonArray list) {
        JsonArray r = new JsonArray();
        for (int i = list.size() - 1; i >= 0; i--) r.add(list.get(i));
        return r;
    }

    /** orderType 0 all, 1 rides, 2 transfers; needInvoice: paid personal orders not yet invoiced. */
    private Object list(StubServer.Call c) {
        int type = c.num("orderType", 0);
        JsonArray list = new JsonArray();
        for (JsonElement e : reversed(store.orders)) {
            JsonObject o = e.getAsJsonObject();
            if (!str(o, "userId").equals(str(c.user, "userId")) || type != 0 && o.get("orderType").getAsInt() != type) continue;
            advance(o);
            String status = status(o);
            if (c.flag("needInvoice") && (!status.equals("payed") || o.has("invoiced") || !str(o, "paymentType").equals("person"))) continue;
            list.add(obj("orderId", o.get("orderId").getAsLong(), "orderType", o.get("orderType").getAsInt(), "orderTypeName", typeName(o),
                    "useType", str(o, "useType"), "status", status, "statusName", statusName(status), "orderStatus", status,
                    "createTime", Store.time(o.get("createTime").getAsLong()),
                    "useTime", Store.time(o.get("useTime").getAsLong()).substring(0, 16), "cityName", str(o, "cityName"),
                    "vehicle", str(o, "vehicleName"), "totalFee", o.get("price").getAsDouble(),
                    "startAddress", address(o.getAsJsonObject("start")), "endAddress", address(o.getAsJsonObject("end"))));
        }
        return StubServer.page(c, list);
    }

    // ---------------------------------------------------------------- paying, rating, complaints

    /**
     * Pays what the order owes (its price once completed, a transfer at once, or a cancel fee) by
     * wallet or company; Alipay and WeChat get the order strings their apps settle.
     */
    private Object pay(StubServer.Call c, String method) {
        JsonObject o = mine(c, "orderId");
        String status = status(o);
        double due = o.has("canceled") ? o.get("cancelFee").getAsDouble() : o.get("price").getAsDouble();
        boolean owes = !o.has("payType") && (o.has("canceled") ? due > 0
                : status.equals("completed") || o.get("orderType").getAsInt() == 2);
        if (!owes) throw new StubServer.Fail(400, o.has("payType") ? "订单已支付" : active(status) ? "行程尚未结束" : "该订单无需支付");
        String trade = "VT" + str(o, "orderId");
        switch (method) {
            case "alipay":
                return "app_id=2021000000000000&method=alipay.trade.app.pay&charset=utf-8&out_trade_no=" + trade
                        + "&total_amount=" + money(due) + "&subject=%E7%94%A8%E8%BD%A6%E8%B4%B9%E7%94%A8&sign_type=RSA2&sign=stub";
            case "wxpay":
                return obj("appid", str(store.seed, "wechatAppId"), "partnerid", "1900000109", "prepayid", "wx" + trade,
                        "package", "Sign=WXPay", "noncestr", Long.toHexString(store.random.nextLong()),
                        "timestamp", String.valueOf(System.currentTimeMillis() / 1000), "sign", "stub");
            case "company": {
                JsonObject company = store.company(c.user);
                if (c.user.getAsJsonObject("userInfo").get("isIndividual").getAsBoolean() || !company.get("enableCompanyPay").getAsBoolean()) {
                    throw new StubServer.Fail(400, "企业支付未开通");
                }
                if (str(o, "approvalStatus").equals("reviewing")) throw new StubServer.Fail(400, "行程审批中，审批通过后可企业支付");
                if (str(o, "approvalStatus").equals("reject")) throw new StubServer.Fail(400, "审批未通过，请个人支付");
                if (company.get("balance").getAsDouble() < due) throw new StubServer.Fail(400, "企业余额不足");
                company.addProperty("balance", round(company.get("balance").getAsDouble() - due));
                break;
            }
            default: {
                double balance = c.user.get("wallet").getAsDouble();
                if (balance < due) throw new StubServer.Fail(400, "钱包余额不足");
                c.user.addProperty("wallet", round(balance - due));
                c.user.addProperty("walletSince", System.currentTimeMillis());
            }
        }
        o.addProperty("payType", method);
        return new StubServer.Said("支付成功", null);
    }

    private Object tags(String level, String comment) {
        JsonObject t = store.seed.getAsJsonObject("evaluateTags").getAsJsonObject(level);
        if (t == null) throw new StubServer.Fail(400, "评分应为1到5星");
        JsonArray list = new JsonArray();
        if (comment == null) list = t.getAsJsonArray("tags");
        else for (String s : comment.split(";")) if (!s.trim().isEmpty()) list.add(s.trim());
        return obj("level", Integer.parseInt(level), "desc", str(t, "desc"), "commentList", list);
    }

    private Object rate(StubServer.Call c) {
        JsonObject o = mine(c, "orderId");
        if (stage(o) < 4 || o.has("canceled")) throw new StubServer.Fail(400, "行程结束后才能评价");
        if (o.has("rating")) throw new StubServer.Fail(400, "该订单已评价");
        tags(c.need("level"), "");
        if (c.str("comment").trim().isEmpty()) throw new StubServer.Fail(400, "请选择评价标签");
        o.add("rating", obj("level", c.need("level"), "comment", c.str("comment")));
        return new StubServer.Said("评价成功", "评价成功");
    }

    private Object complain(StubServer.Call c) {
        JsonObject o = mine(c, "orderId");
        if (!complainStatus(o).equals("toEvaluable") || o.get("stage").getAsInt() == 0) throw new StubServer.Fail(400, "该订单不能投诉");
        String type = c.need("type");
        String typeDesc = null;
        for (JsonElement e : store.seed.getAsJsonArray("complaintReasons")) {
            if (str(e.getAsJsonObject(), "id").equals(type)) typeDesc = str(e.getAsJsonObject(), "desc");
        }
        if (typeDesc == null) throw new StubServer.Fail(400, "投诉原因不存在");
        String mobile = c.str("mobile").trim().isEmpty() ? "" : Accounts.phone(c.str("mobile"));
        JsonArray images = new JsonArray();
        for (String link : c.str("imgLinks").split(";")) {
            if (!link.trim().isEmpty()) images.add(obj("linkPath", link.trim(), "rLinkPath", link.trim()));
        }
        JsonObject info = (JsonObject) baseInfo(o);
        o.add("complaint", obj("orderId", str(o, "orderId"), "type", type, "typeDesc", typeDesc, "content", c.str("content"),
                "mobile", mobile, "imgLinks", images, "orderInfo", info));
        return new StubServer.Said("投诉已提交", null);
    }

    /** An electronic invoice over paid orders of the user; each order is invoiced once. */
    private Object invoice(StubServer.Call c) {
        int titletype = c.num("titletype", 2);
        String title = c.need("title");
        String email = c.need("email");
        if (!email.matches("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+")) throw new StubServer.Fail(400, "邮箱格式不正确");
        if (titletype == 1 && c.str("taxnumber").trim().isEmpty()) throw new StubServer.Fail(400, "纳税人识别号不能为空");
        JsonElement ids = c.body.get("detailList");
        if (ids != null && ids.isJsonPrimitive()) ids = JsonParser.parseString(ids.getAsString());
        if (ids == null || !ids.isJsonArray() || ids.getAsJsonArray().size() == 0) throw new StubServer.Fail(400, "请选择开票订单");
        double amount = 0;
        for (JsonElement id : ids.getAsJsonArray()) {
            JsonObject o = find(store, id.getAsString());
            if (o == null || !str(o, "userId").equals(str(c.user, "userId")) || !status(o).equals("payed") || o.has("invoiced")) {
                throw new StubServer.Fail(400, "订单" + id.getAsString() + "不可开票");
            }
            amount += o.get("price").getAsDouble();
        }
        long id = store.id();
        for (JsonElement e : ids.getAsJsonArray()) find(store, e.getAsString()).addProperty("invoiced", id);
        JsonObject invoice = obj("id", String.valueOf(id), "userid", str(c.user, "userId"), "createtime", Store.time(System.currentTimeMillis()),
                "invoicetype", 1, "invoicetypedesc", "电子普通发票", "titletype", titletype, "titletypedesc", titletype == 1 ? "企业单位" : "个人/非企业单位",
                "title", title, "taxnumber", c.str("taxnumber"), "content", c.str("content"), "email", email,
                "amount", round(amount), "status", "1", "statusdesc", "已开具", "orders", ids);
        store.invoices.add(invoice);
        if (c.flag("isuse")) {
            boolean known = false;
            for (JsonElement e : c.user.getAsJsonArray("invoiceTitles")) known |= str(e.getAsJsonObject(), "title").equals(title);
            if (!known) {
                c.user.getAsJsonArray("invoiceTitles").add(obj("id", store.id(), "title", title, "taxnumber", c.str("taxnumber"),
                        "titletype", titletype, "invoicetype", 1, "email", email));
            }
        }
        return new StubServer.Said("开票申请已提交", invoice);
    }
}
