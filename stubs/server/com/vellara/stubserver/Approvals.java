/*
 * Stand-in for the company's backend: approvals of company trips. An approval comes from an order
 * that needs one (or from the seed), lists for its approver (approvalList) and its applicant
 * (iApprovalList), and is passed or rejected once by the approver: a pass lets the order be
 * dispatched, a reject cancels it.
 */
package com.vellara.stubserver;

import static com.vellara.stubserver.StubServer.obj;
import static com.vellara.stubserver.Store.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

class Approvals {
    private final Store store;

    Approvals(StubServer server, Store store) {
        this.store = store;
        server.user("/appApproval/approvalList", c -> StubServer.page(c, list(c.user, "approverId")));
        server.user("/appApproval/iApprovalList", c -> StubServer.page(c, list(c.user, "applicantId")));
        server.user("/appApproval/orderDetail", c -> detail(mine(c)));
        server.user("/appApproval/iApprovalDetail", c -> detail(mine(c)));
        server.user("/appApproval/history", c -> mine(c).get("history"));
        server.user("/appApproval/callback", this::decide);
    }

    /** The two steps of an approval: the applicant's submission and the approver's decision. */
    static JsonArray history(JsonObject applicant, JsonObject approver, String status1, String name1, String remark1,
                             String status2, String name2, String remark2) {
        JsonArray h = new JsonArray();
        String now = Store.time(System.currentTimeMillis());
        h.add(obj("sort", 1, "name", str(applicant.getAsJsonObject("userInfo"), "username"), "createTime", now,
                "status", status1, "statusName", name1, "remark", remark1));
        h.add(obj("sort", 2, "name", str(approver.getAsJsonObject("userInfo"), "username"), "createTime", now,
                "status", status2, "statusName", name2, "remark", remark2));
        return h;
    }

    private JsonArray list(JsonObject user, String role) {
        JsonArray list = new JsonArray();
        for (JsonElement e : Orders.reversed(store.approvals)) {
            JsonObject a = e.getAsJsonObject();
            if (!str(a, role).equals(str(user, "userId"))) continue;
            JsonObject row = a.deepCopy();
            row.remove("history");
            row.addProperty("orderId", a.get("orderId").getAsLong());
            list.add(row);
        }
        return list;
    }

    /** The approval named by id (or its order), seen by its applicant or approver. */
    private JsonObject mine(StubServer.Call c) {
        String me = str(c.user, "userId");
        for (JsonElement e : store.approvals) {
            JsonObject a = e.getAsJsonObject();
            boolean named = str(a, "id").equals(c.str("id")) || c.str("id").isEmpty() && str(a, "orderId").equals(c.str("orderId"));
            if (named && (str(a, "approverId").equals(me) || str(a, "applicantId").equals(me))) return a;
        }
        throw new StubServer.Fail(400, "审批不存在");
    }

    private Object detail(JsonObject a) {
        JsonObject o = Orders.find(store, str(a, "orderId"));
        JsonObject approver = store.account(str(a, "approverId"));
        JsonArray fees = new JsonArray();
        fees.add(obj("name", "预估费用", "fee", o.get("price").getAsDouble()));
        String costName = "";
        for (JsonElement p : store.account(str(o, "userId")).getAsJsonArray("projectList")) {
            if (str(p.getAsJsonObject(), "projectId").equals(str(o, "costNo"))) costName = str(p.getAsJsonObject(), "name");
        }
        return obj("orderId", str(o, "orderId"), "status", str(a, "status"), "orderStatus", Orders.status(o),
                "orderType", o.get("orderType").getAsInt(), "orderTypeName", Orders.typeName(o),
                "cityId", str(o, "cityId"), "cityName", str(o, "cityName"),
                "departAddress", str(o.getAsJsonObject("start"), "address"), "arriveAddress", str(o.getAsJsonObject("end"), "address"),
                "useTime", Store.time(o.get("useTime").getAsLong()).substring(0, 16),
                "shuttleCreateTime", o.get("createTime").getAsLong(),
                "passengerName", str(o, "passengerName"), "passengerPhone", str(o, "passengerPhone"),
                "passengerCount", str(o, "passengerCount"), "luggageCount", str(o, "luggageCount"),
                "vehicleGroupName", str(o, "vehicleName"), "totalFee", o.get("price").getAsDouble(),
                "totalFeeStr", Orders.money(o.get("price").getAsDouble()), "detail", fees,
                "paymentType", str(o, "paymentType"), "paymentStatus", o.has("payType") ? "1" : "0",
                "outOfRule", str(o, "isOverCost").equals("1"), "iOutOfRule", str(o, "outOfRule"), "reason", str(o, "reason"),
                "costName", costName, "customerRemark", str(o, "remark"), "remark", str(a, "remark"),
                "auditUserId", str(approver, "userId"), "auditUserName", str(approver.getAsJsonObject("userInfo"), "username"));
    }

    /** Pass or reject, once, by the approver, with an opinion. */
    private Object decide(StubServer.Call c) {
        JsonObject a = mine(c);
        if (!str(a, "approverId").equals(str(c.user, "userId"))) throw new StubServer.Fail(400, "您不是该审批的审批人");
        if (!str(a, "status").equals("reviewing")) throw new StubServer.Fail(400, "该审批已处理");
        String action = c.need("action");
        if (!action.equals("pass") && !action.equals("reject")) throw new StubServer.Fail(400, "审批操作不正确");
        String remark = c.need("remark");
        boolean pass = action.equals("pass");
        JsonObject o = Orders.find(store, str(a, "orderId"));
        JsonObject applicant = store.account(str(a, "applicantId"));
        a.addProperty("status", pass ? "completed" : "reject");
        a.addProperty("statusName", pass ? "已同意" : "已拒绝");
        a.addProperty("remark", remark);
        JsonObject step = a.getAsJsonArray("history").get(1).getAsJsonObject();
        step.addProperty("status", a.get("status").getAsString());
        step.addProperty("statusName", a.get("statusName").getAsString());
        step.addProperty("remark", remark);
        step.addProperty("createTime", Store.time(System.currentTimeMillis()));
        o.addProperty("approvalStatus", a.get("status").getAsString());
        if (pass) {
            o.addProperty("since", System.currentTimeMillis());
        } else {
            o.addProperty("canceled", true);
            o.addProperty("cancelReason", "审批未通过：" + remark);
            o.addProperty("cancelFee", 0);
            o.addProperty("endTime", System.currentTimeMillis());
        }
        store.message(applicant, 2, pass ? "审批已通过" : "审批未通过",
                "您的用车申请" + (pass ? "已通过" : "被拒绝") + "：" + remark, null, a);
        return new StubServer.Said(pass ? "审批已通过" : "审批已拒绝", null);
    }
}
