package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;

import java.io.ByteArrayOutputStream;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static stubs.server.Json.obj;
import static stubs.server.Json.str;

/**
 * Routes the HTTP requests of the stand-in: the auctions REST API (any "/vN/" version prefix),
 * the login, the live-sale REST calls under /rt, the branding file, images, document files, static
 * pages and the driver calls under /_standin.
 */
final class Api {

    /** A request as the router needs it. */
    static final class Req {
        String method;
        String path;
        String rawQuery;
        Query query;
        Map<String, String> headers = new HashMap<>();
        byte[] body = new byte[0];

        String header(String name) {
            return headers.get(name.toLowerCase(Locale.ROOT));
        }

        String auth() {
            return header("authorization");
        }

        JsonObject json() {
            String text = new String(body, StandardCharsets.UTF_8).trim();
            if (text.isEmpty()) return new JsonObject();
            try {
                JsonObject o = Store.parse(text);
                if (o == null) throw ApiError.input("The request body must be a JSON object");
                return o;
            } catch (JsonSyntaxException | IllegalStateException e) {
                throw ApiError.input("The request body is not valid JSON");
            }
        }

        JsonArray jsonArray() {
            try {
                JsonElement e = new com.google.gson.JsonParser().parse(new String(body, StandardCharsets.UTF_8));
                if (!e.isJsonArray()) throw ApiError.input("The request body must be a JSON array");
                return e.getAsJsonArray();
            } catch (JsonSyntaxException e) {
                throw ApiError.input("The request body is not valid JSON");
            }
        }

        Query form() {
            return new Query(new String(body, StandardCharsets.UTF_8));
        }
    }

    /** A response: status, content type, bytes. */
    static final class Reply {
        final int status;
        final String type;
        final byte[] body;

        Reply(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }

        static Reply json(int status, JsonElement e) {
            return new Reply(status, "application/json; charset=utf-8", e.toString().getBytes(StandardCharsets.UTF_8));
        }
    }

    /** Work to do once the store's lock is released (socket messages of a request). */
    private static final ThreadLocal<List<Runnable>> AFTER = new ThreadLocal<>();

    private final StandInServer server;
    private final Store store;

    Api(StandInServer server, Store store) {
        this.server = server;
        this.store = store;
    }

    Reply handle(Req r) {
        try {
            List<String> seg = new ArrayList<>();
            for (String s : r.path.split("/")) if (!s.isEmpty()) seg.add(s);
            if (seg.isEmpty()) return Reply.json(200, obj("name", "stand-in auctions server", "api", store.base + "v1/"));
            String head = seg.get(0);
            if (head.equals("login")) return login(r);
            if (head.equals("branding.json")) return branding(r);
            if (head.equals("images")) return image(seg);
            if (head.equals("files")) return file(seg);
            if (head.equals("_standin")) return driver(r, seg);
            if (head.equals("cardsecure")) return cardSecure(r);
            if (head.equals("rt")) return live(r, seg.subList(1, seg.size()));
            if (head.matches("v\\d+")) {
                List<Runnable> after = new ArrayList<>();
                AFTER.set(after);
                Reply reply;
                try {
                    synchronized (store) {
                        reply = api(r, seg.subList(1, seg.size()));
                    }
                } finally {
                    AFTER.remove();
                }
                for (Runnable x : after) x.run();
                return reply;
            }
            if (r.method.equals("GET")) return page(seg);
            throw ApiError.notFound("Path " + r.path);
        } catch (ApiError e) {
            return Reply.json(e.status, e.body());
        } catch (RuntimeException e) {
            return Reply.json(500, new ApiError(500, "ERROR", "Stand-in failure: " + e).body());
        }
    }

    // =============================================================================================
    // The auctions REST API
    // =============================================================================================

