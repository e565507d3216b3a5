/*
 * Stand-in for the platform's backend, a jeecg-boot server that can't be had here: a small working
 * replacement on 127.0.0.1 under /jeecg-boot/. Drivers (with their tokens) and dictionaries come
 * from stubs/server/data.json; uploads, vehicles and what certification stores in a driver's own
 * info are kept in memory while it runs. Every answer
 * is {success, message, code, result}; a request without a known X-Access-Token is refused.
 * Recognition (OCR) of licence photos is an outside service: here it reads a QR code in the
 * uploaded image whose text holds key=value lines (mainPlateNum=..., issueDate=...).
 */
package com.cydevex.huoladuosiji.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * Serves requests under /jeecg-boot/ through handle. A stored upload under sys/common/static/ and
 * the agreement page go out before any token check. Every other request gets code 401 unless some
 * driver's token equals X-Access-Token, and otherwise answer dispatches it on its path. A
 * RuntimeException from that dispatch becomes a code-500 answer, and every reply carries HTTP
 * status 200, so clients must read the code field. Drivers and waybills are the objects parsed
 * from data.json, and the constructor first fills each driver's missing fields from
 * driverDefaults. These objects are changed in place, so balances, pay passwords, certification
 * fields and a waybill's driverIds last until the server stops. Paying a deposit takes two calls
 * in order: depositBalancePayCreate keeps a pending payment under its orderNo, and payDeposit must
 * send that orderNo with the matching outTradeNo and waybill id, from the same driver, before the
 * payment is removed and the deposit taken.
 */
public class StandInServer {
    private static final String LOAD_WEIGHTS = "1252807512663650306";
    private static final String[] VEHICLE_FIELDS = {"vehicleLicenseNumber", "drivingPermitImgUrl", "vehicleImgUrl",
            "vehicleTypeId", "nuclearLoadWeightId", "volumeId", "motorcadeCaptainId", "axlenum"};
    private static final String[] PERMIT_FIELDS = {"transportPermitImgUrl", "transportPermitNumber", "transportPermitExpDate"};
    /** What each certification step (authenticationType 0, 1, 2) must send and stores. */
    private static final String[][] CERTIFICATION_FIELDS = {{"allowDrivingTypeId", "driverLicenseImgUrl"},
            {"vehicleLicenseNumber", "vehicleTypeId", "nuclearLoadWeightId", "motorcadeCaptainId", "vehicleLicenseColorId",
                    "vehicleEnergyTypeId", "drivingPermitImgUrl"},
            {"qualificationCertificateImgUrl"}};
    private static final String[] CERTIFICATION_NAMES = {"驾驶证", "行驶证", "从业资格证"};
    /** The dictionary whose item each id field names. */
    private static final Map<String, String> ID_DICTS = Map.of("allowDrivingTypeId", "1252786410893733890",
            "vehicleTypeId", "1217979431082176514", "nuclearLoadWeightId", LOAD_WEIGHTS,
            "motorcadeCaptainId", "1238286458146795522", "vehicleLicenseColorId", "vehicleColor", "vehicleEnergyTypeId", "energyType");

    private final HttpServer http;
    private final JsonObject data;
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();
    private final Map<String, JsonObject> vehicles = new ConcurrentHashMap<>();
    private final Map<String, JsonObject> payments = new ConcurrentHashMap<>();
    private final Random random = new Random();

    /** Starts the server on the port given (8080 by default) and keeps it running. */
    public static void main(String[] args) throws IOException {
        StandInServer server = new StandInServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("stand-in server at " + server.url());
    }

    /** Starts the server on 127.0.0.1; port 0 takes a free one. */
    public StandInServer(int port) throws IOException {
        try (FileReader reader = new FileReader("stubs/server/data.json", UTF_8)) {
            data = new JsonParser().parse(reader).getAsJsonObject();
        }
        for (JsonElement driver : data.getAsJsonArray("drivers")) {
            for (Map.Entry<String, JsonElement> field : data.getAsJsonObject("driverDefaults").entrySet()) {
                if (!driver.getAsJsonObject().has(field.getKey())) {
                    driver.getAsJsonObject().add(field.getKey(), field.getValue());
                }
            }
        }
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/jeecg-boot/", this::handle);
        http.start();
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/jeecg-boot/";
    }

