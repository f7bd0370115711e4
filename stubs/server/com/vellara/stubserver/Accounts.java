/*
 * Stand-in for the company's backend: accounts (SMS codes, password and SMS login, register,
 * reset, logout), the user's profile, passengers, messages, rules and scenes, and the small
 * tables the app reads (banners, version, flights, airports, trip reasons).
 */
package com.vellara.stubserver;

import static com.vellara.stubserver.StubServer.obj;
import static com.vellara.stubserver.Store.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.UUID;

class Accounts {
    private final Store store;

    Accounts(StubServer server, Store store) {
        this.store = store;
        server.open("/appLogin/sms", this::sms);
        server.open("/login/smsVerify", c -> login(code(c, 1)));
        server.open("/appLogin/userLogin", this::passwordLogin);
        server.open("/appLogin/userRegister", this::register);
        server.open("/appLogin/findUserPwd", this::reset);
        server.open("/appLogin/userLogout", this::logout);
        server.open("/appPush/push", c -> {
            if (c.user != null) c.user.addProperty("pushtoken", c.need("pushtoken"));
            return null;
        });
        server.user("/appHome/userBasicInfo", c -> userInfo(c.user));
        server.user("/appHome/homeInfo", this::home);
        server.user("/appUser/modifyInfo", this::modify);
        server.user("/appUser/userEmergency", c -> {
            JsonObject info = c.user.getAsJsonObject("userInfo");
            info.addProperty("emergencyname", c.need("emergencyName"));
            info.addProperty("emergencyphone", phone(c.need("emergencyPhone")));
            return null;
        });
        server.user("/appUser/upload", c -> {
            String url = upload(c);
            c.user.getAsJsonObject("userInfo").addProperty("icon", url);
            return obj("photo", url);
        });
        server.user("/common/upload", this::upload);
        server.user("/appUser/wallet", c -> obj("id", c.user.get("userId").getAsInt(), "userid", str(c.user, "userId"),
                "balance", c.user.get("wallet").getAsDouble(), "status", "1", "isShowWXPayscore", false,
                "createtime", c.user.get("walletSince").getAsLong(), "updatetime", c.user.get("walletSince").getAsLong()));
        server.user("/appPassager/selectPassagerList", c -> StubServer.page(c, c.user.getAsJsonArray("passengers")));
        server.user("/appPassager/addPassager", c -> passenger(c, null));
        server.user("/appPassager/updatePassager", c -> passenger(c, c.need("id")));
        server.user("/appScenes/scenesInfo", c -> obj("sceneModelList", scenes(c.user, null)));
        server.user("/rule/getMyRuleList", c -> obj("productList", obj(
                "REAL_TIME_CAR", scenes(c.user, "REAL_TIME_CAR"),
                "DOMESTIC_TRANSFER", scenes(c.user, "DOMESTIC_TRANSFER"),
                "INTERNATIONAL_TRANSFER", scenes(c.user, "INTERNATIONAL_TRANSFER"))));
        server.user("/rule/getMyRuleDetail", c -> ruleDetail(c.user, c.need("ruleId")));
        server.user("/notice/history", this::messages);
        server.user("/notice/read", c -> {
            for (JsonElement m : c.user.getAsJsonArray("messages")) {
                if (str(m.getAsJsonObject(), "id").equals(c.need("mid"))) m.getAsJsonObject().addProperty("status", 1);
            }
            return null;
        });
        server.user("/common/useReason", c -> store.seed.get("useReasons"));
        server.open("/appSetting/activities", c -> {
            JsonArray list = new JsonArray();
            for (JsonElement e : store.seed.getAsJsonArray("activities")) {
                JsonObject a = e.getAsJsonObject();
                list.add(obj("title", str(a, "title"), "activityUrl", c.base + str(a, "activityUrl"),
                        "activityMasterPicPath", c.base + str(a, "activityMasterPicPath")));
            }
            return list;
        });
        server.open("/appVersion/getVersion", c -> {
            JsonObject v = store.seed.getAsJsonObject("version").deepCopy();
            v.addProperty("URL", c.base + str(v, "URL"));
            return v;
        });
        server.open("/common/flight", this::flights);
        server.open("/appAirport/cityList", c -> store.seed.get("airportCities"));
        server.open("/appAirport/airportList", c -> {
            JsonArray list = new JsonArray();
            for (JsonElement e : store.seed.getAsJsonArray("airports")) {
                if (str(e.getAsJsonObject(), "cityID").equals(c.need("cityID"))) list.add(e);
            }
            return list;
        });
    }