    private Reply api(Req r, List<String> s) {
        String m = r.method;
        String s0 = at(s, 0);
        String s1 = at(s, 1);
        switch (s0 == null ? "" : s0) {
            case "tenant":
                return ok(store.tenantView());
            case "currency":
                store.caller(r.auth(), false);
                return Reply.json(200, obj("results", store.currencies.deepCopy()));
            case "customer":
                if (!m.equals("POST")) break;
                store.caller(r.auth(), false);
                return register(r);
            case "logins":
                if ("update-secret".equals(s1) && m.equals("POST")) return changePassword(r);
                if ("reset".equals(s1) && m.equals("POST")) return resetPassword(r);
                break;
            case "me":
                return me(r, s.subList(1, s.size()));
            case "consignment":
                if (!m.equals("POST")) break;
                return ok(store.consign(store.caller(r.auth(), true), r.json()));
            case "image":
                if (!m.equals("POST")) break;
                return upload(r);
            case "document":
                if (s1 == null) break;
                return ok(store.documentUrl(store.caller(r.auth(), true), s1));
            case "auction":
                return auction(r, s);
            case "auction-lot":
                return auctionLot(r, s);
            case "artist":
                return artist(r, s);
            case "category":
                if (s1 != null && store.categories.containsKey(s1)) return ok(store.categoryView(store.categories.get(s1)));
                throw ApiError.notFound("Category " + s1);
            default:
                break;
        }
        throw ApiError.notFound(m + " " + r.path);
    }

    private Reply auction(Req r, List<String> s) {
        String s1 = at(s, 1);
        String s2 = at(s, 2);
        if (s1 == null) throw ApiError.notFound("Auction");
        JsonObject caller = store.caller(r.auth(), false);
        if ((s1.equals("upcoming") || s1.equals("past")) && s2 == null) {
            List<JsonObject> views = new ArrayList<>();
            for (JsonObject a : store.auctionList(s1.equals("past"), r.query, caller)) views.add(store.auctionView(a));
            return Reply.json(200, store.page(views, r.query, requestUrl(r)));
        }
        if (s1.equals("upcoming") && "categories".equals(s2)) {
            List<JsonObject> auctions = store.auctionList(false, new Query(null), null);
            List<String> ids = new ArrayList<>();
            for (JsonObject a : auctions) for (JsonObject l : store.lotsOf(str(a, "row_id"))) ids.addAll(Json.strings(l, "category_ids"));
            return categories(r, ids);
        }
        JsonObject a = store.auction(s1);
        if (s2 == null) return ok(store.auctionView(a));
        if (s2.equals("lots")) return lots(r, store.lotsOf(s1), caller);
        if (s2.equals("categories")) {
            List<String> ids = new ArrayList<>();
            for (JsonObject l : store.lotsOf(s1)) ids.addAll(Json.strings(l, "category_ids"));
            return categories(r, ids);
        }
        throw ApiError.notFound("Path " + r.path);
    }

