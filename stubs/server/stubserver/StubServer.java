/*
 * Stands in for the app's REST server (server/APIService.kt), which can't be had here. It serves
 * every path of APIService under /api/ on 127.0.0.1, from the seed data in stubs/server/seed.json
 * (or the file named by the system property "stub.seed"), kept in memory and changed as calls come
 * in. Every call needs the basic-auth user name (SAP code) and password of a user of the data,
 * except generateOtp, validateOtp and setPswd; fields the app encrypts are decrypted, and those it
 * decrypts are encrypted, with the app's own EncryptUtil. OTPs are printed on the console in place
 * of the SMS, and the mails of transaction/email are recorded, not sent.
 * Started in-process by the tests, or alone: main(port), default 6073.
 */
package stubserver;

import com.al.mechanicclub.encryption.EncryptUtil;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StubServer {

    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("dd-MM-yyyy");
    private static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("dd-MM-yyyy hh:mm a", Locale.ENGLISH);
    private static final Set<String> OPEN = new HashSet<>(Arrays.asList("user/generateOtp", "user/validateOtp", "user/setPswd"));
    private static final String[] ADDRESS = {"addressLine1", "addressLine2", "city", "district", "state", "pincode", "stateID"};
    private static final String[] BANK_ENCRYPTED = {"bankAccountName", "accountNo", "ifscCode", "bankName"};
    private static final String[] USER = {"id", "sapCode", "name", "shopName", "contactNo", "contactNo2", "tier",
            "dtLastLoggedIn", "userType", "photoImage", "email"};

    private final HttpServer http;
    private final JsonObject data;
    private final List<Route> routes = new ArrayList<>();
    private final Map<String, String> pendingOtps = new HashMap<>();
    private final Map<String, String> lastOtps = new HashMap<>();
    private final Set<String> validated = new HashSet<>();
    private final List<String> mails = new ArrayList<>();
    private final SecureRandom random = new SecureRandom();
    private int requestNo = 1000;

    private StubServer(int port) throws IOException {
        String seed = System.getProperty("stub.seed", "stubs/server/seed.json");
        try (Reader in = new InputStreamReader(new FileInputStream(seed), StandardCharsets.UTF_8)) {
            data = new JsonParser().parse(in).getAsJsonObject();
        }
        routes();
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        http.createContext("/api/", this::serve);
        http.start();
    }

    public static StubServer start(int port) {
        try {
            return new StubServer(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static void main(String[] args) throws InterruptedException {
        StubServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 6073);
        System.out.println("Server stand-in listening on " + server.baseUrl());
        new CountDownLatch(1).await();
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/api/";
    }

    public void stop() {
        http.stop(0);
    }

    /** The last OTP made for this SAP code, or null. */
    public synchronized String lastOtp(String sapCode) {
        JsonObject u = userBySap(sapCode);
        return u == null ? null : lastOtps.get(s(u, "sapCode"));
    }

    /** The mails transaction/email would have sent, oldest first. */
    public synchronized List<String> sentMails() {
        return new ArrayList<>(mails);
    }

    /** The live data (seed plus changes); tests may change it, e.g. app.maintenance. */
    public JsonObject data() {
        return data;
    }

    // ---- routing -------------------------------------------------------------------------------

    private interface Handler {
        Object handle(Req r);
    }

    private static final class Route {
        final String method;
        final Pattern path;
        final Handler handler;

        Route(String method, String path, Handler handler) {
            this.method = method;
            this.path = Pattern.compile(path);
            this.handler = handler;
        }
    }

    /** One call: the signed-in user (null on the open paths), the JSON body and the path params. */
    private static final class Req {
        JsonObject user;
        JsonObject body;
        String[] p;
    }

    /** Ends a call with an HTTP status other than 200. */
    private static final class Fail extends RuntimeException {
        final int code;

        Fail(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    private void routes() {
        route("POST", "user", this::login);
        route("POST", "user/generateOtp", this::generateOtp);
        route("POST", "user/validateOtp", this::validateOtp);
        route("POST", "user/setPswd", this::setPassword);
        route("POST", "user/changePswd", this::changePassword);
        route("GET", "user/aoList", this::aoList);
        route("POST", "user/list", this::userList);
        route("POST", "user/details/", this::search);
        route("POST", "user/details", r -> profile(user(decId(s(r.body, "userId")))));
        route("GET", "user/adrotator/([^/]+)", r -> list(obj(data, "ads"), r.p[0]));
        route("POST", "user/service/details", r -> serviceDetails(user(decId(s(r.body, "userId")))));
        route("POST", "user/transaction", r -> json(transactions(user(decId(s(r.body, "userId"))), null, null, 10)));
        route("GET", "user/transaction/from/([^/]+)/to/([^/]+)/count/(\\d+)/(\\d+)",
                r -> json(transactions(user(num(r.p[3])), r.p[0], r.p[1], (int) num(r.p[2]))));
        route("GET", "user/points/history/([^/]+)/(\\d+)", r -> json(points(user(num(r.p[1])), r.p[0])));
        route("POST", "transaction/download/excel/(\\d+)", r -> csv(table(user(num(r.p[0])), r.body)));
        route("POST", "transaction/email", this::email);
        route("POST", "redemption/summary", r -> summary(user(decId(s(r.body, "userId")))));
        route("POST", "redemption", this::redeem);
        route("POST", "redemption/user", r -> history(user(decId(s(r.body, "userId")))));
        route("GET", "product/", r -> data.getAsJsonArray("products").deepCopy());
        route("GET", "user/addressTypes", r -> data.getAsJsonArray("addressTypes").deepCopy());
        route("GET", "scheme/userType/([^/]+)/(\\d+)", this::schemes);
        route("POST", "scheme/id", r -> schemeJson(scheme(n(r.body, "id"))));
        route("GET", "scheme/id/(\\d+)/userId/(\\d+)/tabular/data", r -> json(performance(r)));
        route("GET", "scheme/id/(\\d+)/userId/(\\d+)/tabular", r -> csv(performance(r)));
        route("GET", "user/download/([^/]+)/([^/]+)/(\\d+)", this::downloads);
        route("POST", "user/helpdesk_emailBox", this::mailBox);
        route("POST", "user/helpdesk", this::postQuery);
        route("POST", "user/benefits/", this::benefits);
        route("PUT", "user/benefits/update", this::updateBenefits);
        route("POST", "user/meet/", this::meet);
        route("POST", "user/fetch_meet", this::meetUsers);
        route("POST", "user/meet/update", this::registerAtMeet);
    }

    private void route(String method, String path, Handler handler) {
        routes.add(new Route(method, path, handler));
    }

    private synchronized void serve(HttpExchange ex) throws IOException {
        int code = 200;
        String type = "application/json; charset=utf-8";
        String out;
        try {
            String path = ex.getRequestURI().getPath().substring("/api/".length());
            Req req = new Req();
            Route route = null;
            for (Route candidate : routes) {
                Matcher m = candidate.path.matcher(path);
                if (candidate.method.equals(ex.getRequestMethod()) && m.matches()) {
                    route = candidate;
                    req.p = new String[m.groupCount()];
                    for (int i = 0; i < req.p.length; i++) req.p[i] = m.group(i + 1);
                    break;
                }
            }
            if (route == null) throw new Fail(404, "No such path: " + ex.getRequestMethod() + " " + path);
            req.user = caller(ex.getRequestHeaders().getFirst("Authorization"));
            if (req.user == null && !OPEN.contains(path)) throw new Fail(401, "");
            req.body = body(ex.getRequestBody());
            Object result = route.handler.handle(req);
            if (result instanceof String) {
                type = "text/csv; charset=utf-8";
                out = (String) result;
            } else {
                out = result.toString();
            }
        } catch (Fail f) {
            code = f.code;
            type = "text/plain; charset=utf-8";
            out = f.getMessage();
        } catch (Exception e) {
            e.printStackTrace();
            code = 500;
            type = "text/plain; charset=utf-8";
            out = String.valueOf(e);
        }
        byte[] bytes = out.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        if (code == 401) ex.getResponseHeaders().set("WWW-Authenticate", "Basic realm=\"api\"");
        ex.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            try (OutputStream os = ex.getResponseBody()) {
                os.write(bytes);
            }
        }
        ex.close();
    }

    private static JsonObject body(InputStream in) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] chunk = new byte[4096];
        for (int n; (n = in.read(chunk)) > 0; ) buf.write(chunk, 0, n);
        String text = new String(buf.toByteArray(), StandardCharsets.UTF_8).trim();
        if (text.isEmpty()) return new JsonObject();
        try {
            return new JsonParser().parse(text).getAsJsonObject();
        } catch (RuntimeException e) {
            throw new Fail(400, "Body is not a JSON object");
        }
    }

    /** The user whose SAP code and password the Basic header carries, or null. */
    private JsonObject caller(String header) {
        if (header == null || !header.startsWith("Basic ")) return null;
        String[] pair;
        try {
            pair = new String(Base64.getDecoder().decode(header.substring(6).trim()), StandardCharsets.UTF_8).split(":", 2);
        } catch (IllegalArgumentException e) {
            return null;
        }
        JsonObject u = pair.length == 2 ? userBySap(pair[0]) : null;
        return u != null && pair[1].equals(s(u, "password")) ? u : null;
    }

    // ---- sign-in, OTP and passwords --------------------------------------------------------------

    private Object login(Req r) {
        JsonObject u = r.user, app = obj(data, "app");
        JsonObject out = copy(u, USER);
        out.addProperty("userName", s(u, "sapCode"));
        out.addProperty("password", s(u, "password"));
        out.addProperty("appVersion", s(app, "appVersion"));
        String status = s(u, "status");
        if (status == null || status.equalsIgnoreCase("Active")) {
            out.addProperty("statusCode", 0);
            out.addProperty("statusMsg", "Login successful.");
            u.addProperty("dtLastLoggedIn", LocalDateTime.now().format(STAMP));
        } else {
            out.addProperty("statusCode", 1);
            out.addProperty("statusMsg", "Your account is " + status.toLowerCase(Locale.ENGLISH) + ". Please contact your AO.");
        }
        return maintenance(out);
    }

    /** errorCode 400 with the maintenance message while the data marks maintenance, else 200. */
    private JsonObject maintenance(JsonObject out) {
        JsonObject app = obj(data, "app");
        if (app.has("maintenance") && app.get("maintenance").getAsBoolean()) {
            out.addProperty("errorCode", 400);
            out.addProperty("errorMsg", s(app, "maintenanceMessage"));
        } else {
            out.addProperty("errorCode", 200);
        }
        return out;
    }

    /** The user of a SAP code whose registered mobile number is the one given, or null. */
    private JsonObject registered(JsonObject body) {
        JsonObject u = userBySap(s(body, "sapCode"));
        String mobile = s(body, "mobileNo");
        return u != null && mobile != null && mobile.trim().equals(s(u, "contactNo")) ? u : null;
    }

    private Object generateOtp(Req r) {
        JsonObject u = registered(r.body);
        String keyWord = s(r.body, "keyWord"), msg;
        if (u == null) msg = "SAP Code and registered mobile number do not match.";
        else if ("ACTIVATION".equals(keyWord) && s(u, "password") != null) msg = "Account is already activated. Please use Forgot Password.";
        else if ("FORGOT_PASSWORD".equals(keyWord) && s(u, "password") == null) msg = "Account is not activated. Please activate your account.";
        else if (!"ACTIVATION".equals(keyWord) && !"FORGOT_PASSWORD".equals(keyWord)) msg = "Unknown request type.";
        else {
            String sap = s(u, "sapCode"), otp = String.format("%06d", random.nextInt(1000000));
            pendingOtps.put(sap, otp);
            lastOtps.put(sap, otp);
            validated.remove(sap);
            System.out.println("OTP for " + sap + ": " + otp);
            msg = "OTP Generated Successfully.";
        }
        JsonObject out = new JsonObject();
        out.addProperty("status", enc(msg));
        return out;
    }

    private Object validateOtp(Req r) {
        JsonObject u = registered(r.body);
        String sap = u == null ? null : s(u, "sapCode"), otp = s(r.body, "otp"), msg;
        if (u == null) msg = "SAP Code and registered mobile number do not match.";
        else if (!pendingOtps.containsKey(sap)) msg = "Please generate an OTP first.";
        else if (!pendingOtps.get(sap).equals(otp == null ? null : otp.trim())) msg = "Invalid OTP. Please try again.";
        else {
            pendingOtps.remove(sap);
            validated.add(sap);
            msg = "OTP Validated Successfully.";
        }
        JsonObject out = new JsonObject();
        out.addProperty("sapCode", sap);
        out.addProperty("mobileNo", s(r.body, "mobileNo"));
        out.addProperty("status", enc(msg));
        return out;
    }

    private Object setPassword(Req r) {
        JsonObject u = userBySap(s(r.body, "sapCode"));
        String password = s(r.body, "password");
        if (u == null || !validated.contains(s(u, "sapCode"))) return status("Please validate the OTP first.");
        if (password == null || password.trim().isEmpty()) return status("Password must not be empty.");
        u.addProperty("password", password);
        validated.remove(s(u, "sapCode"));
        return status("Password set successfully.");
    }

    private Object changePassword(Req r) {
        JsonObject u = user(n(r.body, "userId"));
        String newPassword = s(r.body, "newPassword");
        if (!String.valueOf(s(r.body, "oldPassword")).equals(s(u, "password"))) return status("Current password is incorrect.");
        if (newPassword == null || newPassword.trim().isEmpty()) return status("New password must not be empty.");
        u.addProperty("password", newPassword);
        return status("Password changed successfully.");
    }

    // ---- users --------------------------------------------------------------------------------------

    private Object aoList(Req r) {
        JsonArray out = new JsonArray();
        for (JsonElement id : arr(r.user, "aoIds")) out.add(userJson(user(id.getAsLong())));
        return out;
    }

    private Object userList(Req r) {
        String type = dec(s(r.body, "userType"));
        long ao = decId(s(r.body, "userId"));
        JsonArray out = new JsonArray();
        for (JsonObject u : users()) {
            if (type.equalsIgnoreCase(s(u, "userType")) && n(u, "aoId") == ao) out.add(userJson(u));
        }
        return out;
    }

    /** The users of an AO and type whose SAP code, name or mobile number holds the search term. */
    private Object search(Req r) {
        String type = s(r.body, "selectedUserType"), term = String.valueOf(s(r.body, "searchTerm")).trim().toLowerCase(Locale.ENGLISH);
        long ao = n(r.body, "aoUserId");
        JsonArray out = new JsonArray();
        for (JsonObject u : users()) {
            if (!String.valueOf(type).equalsIgnoreCase(s(u, "userType")) || n(u, "aoId") != ao || term.isEmpty()) continue;
            for (String k : new String[]{"sapCode", "name", "contactNo", "contactNo2"}) {
                if (s(u, k) != null && s(u, k).toLowerCase(Locale.ENGLISH).contains(term)) {
                    out.add(userJson(u));
                    break;
                }
            }
        }
        if (out.size() == 0) {
            JsonObject none = new JsonObject();
            none.addProperty("statusCode", 2);
            none.addProperty("statusMsg", "No user found for \"" + s(r.body, "searchTerm") + "\".");
            out.add(none);
        }
        return out;
    }

    private static JsonObject userJson(JsonObject u) {
        JsonObject out = copy(u, USER);
        out.addProperty("displayName", s(u, "name") + " (" + s(u, "sapCode") + ")");
        JsonObject shop = obj(u, "shopAddress");
        for (String k : ADDRESS) put(out, k, s(shop, k));
        return out;
    }

    private Object profile(JsonObject u) {
        JsonObject out = copy(u, "name", "sapCode", "shopName", "contactNo", "contactNo2", "userType", "status", "email",
                "panNumber", "tier", "registrationDate", "qrCodeImage");
        put(out, "address", address(obj(u, "shopAddress")));
        put(out, "resAddress", address(obj(u, "resAddress")));
        put(out, "latitude", s(u, "latitude"));
        put(out, "longitude", s(u, "longitude"));
        put(out, "version", s(obj(data, "app"), "appVersion"));
        return maintenance(out);
    }

    private Object serviceDetails(JsonObject u) {
        JsonObject out = copy(obj(u, "service"), obj(u, "service").keySet().toArray(new String[0]));
        bank(out, obj(u, "bank"));
        JsonObject res = obj(u, "resAddress");
        for (String k : ADDRESS) put(out, res(k), s(res, k));
        put(out, "garageAddress", address(obj(u, "shopAddress")));
        for (String k : new String[]{"email", "panNumber", "photoImage", "latitude", "longitude"}) put(out, k, s(u, k));
        return out;
    }

    /** Bank fields into out, the four the app decrypts encrypted. */
    private static void bank(JsonObject out, JsonObject bank) {
        for (String k : BANK_ENCRYPTED) put(out, k, s(bank, k) == null ? null : enc(s(bank, k)));
        put(out, "bankBranch", s(bank, "bankBranch"));
        put(out, "bankCity", s(bank, "bankCity"));
    }

    // ---- passbook -----------------------------------------------------------------------------------

    /** Header row, then the user's transactions dated from..to (all when null), newest first, at most count (0: all). */
    private static List<List<String>> transactions(JsonObject u, String from, String to, int count) {
        LocalDate f = from == null ? null : day(from), t = to == null ? null : day(to);
        List<JsonObject> tx = new ArrayList<>();
        for (JsonElement e : arr(u, "transactions")) {
            LocalDate d = day(s(e.getAsJsonObject(), "date"));
            if ((f == null || !d.isBefore(f)) && (t == null || !d.isAfter(t))) tx.add(e.getAsJsonObject());
        }
        tx.sort(Comparator.comparing((JsonObject o) -> day(s(o, "date"))).reversed());
        if (count > 0 && tx.size() > count) tx = tx.subList(0, count);
        List<List<String>> rows = new ArrayList<>();
        rows.add(Arrays.asList("Date", "Invoice No", "Part No", "Description", "Qty", "Points"));
        for (JsonObject o : tx) {
            rows.add(Arrays.asList(s(o, "date"), s(o, "invoiceNo"), s(o, "partNumber"), s(o, "description"), s(o, "qty"), s(o, "points")));
        }
        return rows;
    }

    /** Header row, then the user's bonus or campaign entries in order with a running total. */
    private static List<List<String>> points(JsonObject u, String kind) {
        if (!kind.equalsIgnoreCase("bonus") && !kind.equalsIgnoreCase("campaign")) throw new Fail(400, "Unknown points type: " + kind);
        List<List<String>> rows = new ArrayList<>();
        rows.add(Arrays.asList("Period", "Description", "Points", "Total Points"));
        long total = 0;
        for (JsonElement e : arr(u, kind.toLowerCase(Locale.ENGLISH))) {
            JsonObject o = e.getAsJsonObject();
            total += n(o, "points");
            rows.add(Arrays.asList(s(o, "period"), s(o, "description"), s(o, "points"), String.valueOf(total)));
        }
        return rows;
    }

    /** The table an EmailRequest names: TRANSACTION (latest count, or from..to), bonus or campaign. */
    private static List<List<String>> table(JsonObject u, JsonObject request) {
        String type = String.valueOf(s(request, "reqType")), from = s(request, "from"), to = s(request, "to");
        if (!type.equalsIgnoreCase("TRANSACTION")) return points(u, type);
        if (from != null && !from.isEmpty() && to != null && !to.isEmpty()) return transactions(u, from, to, 0);
        long count = n(request, "count");
        return transactions(u, null, null, count > 0 ? (int) count : 10);
    }

    /** Records the mail of the requested table, to the signed-in user's address. */
    private Object email(Req r) {
        JsonObject u = user(n(r.body, "userId"));
        String to = s(r.user, "email"), type = String.valueOf(s(r.body, "reqType"));
        List<List<String>> rows = table(u, r.body);
        if (to == null || to.trim().isEmpty()) {
            return status("No email address is registered for " + s(r.user, "sapCode") + ". Please update it through One Time Service.");
        }
        String what = type.equalsIgnoreCase("TRANSACTION") ? "Transaction history" : type.equalsIgnoreCase("bonus") ? "Bonus points history" : "Campaign points history";
        mails.add("To: " + to + "\nSubject: " + what + " of " + s(u, "sapCode") + "\n\n" + csv(rows));
        JsonObject out = new JsonObject();
        out.addProperty("status", "Success");
        out.addProperty("message", what + " of " + s(u, "sapCode") + " has been sent to " + to + ".");
        return out;
    }

    // ---- redemption ---------------------------------------------------------------------------------

    private static int financialYear(LocalDate d) {
        return d.getMonthValue() >= 4 ? d.getYear() : d.getYear() - 1;
    }

    private Object summary(JsonObject u) {
        JsonObject out = copy(u, "name", "shopName", "tier");
        put(out, "sapcode", s(u, "sapCode"));
        JsonObject shop = obj(u, "shopAddress"), res = obj(u, "resAddress"), points = obj(u, "points");
        for (String k : ADDRESS) {
            put(out, k, s(shop, k));
            put(out, res(k), s(res, k));
        }
        bank(out, obj(u, "bank"));
        int fy = financialYear(LocalDate.now());
        out.addProperty("currentFinancialYear", fy + "-" + (fy + 1));
        out.addProperty("previousFinancialYear", (fy - 1) + "-" + fy);
        year(out, points, "current");
        year(out, points, "previous");
        if (points.has("old")) {
            JsonObject old = points.getAsJsonObject("old");
            put(out, "oldPoints", n(old, "points"));
            put(out, "oldBonusPoints", n(old, "bonusPoints"));
            put(out, "oldPointsHold", n(old, "pointsHold"));
            put(out, "oldBonusPointsHold", n(old, "bonusPointsHold"));
        }
        long[] cash = new long[2], product = new long[2];
        for (JsonElement e : arr(u, "redemptions")) {
            JsonObject o = e.getAsJsonObject();
            int ago = fy - financialYear(day(s(o, "date")));
            if (ago == 0 || ago == 1) (s(o, "type").equalsIgnoreCase("CASH") ? cash : product)[ago] += n(o, "value");
        }
        put(out, "CurrentCashRemption", cash[0]);
        put(out, "previousCashRemption", cash[1]);
        put(out, "CurrentProductRemption", product[0]);
        put(out, "previousProductRemption", product[1]);
        if (u.has("cashBalance")) put(out, "availableCashBalance", n(u, "cashBalance"));
        if (u.has("giftBalance")) put(out, "availableGiftBalance", n(u, "giftBalance"));
        if (u.has("cashBalance") || u.has("giftBalance")) put(out, "totalBalance", n(u, "cashBalance") + n(u, "giftBalance"));
        JsonObject current = obj(points, "current");
        put(out, "pointerValue", n(current, "base") + n(current, "bonus") + n(current, "campaign"));
        return out;
    }

    /** One year's received, hold, redeemed and available figures per kind of points. */
    private static void year(JsonObject out, JsonObject points, String p) {
        if (!points.has(p)) return;
        JsonObject y = points.getAsJsonObject(p);
        String[][] kinds = {
                {"base", p + "BasePoints", p + "BasePointsHold", p + "Redemption", p + "AvailableBasePoints"},
                {"bonus", p + "BonusPoints", p + "BonusPointsHold", p + "BonusPointsRedemption", p + "AvailableBonusPoints"},
                {"campaign", p + "CampaignPoints", p.equals("current") ? "currentCampaignPointsHold" : "previousCompaignPointsHold",
                        p + "CampaignPointsRedemption", p + "AvailableCampaignPoints"},
                {"tds", p + "AvailableTDSPoints", p + "TDSHold", p + "TDSRedemption", p + "TDSBalance"}};
        for (String[] k : kinds) {
            long received = n(y, k[0]), hold = n(y, k[0] + "Hold"), redeemed = n(y, k[0] + "Redeemed");
            put(out, k[1], received);
            put(out, k[2], hold);
            put(out, k[3], redeemed);
            put(out, k[4], received - hold - redeemed);
        }
    }

    /** A CASH or RED (gift) redemption by the signed-in user; errorMsg carries the outcome either way. */
    private Object redeem(Req r) {
        JsonObject u = r.user, out = new JsonObject();
        String type = String.valueOf(s(r.body, "type")), msg;
        if (!isMember(u)) msg = "Only MECHANIC and REBORER users can redeem points.";
        else if (type.equalsIgnoreCase("CASH")) msg = cash(u, r.body, out);
        else if (type.equalsIgnoreCase("RED")) msg = gift(u, r.body, out);
        else msg = "Unknown redemption type.";
        out.addProperty("errorMsg", msg);
        put(out, "userName", s(u, "name"));
        put(out, "tier", s(u, "tier"));
        put(out, "availbleCashPoints", n(u, "cashBalance"));
        put(out, "availbleGiftPoints", n(u, "giftBalance"));
        put(out, "availablePoints", n(u, "cashBalance") + n(u, "giftBalance"));
        return out;
    }

    private String cash(JsonObject u, JsonObject body, JsonObject out) {
        JsonObject bank = obj(u, "bank");
        long amount = positive(s(body, "amount"));
        if (s(bank, "accountNo") == null || s(bank, "ifscCode") == null) return "Insufficient bank details.";
        if (amount <= 0) return "Please enter a valid amount.";
        long balance = n(u, "cashBalance");
        if (amount > balance) return "Insufficient points to complete the Cash Redemption Request.";
        u.addProperty("cashBalance", balance - amount);
        String account = s(bank, "accountNo"), no = "CR" + (++requestNo);
        record(u, no, "CASH", "Cash transfer to A/c XXXX" + account.substring(Math.max(0, account.length() - 4)), amount);
        out.addProperty("redemptionRequestNo", no);
        out.addProperty("cashAmount", String.valueOf(amount));
        return "Cash Redemption Request " + no + " for " + amount + " points submitted successfully. Available cash balance: " + (balance - amount);
    }

    private String gift(JsonObject u, JsonObject body, JsonObject out) {
        JsonObject product = null;
        for (JsonElement e : data.getAsJsonArray("products")) {
            if (e.getAsJsonObject().get("code").getAsString().equalsIgnoreCase(String.valueOf(s(body, "productCode")))) product = e.getAsJsonObject();
        }
        if (product == null) return "Invalid product code.";
        long qty = positive(s(body, "productQty"));
        if (qty <= 0) return "Please enter a valid quantity.";
        String addressType = String.valueOf(s(body, "addressType"));
        JsonObject address = addressType.equalsIgnoreCase("Shop") ? obj(u, "shopAddress")
                : addressType.equalsIgnoreCase("Residence") ? obj(u, "resAddress") : new JsonObject();
        if (s(address, "addressLine1") == null || s(address, "pincode") == null) return "Insufficient mailing address";
        long total = n(product, "points") * qty, balance = n(u, "giftBalance");
        if (total > balance) return "Insufficient points to complete the Product Redemption Request.";
        u.addProperty("giftBalance", balance - total);
        String no = "GR" + (++requestNo), name = s(product, "name");
        record(u, no, "Product", name + " x " + qty + " (to " + addressType + " address)", total);
        out.addProperty("redemptionRequestNo", no);
        out.addProperty("productName", name);
        return "Product Redemption Request " + no + " for " + qty + " x " + name + " submitted successfully. Available gift balance: " + (balance - total);
    }

    private static void record(JsonObject u, String no, String type, String details, long value) {
        JsonObject o = new JsonObject();
        o.addProperty("orderCode", no);
        o.addProperty("type", type);
        o.addProperty("productDetails", details);
        o.addProperty("value", String.valueOf(value));
        o.addProperty("date", LocalDate.now().format(DAY));
        o.addProperty("status", "Accepted");
        o.addProperty("redemptionStatus", "0");
        arr(u, "redemptions").add(o);
    }

    private static Object history(JsonObject u) {
        JsonArray out = new JsonArray();
        for (JsonElement e : reversed(arr(u, "redemptions"))) {
            out.add(copy(e.getAsJsonObject(), "orderCode", "type", "productDetails", "value", "date", "status", "redemptionStatus"));
        }
        return out;
    }

    // ---- schemes and downloads ------------------------------------------------------------------------

    /** Whether a seed entry with an optional userIds list is open to this user. */
    private static boolean openTo(JsonObject entry, long userId) {
        if (!entry.has("userIds")) return true;
        for (JsonElement id : entry.getAsJsonArray("userIds")) if (id.getAsLong() == userId) return true;
        return false;
    }

    private Object schemes(Req r) {
        long userId = num(r.p[1]);
        JsonArray out = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("schemes")) {
            JsonObject o = e.getAsJsonObject();
            if (r.p[0].equalsIgnoreCase(s(o, "userType")) && openTo(o, userId)) out.add(schemeJson(o));
        }
        return out;
    }

    private JsonObject scheme(long id) {
        for (JsonElement e : data.getAsJsonArray("schemes")) if (n(e.getAsJsonObject(), "id") == id) return e.getAsJsonObject();
        throw new Fail(404, "No scheme " + id);
    }

    private static JsonObject schemeJson(JsonObject o) {
        return copy(o, "id", "code", "displayPerformance", "smallImage", "bigImage", "status");
    }

    /** Header row, then the user's rows of the scheme's performance table. */
    private List<List<String>> performance(Req r) {
        JsonObject perf = obj(scheme(num(r.p[0])), "performance");
        List<List<String>> rows = new ArrayList<>();
        rows.add(strings(arr(perf, "header")));
        for (JsonElement row : arr(obj(perf, "rows"), r.p[1])) rows.add(strings(row.getAsJsonArray()));
        return rows;
    }

    private Object downloads(Req r) {
        JsonArray out = new JsonArray();
        for (JsonElement e : arr(obj(obj(data, "downloads"), r.p[0].toUpperCase(Locale.ENGLISH)), r.p[1])) {
            if (openTo(e.getAsJsonObject(), num(r.p[2]))) out.add(copy(e.getAsJsonObject(), "name", "imageName", "thumbnailName"));
        }
        return out;
    }

    // ---- mailbox, benefits and meets --------------------------------------------------------------

    private Object mailBox(Req r) {
        JsonObject u = user(decId(s(r.body, "stringUserId")));
        String type = String.valueOf(s(r.body, "type"));
        if (!type.equals("INBOX") && !type.equals("OUTBOX")) throw new Fail(400, "Unknown mailbox " + type);
        JsonArray out = new JsonArray();
        for (JsonElement e : reversed(arr(u, type.toLowerCase(Locale.ENGLISH)))) {
            JsonObject mail = e.getAsJsonObject().deepCopy();
            mail.addProperty("userId", n(u, "id"));
            mail.addProperty("type", type);
            out.add(mail);
        }
        return out;
    }

    private Object postQuery(Req r) {
        JsonObject u = user(decId(s(r.body, "stringUserId"))), out = new JsonObject();
        String message = s(r.body, "emailMessage"), from = s(u, "email"), to = s(obj(data, "app"), "helpdeskEmail");
        if (message == null || message.trim().isEmpty()) {
            out.addProperty("status", "Please enter your query.");
        } else if (from == null || from.isEmpty()) {
            out.addProperty("status", "No email address is registered. Please update it through One Time Service.");
        } else {
            JsonObject mail = new JsonObject();
            mail.addProperty("hdRequestNo", "HD" + (++requestNo));
            mail.addProperty("date", LocalDateTime.now().format(STAMP));
            mail.addProperty("emailSubject", "Query from " + s(u, "sapCode"));
            mail.addProperty("emailMessage", message);
            mail.addProperty("fromEmail", r.body.has("fromEmail") ? dec(s(r.body, "fromEmail")) : from);
            mail.addProperty("toEmail", to);
            arr(u, "outbox").add(mail);
            out.addProperty("status", "Your query has been sent to the help desk. Request No: " + s(mail, "hdRequestNo"));
            out.addProperty("fromEmail", s(mail, "fromEmail"));
            out.addProperty("toEmail", to);
        }
        return out;
    }

    /** The benefits of the user's type and tier. */
    private List<JsonObject> benefitsOf(JsonObject u) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("benefits")) {
            JsonObject b = e.getAsJsonObject();
            if (s(b, "userType").equalsIgnoreCase(s(u, "userType")) && s(b, "tier").equalsIgnoreCase(String.valueOf(s(u, "tier")))) out.add(b);
        }
        return out;
    }

    private Object benefits(Req r) {
        JsonObject u = user(decId(s(r.body, "strUserId")));
        List<String> chosen = strings(arr(u, "benefitChoices"));
        JsonArray out = new JsonArray();
        for (JsonObject b : benefitsOf(u)) {
            JsonObject o = copy(b, "ebId", "ebName", "userType", "tier");
            if (chosen.contains(s(b, "ebId"))) o.addProperty("userId", n(u, "id"));
            out.add(o);
        }
        return out;
    }

    private Object updateBenefits(Req r) {
        JsonObject u = user(decId(s(r.body, "strUserId")));
        List<String> ids = Arrays.asList(String.valueOf(s(r.body, "selectedEbIds")).split(","));
        JsonArray chosen = new JsonArray();
        for (JsonObject b : benefitsOf(u)) if (ids.contains(s(b, "ebId"))) chosen.add(s(b, "ebId"));
        u.add("benefitChoices", chosen);
        return status("Benefits updated successfully.");
    }

    private JsonObject meetById(long id) {
        for (JsonElement e : data.getAsJsonArray("meets")) if (n(e.getAsJsonObject(), "id") == id) return e.getAsJsonObject();
        throw new Fail(404, "No meet " + id);
    }

    private Object meet(Req r) {
        String code = dec(s(r.body, "meetCode"));
        for (JsonElement e : data.getAsJsonArray("meets")) {
            if (s(e.getAsJsonObject(), "code").equalsIgnoreCase(code.trim())) {
                JsonObject out = copy(e.getAsJsonObject(), "id", "code", "aoCode", "hubCode", "date");
                out.addProperty("respStatus", "");
                return out;
            }
        }
        JsonObject out = new JsonObject();
        out.addProperty("respStatus", "Invalid Meet Code.");
        return out;
    }

    private Object meetUsers(Req r) {
        JsonObject meet = meetById(decId(s(r.body, "userId")));
        JsonArray out = new JsonArray();
        for (JsonElement e : arr(meet, "registered")) {
            JsonObject reg = e.getAsJsonObject(), u = userBySap(s(reg, "sapCode")), o = new JsonObject();
            o.addProperty("meetId", String.valueOf(n(meet, "id")));
            o.addProperty("sapCode", s(reg, "sapCode"));
            put(o, "name", u == null ? null : s(u, "name"));
            put(o, "shopName", u == null ? null : s(u, "shopName"));
            o.addProperty("scannedDate", s(reg, "scannedDate"));
            out.add(o);
        }
        return out;
    }

    private Object registerAtMeet(Req r) {
        JsonObject meet = meetById(decId(s(r.body, "meetId")));
        JsonObject u = userBySap(String.valueOf(s(r.body, "sapCode")).trim());
        if (u == null || !isMember(u)) return status("Invalid SAP Code.");
        String sap = s(u, "sapCode");
        for (JsonElement e : arr(meet, "registered")) {
            if (sap.equals(s(e.getAsJsonObject(), "sapCode"))) return status(sap + " is already registered for this meet.");
        }
        JsonObject reg = new JsonObject();
        reg.addProperty("sapCode", sap);
        reg.addProperty("scannedDate", LocalDateTime.now().format(STAMP));
        arr(meet, "registered").add(reg);
        return status(sap + " registered successfully for meet " + s(meet, "code") + ".");
    }

    // ---- helpers ----------------------------------------------------------------------------------------

    private List<JsonObject> users() {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("users")) out.add(e.getAsJsonObject());
        return out;
    }

    private JsonObject user(long id) {
        for (JsonObject u : users()) if (n(u, "id") == id) return u;
        throw new Fail(404, "No user " + id);
    }

    private JsonObject userBySap(String sapCode) {
        for (JsonObject u : users()) if (s(u, "sapCode").equalsIgnoreCase(sapCode)) return u;
        return null;
    }

    private static boolean isMember(JsonObject u) {
        return "MECHANIC".equalsIgnoreCase(s(u, "userType")) || "REBORER".equalsIgnoreCase(s(u, "userType"));
    }

    private static String enc(String plain) {
        return EncryptUtil.INSTANCE.encrypt(plain);
    }

    private static String dec(String cipher) {
        if (cipher == null) throw new Fail(400, "Missing encrypted field");
        try {
            return EncryptUtil.INSTANCE.decrypt(cipher);
        } catch (Exception e) {
            throw new Fail(400, "Cannot decrypt " + cipher);
        }
    }

    private static long decId(String cipher) {
        return num(dec(cipher));
    }

    private static long num(String text) {
        try {
            return Long.parseLong(text.trim());
        } catch (RuntimeException e) {
            throw new Fail(400, "Not a number: " + text);
        }
    }

    /** A whole number typed by the user, or 0 when it isn't one. */
    private static long positive(String text) {
        try {
            return Long.parseLong(text.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    /** A date as the app writes it (d-M-yyyy, zero padding optional). */
    private static LocalDate day(String text) {
        String[] p = String.valueOf(text).trim().split("-");
        try {
            return LocalDate.of(Integer.parseInt(p[2]), Integer.parseInt(p[1]), Integer.parseInt(p[0]));
        } catch (RuntimeException e) {
            throw new Fail(400, "Not a date: " + text);
        }
    }

    private static String s(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static long n(JsonObject o, String key) {
        String v = s(o, key);
        return v == null ? 0 : num(v);
    }

    /** The object under key, or an empty one (not attached) when there is none. */
    private static JsonObject obj(JsonObject o, String key) {
        return o.has(key) && o.get(key).isJsonObject() ? o.getAsJsonObject(key) : new JsonObject();
    }

    /** The array under key, attached to o if it wasn't there, so adding to it keeps the change. */
    private static JsonArray arr(JsonObject o, String key) {
        if (!o.has(key) || !o.get(key).isJsonArray()) o.add(key, new JsonArray());
        return o.getAsJsonArray(key);
    }

    private static JsonArray list(JsonObject o, String key) {
        return o.has(key) ? o.getAsJsonArray(key).deepCopy() : new JsonArray();
    }

    private static List<JsonElement> reversed(JsonArray a) {
        List<JsonElement> out = new ArrayList<>();
        for (JsonElement e : a) out.add(e);
        Collections.reverse(out);
        return out;
    }

    private static List<String> strings(JsonArray a) {
        List<String> out = new ArrayList<>();
        for (JsonElement e : a) out.add(e.getAsString());
        return out;
    }

    private static JsonObject copy(JsonObject src, String... keys) {
        JsonObject out = new JsonObject();
        for (String k : keys) if (src.has(k) && !src.get(k).isJsonNull()) out.add(k, src.get(k).deepCopy());
        return out;
    }

    private static void put(JsonObject o, String key, Object value) {
        if (value instanceof Number) o.addProperty(key, String.valueOf(value));
        else if (value != null) o.addProperty(key, value.toString());
    }

    private static String res(String addressKey) {
        return "res" + Character.toUpperCase(addressKey.charAt(0)) + addressKey.substring(1);
    }

    private static String address(JsonObject a) {
        StringBuilder sb = new StringBuilder();
        for (String k : new String[]{"addressLine1", "addressLine2", "city", "district", "state", "pincode"}) {
            if (s(a, k) != null && !s(a, k).isEmpty()) sb.append(sb.length() > 0 ? ", " : "").append(s(a, k));
        }
        return sb.length() == 0 ? null : sb.toString();
    }

    private static JsonObject status(String message) {
        JsonObject out = new JsonObject();
        out.addProperty("status", message);
        out.addProperty("message", message);
        return out;
    }

    /** A table as JSON rows; an empty array when it has no rows under its header. */
    private static JsonArray json(List<List<String>> rows) {
        JsonArray out = new JsonArray();
        if (rows.size() <= 1) return out;
        for (List<String> row : rows) {
            JsonArray a = new JsonArray();
            for (String cell : row) a.add(cell == null ? "" : cell);
            out.add(a);
        }
        return out;
    }

    private static String csv(List<List<String>> rows) {
        StringBuilder sb = new StringBuilder();
        for (List<String> row : rows) {
            for (int i = 0; i < row.size(); i++) {
                String cell = row.get(i) == null ? "" : row.get(i);
                if (cell.matches("(?s).*[\",\r\n].*")) cell = "\"" + cell.replace("\"", "\"\"") + "\"";
                sb.append(i > 0 ? "," : "").append(cell);
            }
            sb.append("\n");
        }
        return sb.toString();
    }
}