    public void stop() {
        http.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring("/jeecg-boot/".length()).replaceFirst("^/+", "");
        byte[] body = exchange.getRequestBody().readAllBytes();
        byte[] file = files.get(path.substring(path.lastIndexOf('/') + 1));
        if (path.startsWith("sys/common/static/") && file != null) {
            send(exchange, file);
            return;
        }
        if (path.equals("big/screen/agreement")) {
            JsonElement text = data.getAsJsonObject("agreements").get(query(exchange).get("agreementCode"));
            exchange.getResponseHeaders().add("Content-Type", "text/html; charset=utf-8");
            send(exchange, ("<p>" + (text == null ? "协议不存在" : text.getAsString()) + "</p>").getBytes(UTF_8));
            return;
        }
        JsonObject answer;
        JsonObject driver = driver("token", exchange.getRequestHeaders().getFirst("X-Access-Token"));
        try {
            answer = driver == null ? fail(401, "Token失效，请重新登录") : answer(exchange, driver, path, query(exchange), body);
        } catch (RuntimeException e) {
            answer = fail(500, "操作失败，" + e.getMessage());
        }
        System.out.println(exchange.getRequestMethod() + " /jeecg-boot/" + path + " -> " + answer.get("code") + " " + answer.get("message"));
        send(exchange, answer.toString().getBytes(UTF_8));
    }

    private JsonObject answer(HttpExchange exchange, JsonObject driver, String path, Map<String, String> query, byte[] body) {
        switch (path) {
            case "sys/common/upload":
                return upload(exchange.getRequestHeaders().getFirst("Content-Type"), body);
            case "sys/dictItem/list":
                JsonObject page = new JsonObject();
                page.add("records", dict(query.get("dictId")));
                return ok("", page);
            case "ntocc/ocr/vehicleLicense":
            case "ntocc/ocr/driverLicense":
                return recognise(query.get("imgUrl"));
            case "ntocc/tmsVehicle/add":
                return addVehicle(json(body));
            case "ntocc/tmsVehicle/options":
                JsonObject options = new JsonObject();
                for (Map.Entry<String, JsonElement> option : data.getAsJsonObject("vehicleOptions").entrySet()) {
                    options.add(option.getKey(), dict(option.getValue().getAsString()));
                }
                return ok("", options);
            case "ntocc/tmsDriver/queryOwnInfo":
                JsonObject own = driver.deepCopy();
                own.addProperty("isPayPassword", blank(own, "payPassword") ? 0 : 1);
                own.remove("payPassword");
                own.remove("token");
                return ok("", own);
            case "ntocc/tmsDriver/setPayPassword":
                String password = json(body).get("payPassword").getAsString();
                if (!password.matches("\\d{6}")) {
                    return fail(500, "支付密码须为6位数字");
                }
                driver.addProperty("payPassword", password);
                return ok("支付密码设置成功", null);
            case "ntocc/tmsDriver/fleetDrivers":
                JsonArray fleet = new JsonArray();
                for (JsonElement member : data.getAsJsonArray("drivers")) {
                    if (member.getAsJsonObject().get("fleetId").getAsString().equals(driver.get("id").getAsString())) {
                        JsonObject shown = new JsonObject();
                        for (String field : new String[]{"id", "realname", "phone"}) {
                            shown.add(field, member.getAsJsonObject().get(field));
                        }
                        fleet.add(shown);
                    }
                }
                return ok("", fleet);
            case "ntocc/tmsTransportNote/depositBalancePayCreate":
                return createPayment(driver, json(body));
            case "ntocc/tmsTransportNote/payDeposit":
                return payDeposit(driver, json(body));
            case "ntocc/tmsDriver/authentication":
                return authenticate(driver, json(body));
            default:
                return fail(404, "接口不存在: " + path);
        }
    }

    /** Keeps the first part of a multipart upload and answers with the URL it is served under. */
    private JsonObject upload(String contentType, byte[] body) {
        String boundary = "--" + contentType.substring(contentType.indexOf("boundary=") + 9);
        String text = new String(body, ISO_8859_1);
        int start = text.indexOf("\r\n\r\n") + 4;
        int end = text.indexOf("\r\n" + boundary, start);
        if (start < 4 || end <= start) {
            return fail(500, "上传文件不能为空");
        }
        String name = UUID.randomUUID() + ".jpg";
        files.put(name, Arrays.copyOfRange(body, start, end));
        return ok("上传成功", new JsonPrimitive(url() + "sys/common/static/" + name));
    }