    /** An 11-digit mainland mobile number, or a refusal. */
    static String phone(String phone) {
        if (!phone.trim().matches("1\\d{10}")) throw new StubServer.Fail(400, "手机号格式不正确");
        return phone.trim();
    }

    /** Issues a 6-digit code for a phone and type (1 login, 2 register, 3 reset) and logs it. */
    private Object sms(StubServer.Call c) {
        String phone = phone(c.need("phone"));
        int type = c.num("type", 0);
        JsonObject user = store.account(phone);
        if (type == 2 && user != null) throw new StubServer.Fail(400, "该手机号已注册");
        if ((type == 1 || type == 3) && user == null) throw new StubServer.Fail(400, "暂未开放散客渠道，该手机号未注册");
        if (type < 1 || type > 3) throw new StubServer.Fail(400, "验证码类型错误");
        String code = String.format("%06d", store.random.nextInt(1000000));
        store.sms.put(phone + "/" + type, code);
        System.out.println("[stub-server] SMS code " + code + " for " + phone + " (type " + type + ")");
        return null;
    }

    /** Checks and spends the code issued to the request's phone for a type; answers the account. */
    private JsonObject code(StubServer.Call c, int type) {
        String phone = c.need("phone").trim();
        String code = store.sms.get(phone + "/" + type);
        if (code == null || !code.equals(c.str("code").trim())) throw new StubServer.Fail(400, "验证码错误");
        store.sms.remove(phone + "/" + type);
        JsonObject user = store.account(phone);
        if (user == null && type != 2) throw new StubServer.Fail(400, "用户不存在");
        return user;
    }

    private Object passwordLogin(StubServer.Call c) {
        String name = c.str("username").trim().isEmpty() ? c.str("phone").trim() : c.str("username").trim();
        JsonObject user = store.account(name);
        if (user == null || !str(user, "password").equals(c.str("password"))) {
            throw new StubServer.Fail(400, "账号或密码错误");
        }
        return login(user);
    }

    private Object login(JsonObject user) {
        String token = UUID.randomUUID().toString().replace("-", "");
        store.tokens.put(token, user);
        return obj("token", token, "userId", str(user, "userId"), "channelId", str(user, "channelId"),
                "phone", str(user, "phone"));
    }

    private Object logout(StubServer.Call c) {
        String token = c.str("token").isEmpty() ? c.token : c.str("token");
        if (token != null && store.tokens.remove(token) != null) store.ended.add(token);
        return null;
    }

    private static String password(StubServer.Call c) {
        String password = c.need("password");
        if (password.length() < 6) throw new StubServer.Fail(400, "密码至少6位");
        return password;
    }

    /** A new personal account, made from the seed's "newUser" template. */
    private Object register(StubServer.Call c) {
        String phone = phone(c.need("phone"));
        if (store.account(phone) != null) throw new StubServer.Fail(400, "该手机号已注册");
        String password = password(c);
        code(c, 2);
        JsonObject user = store.seed.getAsJsonObject("newUser").deepCopy();
        String id = String.valueOf(store.id());
        user.addProperty("userId", id);
        user.addProperty("phone", phone);
        user.addProperty("password", password);
        user.addProperty("walletSince", System.currentTimeMillis());
        JsonObject info = user.getAsJsonObject("userInfo");
        info.addProperty("userid", id);
        info.addProperty("phone", phone);
        info.addProperty("userPhone", phone);
        for (String list : new String[]{"passengers", "messages", "invoiceTitles"}) user.add(list, new JsonArray());
        store.accounts.add(user);
        return new StubServer.Said("注册成功", null);
    }

    /** Sets a new password (both entries must match) and ends the account's sessions. */
    private Object reset(StubServer.Call c) {
        phone(c.need("phone"));
        String password = password(c);
        if (!password.equals(c.str("confirmPassword"))) throw new StubServer.Fail(400, "两次输入的密码不一致");
        JsonObject user = code(c, 3);
        user.addProperty("password", password);
        store.tokens.entrySet().removeIf(t -> t.getValue() == user && store.ended.add(t.getKey()));
        return new StubServer.Said("密码重置成功", null);
    }

