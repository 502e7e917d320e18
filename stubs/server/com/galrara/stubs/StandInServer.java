// Stand-in for the app's remote services (content, user events, membership, registration,
// config files, language items), which can't be had here. One small HTTP server serves the
// paths the app's Retrofit interfaces name, working from stubs/data and its own memory.
package com.galrara.stubs;

import com.google.gson.*;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.*;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.security.SecureRandom;
import java.util.*;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class StandInServer {

    static final String KEY = "galrara-android", SUBSCRIBE_KEY = "galrara-android-subscribe", PRODUCT = "galrara";
    static final String[] LISTS = {"favorites", "liked", "disliked", "unfinished"};
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    /** An account; seeded from stubs/data/accounts.json, new ones live in memory. */
    static class Account {
        int id;
        String mobile, password, email, name;
        boolean subscribed;
        List<External> external = new ArrayList<>();
        Map<String, List<JsonObject>> lists = new HashMap<>();
    }

    static class External {
        String name, userId, token;
    }

    /** One request: path, method, query + form + JSON body fields, headers. */
    static class Req {
        final HttpExchange ex;
        final String method, path;
        final Map<String, String> params = new HashMap<>();
        JsonObject json = new JsonObject();
        int status = 200;
        String type = "application/json; charset=utf-8";

        Req(HttpExchange ex) throws IOException {
            this.ex = ex;
            method = ex.getRequestMethod();
            path = ex.getRequestURI().getPath();
            parse(ex.getRequestURI().getRawQuery());
            ByteArrayOutputStream b = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            InputStream in = ex.getRequestBody();
            for (int n; (n = in.read(buf)) > 0; ) b.write(buf, 0, n);
            String body = b.toString("UTF-8").trim();
            try {
                if (body.startsWith("{")) json = new JsonParser().parse(body).getAsJsonObject();
                else parse(body);
            } catch (RuntimeException e) {
                status = 400;
            }
        }

        void parse(String s) throws UnsupportedEncodingException {
            if (s != null && !s.isEmpty()) for (String pair : s.split("&")) {
                int i = pair.indexOf('=');
                String k = URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), "UTF-8");
                params.put(k, i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
            }
        }

        /** A query or form field, else a field of the JSON body. */
        String p(String name) {
            if (params.containsKey(name)) return params.get(name);
            JsonElement e = json.get(name);
            return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
        }

        String h(String name) {
            return ex.getRequestHeaders().getFirst(name);
        }
    }

    final Path data;
    final HttpServer http;
    final ExecutorService pool = Executors.newCachedThreadPool();
    final Catalog catalog;
    final JsonObject lang;
    final Map<Integer, Account> accounts = new LinkedHashMap<>();
    final Map<String, Integer> sessions = new HashMap<>();
    final Map<String, String> codes = new HashMap<>(), lastCodes = new HashMap<>();
    final SecureRandom random = new SecureRandom();
    int nextId = 1;

    StandInServer(int port, Path data) throws IOException {
        this.data = data;
        catalog = new Catalog(read("content.json").getAsJsonObject());
        lang = read("lang.json").getAsJsonObject();
        for (Account a : GSON.fromJson(read("accounts.json"), Account[].class)) {
            accounts.put(a.id, a);
            nextId = Math.max(nextId, a.id + 1);
        }
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::serve);
        http.setExecutor(pool);
        http.start();
    }

    JsonElement read(String file) throws IOException {
        return new JsonParser().parse(new String(Files.readAllBytes(data.resolve(file)), StandardCharsets.UTF_8));
    }

    // region API for tests

    /** Starts a fresh server on 127.0.0.1 (port 0 = any free port) with data from stubs/data under the working directory. */
    public static StandInServer start(int port) {
        try {
            return new StandInServer(port, Paths.get(System.getProperty("galrara.stubs.data", "stubs/data")).toAbsolutePath().normalize());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** The last SMS code sent to that mobile (any of its forms, e.g. 01000000002 or 201000000002), or null. */
    public synchronized String lastCode(String mobile) {
        return lastCodes.get(mobile(mobile));
    }

    public static void main(String[] args) {
        StandInServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8090);
        System.out.println("Stand-in server on http://127.0.0.1:" + s.port() + "/");
    }

    // endregion

    synchronized void serve(HttpExchange ex) throws IOException {
        Object body;
        Req q = null;
        try {
            q = new Req(ex);
            body = q.status == 400 ? obj("Message", "Unreadable request body") : route(q);
            if (body == null) {
                q.status = 404;
                body = obj("Message", "No such resource: " + q.method + " " + q.path);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            if (q == null) throw e;
            q.status = 400;
            body = obj("Message", String.valueOf(e));
        }
        byte[] b = body instanceof byte[] ? (byte[]) body : GSON.toJson((JsonElement) body).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", q.type);
        ex.sendResponseHeaders(q.status, b.length == 0 ? -1 : b.length);
        ex.getResponseBody().write(b);
        ex.close();
    }

    /** The reply to a request; null when nothing is served there (404). */
    Object route(Req q) throws IOException {
        String p = q.path;
        if (q.method.equals("GET")) {
            if (p.startsWith("/android/") || p.startsWith("/images/")) return file(q, p.split("/")[1], p.substring(1));
            String[] hls = p.split("/");
            if (hls.length == 4 && hls[1].equals("hls") && hls[3].equals("index.m3u8") && catalog.byCdnId(hls[2]) != null) {
                q.type = "application/vnd.apple.mpegurl";
                return Files.readAllBytes(data.resolve("hls.m3u8"));
            }
            switch (p) {
                case "/api/GetListGroups":
                    return catalog.groups;
                case "/api/GetListsByGroupId":
                    return catalog.listsByGroup(q);
                case "/api/GetListItemsByListId/":
                    return catalog.listItems(q.p("listId"));
                case "/api/GetItemById":
                    Catalog.Item it = catalog.items.get(Catalog.num(q.p("id"), -1));
                    return it == null ? JsonNull.INSTANCE : it.json;
                case "/api/GetContentTypesByCategory":
                    return catalog.contentTypes(q.p("categoryId"), "true".equalsIgnoreCase(q.p("IncludeSubCategories")));
                case "/api/GetCustomValuesByCategoryId":
                    return catalog.customValues(q.p("categoryId"), q.p("fieldName"), q.p("ContentType"));
                case "/api/GetPlayLinks/":
                    return playLinks(q);
                case "/membership/session/Check":
                    return membership(q);
            }
        } else if (q.method.equals("POST")) {
            switch (p) {
                case "/membership/login/Mobile/":
                case "/membership/login/external":
                case "/membership/register/Mobile":
                case "/membership/register":
                case "/membership/resetpassword/Mobile":
                case "/membership/changepassword/Reset":
                case "/membership/changepassword/change":
                case "/membership/verification/Send":
                case "/membership/verification/VerifyCode":
                    return membership(q);
                case "/ues/get_list/":
                case "/ues/add_to_list/":
                case "/ues/remove_from_list/":
                case "/ues/get_unfinished/":
                case "/ues/get_position/":
                case "/ues/create_session/":
                    return userEvents(q);
                case "/api/GetFilteredVideos":
                    return catalog.filteredVideos(q);
                case "/api/GetItemResults":
                    return catalog.search(q);
                case "/api/AutoComplete":
                    return catalog.autoComplete(q);
                case "/ar/web/login/RegisterForApp":
                    return registerForApp(q);
                case "/ar/web/login/UserSubscribe":
                    return userSubscribe(q);
                case "/Lang/GetLangs":
                case "/Lang/GetLangItems":
                    return langs(q);
            }
        }
        return null;
    }

    /** A file of data/android or data/images, served as it is. */
    Object file(Req q, String dir, String rel) throws IOException {
        Path f = data.resolve(rel).normalize();
        if (!f.startsWith(data.resolve(dir)) || !Files.isRegularFile(f)) return null;
        if (rel.endsWith(".png")) q.type = "image/png";
        return Files.readAllBytes(f);
    }

    JsonArray playLinks(Req q) {
        JsonArray r = new JsonArray();
        if (catalog.byCdnId(q.p("cdnId")) != null && "HLS".equalsIgnoreCase(q.p("type"))) {
            String host = q.h("Host") != null ? q.h("Host") : "127.0.0.1:" + port();
            r.add(obj("Url", "http://" + host + "/hls/" + q.p("cdnId") + "/index.m3u8"));
        }
        return r;
    }

    JsonElement langs(Req q) {
        if (!KEY.equals(q.p("token"))) {
            q.status = 401;
            return new JsonArray();
        }
        if (q.path.endsWith("GetLangs")) return lang.get("langs");
        JsonArray r = new JsonArray();
        JsonObject items = lang.getAsJsonObject("items").getAsJsonObject(String.valueOf(q.p("langId")));
        if (items != null) for (Map.Entry<String, JsonElement> e : items.entrySet()) r.add(obj("key", e.getKey(), "value", e.getValue()));
        return r;
    }

    // region membership and registration

    /** Brings a mobile number to the form starting with 20, as the app does: 010..., 0020 10..., +20 10..., 10... → 2010.... */
    static String mobile(String m) {
        if (m == null) return null;
        m = m.replaceAll("[^0-9]", "");
        if (m.startsWith("00")) m = m.substring(2);
        return m.startsWith("0") ? "2" + m : m.startsWith("1") ? "20" + m : m;
    }

    static boolean validMobile(String m) {
        return m != null && m.matches("201\\d{9}");
    }

    Account byMobile(String m) {
        for (Account a : accounts.values()) {
            if (a.mobile != null && a.mobile.equals(mobile(m))) return a;
        }
        return null;
    }

    Account byExternal(String provider, String userId, String token) {
        for (Account a : accounts.values()) {
            for (External e : a.external) {
                if (e.name.equalsIgnoreCase(String.valueOf(provider))
                        && (token != null && token.equals(e.token) || userId != null && userId.equals(e.userId))) return a;
            }
        }
        return null;
    }

    JsonObject ok() {
        return obj("Success", true);
    }

    /** A failed reply; its message is the crm_error_ text of the language data. */
    JsonObject fail(String code) {
        JsonElement text = lang.getAsJsonObject("items").getAsJsonObject("ar").get("crm_error_" + code);
        return obj("Success", false, "ErrorCode", code, "ErrorMessage", text == null ? code : text);
    }

    String sendCode(String type, String mobile) {
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(type.toLowerCase() + "|" + mobile, code);
        lastCodes.put(mobile, code);
        System.out.println("[stand-in SMS] to " + mobile + ": " + code + " (" + type + ")");
        return code;
    }

    boolean codeOk(String type, String mobile, String code) {
        return code != null && code.equals(codes.get(String.valueOf(type).toLowerCase() + "|" + mobile));
    }

    Account newAccount(String mobile, String password, String email, String name) {
        Account a = new Account();
        a.id = nextId++;
        a.mobile = mobile;
        a.password = password;
        a.email = email;
        a.name = name;
        accounts.put(a.id, a);
        return a;
    }

    JsonObject login(Req q, Account a) {
        String token = new java.math.BigInteger(128, random).toString(16);
        sessions.put(token, a.id);
        q.ex.getResponseHeaders().set("Token", token);
        return obj("Success", true, "Result", obj("User", obj("Id", a.id, "Mobile", a.mobile)));
    }

    JsonObject membership(Req q) {
        if (!KEY.equals(q.p("key"))) return fail("InvalidApiKey");
        String mobile = mobile(q.p("Mobile")), password = q.p("Password");
        Account a;
        switch (q.path) {
            case "/membership/login/Mobile/":
                a = byMobile(mobile);
                return a != null && a.password != null && a.password.equals(password) ? login(q, a) : fail("InvalidCredentials");
            case "/membership/login/external":
                a = q.p("Token") == null ? null : byExternal(q.p("ProviderName"), null, q.p("Token"));
                return a != null ? login(q, a) : fail("UserNotFound");
            case "/membership/register/Mobile":
                if (!validMobile(mobile)) return fail("InvalidMobile");
                if (password == null || password.isEmpty()) return fail("InvalidPassword");
                if (byMobile(mobile) != null) return fail("AlreadyRegistered");
                newAccount(mobile, password, q.p("Email"), q.p("Name"));
                return ok();
            case "/membership/register":
                JsonArray providers = q.json.getAsJsonArray("ExternalProviders");
                if (providers == null || providers.size() == 0) return fail("InvalidRequest");
                List<External> ext = new ArrayList<>();
                for (JsonElement e : providers) {
                    External x = GSON.fromJson(GSON.toJson(lower(e.getAsJsonObject())), External.class);
                    if (x.name == null || x.token == null && x.userId == null) return fail("InvalidRequest");
                    if (byExternal(x.name, x.userId, x.token) != null) return fail("AlreadyRegistered");
                    ext.add(x);
                }
                newAccount(null, null, q.p("Email"), q.p("Name")).external.addAll(ext);
                return ok();
            case "/membership/resetpassword/Mobile":
                if (!validMobile(mobile)) return fail("InvalidMobile");
                if (byMobile(mobile) == null) return fail("UserNotFound");
                sendCode("ResetPassword", mobile);
                return ok();
            case "/membership/changepassword/Reset":
                mobile = mobile(q.p("Code"));
                if (password == null || password.isEmpty()) return fail("InvalidPassword");
                if (!password.equals(q.p("ConfirmPassword"))) return fail("PasswordMismatch");
                if ((a = byMobile(mobile)) == null) return fail("UserNotFound");
                if (!codeOk("ResetPassword", mobile, q.p("Token"))) return fail("InvalidCode");
                codes.remove("resetpassword|" + mobile);
                a.password = password;
                return ok();
            case "/membership/verification/Send":
                if (!"Sms".equalsIgnoreCase(q.p("Method")) || q.p("CodeType") == null || q.p("CodeType").isEmpty()) return fail("InvalidRequest");
                if (!validMobile(mobile)) return fail("InvalidMobile");
                sendCode(q.p("CodeType"), mobile);
                return ok();
            case "/membership/verification/VerifyCode":
                return codeOk(q.p("Type"), mobile(q.p("Code")), q.p("Token")) ? ok() : fail("InvalidCode");
        }
        // session/Check and changepassword/change need a live session, sent in the token header; an unknown one gets HTTP 401.
        Integer id = sessions.get(String.valueOf(q.h("token")));
        if (id == null) {
            q.status = 401;
            return fail("InvalidToken");
        }
        a = accounts.get(id);
        switch (q.path) {
            case "/membership/session/Check":
                return a.subscribed && PRODUCT.equals(q.p("productId")) ? ok() : fail("NotSubscribed");
            default:
                if (q.p("UserId") != null && !q.p("UserId").equals(String.valueOf(a.id))) {
                    q.status = 401;
                    return fail("InvalidToken");
                }
                if (a.password == null || !a.password.equals(q.p("CurrentPassword"))) return fail("WrongCurrentPassword");
                if (password == null || password.isEmpty()) return fail("InvalidPassword");
                if (!password.equals(q.p("ConfirmPassword"))) return fail("PasswordMismatch");
                a.password = password;
                return ok();
        }
    }

    static JsonObject lower(JsonObject o) {
        JsonObject r = new JsonObject();
        for (Map.Entry<String, JsonElement> e : o.entrySet()) {
            r.add(Character.toLowerCase(e.getKey().charAt(0)) + e.getKey().substring(1), e.getValue());
        }
        return r;
    }

    /** RegisterForApp: a new account for a mobile verified by its PreVerification code, with a password or an external login. */
    JsonObject registerForApp(Req q) {
        if (!KEY.equals(q.h("PublicKey"))) return fail("InvalidApiKey");
        String mobile = mobile(q.p("Mobile")), password = q.p("Password"), provider = q.p("ExternalProviderName");
        if (!validMobile(mobile)) return fail("InvalidMobile");
        if (byMobile(mobile) != null) return fail("AlreadyRegistered");
        if (!codeOk("PreVerification", mobile, q.p("VerifyCode"))) return fail("InvalidCode");
        External x = new External();
        if (provider != null && !provider.isEmpty()) {
            x.name = provider;
            x.userId = q.p("ExternalProviderUserId");
            x.token = q.p("ExternalProviderToken");
            if (x.token == null && x.userId == null) return fail("InvalidRequest");
            if (byExternal(x.name, x.userId, x.token) != null) return fail("AlreadyRegistered");
        } else if (password == null || password.isEmpty()) {
            return fail("InvalidPassword");
        }
        codes.remove("preverification|" + mobile);
        Account a = newAccount(mobile, password, q.p("Email"), q.p("Name"));
        if (x.name != null) a.external.add(x);
        return ok();
    }

    JsonObject userSubscribe(Req q) {
        if (!KEY.equals(q.h("ClientId")) || !SUBSCRIBE_KEY.equals(q.h("PrivateKey"))) return fail("InvalidApiKey");
        Account a = byMobile(q.h("MobileNumber"));
        if (a == null) return fail("UserNotFound");
        a.subscribed = true;
        return ok();
    }

    // endregion

    // region user events

    /** The user's list of that name, or null when the key, the user or the name is wrong. */
    List<JsonObject> list(Req q, String name) {
        Account a = accounts.get(Catalog.num(q.p("user_id"), -1));
        if (!KEY.equals(q.p("public_key")) || a == null || !Arrays.asList(LISTS).contains(name)) return null;
        if (!a.lists.containsKey(name)) a.lists.put(name, new ArrayList<>());
        return a.lists.get(name);
    }

    static JsonObject find(List<JsonObject> list, String contentId) {
        for (JsonObject e : list) {
            if (e.get("content_id").getAsString().equals(contentId)) return e;
        }
        return null;
    }

    JsonElement userEvents(Req q) {
        String op = q.path.substring("/ues/".length()), id = q.p("content_id");
        List<JsonObject> list = list(q, op.contains("_list") ? q.p("name") : "unfinished");
        if (list == null) {
            q.status = op.startsWith("get_") ? 403 : 200;
            return obj("status", "FORBIDDEN");
        }
        JsonObject entry = id == null ? null : find(list, id);
        boolean known = id != null && catalog.items.containsKey(Catalog.num(id, -1));
        switch (op) {
            case "get_list/":
            case "get_unfinished/":
                JsonArray r = new JsonArray();
                int size = Catalog.num(q.p("page_length"), 0), index = Math.max(0, Catalog.num(q.p("page_index"), 1) - 1);
                for (JsonObject e : Catalog.page(list, index, size)) r.add(e);
                return r;
            case "get_position/":
                return obj("position", entry != null && entry.has("position") ? entry.get("position").getAsInt() : 0);
            case "add_to_list/":
                if (!known && entry == null) break;
                if (entry != null) {
                    list.remove(entry);
                    return obj("status", "FOUND");
                }
                list.add(obj("content_id", id));
                return obj("status", "CREATED");
            case "remove_from_list/":
                return obj("status", entry != null && list.remove(entry) ? "FOUND" : "NOT_FOUND");
            default: // create_session: starting to watch puts the item into the unfinished list, at position 0
                if (!known) break;
                if (entry != null) return obj("status", "FOUND");
                String duration = catalog.items.get(Catalog.num(id, -1)).custom.get("duration");
                list.add(obj("content_id", id, "position", 0, "content_duration", duration == null ? null : Integer.valueOf(duration)));
                return obj("status", "CREATED");
        }
        q.status = 404;
        return obj("status", "NOT_FOUND");
    }

    // endregion

    /** A JSON object from key, value pairs; values may be JSON, strings, numbers, booleans or null (left out). */
    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            if (v instanceof JsonElement) o.add((String) kv[i], (JsonElement) v);
            else if (v instanceof Number) o.addProperty((String) kv[i], (Number) v);
            else if (v instanceof Boolean) o.addProperty((String) kv[i], (Boolean) v);
            else if (v != null) o.addProperty((String) kv[i], v.toString());
        }
        return o;
    }
}