    /** Reads the QR code in an uploaded image: each key=value line becomes a field of the result. */
    private JsonObject recognise(String imgUrl) {
        byte[] image = imgUrl == null ? null : files.get(imgUrl.substring(imgUrl.lastIndexOf('/') + 1));
        if (image == null) {
            return fail(500, "识别失败，图片不存在");
        }
        try {
            BufferedImage picture = ImageIO.read(new ByteArrayInputStream(image));
            int width = picture.getWidth(), height = picture.getHeight();
            RGBLuminanceSource source = new RGBLuminanceSource(width, height, picture.getRGB(0, 0, width, height, null, 0, width));
            String text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source)),
                    Map.of(DecodeHintType.TRY_HARDER, Boolean.TRUE, DecodeHintType.CHARACTER_SET, "UTF-8")).getText();
            JsonObject fields = new JsonObject();
            for (String line : text.split("\n")) {
                int equals = line.indexOf('=');
                if (equals > 0) {
                    fields.addProperty(line.substring(0, equals).trim(), line.substring(equals + 1).trim());
                }
            }
            return ok("识别成功", fields);
        } catch (Exception e) {
            return fail(500, "识别失败，未能从图片读出证件信息");
        }
    }

    private JsonObject addVehicle(JsonObject vehicle) {
        for (String field : VEHICLE_FIELDS) {
            if (blank(vehicle, field)) {
                return fail(500, "车辆信息不完整，缺少" + field);
            }
        }
        JsonObject weight = item(LOAD_WEIGHTS, vehicle.get("nuclearLoadWeightId").getAsString());
        if (weight == null) {
            return fail(500, "核定载重不存在");
        }
        if (weight.get("itemText").getAsDouble() > 4.5) {
            for (String field : PERMIT_FIELDS) {
                if (blank(vehicle, field)) {
                    return fail(500, "核定载重4.5吨以上须提供道路运输许可证，缺少" + field);
                }
            }
        }
        String plate = vehicle.get("vehicleLicenseNumber").getAsString().trim();
        if (vehicles.putIfAbsent(plate, vehicle) != null) {
            return fail(500, "车辆" + plate + "已注册");
        }
        return ok("添加成功！", null);
    }

    /**
     * Checks one certification step and stores it in the driver's own info. The qualification
     * certificate is required only when the driver's stored load is above 4.5.
     */
    private JsonObject authenticate(JsonObject driver, JsonObject sent) {
        int type = sent.get("authenticationType").getAsInt();
        if (type < 0 || type >= CERTIFICATION_FIELDS.length) {
            return fail(500, "认证类型不存在");
        }
        JsonObject weight = item(LOAD_WEIGHTS, driver.get("nuclearLoadWeightId").getAsString());
        boolean optional = type == 2 && (weight == null || weight.get("itemText").getAsDouble() <= 4.5);
        for (String field : CERTIFICATION_FIELDS[type]) {
            if (blank(sent, field) && !optional) {
                return fail(500, CERTIFICATION_NAMES[type] + "认证信息不完整，缺少" + field);
            }
            if (ID_DICTS.containsKey(field) && item(ID_DICTS.get(field), sent.get(field).getAsString()) == null) {
                return fail(500, CERTIFICATION_NAMES[type] + "认证信息有误：" + field);
            }
        }
        for (String field : CERTIFICATION_FIELDS[type]) {
            driver.addProperty(field, blank(sent, field) ? "" : sent.get(field).getAsString());
        }
        return ok(CERTIFICATION_NAMES[type] + "认证信息提交成功", null);
    }

    /**
     * Starts paying a waybill's deposit: the waybill must be open and the balance cover the deposit.
     * In SMS mode (isOpenPayment 1, payFreeStatus 0) a six-digit code is sent, here printed.
     */
    private JsonObject createPayment(JsonObject driver, JsonObject sent) {
        JsonObject waybill = waybill(sent.get("id").getAsString());
        double deposit = sent.get("earnestMoney").getAsDouble();
        if (waybill == null) {
            return fail(500, "货源不存在");
        }
        if (waybill.has("driverIds")) {
            return fail(500, "该货源已被接单");
        }
        if (deposit > driver.get("accountBalance").getAsDouble()) {
            return fail(500, "余额不足,请充值后再进行操作");
        }
        JsonObject order = new JsonObject();
        order.addProperty("orderNo", "DJ" + System.currentTimeMillis() + random.nextInt(1000));
        order.addProperty("outTradeNo", UUID.randomUUID().toString().replace("-", ""));
        JsonObject payment = order.deepCopy();
        payment.addProperty("waybill", waybill.get("id").getAsString());
        payment.addProperty("driver", driver.get("id").getAsString());
        payment.addProperty("deposit", deposit);
        if (smsMode(driver)) {
            payment.addProperty("smsCode", String.format("%06d", random.nextInt(1000000)));
            System.out.println("SMS to " + driver.get("phone").getAsString() + ": 验证码 " + payment.get("smsCode").getAsString());
        }
        payments.put(order.get("orderNo").getAsString(), payment);
        return ok("创建成功", order);
    }

    /**
     * Completes a created payment: a deposit above 0 needs the pay password, or the SMS code in SMS
     * mode. The deposit leaves the balance and the waybill goes to the driver, or to the
     * designated drivers of the driver's fleet.
     */
    private JsonObject payDeposit(JsonObject driver, JsonObject sent) {
        JsonObject payment = blank(sent, "orderNo") ? null : payments.get(sent.get("orderNo").getAsString());
        if (payment == null || blank(sent, "outTradeNo") || blank(sent, "id")
                || !payment.get("outTradeNo").getAsString().equals(sent.get("outTradeNo").getAsString())
                || !payment.get("waybill").getAsString().equals(sent.get("id").getAsString())
                || !payment.get("driver").getAsString().equals(driver.get("id").getAsString())) {
            return fail(500, "支付订单不存在");
        }
        double deposit = payment.get("deposit").getAsDouble();
        String code = smsMode(driver) ? "smsCode" : "payPassword";
        JsonObject expected = smsMode(driver) ? payment : driver;
        if (deposit > 0 && (blank(sent, code) || !sent.get(code).getAsString().equals(expected.get(code).getAsString()))) {
            return fail(500, "支付密码错误,请重新输入");
        }
        JsonObject waybill = waybill(payment.get("waybill").getAsString());
        if (waybill.has("driverIds")) {
            return fail(500, "该货源已被接单");
        }
        if (deposit > driver.get("accountBalance").getAsDouble()) {
            return fail(500, "余额不足,请充值后再进行操作");
        }
        JsonArray driverIds = new JsonArray();
        if (!blank(sent, "transportationDriverIds")) {
            for (String id : sent.get("transportationDriverIds").getAsString().split(",")) {
                JsonObject member = driver("id", id.trim());
                if (member == null || !member.get("fleetId").getAsString().equals(driver.get("id").getAsString())) {
                    return fail(500, "司机" + id + "不在您的车队中");
                }
                driverIds.add(id.trim());
            }
        }
        payments.remove(payment.get("orderNo").getAsString());
        driver.addProperty("accountBalance", driver.get("accountBalance").getAsDouble() - deposit);
        if (driverIds.size() == 0) {
            driverIds.add(driver.get("id").getAsString());
            waybill.add("driverIds", driverIds);
            return ok("接单成功", null);
        }
        waybill.add("driverIds", driverIds);
        return ok("已指派" + driverIds.size() + "名司机接单", null);
    }

    private static boolean smsMode(JsonObject driver) {
        return driver.get("isOpenPayment").getAsInt() == 1 && driver.get("payFreeStatus").getAsInt() == 0;
    }

    private JsonObject waybill(String id) {
        for (JsonElement waybill : data.getAsJsonArray("waybills")) {
            if (waybill.getAsJsonObject().get("id").getAsString().equals(id)) {
                return waybill.getAsJsonObject();
            }
        }
        return null;
    }

    /** The driver whose field has this value, or null. */
    private JsonObject driver(String field, String value) {
        for (JsonElement driver : data.getAsJsonArray("drivers")) {
            if (driver.getAsJsonObject().get(field).getAsString().equals(value)) {
                return driver.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonArray dict(String dictId) {
        JsonArray items = data.getAsJsonObject("dicts").getAsJsonArray(dictId);
        return items == null ? new JsonArray() : items;
    }

    private JsonObject item(String dictId, String id) {
        for (JsonElement item : dict(dictId)) {
            if (item.getAsJsonObject().get("id").getAsString().equals(id)) {
                return item.getAsJsonObject();
            }
        }
        return null;
    }

    private static boolean blank(JsonObject object, String field) {
        return !object.has(field) || object.get(field).isJsonNull() || object.get(field).getAsString().trim().isEmpty();
    }

    private static JsonObject json(byte[] body) {
        return new JsonParser().parse(new String(body, UTF_8)).getAsJsonObject();
    }

    private static Map<String, String> query(HttpExchange exchange) {
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int equals = pair.indexOf('=');
            if (equals > 0) {
                query.put(pair.substring(0, equals), URLDecoder.decode(pair.substring(equals + 1), UTF_8));
            }
        }
        return query;
    }

    private static JsonObject ok(String message, JsonElement result) {
        JsonObject answer = fail(200, message);
        answer.addProperty("success", true);
        answer.add("result", result);
        return answer;
    }

    private static JsonObject fail(int code, String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("success", false);
        answer.addProperty("message", message);
        answer.addProperty("code", code);
        return answer;
    }

    private static void send(HttpExchange exchange, byte[] body) throws IOException {
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
