/*
 * Stand-in for the company's backend: the in-memory state of the stand-in server (accounts,
 * tokens, SMS codes, uploads, orders, approvals, invoices), loaded from the seed file at start.
 */
package com.vellara.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;

class Store {
    final JsonObject seed;
    final JsonArray accounts;
    final JsonArray orders;
    final JsonArray approvals;
    final JsonArray invoices;
    final Map<String, JsonObject> tokens = new HashMap<>();
    /** Tokens ended by logout or a password reset: answered 998 rather than 401. */
    final Set<String> ended = new HashSet<>();
    /** phone + "/" + type -> the last code issued. */
    final Map<String, String> sms = new HashMap<>();
    /** "/files/<name>" -> uploaded bytes. */
    final Map<String, byte[]> files = new HashMap<>();
    final Random random = new Random();
    /** Ids fit an int: messages, approvals and invoices are read as int by the earlier version. */
    private long nextId = 100000;

    Store(JsonObject seed) {
        this.seed = seed;
        accounts = seed.getAsJsonArray("users");
        orders = array("orders");
        approvals = array("approvals");
        invoices = array("invoices");
        for (JsonElement e : orders) {
            for (String key : new String[]{"createTime", "useTime", "since", "endTime"}) {
                JsonElement v = e.getAsJsonObject().get(key);
                if (v != null && v.getAsJsonPrimitive().isString()) e.getAsJsonObject().addProperty(key, Orders.time(v.getAsString()));
            }
        }
        for (JsonElement u : accounts) {
            JsonObject user = u.getAsJsonObject();
            for (String list : new String[]{"passengers", "messages", "invoiceTitles"}) {
                if (!user.has(list)) user.add(list, new JsonArray());
            }
        }
    }

    private JsonArray array(String name) {
        if (!seed.has(name)) seed.add(name, new JsonArray());
        return seed.getAsJsonArray(name);
    }

    long id() {
        return ++nextId;
    }

    /** The account whose userId or phone is the given one, or null. */
    JsonObject account(String idOrPhone) {
        for (JsonElement u : accounts) {
            JsonObject user = u.getAsJsonObject();
            if (user.get("userId").getAsString().equals(idOrPhone) || user.get("phone").getAsString().equals(idOrPhone)) {
                return user;
            }
        }
        return null;
    }

    /** The user's company (for a personal user, the personal channel). */
    JsonObject company(JsonObject user) {
        return seed.getAsJsonObject("companies").getAsJsonObject(str(user, "channelId"));
    }

    static String time(long ms) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(ms));
    }

    static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    /** Adds an unread message for a user: noticeType 1 order, 2 approval. */
    void message(JsonObject user, int noticeType, String title, String text, JsonObject order, JsonObject approval) {
        JsonObject m = StubServer.obj("id", id(), "createtime", time(System.currentTimeMillis()), "noticeType", noticeType,
                "status", 0, "title", title, "message", text);
        if (order != null) {
            m.addProperty("orderno", str(order, "orderId"));
            m.addProperty("orderType", order.get("orderType").getAsInt());
            m.addProperty("orderStatus", Orders.status(order));
        }
        if (approval != null) {
            m.addProperty("approvalId", approval.get("id").getAsLong());
            m.addProperty("orderno", str(approval, "orderId"));
            m.addProperty("isIAprroval", str(approval, "approverId").equals(str(user, "userId")) ? "1" : "0");
        }
        user.getAsJsonArray("messages").add(m);
    }
}