    private Reply categories(Req r, List<String> ids) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : store.categoryList(ids, r.query)) out.add(store.categoryView(c));
        return Reply.json(200, store.page(out, r.query, requestUrl(r)));
    }

    private Reply lots(Req r, List<JsonObject> candidates, JsonObject caller) {
        List<JsonObject> matching = store.lotList(candidates, r.query, caller);
        Query q = r.query;
        String goTo = q.value("go_to_lot_number");
        if (goTo != null && q.value("o") == null) {
            int index = Store.indexOfLotNumber(matching, goTo);
            if (index > 0) q = new Query(r.rawQuery + "&o=" + index);
        }
        List<JsonObject> views = new ArrayList<>();
        for (JsonObject l : matching) views.add(store.lotView(l, caller));
        return Reply.json(200, store.page(views, q, requestUrl(r)));
    }

    private Reply auctionLot(Req r, List<String> s) {
        String m = r.method;
        String s1 = at(s, 1);
        String s2 = at(s, 2);
        if (s1 == null) throw ApiError.notFound("Lot");
        if ((s1.equals("upcoming") || s1.equals("past")) && s2 == null) {
            JsonObject caller = store.caller(r.auth(), false);
            List<JsonObject> candidates = new ArrayList<>();
            for (JsonObject l : store.lots.values()) {
                JsonObject a = store.auctionOf(l);
                String pub = str(a, "publication_status");
                if (store.isPast(a) == s1.equals("past") && (pub == null || pub.equals("full"))) candidates.add(l);
            }
            return lots(r, candidates, caller);
        }
        JsonObject lot = store.lot(s1);
        if (s2 == null) return ok(store.lotView(lot, store.caller(r.auth(), false)));
        switch (s2) {
            case "watch": {
                JsonObject c = store.caller(r.auth(), true);
                JsonArray watched = Json.arr(c, "watched_lots");
                if (m.equals("POST") && !Json.contains(watched, s1)) watched.add(s1);
                if (m.equals("DELETE")) Json.removeValue(watched, s1);
                return ok(obj("row_id", s1, "is_watched", Json.contains(watched, s1)));
            }
            case "comments": {
                if (m.equals("GET")) {
                    JsonObject c = store.caller(r.auth(), false);
                    List<JsonObject> views = new ArrayList<>();
                    for (JsonObject cm : store.comments.getOrDefault(s1, new ArrayList<>())) views.add(store.commentView(cm, c));
                    views.sort((x, y) -> String.valueOf(str(y, "created")).compareTo(String.valueOf(str(x, "created"))));
                    return Reply.json(200, store.page(views, r.query, requestUrl(r)));
                }
                JsonObject c = store.caller(r.auth(), true);
                String commentId = at(s, 3);
                if (m.equals("POST") && commentId == null || m.equals("PUT") && commentId != null) {
                    return ok(store.commentView(store.postComment(c, s1, commentId, r.json()), c));
                }
                break;
            }
            case "condition-report": {
                JsonObject c = store.caller(r.auth(), true);
                if (m.equals("GET")) {
                    if (!lot.has("condition_report")) throw ApiError.notFound("Condition report of lot " + s1);
                    return ok(obj("condition_report", str(lot, "condition_report")));
                }
                JsonObject body = r.json();
                String email = str(body, "email") != null ? str(body, "email") : str(c, "login_email");
                if (email == null || !email.contains("@")) throw ApiError.input("An email address is required");
                JsonObject req = obj("row_id", store.next("CR"), "lot_id", s1, "customer_id", str(c, "row_id"),
                        "name", str(body, "name"), "email", email, "created", Json.date(Json.now()));
                store.conditionReportRequests.add(req);
                return ok(req);
            }
            case "sign-nda":
                store.signNda(store.caller(r.auth(), true), s1);
                return ok(obj("row_id", s1, "nda_signed", true));
            default:
                break;
        }
        throw ApiError.notFound(m + " " + r.path);
    }

    private Reply artist(Req r, List<String> s) {
        String s1 = at(s, 1);
        String s2 = at(s, 2);
        if (s1 == null) {
            JsonObject c = store.caller(r.auth(), false);
            String watched = r.query.value("is_watched_artist");
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject ar : store.artists.values()) {
                JsonObject v = store.artistView(ar, c);
                boolean w = Json.bool(v, "is_watched");
                if ("always".equals(watched) && !w || "never".equals(watched) && w) continue;
                if (Store.matches(r.query.value("q"), str(ar, "name"))) out.add(v);
            }
            out.sort((x, y) -> str(x, "name").compareToIgnoreCase(str(y, "name")));
            return Reply.json(200, store.page(out, r.query, requestUrl(r)));
        }
        JsonObject ar = store.artists.get(s1);
        if (ar == null) throw ApiError.notFound("Artist " + s1);
        if (s2 == null) return ok(store.artistView(ar, store.caller(r.auth(), false)));
        if (s2.equals("watch") && !r.method.equals("GET")) {
            JsonObject c = store.caller(r.auth(), true);
            JsonArray watched = Json.arr(c, "watched_artists");
            if (r.method.equals("POST") && !Json.contains(watched, s1)) watched.add(s1);
            if (r.method.equals("DELETE")) Json.removeValue(watched, s1);
            return ok(store.artistView(ar, c));
        }
        throw ApiError.notFound(r.method + " " + r.path);
    }

    private Reply me(Req r, List<String> s) {
        String m = r.method;
        JsonObject c = store.caller(r.auth(), true);
        String s0 = at(s, 0);
        String s1 = at(s, 1);
        String s2 = at(s, 2);
        String s3 = at(s, 3);
        if (s0 == null && m.equals("GET")) return ok(store.customerView(c));
        switch (s0 == null ? "" : s0) {
            case "customer":
                if (!m.equals("POST")) break;
                store.updateCustomer(c, r.json());
                return ok(store.customerView(c));
            case "devices": {
                if (!m.equals("POST")) break;
                JsonObject body = r.json();
                if (str(body, "token") == null) throw ApiError.input("A device token is required");
                JsonArray devices = Json.arr(c, "devices");
                for (JsonObject d : Json.objects(c, "devices")) {
                    if (str(body, "token").equals(str(d, "token")) || (str(d, "installation_id") != null
                            && str(d, "installation_id").equals(str(body, "installation_id")))) devices.remove(d);
                }
                JsonObject device = obj("row_id", store.next("DV"), "token", str(body, "token"),
                        "installation_id", str(body, "installation_id"), "created", Json.date(Json.now()));
                devices.add(device);
                return ok(device);
            }
            case "registrations": {
                if (s1 == null) break;
                if (s2 == null && m.equals("POST")) return ok(store.registrationView(store.registerForAuction(c, s1, r.json())));
                if ("either-or".equals(s2) && "groups".equals(s3) && at(s, 4) != null && m.equals("DELETE")) {
                    store.deleteGroup(c, s1, at(s, 4));
                    return ok(store.registrationView(store.registration(c, s1)));
                }
                if ("bids".equals(s2)) return bids(r, c, s1, s3);
                break;
            }
            case "saved-search":
                if (s1 == null && m.equals("GET")) return Reply.json(200, obj("result_page", store.savedSearchesView(c)));
                if (m.equals("POST")) {
                    store.saveSearch(c, s1, r.json());
                    return Reply.json(200, obj("result_page", store.savedSearchesView(c)));
                }
                if (s1 != null && m.equals("DELETE")) {
                    store.deleteSearch(c, s1);
                    return Reply.json(200, obj("result_page", store.savedSearchesView(c)));
                }
                break;
            case "addresses":
                if (m.equals("POST") && s1 == null) return Reply.json(200, store.saveAddress(c, null, r.json()));
                if (m.equals("POST") && ("shipping-address".equals(s1) || "billing-address".equals(s1))) {
                    return Reply.json(200, store.markAddress(c, r.json(), s1.substring(0, s1.indexOf('-'))));
                }
                if (m.equals("POST")) return Reply.json(200, store.saveAddress(c, s1, r.json()));
                if (m.equals("DELETE") && s1 != null) {
                    store.deleteAddress(c, s1);
                    return ok(obj("row_id", s1, "deleted", true));
                }
                break;
            case "credit-card":
                if (m.equals("POST") && s1 == null) return ok(store.addCard(c, r.json()));
                if (m.equals("POST") && "preferred".equals(s2)) return ok(store.preferCard(c, s1));
                if (m.equals("POST") && s2 == null) return ok(store.editCard(c, s1, r.json()));
                if (m.equals("DELETE") && s1 != null) {
                    store.deleteCard(c, s1);
                    return ok(obj("row_id", s1, "deleted", true));
                }
                break;
            default:
                break;
        }
        throw ApiError.notFound(m + " " + r.path);
    }

    private Reply bids(Req r, JsonObject c, String auctionId, String lotId) {
        String m = r.method;
        if (lotId == null && m.equals("POST")) {
            JsonArray receipts = new JsonArray();
            for (JsonElement e : r.jsonArray()) {
                JsonObject b = e.getAsJsonObject();
                JsonObject result = store.submitBid(c, auctionId, str(b, "lot_id"), b);
                publish(result);
                receipts.add(result.get("response"));
            }
            return Reply.json(200, obj("result_page", receipts));
        }
        if ("either-or".equals(lotId) && m.equals("POST")) return ok(store.setEitherOr(c, auctionId, r.json()));
        if (lotId != null && m.equals("POST")) {
            JsonObject result = store.submitBid(c, auctionId, lotId, r.json());
            publish(result);
            return Reply.json(200, result);
        }
        if (lotId != null && m.equals("DELETE")) return Reply.json(200, store.deleteBid(c, auctionId, lotId));
        throw ApiError.notFound(m + " " + r.path);
    }

    /** Hands the timed-socket events of a bid to the hub (sent once the store's lock is released). */
    private void publish(JsonObject result) {
        JsonElement events = result.remove("_events");
        if (events != null) AFTER.get().add(() -> server.timed().broadcast(events.getAsJsonArray()));
    }

    private Reply register(Req r) {
        String type = r.header("content-type");
        JsonObject req;
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            Query f = r.form();
            req = new JsonObject();
            for (String k : Arrays.asList("title", "given_name", "family_name", "phone_number", "company_name",
                    "email_address", "username_alias", "preferred_payment_method", "password")) {
                Json.put(req, k, f.value(k));
            }
        } else {
            req = r.json();
        }
        JsonObject c = store.register(req);
        return Reply.json(200, obj("access_token", store.issueToken(c), "expires_in",
                String.valueOf(store.setting("token_lifetime_seconds", 30 * 86400)), "token_type", "Bearer",
                "disallow_auto_login", false));
    }

    private Reply login(Req r) {
        if (!r.method.equals("POST")) throw ApiError.notFound("GET /login/");
        Query f = r.form();
        JsonObject c;
        synchronized (store) {
            store.caller(r.auth(), false); // checks the client credentials
            if ("session_cookie".equals(f.value("grantType"))) {
                c = null;
                String subject = auth0Subject(f.value("sessionKey"));
                for (JsonObject x : store.customers.values()) {
                    if (f.value("sessionKey") != null && f.value("sessionKey").equals(str(x, "auth0_token"))) c = x;
                    if (subject != null && subject.equals(auth0UserId(str(x, "login_email")))) c = x;
                }
            } else if ("password".equals(f.value("grant_type"))) {
                c = store.customerByEmail(f.value("username"));
                if (c != null && !String.valueOf(f.value("password")).equals(str(c, "password"))) c = null;
            } else {
                throw ApiError.input("Unsupported grant type");
            }
            if (c == null) throw new ApiError(401, "INVALID-CREDENTIALS", "The email address or password is not correct");
            return Reply.json(200, obj("access_token", store.issueToken(c), "expires_in",
                    String.valueOf(store.setting("token_lifetime_seconds", 30 * 86400)), "token_type", "Bearer"));
        }
    }

    /**
     * The user of an unexpired Auth0 access token (a JWT, as the Lock sign-in screen hands it to the
     * app), or null when the key is no such token.
     */
    private static String auth0Subject(String key) {
        String[] parts = key == null ? new String[0] : key.split("\\.", -1);
        if (parts.length != 3) return null;
        try {
            // Only the payload's exp and sub claims are read here; the signature part is never
            // checked, whereas a real Auth0 token consumer verifies the JWT signature against the
            // tenant's signing key before it trusts the claims.
            JsonObject claims = Store.parse(new String(java.util.Base64.getUrlDecoder().decode(parts[1]), StandardCharsets.UTF_8));
            if (claims == null || !claims.has("exp") || claims.get("exp").getAsLong() * 1000 < Json.now()) return null;
            return str(claims, "sub");
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** Auth0's user id for a login e-mail address: "auth0|" and 24 hex digits of its SHA-256. */
    private static String auth0UserId(String email) {
        if (email == null) return null;
        try {
            byte[] h = java.security.MessageDigest.getInstance("SHA-256")
                    .digest(email.toLowerCase(Locale.US).getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder("auth0|");
            for (int i = 0; i < 12; i++) sb.append(String.format(Locale.US, "%02x", h[i] & 0xff));
            return sb.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private Reply changePassword(Req r) {
        JsonObject c = store.caller(r.auth(), true);
        JsonObject body = r.json();
        if (str(body, "uid") != null && !str(body, "uid").equalsIgnoreCase(str(c, "login_email"))) {
            throw ApiError.input("The account does not match the signed-in user");
        }
        if (!String.valueOf(str(body, "secret")).equals(str(c, "password"))) {
            throw new ApiError(401, "INVALID-CREDENTIALS", "The current password is not correct");
        }
        String next = str(body, "new_secret");
        if (next == null || next.length() < 6) throw ApiError.input("The new password must have at least 6 characters");
        c.addProperty("password", next);
        return ok(obj("row_id", str(c, "row_id"), "updated", true));
    }

    private Reply resetPassword(Req r) {
        store.caller(r.auth(), false);
        String email = str(r.json(), "uid");
        JsonObject c = store.customerByEmail(email);
        if (c == null) throw ApiError.notFound("Account " + email);
        c.addProperty("password_reset_requested", Json.date(Json.now()));
        return ok(obj("message", "Password reset instructions were sent to " + email));
    }

    private Reply upload(Req r) {
        store.caller(r.auth(), true);
        String type = r.header("content-type");
        List<byte[]> images = new ArrayList<>();
        List<String> types = new ArrayList<>();
        Multipart.parse(type, r.body, "image[]", images, types);
        if (images.isEmpty()) throw ApiError.input("No image[] part was sent");
        JsonArray out = new JsonArray();
        for (int i = 0; i < images.size(); i++) {
            String id = store.storeUpload(images.get(i), types.get(i));
            out.add(obj("row_id", id, "image_id", id, "url", store.base + "images/uploads/" + id));
        }
        return ok(out);
    }

    // =============================================================================================
    // The live-sale server (realtime_server_url = {base}rt)
    // =============================================================================================

    private Reply live(Req r, List<String> s) {
        if (s.size() == 2 && s.get(1).equals("timestamp")) return Reply.json(200, obj("rxts", Json.dateMs(Json.now())));
        if (s.size() == 4 && s.get(1).equals("auctions") && r.method.equals("POST")) {
            String auctionId = s.get(2);
            JsonObject customer;
            JsonObject auction;
            synchronized (store) {
                try {
                    customer = store.caller(r.auth(), false);
                } catch (ApiError e) {
                    throw new ApiError(401, "INVALID-ACCESS-TOKEN-ERROR", e.getMessage());
                }
                auction = store.auction(auctionId);
                if ("timed".equals(Store.type(auction)) || store.isPast(auction)) {
                    throw ApiError.notFound("A live room for auction " + auctionId);
                }
            }
            LiveRoom room = server.room(auctionId);
            if (s.get(3).equals("users")) {
                synchronized (store) {
                    if (customer != null && store.registration(customer, auctionId) == null) {
                        throw new ApiError(403, "REGISTRATION-NOT-FOUND", "Register for this auction to join its live sale");
                    }
                    JsonObject registration = customer == null ? null : store.registration(customer, auctionId);
                    if (registration != null && str(registration, "approved_at") == null && str(registration, "reviewed_at") != null) {
                        throw new ApiError(403, "REGISTRATION-DECLINED", "Your registration for this auction was declined");
                    }
                    JsonObject video = Json.o(auction, "video");
                    return ok(obj("auction_id", auctionId, "lot_row_id", room.currentLotId(),
                            "ws_url", store.wsBase + "rt/ws/" + auctionId + "/" + room.ticket(customer),
                            "user", customer == null ? null : store.customerView(customer),
                            "video", video == null ? null : video.deepCopy(),
                            "user_can_bid_off_increment", room.offIncrementAllowed(),
                            "auction", store.auctionView(auction)));
                }
            }
            if (s.get(3).equals("bids")) {
                if (customer == null) throw new ApiError(401, "INVALID-ACCESS-TOKEN-ERROR", "Sign in to bid");
                return ok(room.bid(customer, r.json()));
            }
        }
        throw ApiError.notFound(r.method + " " + r.path);
    }

    // =============================================================================================
    // The CardConnect tokeniser (GET /cardsecure/cs?action=CE&data={card number}&type=json)
    // =============================================================================================

    /**
     * Answers like CardSecure: the JSON wrapped in parentheses; the token is a 9 followed by
     * random digits and the card's last four digits. A number that is not 12 to 19 digits gets
     * the tokeniser's error answer.
     */
    private Reply cardSecure(Req r) {
        String number = r.query.value("data");
        if (!"CE".equals(r.query.value("action")) || number == null || !number.matches("\\d{12,19}")) {
            return new Reply(400, "text/plain; charset=utf-8",
                    "( {\"action\":\"CE\",\"data\":\"0\",\"errorcode\":\"11\"} )".getBytes(StandardCharsets.UTF_8));
        }
        StringBuilder token = new StringBuilder("9");
        java.util.Random random = new java.util.Random();
        while (token.length() < number.length() - 4) token.append(random.nextInt(10));
        token.append(number.substring(number.length() - 4));
        String body = "( " + obj("action", "CE", "data", token.toString()) + " )";
        return new Reply(200, "text/plain; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
    }

    // =============================================================================================
    // Files, images, branding, pages
    // =============================================================================================

    private Reply branding(Req r) {
        synchronized (store) {
            store.caller(r.auth(), false);
            return Reply.json(200, store.brandingView());
        }
    }

    private Reply image(List<String> seg) {
        if (seg.size() == 3 && seg.get(1).equals("uploads")) {
            synchronized (store) {
                byte[] data = store.uploads.get(seg.get(2));
                if (data == null) throw ApiError.notFound("Image " + seg.get(2));
                return new Reply(200, store.uploadTypes.get(seg.get(2)), data);
            }
        }
        if (seg.size() != 2) throw ApiError.notFound("Image");
        String name = seg.get(1);
        if (!name.endsWith(".png")) throw ApiError.notFound("Image " + name);
        return new Reply(200, "image/png", Png.solid(name, 96, 72));
    }

    private Reply file(List<String> seg) {
        synchronized (store) {
            for (JsonObject d : store.documents.values()) {
                if (seg.size() == 2 && seg.get(1).equals(str(d, "file"))) {
                    String content = str(d, "content") == null ? str(d, "name") : str(d, "content");
                    String mime = str(d, "mime_type") == null ? "text/plain; charset=utf-8" : str(d, "mime_type");
                    return new Reply(200, mime, content.getBytes(StandardCharsets.UTF_8));
                }
            }
        }
        throw ApiError.notFound("File");
    }

    /** Static pages (terms, privacy, about us, how bidding works …) matched by their file name. */
    private Reply page(List<String> seg) {
        String last = seg.get(seg.size() - 1).toLowerCase(Locale.ROOT).replaceAll("\\.html?$", "");
        synchronized (store) {
            for (String key : store.pages.keySet()) {
                if (last.contains(key.toLowerCase(Locale.ROOT))) {
                    JsonObject p = store.pages.getAsJsonObject(key);
                    String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + str(p, "title")
                            + "</title></head><body><h1>" + str(p, "title") + "</h1>" + str(p, "body")
                            + "<p><small>" + str(store.tenant, "name") + "</small></p></body></html>";
                    return new Reply(200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
                }
            }
        }
        return new Reply(404, "text/html; charset=utf-8",
                "<!DOCTYPE html><html><body><h1>Page not found</h1></body></html>".getBytes(StandardCharsets.UTF_8));
    }

    // =============================================================================================
    // Driver calls: POST /_standin/{command}?auction=…&lot=…&amount=…
    // =============================================================================================

    private Reply driver(Req r, List<String> seg) {
        if (seg.size() != 2) throw ApiError.notFound("Driver command");
        Query q = r.query;
        String auction = q.value("auction");
        BigDecimal amount = Json.dec(q.value("amount"));
        boolean on = !"false".equals(q.value("on"));
        Object result = null;
        switch (seg.get(1)) {
            case "next-lot": result = server.nextLot(auction); break;
            case "fair-warning": server.fairWarning(auction); break;
            case "last-call": server.lastCall(auction); break;
            case "message": server.auctioneerMessage(auction, q.value("text")); break;
            case "asking-price": server.setAskingPrice(auction, q.value("amount")); break;
            case "floor-bid": server.floorBid(auction, amount == null ? null : q.value("amount")); break;
            case "cancel-last-bid": server.cancelLastBid(auction); break;
            case "pause": server.pauseLot(auction); break;
            case "resume": server.resumeLot(auction); break;
            case "close-lot": server.closeLot(auction); break;
            case "manual-acceptance": server.setManualBidAcceptance(auction, on); break;
            case "accept-pending": server.acceptPendingBid(auction); break;
            case "reject-pending": server.rejectPendingBid(auction); break;
            case "off-increment": server.setOffIncrementBidding(auction, on); break;
            case "end-timed-lot": result = server.endTimedLot(q.value("lot")); break;
            case "end-timed-auction": server.endTimedAuction(auction); break;
            case "timed-lot-end": server.setTimedLotEnd(q.value("lot"), q.intValue("seconds", 0)); break;
            case "expire-tokens": server.expireTokens(); break;
            case "registration-state": server.setRegistrationState(q.value("email"), auction, q.value("state")); break;
            case "tenant": server.setTenantField(q.value("name"), q.value("value")); break;
            case "branding-configuration": server.setBrandingConfiguration(q.value("name"), q.value("value")); break;
            case "heartbeats": server.setHeartbeatIntervals(q.intValue("live", 5000), q.intValue("timed", 20000)); break;
            default: throw ApiError.notFound("Driver command " + seg.get(1));
        }
        return Reply.json(200, obj("ok", true, "result", result == null ? null : String.valueOf(result)));
    }

    // =============================================================================================

    private static Reply ok(JsonElement response) {
        return Reply.json(200, obj("response", response));
    }

    private static String at(List<String> s, int i) {
        return i < s.size() ? s.get(i) : null;
    }

    private String requestUrl(Req r) {
        String path = r.path.startsWith("/") ? r.path.substring(1) : r.path;
        return store.base + path + (r.rawQuery == null || r.rawQuery.isEmpty() ? "" : "?" + r.rawQuery);
    }

    /** Just enough multipart/form-data parsing for the image upload. */
    static final class Multipart {
        static void parse(String contentType, byte[] body, String field, List<byte[]> out, List<String> types) {
            if (contentType == null || !contentType.contains("boundary=")) return;
            String boundary = contentType.substring(contentType.indexOf("boundary=") + 9).replace("\"", "").split(";")[0].trim();
            byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
            int pos = indexOf(body, delimiter, 0);
            while (pos >= 0) {
                int start = pos + delimiter.length;
                if (start + 2 <= body.length && body[start] == '-' && body[start + 1] == '-') break;
                int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
                int nextPos = indexOf(body, delimiter, start);
                if (headerEnd < 0 || nextPos < 0) break;
                String headers = new String(body, start, headerEnd - start, StandardCharsets.ISO_8859_1);
                int dataStart = headerEnd + 4;
                int dataEnd = nextPos - 2; // CRLF before the delimiter
                if (headers.contains("name=\"" + field + "\"") && dataEnd >= dataStart) {
                    ByteArrayOutputStream data = new ByteArrayOutputStream();
                    data.write(body, dataStart, dataEnd - dataStart);
                    out.add(data.toByteArray());
                    String type = "image/jpeg";
                    for (String line : headers.split("\r\n")) {
                        if (line.toLowerCase(Locale.ROOT).startsWith("content-type:")) type = line.substring(13).trim();
                    }
                    types.add(type);
                }
                pos = nextPos;
            }
        }

        private static int indexOf(byte[] data, byte[] pattern, int from) {
            outer:
            for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
                for (int j = 0; j < pattern.length; j++) if (data[i + j] != pattern[j]) continue outer;
                return i;
            }
            return -1;
        }
    }
}
