/*
 * Stands in for the app's backend (the API gateway behind app/network/api: auth/*, /gw/ui/*,
 * /gw/api/*, and the urls screens name for tap actions, polling, autocomplete, location and
 * upload credentials) and for the S3 bucket the app uploads media to. Runs on 127.0.0.1 only.
 *
 * Start:   java -cp <app classpath> stubs.backend.BackendStandIn [port] [data dir]
 *          or BackendStandIn.start(port, dataDir) from a test (port 0 picks a free one).
 * The app reaches it through the "BASE_URL" preference ("default_prefs") = baseUrl().
 */
package stubs.backend;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Moshi;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HexFormat;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public final class BackendStandIn {
    private static final JsonAdapter<Object> JSON = new Moshi.Builder().build().adapter(Object.class);
    /** The key secret Razorpay signs payments with; a stand-in value (stubs/razorpay holds the same), no real key. */
    public static final String RAZORPAY_KEY_SECRET = "standin-razorpay-key-secret";

    /** One phone number's account: where it stands in the onboarding flow and what it sent. */
    public static final class User {
        public final String id;
        public final String phone;
        public int step;
        public String email;
        public String orderId;
        public boolean deleted;
        User(String id, String phone) { this.id = id; this.phone = phone; }
    }

    /** An OTP issued for one send; verify must quote its session and device ids. */
    private static final class Otp {
        final String phone;
        final String code;
        final String deviceId;
        int sends = 1;
        Otp(String phone, String code, String deviceId) { this.phone = phone; this.code = code; this.deviceId = deviceId; }
    }

    /** What the app sent to one endpoint. */
    public static final class Submission {
        public final String userId;
        public final String path;
        public final Map<String, Object> body;
        Submission(String userId, String path, Map<String, Object> body) { this.userId = userId; this.path = path; this.body = body; }
    }

    private final File dataDir;
    private final SecureRandom random = new SecureRandom();
    private final Map<String, Object> flow;
    private final Map<String, Otp> otps = new ConcurrentHashMap<>();
    private final Map<String, User> usersByPhone = new ConcurrentHashMap<>();
    private final Map<String, User> accessTokens = new ConcurrentHashMap<>();
    private final Map<String, Long> accessExpiry = new ConcurrentHashMap<>();
    private final Map<String, User> refreshTokens = new ConcurrentHashMap<>();
    private final Map<String, String> s3Keys = new ConcurrentHashMap<>();
    private final Map<String, byte[]> s3Objects = new ConcurrentHashMap<>();
    private final List<Submission> submissions = Collections.synchronizedList(new ArrayList<>());
    private volatile long accessTokenTtlMillis = 15 * 60 * 1000L;
    private HttpServer server;

    private BackendStandIn(File dataDir) throws IOException {
        this.dataDir = dataDir;
        this.flow = readObject(new File(dataDir, "flow.json"));
    }

    public static BackendStandIn start(int port, String dataDir) throws IOException {
        BackendStandIn standIn = new BackendStandIn(new File(dataDir));
        standIn.server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        standIn.server.createContext("/", standIn::handle);
        standIn.server.start();
        S3Tls.start(standIn::handleS3);
        return standIn;
    }

    public void stop() {
        server.stop(0);
    }

    /** The value for the app's BASE_URL preference; Retrofit needs the trailing slash. */
    public String baseUrl() { return "http://127.0.0.1:" + server.getAddress().getPort() + "/"; }

    /** The code last sent to a phone number, as the SMS would show it. */
    public String otpFor(String phone) {
        for (Otp otp : otps.values()) if (otp.phone.equals(phone)) return otp.code;
        return null;
    }

    /** Makes every issued access token expire now, so the next call gets 401 and must refresh. */
    public void expireAccessTokens() { accessExpiry.replaceAll((token, at) -> 0L); }

    public void setAccessTokenTtlMillis(long millis) { accessTokenTtlMillis = millis; }

    public List<Submission> submissions() { synchronized (submissions) { return new ArrayList<>(submissions); } }

    public User user(String phone) { return usersByPhone.get(phone); }

    /** The bytes stored under bucket/key by an upload, or null. */
    public byte[] s3Object(String bucket, String key) { return s3Objects.get(bucket + "/" + key); }

    // ---------------------------------------------------------------- routing

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            Map<String, Object> body = readBody(exchange);
            switch (path) {
                case "/auth/sendotp": sendOtp(exchange, body); return;
                case "/auth/verify": verifyOtp(exchange, body); return;
                case "/auth/refresh": refresh(exchange); return;
                case "/gw/ui/walkthrough": screenResponse(exchange, (String) flow.get("walkthrough")); return;
                case "/gw/ui/login":
                    List<?> login = (List<?>) flow.get("login");
                    screenResponse(exchange, (String) login.get(0), login.subList(1, login.size()).toArray(new String[0]));
                    return;
                default: break;
            }
            if (path.startsWith("/kyc/")) { kycWorkflow(exchange, path); return; }
            User user = authorize(exchange);
            if (user == null) { reply(exchange, 401, apiResponse(401, "UNAUTHORISED", "Invalid or expired access token", null)); return; }
            submissions.add(new Submission(user.id, path, body));
            System.out.println("[backend stand-in] " + user.phone + " " + path + " " + JSON.toJson(body));
            switch (path) {
                case "/gw/ui/getscreen": getScreen(exchange, body); return;
                case "/gw/ui/getnextscreen": screenResponse(exchange, deepLinked(body) != null ? deepLinked(body) : currentStep(user)); return;
                case "/gw/ui/getnextnquestions": nextQuestions(exchange, body); return;
                case "/gw/api/submitemail": submitEmail(exchange, user, body); return;
                case "/gw/api/payment": payment(exchange, user); return;
                case "/gw/api/paymentverify": paymentVerify(exchange, user, body); return;
                case "/gw/api/verificationconfig": verificationConfig(exchange, user); return;
                case "/gw/api/logout": logout(exchange, user); return;
                case "/gw/api/deleteaccount": user.deleted = true; usersByPhone.remove(user.phone); logout(exchange, user); return;
                case "/gw/api/autocomplete": autocomplete(exchange, body); return;
                case "/gw/api/s3credentials": s3Credentials(exchange, user, body); return;
                case "/gw/api/initiatebump": initiateBump(exchange); return;
                case "/gw/api/submitfcmtoken":
                case "/gw/api/submitcontacts":
                case "/gw/api/submitlocation":
                case "/gw/api/acceptcodeofconduct":
                case "/gw/api/poll":
                    reply(exchange, 200, apiResponse(200, "OK", "Recorded", tracked(path))); return;
                default:
                    // Every other submission (answers, media urls, rapid fire, KYC video, the
                    // verification result, the application) completes the user's current step.
                    advance(exchange, user);
            }
        } catch (Exception e) {
            e.printStackTrace();
            reply(exchange, 500, apiResponse(500, "ERROR", String.valueOf(e.getMessage()), null));
        }
    }

    // ---------------------------------------------------------------- auth

    private void sendOtp(HttpExchange exchange, Map<String, Object> body) throws IOException {
        String phone = String.valueOf(body.get("phone_number")).trim();
        String digits = phone.replaceAll("[^0-9]", "");
        Map<String, Object> out = new LinkedHashMap<>();
        if (digits.length() < 8 || digits.length() > 15) {
            out.put("status", "INVALID_MOBILE_NUMBER");
            reply(exchange, 200, out);
            return;
        }
        String sessionId = (String) body.get("pre_auth_session_id");
        Otp otp = sessionId == null ? null : otps.get(sessionId);
        if (otp != null && otp.phone.equals(phone)) {
            if (otp.sends >= 3) {
                out.put("status", "MAX_OTP_LIMIT_REACHED");
                reply(exchange, 200, out);
                return;
            }
            otp.sends++;
        } else {
            sessionId = UUID.randomUUID().toString();
            otp = new Otp(phone, String.format("%06d", random.nextInt(1_000_000)), UUID.randomUUID().toString());
            otps.put(sessionId, otp);
        }
        System.out.println("[backend stand-in] OTP for " + phone + ": " + otp.code);
        out.put("status", "OK");
        out.put("deviceId", otp.deviceId);
        out.put("preAuthSessionId", sessionId);
        out.put("flowType", "USER_INPUT_CODE");
        reply(exchange, 200, out);
    }

    private void verifyOtp(HttpExchange exchange, Map<String, Object> body) throws IOException {
        Otp otp = otps.get(String.valueOf(body.get("preAuthSessionId")));
        Map<String, Object> verify = new LinkedHashMap<>();
        if (otp == null || !otp.deviceId.equals(body.get("deviceId"))) {
            verify.put("status", "RESTART_FLOW_ERROR");
        } else if (!otp.code.equals(body.get("userInputCode"))) {
            verify.put("status", "INCORRECT_USER_INPUT_CODE_ERROR");
        } else {
            otps.values().remove(otp);
            boolean created = !usersByPhone.containsKey(otp.phone);
            User user = usersByPhone.computeIfAbsent(otp.phone, p -> new User(UUID.randomUUID().toString(), p));
            issueTokens(exchange, user);
            verify.put("status", "OK");
            verify.put("createdNewUser", created);
            verify.put("user_id", user.id);
        }
        Map<String, Object> response = new LinkedHashMap<>();
        response.put("verify_otp_response", verify);
        reply(exchange, 200, apiResponse(200, String.valueOf(verify.get("status")), "", response));
    }

    /** Rotates the pair: the refresh token quoted is spent; a bad or spent one gets 401. */
    private void refresh(HttpExchange exchange) throws IOException {
        String token = bearer(exchange);
        User user = token == null ? null : refreshTokens.remove(token);
        if (user == null || user.deleted) {
            reply(exchange, 401, apiResponse(401, "UNAUTHORISED", "Invalid refresh token", null));
            return;
        }
        issueTokens(exchange, user);
        reply(exchange, 200, apiResponse(200, "OK", "", null));
    }

    private void issueTokens(HttpExchange exchange, User user) {
        String access = "at-" + UUID.randomUUID();
        String refresh = "rt-" + UUID.randomUUID();
        accessTokens.put(access, user);
        accessExpiry.put(access, System.currentTimeMillis() + accessTokenTtlMillis);
        refreshTokens.put(refresh, user);
        exchange.getResponseHeaders().set("St-Access-Token", access);
        exchange.getResponseHeaders().set("St-Refresh-Token", refresh);
    }

    private User authorize(HttpExchange exchange) {
        String token = bearer(exchange);
        User user = token == null ? null : accessTokens.get(token);
        Long expiry = token == null ? null : accessExpiry.get(token);
        if (user == null || user.deleted || expiry == null || expiry < System.currentTimeMillis()) return null;
        return user;
    }

    private static String bearer(HttpExchange exchange) {
        String header = exchange.getRequestHeaders().getFirst("Authorization");
        return header != null && header.startsWith("Bearer ") ? header.substring(7).trim() : null;
    }

    private void logout(HttpExchange exchange, User user) throws IOException {
        accessTokens.values().removeIf(u -> u == user);
        refreshTokens.values().removeIf(u -> u == user);
        reply(exchange, 200, apiResponse(200, "OK", "Logged out", null));
    }

    // ---------------------------------------------------------------- screens and flow

    @SuppressWarnings("unchecked")
    private List<String> steps() { return (List<String>) flow.get("steps"); }

    private String currentStep(User user) {
        List<String> steps = steps();
        return steps.get(Math.min(user.step, steps.size() - 1));
    }

    private void getScreen(HttpExchange exchange, Map<String, Object> body) throws IOException {
        String id = String.valueOf(body.get("screen_id"));
        if (!screenFile(id).isFile()) {
            reply(exchange, 404, apiResponse(404, "NOT_FOUND", "No screen " + id, null));
            return;
        }
        screenResponse(exchange, id);
    }

    /** The screen a deep link's last path segment names (a notification's "link", e.g. juleo://screen/lounge), or null. */
    private String deepLinked(Map<String, Object> body) {
        String link = String.valueOf(body.get("deep_link"));
        String id = link.substring(link.lastIndexOf('/') + 1);
        return id.isEmpty() || !screenFile(id).isFile() ? null : id;
    }

    /** The question screens after question_screen_id in the flow, number_of_questions of them. */
    private void nextQuestions(HttpExchange exchange, Map<String, Object> body) throws IOException {
        List<String> steps = steps();
        String from = String.valueOf(body.get("question_screen_id"));
        int count = Integer.parseInt(String.valueOf(body.getOrDefault("number_of_questions", "1")));
        int start = steps.indexOf(from);
        List<Object> ui = new ArrayList<>();
        for (int i = Math.max(start, 0); i < steps.size() && ui.size() < count; i++) {
            if (steps.get(i).startsWith("question_")) ui.add(readObject(screenFile(steps.get(i))));
        }
        Map<String, Object> response = new LinkedHashMap<>();
        response.put("ui", ui);
        if (!ui.isEmpty()) response.put("current_screen_id", screenId(ui.get(0)));
        reply(exchange, 200, apiResponse(200, "OK", "", response));
    }

    /** The screen [id] as the current one, with the screens it moves on to locally ([more]) beside it. */
    private void screenResponse(HttpExchange exchange, String id, String... more) throws IOException {
        Map<String, Object> screen = readObject(screenFile(id));
        List<Object> ui = new ArrayList<>(Collections.singletonList(screen));
        for (String other : more) ui.add(readObject(screenFile(other)));
        Map<String, Object> response = new LinkedHashMap<>();
        response.put("ui", ui);
        response.put("current_screen_id", screenId(screen));
        reply(exchange, 200, apiResponse(200, "OK", "", response));
    }

    /** Completes the user's current step and answers with the action that opens the next one. */
    private void advance(HttpExchange exchange, User user) throws IOException {
        if (user.step < steps().size() - 1) user.step++;
        Map<String, Object> next = readObject(screenFile(currentStep(user)));
        Map<String, Object> navigate = new LinkedHashMap<>();
        navigate.put("next_screen_id", screenId(next));
        navigate.put("next_screen_type", ((Map<?, ?>) next.get("screen_config")).get("screen_type"));
        navigate.put("direction", "forward");
        Map<String, Object> action = new LinkedHashMap<>();
        action.put("type", "navigate_to_screen");
        action.put("navigate_to_screen", navigate);
        Map<String, Object> response = new LinkedHashMap<>();
        response.put("action", action);
        response.put("api_data", Collections.singletonMap("question_order", steps().stream().filter(s -> s.startsWith("question_")).collect(java.util.stream.Collectors.toList())));
        reply(exchange, 200, apiResponse(200, "OK", "Recorded", response));
    }

    private void submitEmail(HttpExchange exchange, User user, Map<String, Object> body) throws IOException {
        Object email = body.get("email");
        if (!(email instanceof String) || !((String) email).matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            reply(exchange, 400, apiResponse(400, "INVALID_EMAIL", "Please enter a valid email", null));
            return;
        }
        user.email = (String) email;
        advance(exchange, user);
    }

    private void payment(HttpExchange exchange, User user) throws IOException {
        user.orderId = "order_" + UUID.randomUUID().toString().replace("-", "").substring(0, 14);
        Map<String, Object> order = readObject(new File(dataDir, "order.json"));
        order.put("order_id", user.orderId);
        Map<String, Object> apiData = new LinkedHashMap<>();
        apiData.put("order", order);
        reply(exchange, 200, apiResponse(200, "OK", "", Collections.singletonMap("api_data", apiData)));
    }

    private void paymentVerify(HttpExchange exchange, User user, Map<String, Object> body) throws Exception {
        if (user.orderId == null || !user.orderId.equals(body.get("razorpay_order_id"))) {
            reply(exchange, 400, apiResponse(400, "PAYMENT_FAILED", "Unknown order", null));
            return;
        }
        // Razorpay's check: the signature is hex HMAC-SHA256 of "order_id|payment_id" with the key secret.
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(RAZORPAY_KEY_SECRET.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
        String expected = HexFormat.of().formatHex(mac.doFinal((user.orderId + "|" + body.get("razorpay_payment_id")).getBytes(StandardCharsets.UTF_8)));
        if (!MessageDigest.isEqual(expected.getBytes(StandardCharsets.UTF_8), String.valueOf(body.get("razorpay_signature")).getBytes(StandardCharsets.UTF_8))) {
            reply(exchange, 400, apiResponse(400, "PAYMENT_FAILED", "Invalid payment signature", null));
            return;
        }
        advance(exchange, user);
    }

    private void verificationConfig(HttpExchange exchange, User user) throws IOException {
        Map<String, Object> config = readObject(new File(dataDir, "verification_config.json"));
        config.put("transaction_id", user.id + "-" + System.currentTimeMillis());
        Map<String, Object> apiData = new LinkedHashMap<>();
        apiData.put("verification_config", config);
        reply(exchange, 200, apiResponse(200, "OK", "", Collections.singletonMap("api_data", apiData)));
    }

    /** The KYC SDK's config server (no session): GET /kyc/workflows/<app_id>/<workflow_id>.json, the "workflow" of verification_config.json. */
    private void kycWorkflow(HttpExchange exchange, String path) throws IOException {
        Map<String, Object> config = readObject(new File(dataDir, "verification_config.json"));
        if (!path.equals("/kyc/workflows/" + config.get("app_id") + "/" + config.get("workflow_id") + ".json")) {
            reply(exchange, 404, apiResponse(404, "NOT_FOUND", "No " + path, null));
            return;
        }
        @SuppressWarnings("unchecked") Map<String, Object> workflow = (Map<String, Object>) config.get("workflow");
        reply(exchange, 200, workflow);
    }

    /** A response whose tracking data names the endpoint (e.g. "submitcontacts"), as the backend reports each call. */
    private static Map<String, Object> tracked(String path) {
        Map<String, Object> event = Collections.singletonMap("event_names", path.substring(path.lastIndexOf('/') + 1));
        return new LinkedHashMap<>(Collections.singletonMap("tracking_data", Collections.singletonList(event)));
    }

    /** A bump met a partner: the answer stops the gesture detection (stop_bump). */
    private void initiateBump(HttpExchange exchange) throws IOException {
        Map<String, Object> response = tracked("initiatebump");
        response.put("action", Collections.singletonMap("type", "stop_bump"));
        reply(exchange, 200, apiResponse(200, "OK", "Bumped", response));
    }

    /** Suggestions from data/autocomplete.json: the names of the requested type that start with input. */
    @SuppressWarnings("unchecked")
    private void autocomplete(HttpExchange exchange, Map<String, Object> body) throws IOException {
        Map<String, Object> lists = readObject(new File(dataDir, "autocomplete.json"));
        String input = String.valueOf(body.getOrDefault("input", "")).toLowerCase();
        List<Object> items = new ArrayList<>();
        for (Object name : (List<Object>) lists.getOrDefault(String.valueOf(body.get("type")), Collections.emptyList())) {
            if (!String.valueOf(name).toLowerCase().startsWith(input)) continue;
            Map<String, Object> color = new LinkedHashMap<>();
            color.put("tint", "120");
            color.put("type", "grays");
            Map<String, Object> text = new LinkedHashMap<>();
            text.put("text", name);
            text.put("color", color);
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("id", name);
            item.put("properties", Collections.singletonMap("title", text));
            // A tapped suggestion is picked as the sheet's value, which closes the sheet.
            item.put("click_action", Collections.singletonMap("type", "selection_bottom_sheet_check"));
            Map<String, Object> snippet = new LinkedHashMap<>(snippetConfig("list_item", name));
            snippet.put("list_item", item);
            items.add(snippet);
        }
        Map<String, Object> vList = new LinkedHashMap<>();
        vList.put("id", "suggestions");
        vList.put("selection_type", 1);
        vList.put("items", items);
        Map<String, Object> suggestions = new LinkedHashMap<>(snippetConfig("v_list", "suggestions"));
        suggestions.put("v_list", vList);
        Map<String, Object> result = new LinkedHashMap<>();
        Object session = body.get("session_token");
        result.put("session_token", session == null || "".equals(session) ? UUID.randomUUID().toString() : session);
        result.put("snippet", suggestions);
        if (items.isEmpty()) result.put("message", "No match for " + input);
        reply(exchange, 200, apiResponse(200, "OK", "", Collections.singletonMap("auto_complete_response", result)));
    }

    /** The snippet_config a snippet of the wire format carries: its type and id. */
    private static Map<String, Object> snippetConfig(String type, Object id) {
        Map<String, Object> config = new LinkedHashMap<>();
        config.put("snippet_type", type);
        config.put("id", id);
        return Collections.singletonMap("snippet_config", config);
    }

    /** Short-lived credentials for one object key under the user's folder. */
    private void s3Credentials(HttpExchange exchange, User user, Map<String, Object> body) throws IOException {
        String accessKey = "ASIASTANDIN" + Long.toHexString(random.nextLong()).toUpperCase();
        String secret = UUID.randomUUID().toString();
        s3Keys.put(accessKey, user.id);
        Map<String, Object> creds = new LinkedHashMap<>();
        creds.put("access_key_id", accessKey);
        creds.put("secret_access_key", secret);
        creds.put("session_token", UUID.randomUUID().toString());
        creds.put("region", S3Tls.REGION);
        creds.put("bucket_name", S3Tls.BUCKET);
        creds.put("file_name", user.id + "/" + body.getOrDefault("type", "file") + "_" + System.currentTimeMillis());
        Map<String, Object> apiData = new LinkedHashMap<>();
        apiData.put("s3_credentials", creds);
        reply(exchange, 200, apiResponse(200, "OK", "", Collections.singletonMap("api_data", apiData)));
    }

    // ---------------------------------------------------------------- S3

    private static final Pattern CREDENTIAL = Pattern.compile("Credential=([^/]+)/");

    /** PUT /bucket/key with credentials issued above; answers with the ETag the SDK checks. */
    private void handleS3(HttpExchange exchange) throws IOException {
        try {
            String auth = exchange.getRequestHeaders().getFirst("Authorization");
            Matcher matcher = CREDENTIAL.matcher(auth == null ? "" : auth);
            if (!matcher.find() || !s3Keys.containsKey(matcher.group(1))) {
                replyRaw(exchange, 403, "<Error><Code>InvalidAccessKeyId</Code></Error>".getBytes(StandardCharsets.UTF_8));
                return;
            }
            if (!"PUT".equals(exchange.getRequestMethod())) {
                replyRaw(exchange, 405, new byte[0]);
                return;
            }
            byte[] content = readAll(exchange.getRequestBody());
            String sha = exchange.getRequestHeaders().getFirst("x-amz-content-sha256");
            if (sha != null && sha.startsWith("STREAMING-")) content = S3Tls.decodeChunked(content);
            String objectPath = exchange.getRequestURI().getPath().substring(1);
            s3Objects.put(objectPath, content);
            System.out.println("[backend stand-in] stored s3://" + objectPath + " (" + content.length + " bytes)");
            StringBuilder md5 = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(content)) md5.append(String.format("%02x", b));
            exchange.getResponseHeaders().set("ETag", "\"" + md5 + "\"");
            replyRaw(exchange, 200, new byte[0]);
        } catch (Exception e) {
            e.printStackTrace();
            replyRaw(exchange, 500, new byte[0]);
        }
    }

    // ---------------------------------------------------------------- wire helpers

    private static Map<String, Object> apiResponse(int code, String status, String message, Map<String, Object> response) {
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("status_code", code);
        out.put("status", status);
        out.put("message", message);
        if (response != null) out.put("response", response);
        return out;
    }

    private static Object screenId(Object screen) {
        return ((Map<?, ?>) ((Map<?, ?>) screen).get("screen_config")).get("id");
    }

    private File screenFile(String id) { return new File(dataDir, "screens/" + id + ".json"); }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> readObject(File file) throws IOException {
        return (Map<String, Object>) JSON.fromJson(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> readBody(HttpExchange exchange) throws IOException {
        byte[] bytes = readAll(exchange.getRequestBody());
        if (bytes.length == 0) return new LinkedHashMap<>();
        Object parsed = JSON.fromJson(new String(bytes, StandardCharsets.UTF_8));
        return parsed instanceof Map ? (Map<String, Object>) parsed : new LinkedHashMap<>();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        return out.toByteArray();
    }

    private static void reply(HttpExchange exchange, int code, Map<String, Object> body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        replyRaw(exchange, code, JSON.toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    private static void replyRaw(HttpExchange exchange, int code, byte[] bytes) throws IOException {
        exchange.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) { out.write(bytes); }
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        BackendStandIn standIn = start(port, args.length > 1 ? args[1] : "stubs/backend/data");
        System.out.println("[backend stand-in] BASE_URL " + standIn.baseUrl());
    }
}