    private Object modify(StubServer.Call c) {
        JsonObject info = c.user.getAsJsonObject("userInfo");
        String name = c.need("name");
        String phone = phone(c.need("phone"));
        JsonObject other = store.account(phone);
        if (other != null && other != c.user) throw new StubServer.Fail(400, "该手机号已被使用");
        String mail = c.str("mail").trim();
        if (!mail.isEmpty() && !mail.matches("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+")) throw new StubServer.Fail(400, "邮箱格式不正确");
        info.addProperty("username", name);
        info.addProperty("userName", name);
        info.addProperty("sex", c.num("sex", info.get("sex").getAsInt()));
        info.addProperty("birthday", c.str("birthdaydate"));
        info.addProperty("email", mail);
        info.addProperty("phone", phone);
        info.addProperty("userPhone", phone);
        c.user.addProperty("phone", phone);
        return null;
    }

    /** Keeps an uploaded "file" part and answers the URL it is served from. */
    private String upload(StubServer.Call c) {
        byte[] file = c.files.get("file");
        if (file == null || file.length == 0) throw new StubServer.Fail(400, "请选择要上传的文件");
        String path = "/files/" + store.id() + ".jpg";
        store.files.put(path, file);
        return c.base + "/now" + path;
    }

    /** Adds (id null) or edits one of the user's passengers; a name and phone pair is kept once. */
    private Object passenger(StubServer.Call c, String id) {
        String name = c.need("passagername");
        String phone = phone(c.need("passagerphone"));
        JsonObject found = null;
        for (JsonElement e : c.user.getAsJsonArray("passengers")) {
            JsonObject p = e.getAsJsonObject();
            if (str(p, "id").equals(id)) found = p;
            else if (str(p, "passagerphone").equals(phone) && str(p, "passagername").equals(name)) {
                throw new StubServer.Fail(400, "该乘客已存在");
            }
        }
        String now = Store.time(System.currentTimeMillis());
        if (id == null) {
            found = obj("id", String.valueOf(store.id()), "userid", str(c.user, "userId"), "createtime", now);
            c.user.getAsJsonArray("passengers").add(found);
        } else if (found == null) {
            throw new StubServer.Fail(400, "乘客不存在");
        }
        found.addProperty("passagername", name);
        found.addProperty("passagerphone", phone);
        found.addProperty("updatetime", now);
        return found;
    }

    /** The user's company rules, or the one with the given id. */
    JsonArray rules(JsonObject user) {
        JsonArray list = new JsonArray();
        String channel = str(user, "channelId");
        for (JsonElement e : store.seed.getAsJsonArray("rules")) {
            if (str(e.getAsJsonObject(), "channelId").equals(channel)) list.add(e);
        }
        return list;
    }

    JsonObject rule(JsonObject user, String ruleId) {
        for (JsonElement e : rules(user)) {
            if (str(e.getAsJsonObject(), "ruleId").equals(ruleId)) return e.getAsJsonObject();
        }
        return null;
    }

    /** The user's scenes with their rules; with a product type, only scenes holding rules of it. */
    private JsonArray scenes(JsonObject user, String productType) {
        JsonArray list = new JsonArray();
        for (JsonElement e : store.seed.getAsJsonArray("scenes")) {
            JsonObject scene = e.getAsJsonObject();
            boolean mine = false;
            for (JsonElement code : user.getAsJsonArray("scenes")) mine |= code.getAsString().equals(str(scene, "sceneCode"));
            if (!mine) continue;
            JsonArray ruleModels = new JsonArray();
            for (JsonElement r : rules(user)) {
                JsonObject rule = r.getAsJsonObject();
                if (str(rule, "sceneCode").equals(str(scene, "sceneCode"))
                        && (productType == null || str(rule, "productType").equals(productType))) {
                    ruleModels.add(obj("ruleId", rule.get("ruleId").getAsInt(), "ruleName", str(rule, "ruleName"),
                            "needApproval", rule.get("needApproval").getAsBoolean()));
                }
            }
            if (productType != null && ruleModels.size() == 0) continue;
            JsonObject s = scene.deepCopy();
            s.add("ruleModels", ruleModels);
            list.add(s);
        }
        return list;
    }

    private Object ruleDetail(JsonObject user, String ruleId) {
        JsonObject rule = rule(user, ruleId);
        if (rule == null) throw new StubServer.Fail(400, "规则不存在");
        JsonObject d = rule.deepCopy();
        for (JsonElement e : store.seed.getAsJsonArray("scenes")) {
            if (str(e.getAsJsonObject(), "sceneCode").equals(str(rule, "sceneCode"))) {
                d.addProperty("sceneName", str(e.getAsJsonObject(), "sceneName"));
            }
        }
        JsonArray names = new JsonArray();
        for (JsonElement g : rule.getAsJsonArray("allowVehicleGroups")) names.add(Orders.vehicleName(store, g.getAsString()));
        d.add("allowVehicleGroupsList", names);
        return d;
    }

