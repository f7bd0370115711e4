package com.example.carsservicinglibrary;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.os.Bundle;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.vellara.biztravel.AppTest;
import com.vellara.library.CommonApplication;
import com.vellara.library.database.RealmHelper;
import com.vellara.library.user.UserInstance;
import com.vellara.stubserver.TestServer;

import java.util.HashMap;
import java.util.function.BooleanSupplier;

import io.realm.Realm;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.robolectric.RuntimeEnvironment;

/** A seed user signed in on the program's login screen, and rides booked on the stand-in server. */
public final class RideSession {
    public static final String SERVER = TestServer.url();
    private static final OkHttpClient HTTP = new OkHttpClient();

    private RideSession() {
    }

    /** Signs in 张伟 (company C1001) on the login screen and grants the permissions the ride screens ask for. */
    public static void signIn() {
        Application app = RuntimeEnvironment.getApplication();
        CommonApplication.Companion.getInstances().setBaseUrl(SERVER + "/now/");
        Realm.init(app);
        RealmHelper.INSTANCE.init();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.CALL_PHONE, Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        try {
            AppTest.login("13800000001", "123456");
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    public static JsonObject post(String path, String json) {
        Request.Builder request = new Request.Builder().url(SERVER + path)
                .post(RequestBody.create(json, MediaType.get("application/json")));
        if (!UserInstance.INSTANCE.token().isEmpty()) request.header("token", UserInstance.INSTANCE.token());
        try (okhttp3.Response response = HTTP.newCall(request.build()).execute()) {
            JsonObject answer = JsonParser.parseString(response.body().string()).getAsJsonObject();
            if (answer.get("code").getAsInt() != 200) throw new IllegalStateException(answer.toString());
            return answer.has("data") && answer.get("data").isJsonObject() ? answer.getAsJsonObject("data") : answer;
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The extras the home's booking fragment hands the car-type screen: two picked places and mapData. */
    public static Bundle booking(int ruleId) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("startPoiData", place("上海虹桥站", 31.1945, 121.3206));
        bundle.putSerializable("endPoiData", place("陆家嘴金融中心", 31.2363, 121.5015));
        HashMap<String, Object> mapData = new HashMap<>();
        mapData.put("ruleId", ruleId);
        mapData.put("bookingType", 1);
        mapData.put("useTime", String.valueOf(System.currentTimeMillis()));
        bundle.putSerializable("mapData", mapData);
        return bundle;
    }

    private static HashMap<String, Object> place(String name, double lat, double lng) {
        HashMap<String, Object> poi = new HashMap<>();
        poi.put("address", name);
        poi.put("addressDetail", name);
        poi.put("latitude", lat);
        poi.put("longitude", lng);
        poi.put("cityName", "上海市");
        poi.put("cityCode", "021");
        poi.put("cityId", "310000");
        return poi;
    }

    /** A private ride (no company rule) booked on the server; its id is put in the bundle. */
    public static Bundle bookedRide() {
        Bundle bundle = booking(0);
        String addresses = "\"departAddress\":{\"address\":\"上海虹桥站\",\"latitude\":\"31.1945\",\"longitude\":\"121.3206\",\"cityName\":\"上海市\"},"
                + "\"arriveAddress\":{\"address\":\"陆家嘴金融中心\",\"latitude\":\"31.2363\",\"longitude\":\"121.5015\",\"cityName\":\"上海市\"}";
        JsonObject quote = post("/now/platform/queryProductList", "{\"ruleId\":0," + addresses + "}");
        String orderId = quote.get("orderId").getAsString();
        String mark = quote.getAsJsonArray("productPriceList").get(0).getAsJsonObject()
                .getAsJsonArray("priceList").get(0).getAsJsonObject().get("priceMark").getAsString();
        post("/now/platform/createOrder/v2", "{\"orderId\":\"" + orderId + "\",\"ruleId\":0,\"priceMarks\":[\"" + mark
                + "\"],\"passengerName\":\"张伟\",\"passengerPhone\":\"13800000001\",\"paymentType\":\"person\"}");
        bundle.putString("orderId", orderId);
        return bundle;
    }

    /** Keeps the server's rides in the state they have reached. */
    public static void hold() {
        System.setProperty("biztravel.server.pace", String.valueOf(Long.MAX_VALUE / 4));
    }

    /** Moves a ride on to a stage (1 dispatched, 2 driverArrived, 3 inService, 4 completed) and holds it there. */
    public static void advance(String orderId, int stage) {
        String order = "{\"orderId\":\"" + orderId + "\"}";
        long since = System.currentTimeMillis() - post("/now/order/process", order).get("createdate").getAsLong();
        // Half a step past the stage, so the few ms between the order's creation and its dispatch can't keep it short.
        System.setProperty("biztravel.server.pace", String.valueOf(Math.max(1, since * 2 / (2 * stage + 1))));
        post("/now/order/process", order);
        hold();
    }

    /** Runs the main looper until the condition holds (the answers arrive from the network). */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