    /**
     * The user as both versions read it: the earlier version reads userInfo, company, costcenter,
     * department and projectList at the top; the library stores the whole answer as its RealmUser
     * (unReadCount, userBasicInfo with a single flowUsers entry, sceneModelList). A personal user's
     * basic info has no company, which is what the library's drawer tells it by.
     */
    JsonObject userInfo(JsonObject user) {
        JsonObject info = user.getAsJsonObject("userInfo").deepCopy();
        info.add("flowUsers", user.get("flowUsers"));
        JsonArray flow = user.getAsJsonArray("flowUsers");
        JsonObject basic = obj("userInfo", info, "department", user.get("department"), "costcenter", user.get("costcenter"),
                "flowUsers", flow.size() > 0 ? flow.get(0) : null);
        JsonObject company = store.company(user);
        if (!info.get("isIndividual").getAsBoolean()) basic.add("company", company);
        return obj("userInfo", info, "company", company, "costcenter", user.get("costcenter"),
                "department", user.get("department"), "projectList", user.get("projectList"),
                "unReadCount", unread(user), "userBasicInfo", basic, "sceneModelList", scenes(user, null));
    }

    private static int unread(JsonObject user) {
        int n = 0;
        for (JsonElement m : user.getAsJsonArray("messages")) n += m.getAsJsonObject().get("status").getAsInt() == 0 ? 1 : 0;
        return n;
    }

    /**
     * Unread count and the one thing waiting for the user: an approval to decide (orderType 1),
     * else a ride under way (0) or finished and unpaid (2).
     */
    private Object home(StubServer.Call c) {
        JsonObject wait = null;
        for (JsonElement e : store.approvals) {
            JsonObject a = e.getAsJsonObject();
            if (str(a, "approverId").equals(str(c.user, "userId")) && str(a, "status").equals("reviewing")) {
                String applicant = str(store.account(str(a, "applicantId")).getAsJsonObject("userInfo"), "username");
                wait = obj("waitProcessMsg", "您有一条" + applicant + "的用车申请待审批", "buttonName", "去审批",
                        "orderType", 1, "orderId", str(a, "orderId"), "approvalId", str(a, "id"));
            }
        }
        for (JsonElement e : store.orders) {
            JsonObject o = e.getAsJsonObject();
            if (wait != null || !str(o, "userId").equals(str(c.user, "userId")) || o.get("orderType").getAsInt() != 1) continue;
            String status = Orders.status(o);
            if (Orders.active(status)) {
                wait = obj("waitProcessMsg", "您有一个行程正在进行中", "buttonName", "查看行程", "orderType", 0, "orderId", o.get("orderId").getAsLong());
            } else if (status.equals("completed")) {
                wait = obj("waitProcessMsg", "您有一个行程尚未支付", "buttonName", "去支付", "orderType", 2, "orderId", o.get("orderId").getAsLong());
            }
        }
        return obj("unReadCount", unread(c.user), "waitProcess", wait);
    }

    /** noticeType 1 order messages, 2 approval messages, newest first, paged. */
    private Object messages(StubServer.Call c) {
        JsonArray list = new JsonArray();
        JsonArray all = c.user.getAsJsonArray("messages");
        for (int i = all.size() - 1; i >= 0; i--) {
            JsonObject m = all.get(i).getAsJsonObject();
            if (m.get("noticeType").getAsInt() != c.num("noticeType", 1)) continue;
            JsonObject order = Orders.find(store, str(m, "orderno"));
            if (order != null && m.get("noticeType").getAsInt() == 1) m.addProperty("orderStatus", Orders.status(order));
            list.add(m);
        }
        return StubServer.page(c, list);
    }

    /** Flights with the number (any case) on the date: times are the table's, on that date. */
    private Object flights(StubServer.Call c) {
        String date = c.need("date");
        if (!date.matches("\\d{4}-\\d{2}-\\d{2}")) throw new StubServer.Fail(400, "日期格式不正确");
        JsonArray list = new JsonArray();
        for (JsonElement e : store.seed.getAsJsonArray("flights")) {
            JsonObject f = e.getAsJsonObject();
            if (!str(f, "flightNo").equalsIgnoreCase(c.need("fnum").trim())) continue;
            JsonObject d = f.deepCopy();
            d.addProperty("depReadyTime", date + " " + str(f, "depReadyTime") + ":00");
            d.addProperty("arrReadyTime", date + " " + str(f, "arrReadyTime") + ":00");
            list.add(d);
        }
        return list;
    }
}
