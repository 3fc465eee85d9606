package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import static stubs.server.Json.arr;
import static stubs.server.Json.bool;
import static stubs.server.Json.dec;
import static stubs.server.Json.money;
import static stubs.server.Json.now;
import static stubs.server.Json.obj;
import static stubs.server.Json.objects;
import static stubs.server.Json.str;
import static stubs.server.Json.strings;

/**
 * In-memory state of the stand-in, seeded from the data file, and the rules of the auctions API
 * that act on it. Entities are kept as JSON objects in their seed form; the *View methods render
 * them in the wire shape the app reads, with every URL pointing at this server. All public work
 * happens under the instance lock (callers synchronize on the store).
 */
final class Store {

    /** Seed keys of a lot or auction that are rendered differently (or kept private). */
    private static final Set<String> RAW_KEYS = new HashSet<>(Arrays.asList("image_names", "artist_ids",
            "category_ids", "documents", "condition_report", "reserve_price", "winner_customer_id", "video",
            "ended_at", "live_started", "auction_id", "preferred_order", "360_images"));

    String base = "http://127.0.0.1/";
    String wsBase = "ws://127.0.0.1/";

    final JsonObject settings;
    final JsonObject tenant;
    final JsonObject branding;
    final JsonObject pages;
    final JsonArray currencies;
    final Map<String, JsonObject> categories = new LinkedHashMap<>();
    final Map<String, JsonObject> artists = new LinkedHashMap<>();
    final Map<String, JsonObject> auctions = new LinkedHashMap<>();
    final Map<String, JsonObject> lots = new LinkedHashMap<>();
    final Map<String, JsonObject> customers = new LinkedHashMap<>();
    final Map<String, JsonObject> documents = new LinkedHashMap<>();
    final Map<String, List<JsonObject>> comments = new HashMap<>();
    final List<JsonObject> consignments = new ArrayList<>();
    final List<JsonObject> conditionReportRequests = new ArrayList<>();
    final Map<String, byte[]> uploads = new HashMap<>();
    final Map<String, String> uploadTypes = new HashMap<>();
    private final Map<String, String[]> tokens = new HashMap<>(); // token -> {customerId, expiresAtMillis}
    private int seq = 1000;
    private int paddleSeq = 500;

    Store(JsonObject seed) {
        Json.resolveRelativeDates(seed, now());
        settings = orEmpty(Json.o(seed, "settings"));
        tenant = orEmpty(Json.o(seed, "tenant"));
        branding = orEmpty(Json.o(seed, "branding"));
        pages = orEmpty(Json.o(seed, "pages"));
        currencies = seed.has("currencies") ? seed.getAsJsonArray("currencies") : new JsonArray();
        int order = 0;
        for (JsonObject c : objects(seed, "categories")) categories.put(str(c, "row_id"), withOrder(c, order++));
        for (JsonObject a : objects(seed, "artists")) artists.put(str(a, "row_id"), a);
        order = 0;
        for (JsonObject a : objects(seed, "auctions")) auctions.put(str(a, "row_id"), withOrder(a, order++));
        order = 0;
        for (JsonObject l : objects(seed, "lots")) {
            lots.put(str(l, "row_id"), withOrder(l, order++));
            if (!l.has("status")) l.addProperty("status", "active");
            for (JsonObject d : objects(l, "documents")) {
                d.addProperty("lot_id", str(l, "row_id"));
                documents.put(str(d, "row_id"), d);
            }
        }
        for (JsonObject cm : objects(seed, "comments")) {
            if (!cm.has("row_id")) cm.addProperty("row_id", next("CM"));
            comments.computeIfAbsent(str(cm, "lot_id"), k -> new ArrayList<>()).add(cm);
        }
        List<Object[]> timedBids = new ArrayList<>();
        for (JsonObject c : objects(seed, "customers")) {
            String cid = str(c, "row_id");
            customers.put(cid, c);
            if (!c.has("name")) c.addProperty("name", str(c, "given_name") + " " + str(c, "family_name"));
            for (JsonObject ad : objects(c, "addresses")) if (!ad.has("row_id")) ad.addProperty("row_id", next("AD"));
            for (JsonObject cc : objects(c, "credit_cards")) if (!cc.has("row_id")) cc.addProperty("row_id", next("CC"));
            for (JsonObject s : objects(c, "saved_searches")) {
                if (!s.has("row_id")) s.addProperty("row_id", next("SS"));
            }
            for (JsonObject r : objects(c, "registrations")) {
                setUpRegistration(c, r, str(r, "state"));
                r.remove("state");
                JsonArray seeded = arr(r, "bids");
                r.add("bids", new JsonArray());
                for (JsonElement e : seeded) {
                    JsonObject b = e.getAsJsonObject();
                    JsonObject lot = lots.get(str(b, "lot_id"));
                    if (lot != null && isTimedPhase(auctionOf(lot))) {
                        timedBids.add(new Object[]{c, r, lot, b});
                    } else {
                        storeBid(r, b, str(b, "type") == null ? "absentee" : str(b, "type"));
                    }
                }
                for (JsonObject lb : objects(r, "live_bids")) completeBid(r, lb, "live");
            }
        }
        timedBids.sort(Comparator.comparing(x -> String.valueOf(str((JsonObject) x[3], "created"))));
        for (Object[] x : timedBids) {
            JsonObject b = (JsonObject) x[3];
            placeTimedBid((JsonObject) x[0], (JsonObject) x[1], (JsonObject) x[2], dec(str(b, "max_bid")), b);
        }
    }

    private static JsonObject withOrder(JsonObject o, int order) {
        if (!o.has("preferred_order")) o.addProperty("preferred_order", order);
        return o;
    }

    private static JsonObject orEmpty(JsonObject o) {
        return o == null ? new JsonObject() : o;
    }

    String next(String prefix) {
        return prefix + (++seq);
    }

    int setting(String key, int fallback) {
        String v = str(settings, key);
        return v == null ? fallback : Integer.parseInt(v);
    }

    // =============================================================================================
    // Sessions
    // =============================================================================================

    String issueToken(JsonObject customer) {
        String token = UUID.randomUUID().toString().replace("-", "");
        long life = setting("token_lifetime_seconds", 30 * 86400) * 1000L;
        tokens.put(token, new String[]{str(customer, "row_id"), String.valueOf(now() + life)});
        return token;
    }

    void expireToken(String token) {
        String[] s = tokens.get(token);
        if (s != null) s[1] = String.valueOf(now() - 1);
    }

    void expireAllTokens() {
        for (String t : tokens.keySet()) expireToken(t);
    }

    /**
     * The caller from the Authorization header. "Bearer t" must name a live token (else a session
     * error); Basic must carry one of the app's client credentials; without a token the caller is
     * anonymous, which is an ACCESS-TOKEN-REQUIRED error when {@code required}.
     */
    JsonObject caller(String authorization, boolean required) {
        String token = bearer(authorization);
        if (token == null) {
            if (authorization != null && authorization.startsWith("Basic ") && !clientCredentialsOk(authorization)) {
                throw new ApiError(401, "CLIENT-AUTHORIZATION-ERROR", "Unknown client credentials");
            }
            if (required) throw new ApiError(401, "ACCESS-TOKEN-REQUIRED", "Sign in to do this");
            return null;
        }
        String[] s = tokens.get(token);
        if (s == null) throw new ApiError(401, "INVALID-ACCESS-TOKEN", "The access token is not valid");
        if (Long.parseLong(s[1]) < now()) throw new ApiError(401, "EXPIRED-ACCESS-TOKEN", "The access token has expired");
        return customers.get(s[0]);
    }

    static String bearer(String authorization) {
        if (authorization == null || !authorization.startsWith("Bearer ")) return null;
        String t = authorization.substring(7).trim();
        return t.isEmpty() || "null".equals(t) ? null : t;
    }

    private boolean clientCredentialsOk(String authorization) {
        String decoded;
        try {
            decoded = new String(java.util.Base64.getDecoder().decode(authorization.substring(6).trim()), "UTF-8");
        } catch (Exception e) {
            return false;
        }
        List<String> allowed = strings(settings, "client_credentials");
        return allowed.isEmpty() || allowed.contains(decoded);
    }

    JsonObject customerByEmail(String email) {
        for (JsonObject c : customers.values()) {
            if (email != null && email.equalsIgnoreCase(str(c, "login_email"))) return c;
        }
        return null;
    }

    // =============================================================================================
    // Auctions and lots: helpers
    // =============================================================================================

    JsonObject auction(String id) {
        JsonObject a = auctions.get(id);
        if (a == null) throw ApiError.notFound("Auction " + id);
        return a;
    }

    JsonObject lot(String id) {
        JsonObject l = lots.get(id);
        if (l == null) throw ApiError.notFound("Lot " + id);
        return l;
    }

    JsonObject auctionOf(JsonObject lot) {
        return auctions.get(str(lot, "auction_id"));
    }

    List<JsonObject> lotsOf(String auctionId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject l : lots.values()) if (auctionId.equals(str(l, "auction_id"))) out.add(l);
        out.sort(Comparator.comparing(Store::lotNumberKey));
        return out;
    }

    static String type(JsonObject auction) {
        return str(auction, "auction_type");
    }

    static long start(JsonObject auction) {
        return Json.parseDate(str(auction, "time_start"));
    }

    static long scheduledEnd(JsonObject auction) {
        return start(auction) + Json.duration(str(auction, "duration"));
    }

    boolean isPast(JsonObject auction) {
        if (auction.has("ended_at")) return true;
        if (scheduledEnd(auction) >= now()) return false;
        if (!"timed".equals(type(auction))) return true;
        for (JsonObject l : lotsOf(str(auction, "row_id"))) if (isOpenStatus(str(l, "status"))) return false;
        return true;
    }

    /** Timed bidding applies to timed auctions and to timed_then_live ones until their live part. */
    boolean isTimedPhase(JsonObject auction) {
        if ("timed".equals(type(auction))) return true;
        if (!"timed_then_live".equals(type(auction))) return false;
        long live = Json.parseDate(str(auction, "time_start_live_auction"));
        return !auction.has("live_started") && (live < 0 || live > now());
    }

    /**
     * The live sale is running: the auctioneer has stepped it open, or its live part has begun
     * and the auction is not over. Only then does it carry realtime_server_url, which the app
     * reads as "live now".
     */
    boolean isLiveNow(JsonObject auction) {
        if ("timed".equals(type(auction)) || auction.has("ended_at")) return false;
        if (auction.has("live_started")) return true;
        long live = "timed_then_live".equals(type(auction)) ? Json.parseDate(str(auction, "time_start_live_auction")) : start(auction);
        return live >= 0 && live <= now() && !isPast(auction);
    }

    /** A timed lot's end: its extended end when set, else the auction's scheduled end. */
    long lotEnd(JsonObject lot) {
        long ext = Json.parseDate(str(lot, "extended_end_time"));
        if (ext > 0) return ext;
        JsonObject a = auctionOf(lot);
        long live = Json.parseDate(str(a, "time_start_live_auction"));
        return "timed_then_live".equals(type(a)) && live > 0 ? live : scheduledEnd(a);
    }

    static boolean isOpenStatus(String status) {
        return "active".equals(status) || "bidding_open".equals(status) || "lot_open".equals(status);
    }

    BigDecimal increment(JsonObject auction, BigDecimal amount) {
        JsonObject table = Json.o(auction, "bid_table");
        if (table == null) table = Json.o(tenant, "bid_table");
        BigDecimal best = null;
        BigDecimal step = BigDecimal.ONE;
        if (table != null) {
            for (String k : table.keySet()) {
                BigDecimal threshold = dec(k);
                if (threshold != null && threshold.compareTo(amount) <= 0 && (best == null || threshold.compareTo(best) > 0)) {
                    JsonArray steps = table.getAsJsonArray(k);
                    if (steps != null && steps.size() > 0) {
                        best = threshold;
                        step = new BigDecimal(steps.get(0).getAsString());
                    }
                }
            }
        }
        return step;
    }

    BigDecimal startingPrice(JsonObject lot) {
        BigDecimal s = dec(str(lot, "starting_price"));
        return s != null ? s : increment(auctionOf(lot), BigDecimal.ZERO);
    }

    private static String lotNumberKey(JsonObject l) {
        String n = str(l, "lot_number");
        String digits = n == null ? "" : n.replaceAll("\\D", "");
        return String.format(Locale.US, "%012d%s", digits.isEmpty() ? 0 : Long.parseLong(digits),
                n == null ? "" : n) + (str(l, "lot_number_extension") == null ? "" : str(l, "lot_number_extension"));
    }

    // =============================================================================================
    // Views (wire shapes)
    // =============================================================================================

    String image(String name) {
        if (name == null) return null;
        return name.startsWith("http") ? name : base + "images/" + name + (name.contains(".") ? "" : ".png");
    }

    JsonObject auctionView(JsonObject a) {
        JsonObject v = copyPublic(a);
        String id = str(a, "row_id");
        String url = base + "v1/auction/" + id + "/";
        Json.put(v, "self_url", url);
        Json.put(v, "detail_url", url);
        Json.put(v, "summary_url", url);
        Json.put(v, "lot_url", base + "v1/auction/" + id + "/lots");
        if (isLiveNow(a)) Json.put(v, "realtime_server_url", base + "rt");
        if (!v.has("currency_code")) Json.put(v, "currency_code", str(tenant, "currency_code"));
        if (!v.has("bid_table") && tenant.has("bid_table")) v.add("bid_table", tenant.get("bid_table").deepCopy());
        if (!v.has("timezone")) v.addProperty("timezone", "UTC");
        String description = str(a, "description");
        if (!v.has("truncated_description") && description != null) {
            v.addProperty("truncated_description", description.length() > 120 ? description.substring(0, 117) + "..." : description);
        }
        List<JsonObject> own = lotsOf(id);
        int sold = 0;
        BigDecimal total = BigDecimal.ZERO;
        long effectiveEnd = scheduledEnd(a);
        for (JsonObject l : own) {
            if ("sold".equals(str(l, "status"))) {
                sold++;
                BigDecimal p = dec(str(l, "sold_price"));
                if (p != null) total = total.add(p);
            }
            if ("timed".equals(type(a))) effectiveEnd = Math.max(effectiveEnd, lotEnd(l));
        }
        v.addProperty("lot_count", own.size());
        v.addProperty("sold_lot_count", sold);
        v.addProperty("total_sold_value", money(total));
        v.addProperty("effective_end_time", Json.date(effectiveEnd));
        List<String> names = strings(a, "image_names");
        if (!names.isEmpty()) {
            v.addProperty("cover_thumbnail", image(names.get(0)));
            JsonArray images = new JsonArray();
            for (int i = 0; i < names.size(); i++) {
                images.add(obj("index", i, "caption", str(a, "title"), "thumbnail_url", image(names.get(i)),
                        "detail_url", image(names.get(i))));
            }
            v.add("images", images);
        }
        return v;
    }

    JsonObject lotView(JsonObject l, JsonObject customer) {
        JsonObject v = copyPublic(l);
        String id = str(l, "row_id");
        JsonObject a = auctionOf(l);
        String url = base + "v1/auction-lot/" + id + "/";
        Json.put(v, "self_url", url);
        Json.put(v, "detail_url", url);
        Json.put(v, "watch_url", url + "watch");
        v.add("auction", auctionView(a));
        if (!v.has("currency_code")) Json.put(v, "currency_code", str(auctionView(a), "currency_code"));
        String description = str(l, "description");
        if (!v.has("truncated_description") && description != null) {
            v.addProperty("truncated_description", description.length() > 120 ? description.substring(0, 117) + "..." : description);
        }
        JsonArray artistRecords = new JsonArray();
        for (String ar : strings(l, "artist_ids")) if (artists.containsKey(ar)) artistRecords.add(artistView(artists.get(ar), customer));
        v.add("artist_records", artistRecords);
        JsonArray cats = new JsonArray();
        for (String c : strings(l, "category_ids")) if (categories.containsKey(c)) cats.add(categoryView(categories.get(c)));
        v.add("categories", cats);
        List<String> names = strings(l, "image_names");
        JsonArray images = new JsonArray();
        for (int i = 0; i < names.size(); i++) {
            images.add(obj("index", i, "caption", str(l, "title"), "thumbnail_url", image(names.get(i)),
                    "detail_url", image(names.get(i))));
        }
        v.add("images", images);
        if (!names.isEmpty()) v.addProperty("cover_thumbnail", image(names.get(0)));
        JsonArray views360 = new JsonArray();
        for (JsonObject r : objects(l, "360_images")) {
            JsonObject rv = r.deepCopy();
            JsonArray frames = new JsonArray();
            for (String f : strings(r, "frames")) frames.add(image(f));
            rv.add("frames", frames);
            views360.add(rv);
        }
        if (views360.size() > 0) v.add("360_images", views360);
        JsonArray docs = new JsonArray();
        for (JsonObject d : objects(l, "documents")) docs.add(documentView(d));
        v.add("document_repository", docs);
        v.addProperty("condition_report_exists", l.has("condition_report"));
        JsonObject timed = Json.o(l, "_timed");
        if ("timed".equals(type(a)) || "timed_then_live".equals(type(a))) {
            v.addProperty("extended_end_time", Json.date(lotEnd(l)));
            v.addProperty("live_bid_timed_count", timed == null ? "0" : str(timed, "count"));
            if (timed != null) v.add("timed_auction_bid", timedBidView(l));
        }
        BigDecimal reserve = dec(str(l, "reserve_price"));
        BigDecimal price = timed != null ? dec(str(timed, "amount")) : dec(str(l, "sold_price"));
        if (reserve != null && price != null) v.addProperty("reserve_met", String.valueOf(price.compareTo(reserve) >= 0));
        v.addProperty("is_watched", customer != null && Json.contains(arr(customer, "watched_lots"), id));
        return v;
    }

    /** The current high bid of a timed lot, as the lot and the timed socket show it. */
    JsonObject timedBidView(JsonObject l) {
        JsonObject t = Json.o(l, "_timed");
        if (t == null || str(t, "amount") == null) return null;
        JsonObject high = customers.get(str(t, "high_customer"));
        JsonObject reg = high == null ? null : registration(high, str(l, "auction_id"));
        JsonObject regView = reg == null ? null : obj("row_id", str(reg, "row_id"), "paddle", str(reg, "paddle"),
                "auction_id", str(reg, "auction_id"), "customer_id", str(high, "row_id"),
                "customer", obj("row_id", str(high, "row_id")));
        return obj("row_id", str(t, "bid_id"), "self_url", base + "v1/auction-lot/" + str(l, "row_id") + "/",
                "absentee_bid_id", str(t, "absentee_bid_id"), "amount", str(t, "amount"), "registration", regView,
                "created_at", str(t, "created_at"), "updated_at", str(t, "updated_at"),
                "auction_lot_id", str(l, "row_id"));
    }

    JsonObject artistView(JsonObject ar, JsonObject customer) {
        String id = str(ar, "row_id");
        return obj("row_id", id, "self_url", base + "v1/artist/" + id + "/", "detail_url", base + "v1/artist/" + id + "/",
                "name", str(ar, "name"), "cover_thumbnail", image(str(ar, "image_name")),
                "watch_url", base + "v1/artist/" + id + "/watch",
                "is_watched", customer != null && Json.contains(arr(customer, "watched_artists"), id));
    }

    JsonObject categoryView(JsonObject c) {
        return obj("row_id", str(c, "row_id"), "self_url", base + "v1/category/" + str(c, "row_id") + "/",
                "name", str(c, "name"), "active", !c.has("active") || bool(c, "active"),
                "created", str(c, "created"), "last_updated", str(c, "last_updated"));
    }

    JsonObject documentView(JsonObject d) {
        String id = str(d, "row_id");
        return obj("row_id", id, "name", str(d, "name"), "description", str(d, "description"),
                "url", base + "v1/document/" + id, "s3_url", base + "v1/document/" + id + "?source=s3");
    }

    JsonObject customerView(JsonObject c) {
        JsonObject v = new JsonObject();
        for (String k : new String[]{"row_id", "title", "name", "given_name", "family_name", "facebook_uid", "login_email",
                "preferred_email", "phone_number", "paddle", "company_name", "username_alias", "shipping_address_id",
                "approved", "reviewed", "registered"}) {
            if (c.has(k)) v.add(k, c.get(k).deepCopy());
        }
        String url = base + "v1/me";
        v.addProperty("self_url", url);
        v.addProperty("detail_url", url);
        v.add("custom_fields", c.has("custom_fields") ? c.get("custom_fields").deepCopy() : new JsonObject());
        v.add("credit_cards", arr(c, "credit_cards").deepCopy());
        v.add("addresses", arr(c, "addresses").deepCopy());
        JsonArray regs = new JsonArray();
        for (JsonObject r : objects(c, "registrations")) regs.add(registrationView(r));
        v.add("auction_registrations", regs);
        v.add("tenant", tenantView());
        return v;
    }

    JsonObject registrationView(JsonObject r) {
        JsonObject v = r.deepCopy();
        String url = base + "v1/me/registrations/" + str(r, "auction_id");
        v.addProperty("self_url", url);
        v.addProperty("detail_url", url);
        v.addProperty("approved", str(r, "approved_at") != null);
        JsonObject a = auctions.get(str(r, "auction_id"));
        for (JsonObject b : objects(v, "bids")) {
            b.addProperty("self_url", url + "/bids/" + str(b, "lot_id"));
            if (a != null && !b.has("currency_code")) b.addProperty("currency_code", str(auctionView(a), "currency_code"));
        }
        arr(v, "live_bids");
        return v;
    }

    JsonObject tenantView() {
        JsonObject v = tenant.deepCopy();
        v.addProperty("event_websocket_url", wsBase + "timed");
        v.addProperty("brand_config_url", base + "branding.json");
        v.addProperty("webmodule_base_url", base + "web/");
        return v;
    }

    JsonObject brandingView() {
        JsonObject v = branding.deepCopy();
        JsonObject graphics = Json.o(v, "graphics");
        if (graphics != null) {
            for (String k : new ArrayList<>(graphics.keySet())) graphics.addProperty(k, image(str(graphics, k)));
        }
        JsonObject variables = Json.o(v, "variables");
        if (variables != null) variables.addProperty("client_base_url_string", base + "web/");
        Json.put(v, "webmodule_url", base + "web/");
        return v;
    }

    private static JsonObject copyPublic(JsonObject src) {
        JsonObject v = new JsonObject();
        for (Map.Entry<String, JsonElement> e : src.entrySet()) {
            if (!e.getKey().startsWith("_") && !RAW_KEYS.contains(e.getKey())) v.add(e.getKey(), e.getValue().deepCopy());
        }
        return v;
    }

    // =============================================================================================
    // Lists: filtering, ordering, paging
    // =============================================================================================

    /** A list page {"result_page":[…],"query_info":{…}} with the next page's URL when there is one. */
    JsonObject page(List<JsonObject> items, Query q, String requestUrl) {
        int n = q.intValue("n", setting("page_size", 20));
        int o = q.intValue("o", 0);
        if (n <= 0) n = setting("page_size", 20);
        o = Math.max(0, o);
        JsonArray pageItems = new JsonArray();
        for (int i = o; i < Math.min(items.size(), o + n); i++) pageItems.add(items.get(i));
        JsonObject info = obj("total_num_results", items.size(), "page_start_offset", o, "page_size", n);
        if (o + n < items.size()) info.addProperty("next_page_url", Query.withParam(requestUrl, "o", String.valueOf(o + n)));
        return obj("result_page", pageItems, "query_info", info);
    }

    List<JsonObject> auctionList(boolean past, Query q, JsonObject customer) {
        List<String> publication = q.list("publication_status");
        if (publication.isEmpty()) publication = Arrays.asList("full", "header_only");
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject a : auctions.values()) {
            if (isPast(a) != past) continue;
            String pub = str(a, "publication_status") == null ? "full" : str(a, "publication_status");
            if (!publication.contains(pub)) continue;
            JsonObject reg = customer == null ? null : registration(customer, str(a, "row_id"));
            String isRegistered = q.value("is_registered");
            if ("always".equals(isRegistered) && reg == null) continue;
            if (("newer".equals(isRegistered) || "never".equals(isRegistered)) && reg != null) continue;
            if ("always".equals(q.value("has_bids")) && (reg == null || (arr(reg, "bids").size() == 0 && arr(reg, "live_bids").size() == 0))) continue;
            if (!matches(q.value("q"), str(a, "title"), str(a, "description"), str(a, "auction_code"), str(a, "location_name"))) continue;
            out.add(a);
        }
        Map<String, Comparator<JsonObject>> keys = new HashMap<>();
        keys.put("auction_date", Comparator.comparingLong(Store::start));
        keys.put("name", Comparator.comparing(a -> String.valueOf(str(a, "title"))));
        keys.put("created", Comparator.comparingLong(Store::start));
        keys.put("preferred_order", Comparator.comparingInt(a -> a.get("preferred_order").getAsInt()));
        Comparator<JsonObject> def = Comparator.comparingLong(Store::start);
        out.sort(order(q, keys, past ? def.reversed() : def));
        return out;
    }

    /** Categories with the given ids matching q, in the requested order (preferred order, name). */
    List<JsonObject> categoryList(List<String> ids, Query q) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : categories.values()) {
            if (ids.contains(str(c, "row_id")) && matches(q.value("q"), str(c, "name"))) out.add(c);
        }
        Map<String, Comparator<JsonObject>> keys = new HashMap<>();
        keys.put("preferred_order", Comparator.comparingInt(c -> c.get("preferred_order").getAsInt()));
        keys.put("name", Comparator.comparing(c -> String.valueOf(str(c, "name")).toLowerCase(Locale.ROOT)));
        out.sort(order(q, keys, keys.get("preferred_order")));
        return out;
    }

    /** Lots of the given candidates after the lot filters the app sends. */
    List<JsonObject> lotList(List<JsonObject> candidates, Query q, JsonObject customer) {
        List<String> statuses = q.list("status");
        List<String> cats = q.list("categories");
        String watched = q.value("is_watched_lot");
        String watchedArtist = q.value("is_watched_artist");
        String hasBid = q.value("has_absentee_bid");
        String bidStatus = q.value("bid_status");
        List<String> groups = q.list("bid_groups");
        List<String> bottleSizes = q.list("bottle_size");
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject l : candidates) {
            String id = str(l, "row_id");
            if (!statuses.isEmpty() && !statuses.contains(str(l, "status"))) continue;
            if (!cats.isEmpty() && Collections.disjoint(cats, strings(l, "category_ids"))) continue;
            if (q.value("artist_id") != null && !strings(l, "artist_ids").contains(q.value("artist_id"))) continue;
            if (!matchesLot(q.value("q"), l)) continue;
            boolean isWatched = customer != null && Json.contains(arr(customer, "watched_lots"), id);
            if (!tri(watched, isWatched)) continue;
            boolean artistWatched = false;
            if (customer != null) {
                for (String ar : strings(l, "artist_ids")) artistWatched |= Json.contains(arr(customer, "watched_artists"), ar);
            }
            if (!tri(watchedArtist, artistWatched)) continue;
            JsonObject bid = customer == null ? null : bidOf(customer, l);
            if (hasBid != null) {
                if (bid == null) continue;
                if ("confirmed_only".equals(hasBid) && !bool(bid, "confirmed")) continue;
                if ("draft_only".equals(hasBid) && bool(bid, "confirmed")) continue;
            }
            if (bidStatus != null) {
                boolean any = bid != null || (customer != null && liveBidOf(customer, l) != null);
                boolean won = customer != null && str(customer, "row_id").equals(str(l, "winner_customer_id"));
                boolean closed = !isOpenStatus(str(l, "status"));
                if (!any && !won) continue;
                if ("won_only".equals(bidStatus) && !won) continue;
                if ("not_won".equals(bidStatus) && (won || !closed)) continue;
            }
            if (!groups.isEmpty() && (bid == null || !groups.contains(str(bid, "group_id")))) continue;
            if (!range(l, "vintage", q.value("vintage_year_low"), q.value("vintage_year_high"))) continue;
            if (!range(l, "vintage", q.value("vintage_range_low"), q.value("vintage_range_high"))) continue;
            if (!bottleSizes.isEmpty() && !bottleSizes.contains(str(l, "bottle_size"))) continue;
            if (q.value("package_type") != null && !q.value("package_type").equalsIgnoreCase(str(l, "package_type"))) continue;
            if (q.value("quantity") != null && !q.value("quantity").equals(str(l, "quantity"))) continue;
            String mixed = q.value("is_mixed_lots");
            if (!tri(mixed, bool(l, "is_mixed_lot"))) continue;
            out.add(l);
        }
        Map<String, Comparator<JsonObject>> keys = new HashMap<>();
        keys.put("lot_number", Comparator.comparing(Store::lotNumberKey));
        keys.put("artist_name", Comparator.comparing(l -> firstArtistName(l), Comparator.nullsLast(Comparator.naturalOrder())));
        keys.put("estimate_low", Comparator.comparing(l -> dec(str(l, "estimate_low")), Comparator.nullsLast(Comparator.naturalOrder())));
        keys.put("estimate_high", Comparator.comparing(l -> dec(str(l, "estimate_high")), Comparator.nullsLast(Comparator.naturalOrder())));
        keys.put("auction_date", Comparator.comparingLong(l -> start(auctionOf(l))));
        keys.put("bid_group", Comparator.comparing(l -> customer == null || bidOf(customer, l) == null ? null : str(bidOf(customer, l), "group_id"),
                Comparator.nullsFirst(Comparator.naturalOrder())));
        keys.put("extended_end_time", Comparator.comparingLong(this::lotEnd));
        keys.put("is_active", Comparator.comparingInt(l -> isOpenStatus(str(l, "status")) ? 1 : 0));
        keys.put("vintage", Comparator.comparing(l -> dec(str(l, "vintage")), Comparator.nullsLast(Comparator.naturalOrder())));
        keys.put("created", Comparator.comparing(l -> String.valueOf(str(l, "created"))));
        keys.put("current_bid", Comparator.comparing(this::currentPrice, Comparator.nullsFirst(Comparator.naturalOrder())));
        keys.put("preferred_order", Comparator.comparingInt(l -> l.get("preferred_order").getAsInt()));
        keys.put("name", Comparator.comparing(l -> String.valueOf(str(l, "title"))));
        keys.put("relevance", (x, y) -> 0);
        Comparator<JsonObject> def = Comparator.comparingLong((JsonObject l) -> start(auctionOf(l))).thenComparing(Store::lotNumberKey);
        out.sort(order(q, keys, def));
        return out;
    }

    /** The offset that shows the lot with the given number first, or -1. */
    static int indexOfLotNumber(List<JsonObject> lots, String lotNumber) {
        for (int i = 0; i < lots.size(); i++) if (lotNumber.equalsIgnoreCase(str(lots.get(i), "lot_number"))) return i;
        return -1;
    }

    private BigDecimal currentPrice(JsonObject l) {
        JsonObject t = Json.o(l, "_timed");
        return t != null ? dec(str(t, "amount")) : dec(str(l, "sold_price"));
    }

    private String firstArtistName(JsonObject l) {
        for (String ar : strings(l, "artist_ids")) if (artists.containsKey(ar)) return str(artists.get(ar), "name");
        return null;
    }

    private static Comparator<JsonObject> order(Query q, Map<String, Comparator<JsonObject>> keys, Comparator<JsonObject> fallback) {
        List<String> fields = q.list("order_by");
        List<String> dirs = q.list("order");
        Comparator<JsonObject> c = null;
        for (int i = 0; i < fields.size(); i++) {
            Comparator<JsonObject> k = keys.get(fields.get(i));
            if (k == null) continue;
            if (i < dirs.size() && "desc".equalsIgnoreCase(dirs.get(i))) k = k.reversed();
            c = c == null ? k : c.thenComparing(k);
        }
        return c == null ? fallback : c.thenComparing(fallback);
    }

    private static boolean tri(String mode, boolean value) {
        if (mode == null || "sometimes".equals(mode)) return true;
        return "always".equals(mode) == value;
    }

    private static boolean range(JsonObject l, String key, String low, String high) {
        if (low == null && high == null) return true;
        BigDecimal v = dec(str(l, key));
        if (v == null) return false;
        return (low == null || dec(low) == null || v.compareTo(dec(low)) >= 0) && (high == null || dec(high) == null || v.compareTo(dec(high)) <= 0);
    }

    private boolean matchesLot(String query, JsonObject l) {
        List<String> texts = new ArrayList<>(Arrays.asList(str(l, "title"), str(l, "description"), str(l, "lot_number"),
                str(l, "medium"), str(l, "when_produced")));
        for (String ar : strings(l, "artist_ids")) if (artists.containsKey(ar)) texts.add(str(artists.get(ar), "name"));
        for (String c : strings(l, "category_ids")) if (categories.containsKey(c)) texts.add(str(categories.get(c), "name"));
        return matches(query, texts.toArray(new String[0]));
    }

    /** Every word of the query occurs in one of the texts (case-insensitive). */
    static boolean matches(String query, String... texts) {
        if (query == null || query.trim().isEmpty()) return true;
        StringBuilder all = new StringBuilder();
        for (String t : texts) if (t != null) all.append(t.toLowerCase(Locale.ROOT)).append(' ');
        for (String word : query.toLowerCase(Locale.ROOT).trim().split("\\s+")) {
            if (all.indexOf(word) < 0) return false;
        }
        return true;
    }

    // =============================================================================================
    // Customers: registration, profile, addresses, cards
    // =============================================================================================

    JsonObject registration(JsonObject customer, String auctionId) {
        for (JsonObject r : objects(customer, "registrations")) if (auctionId.equals(str(r, "auction_id"))) return r;
        return null;
    }

    private void setUpRegistration(JsonObject customer, JsonObject r, String state) {
        if (!r.has("row_id")) r.addProperty("row_id", next("RG"));
        r.addProperty("customer_id", str(customer, "row_id"));
        if (!r.has("paddle")) r.addProperty("paddle", String.valueOf(++paddleSeq));
        if (!r.has("account_uuid")) r.addProperty("account_uuid", UUID.randomUUID().toString());
        String when = Json.date(now());
        if ("approved".equals(state)) {
            r.addProperty("approved_at", when);
            r.addProperty("reviewed_at", when);
        } else if ("declined".equals(state)) {
            r.remove("approved_at");
            r.addProperty("reviewed_at", when);
        } else if ("pending".equals(state)) {
            r.remove("approved_at");
            r.remove("reviewed_at");
        }
        arr(r, "bids");
        arr(r, "live_bids");
        if (!r.has("absentee_max_count")) r.addProperty("absentee_max_count", 0);
        if (!r.has("absentee_max_price")) r.addProperty("absentee_max_price", 0);
    }

    void setRegistrationState(JsonObject customer, String auctionId, String state) {
        JsonObject r = registration(customer, auctionId);
        if (r == null) {
            r = obj("auction_id", auctionId);
            arr(customer, "registrations").add(r);
        }
        setUpRegistration(customer, r, state);
    }

    JsonObject register(JsonObject req) {
        String email = str(req, "email_address");
        String password = str(req, "password");
        ApiError err = null;
        if (email == null || !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) err = ApiError.input("A valid email address is required").with("email_address", "invalid");
        else if (customerByEmail(email) != null) err = ApiError.input("An account with this email address already exists").with("email_address", "taken");
        else if (password == null || password.length() < 6) err = ApiError.input("The password must have at least 6 characters");
        else if (str(req, "given_name") == null || str(req, "family_name") == null) {
            err = ApiError.input("First and last name are required").with("given_name", str(req, "given_name")).with("family_name", str(req, "family_name"));
        }
        if (err != null) throw err;
        JsonObject c = obj("row_id", next("C"), "login_email", email, "preferred_email", email, "password", password,
                "title", str(req, "title"), "given_name", str(req, "given_name"), "family_name", str(req, "family_name"),
                "name", str(req, "given_name") + " " + str(req, "family_name"), "phone_number", str(req, "phone_number"),
                "company_name", str(req, "company_name"), "username_alias", str(req, "username_alias"),
                "preferred_payment_method", str(req, "preferred_payment_method"), "opt_in_marketing", str(req, "opt_in_marketing"),
                "registered", Json.date(now()), "approved", Json.date(now()));
        if (Json.o(req, "custom_fields") != null) c.add("custom_fields", Json.o(req, "custom_fields").deepCopy());
        customers.put(str(c, "row_id"), c);
        JsonObject shipping = Json.o(req, "shipping_address");
        if (shipping != null) {
            shipping.addProperty("type", "shipping");
            c.addProperty("shipping_address_id", str(saveAddress(c, null, shipping), "row_id"));
        }
        JsonObject billing = Json.o(req, "billing_address");
        if (billing != null) c.addProperty("billing_address_id", str(saveAddress(c, null, billing), "row_id"));
        JsonObject card = Json.o(req, "credit_card");
        if (card != null && str(card, "card_id") != null) addCard(c, card);
        return c;
    }

    void updateCustomer(JsonObject c, JsonObject req) {
        for (String k : new String[]{"title", "given_name", "family_name", "phone_number", "company_name", "username_alias",
                "preferred_payment_method"}) {
            if (req.has(k) && !req.get(k).isJsonNull()) c.addProperty(k, str(req, k));
        }
        c.addProperty("name", str(c, "given_name") + " " + str(c, "family_name"));
        JsonObject fields = Json.o(req, "custom_fields");
        if (fields != null) {
            JsonObject mine = Json.o(c, "custom_fields");
            if (mine == null) c.add("custom_fields", mine = new JsonObject());
            for (String k : fields.keySet()) mine.add(k, fields.get(k).deepCopy());
        }
    }

    JsonObject address(JsonObject c, String id) {
        for (JsonObject a : objects(c, "addresses")) if (id.equals(str(a, "row_id"))) return a;
        throw ApiError.notFound("Address " + id);
    }

    /** Creates (id null) or updates an address of the customer. */
    JsonObject saveAddress(JsonObject c, String id, JsonObject body) {
        String when = Json.date(now());
        JsonObject a;
        if (id == null) {
            a = obj("row_id", next("AD"), "created", when, "created_at", when, "active", true);
            arr(c, "addresses").add(a);
        } else {
            a = address(c, id);
        }
        for (String k : new String[]{"address_name", "street_address", "locality", "region", "postal_code", "country_code",
                "country", "type"}) {
            if (body.has(k) && !body.get(k).isJsonNull()) a.addProperty(k, str(body, k));
        }
        if (body.has("extended_address") && body.get("extended_address").isJsonArray()) {
            a.add("extended_address", body.get("extended_address").deepCopy());
        }
        a.addProperty("last_updated", when);
        a.addProperty("updated_at", when);
        if ("shipping".equals(str(a, "type")) && str(c, "shipping_address_id") == null) {
            c.addProperty("shipping_address_id", str(a, "row_id"));
        }
        return a;
    }

    void deleteAddress(JsonObject c, String id) {
        JsonObject a = address(c, id);
        arr(c, "addresses").remove(a);
        if (id.equals(str(c, "shipping_address_id"))) c.remove("shipping_address_id");
    }

    /** Sets the shipping or billing address: an existing one named by row_id, else a new one. */
    JsonObject markAddress(JsonObject c, JsonObject body, String kind) {
        String id = str(body, "row_id");
        if ("shipping".equals(kind) && str(body, "type") == null) body.addProperty("type", "shipping");
        JsonObject a = id != null && hasAddress(c, id) ? saveAddress(c, id, body) : saveAddress(c, null, body);
        c.addProperty(kind + "_address_id", str(a, "row_id"));
        return a;
    }

    private boolean hasAddress(JsonObject c, String id) {
        for (JsonObject a : objects(c, "addresses")) if (id.equals(str(a, "row_id"))) return true;
        return false;
    }

    JsonObject addCard(JsonObject c, JsonObject tokenized) {
        JsonObject data = Json.o(tokenized, "customer_data");
        if (data == null) data = new JsonObject();
        String token = str(tokenized, "card_id");
        if (token == null || token.isEmpty()) throw ApiError.input("The card token is missing");
        String number = str(data, "number");
        String lastFour = str(data, "last_four_digits");
        if (lastFour == null && number != null && number.length() >= 4) lastFour = number.substring(number.length() - 4);
        // the payment services' tokens (Stripe stand-in, CardConnect) end with the card's last four digits
        if (lastFour == null && token.matches("(tok_[A-Za-z0-9]*|9\\d*)\\d{4}")) lastFour = token.substring(token.length() - 4);
        int month = parseInt(str(data, "expiration_month"));
        int year = parseInt(str(data, "expiration_year"));
        // Without customer_data (a bare token, as sent at registration) the payment service keeps
        // the card's details, so none are checked or stored here.
        boolean described = Json.o(tokenized, "customer_data") != null;
        if (described && (month < 1 || month > 12 || year <= 0)) throw ApiError.input("The card's expiry date is not valid");
        JsonObject card = obj("row_id", next("CC"), "card_id", token, "last_four_digits", lastFour,
                "brand", str(data, "type") == null ? "Card" : str(data, "type"), "funding", "credit",
                "expiration_month", described ? month : null, "expiration_year", !described ? null : year < 100 ? 2000 + year : year,
                "issuer_country", str(data, "issuer_country"), "cardholder_name", str(data, "cardholder_name"),
                "payment_service", str(tokenized, "payment_service") != null ? str(tokenized, "payment_service") : str(data, "payment_service"),
                "preferred", arr(c, "credit_cards").size() == 0);
        for (String k : new String[]{"address_line_one", "address_line_two", "address_city", "address_state",
                "address_postal_code", "address_country"}) {
            Json.put(card, k, str(data, k));
        }
        arr(c, "credit_cards").add(card);
        return card;
    }

    JsonObject card(JsonObject c, String id) {
        for (JsonObject cc : objects(c, "credit_cards")) if (id.equals(str(cc, "row_id"))) return cc;
        throw ApiError.notFound("Credit card " + id);
    }

    JsonObject editCard(JsonObject c, String id, JsonObject body) {
        JsonObject cc = card(c, id);
        for (String k : new String[]{"cardholder_name", "address_line_one", "address_line_two", "address_city",
                "address_state", "address_postal_code", "address_country"}) {
            if (body.has(k) && !body.get(k).isJsonNull()) cc.addProperty(k, str(body, k));
        }
        if (body.has("expiration_month")) cc.addProperty("expiration_month", parseInt(str(body, "expiration_month")));
        if (body.has("expiration_year")) {
            int y = parseInt(str(body, "expiration_year"));
            cc.addProperty("expiration_year", y < 100 ? 2000 + y : y);
        }
        return cc;
    }

    JsonObject preferCard(JsonObject c, String id) {
        JsonObject chosen = card(c, id);
        for (JsonObject cc : objects(c, "credit_cards")) cc.addProperty("preferred", cc == chosen);
        return chosen;
    }

    void deleteCard(JsonObject c, String id) {
        JsonObject cc = card(c, id);
        arr(c, "credit_cards").remove(cc);
        if (bool(cc, "preferred") && arr(c, "credit_cards").size() > 0) {
            arr(c, "credit_cards").get(0).getAsJsonObject().addProperty("preferred", true);
        }
    }

    private static int parseInt(String s) {
        try {
            return s == null ? -1 : Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /**
     * POST /me/registrations/{auction}: creates the registration (register to bid) or updates it
     * (shipping method, spending limit) when it exists.
     */
    JsonObject registerForAuction(JsonObject c, String auctionId, JsonObject body) {
        JsonObject a = auction(auctionId);
        JsonObject r = registration(c, auctionId);
        if (r == null) {
            if (isPast(a)) throw ApiError.input("This auction has ended");
            String cardId = str(body, "credit_card_id");
            if (cardId != null) card(c, cardId);
            r = obj("auction_id", auctionId, "created", Json.date(now()));
            arr(c, "registrations").add(r);
            setUpRegistration(c, r, bool(settings, "auto_approve_registrations") ? "approved" : "pending");
        }
        for (String k : new String[]{"credit_card_id", "card_id", "card_service", "pickup_location", "shipping_method"}) {
            if (body.has(k) && !body.get(k).isJsonNull()) r.addProperty(k, str(body, k));
        }
        if (body.has("max_spendable")) {
            String v = str(body, "max_spendable");
            if (v != null && dec(v) == null) throw ApiError.input("The spending limit must be a number");
            Json.put(r, "max_spendable", v);
        }
        return r;
    }

    // =============================================================================================
    // Bids
    // =============================================================================================

    JsonObject bidOf(JsonObject customer, JsonObject lot) {
        JsonObject r = registration(customer, str(lot, "auction_id"));
        if (r == null) return null;
        for (JsonObject b : objects(r, "bids")) if (str(lot, "row_id").equals(str(b, "lot_id"))) return b;
        return null;
    }

    private JsonObject liveBidOf(JsonObject customer, JsonObject lot) {
        JsonObject r = registration(customer, str(lot, "auction_id"));
        if (r == null) return null;
        for (JsonObject b : objects(r, "live_bids")) if (str(lot, "row_id").equals(str(b, "lot_id"))) return b;
        return null;
    }

    private JsonObject completeBid(JsonObject reg, JsonObject b, String type) {
        if (!b.has("row_id")) b.addProperty("row_id", next("B"));
        b.addProperty("auction_id", str(reg, "auction_id"));
        b.addProperty("registration_id", str(reg, "row_id"));
        b.addProperty("auction_lot_id", str(b, "lot_id"));
        if (!b.has("type")) b.addProperty("type", type);
        if (!b.has("confirmed")) b.addProperty("confirmed", true);
        if (!b.has("created")) b.addProperty("created", Json.date(now()));
        return b;
    }

    /** Stores the bid as the registration's bid on its lot, replacing an earlier one. */
    private JsonObject storeBid(JsonObject reg, JsonObject b, String type) {
        JsonArray bids = arr(reg, "bids");
        for (JsonObject old : objects(reg, "bids")) {
            if (str(old, "lot_id").equals(str(b, "lot_id"))) {
                b.addProperty("row_id", str(old, "row_id"));
                bids.remove(old);
            }
        }
        completeBid(reg, b, type);
        b.addProperty("type", type);
        bids.add(b);
        String group = str(b, "group_id");
        if (group != null) {
            JsonObject eo = Json.o(reg, "either_or");
            if (eo == null) reg.add("either_or", eo = obj("row_id", next("EO"), "groups", new JsonArray()));
            boolean known = false;
            for (JsonObject g : objects(eo, "groups")) known |= group.equals(str(g, "group_id"));
            if (!known) arr(eo, "groups").add(obj("group_id", group, "max_quantity", "1", "confirmed", true));
        }
        return b;
    }

    private JsonObject biddingRegistration(JsonObject customer, JsonObject auction) {
        JsonObject reg = registration(customer, str(auction, "row_id"));
        if (reg == null) throw ApiError.input("Register for this auction before bidding");
        if (str(reg, "approved_at") == null && str(reg, "reviewed_at") != null) {
            throw ApiError.input("Your registration for this auction was declined");
        }
        return reg;
    }

    /**
     * POST /me/registrations/{a}/bids/{lot}. A timed lot takes the amount as the bidder's maximum
     * (proxy bidding); a live lot stores an absentee (or proxy) bid for the sale. Returns the
     * response object, with "_events" holding the timed-socket messages to send.
     */
    JsonObject submitBid(JsonObject customer, String auctionId, String lotId, JsonObject body) {
        JsonObject a = auction(auctionId);
        JsonObject lot = lot(lotId);
        if (!auctionId.equals(str(lot, "auction_id"))) throw ApiError.notFound("Lot " + lotId + " in auction " + auctionId);
        JsonObject reg = biddingRegistration(customer, a);
        BigDecimal max = dec(str(body, "max_bid"));
        if (max == null) max = dec(str(body, "amount"));
        if (max == null) max = dec(str(body, "max_bid_percentage"));
        if (max == null || max.signum() <= 0) throw ApiError.input("A bid amount is required");
        if (isPast(a) || !isOpenStatus(str(lot, "status"))) throw ApiError.input("Bidding on this lot is closed");
        checkSpendingLimit(reg, lotId, max);
        JsonObject bid = obj("lot_id", lotId, "max_bid", money(max), "amount", money(max), "group_id", str(body, "group_id"),
                "plus_one", bool(body, "plus_one"), "confirmed", !body.has("confirmed") || bool(body, "confirmed"),
                "max_bid_percentage", str(body, "max_bid_percentage"));
        if (isTimedPhase(a)) {
            if (start(a) > now()) throw ApiError.input("Bidding opens when the auction starts");
            if (lotEnd(lot) <= now()) throw ApiError.input("Bidding on this lot is closed");
            return placeTimedBid(customer, reg, lot, max, bid);
        }
        if (max.compareTo(startingPrice(lot)) < 0) {
            throw new ApiError(400, "BID_LOW", "The bid must be at least " + money(startingPrice(lot)));
        }
        if ("bidding_open".equals(str(lot, "status")) || "lot_open".equals(str(lot, "status"))) {
            throw ApiError.input("This lot is being sold in the live room");
        }
        String type = "proxy".equals(str(body, "type")) ? "proxy" : "absentee";
        JsonObject stored = storeBid(reg, bid, type);
        return obj("response", stored.deepCopy());
    }

    private void checkSpendingLimit(JsonObject reg, String lotId, BigDecimal max) {
        BigDecimal limit = dec(str(reg, "max_spendable"));
        if (limit == null) return;
        BigDecimal total = max;
        for (JsonObject b : objects(reg, "bids")) {
            BigDecimal m = dec(str(b, "max_bid"));
            if (m != null && !lotId.equals(str(b, "lot_id"))) total = total.add(m);
        }
        if (total.compareTo(limit) > 0) {
            throw new ApiError(400, "MAX_SPENDABLE", "This bid would exceed your spending limit of " + money(limit));
        }
    }

    /**
     * Proxy bidding on a timed lot: the highest maximum wins at one increment above the runner-up
     * (never above its own maximum); on equal maxima the earlier bid stands.
     */
    JsonObject placeTimedBid(JsonObject customer, JsonObject reg, JsonObject lot, BigDecimal max, JsonObject bid) {
        JsonObject a = auctionOf(lot);
        JsonObject t = Json.o(lot, "_timed");
        if (t == null) lot.add("_timed", t = obj("count", 0));
        String me = str(customer, "row_id");
        BigDecimal current = dec(str(t, "amount"));
        BigDecimal asking = current == null ? startingPrice(lot) : current.add(increment(a, current));
        String previousHigh = str(t, "high_customer");
        String previousHighBid = str(t, "absentee_bid_id");
        boolean meWinning;
        if (me.equals(previousHigh)) {
            if (max.compareTo(dec(str(t, "high_max"))) <= 0) {
                throw ApiError.input("Your new maximum must be higher than your current maximum of " + str(t, "high_max"));
            }
            t.addProperty("high_max", money(max));
            meWinning = true;
        } else {
            if (max.compareTo(asking) < 0) throw new ApiError(400, "BID_LOW", "The bid must be at least " + money(asking));
            BigDecimal highMax = dec(str(t, "high_max"));
            if (current == null) {
                t.addProperty("amount", money(asking));
                meWinning = true;
            } else if (max.compareTo(highMax) > 0) {
                t.addProperty("amount", money(max.min(highMax.add(increment(a, highMax))).max(asking)));
                meWinning = true;
            } else {
                t.addProperty("amount", money(highMax.min(max.add(increment(a, max)))));
                meWinning = false;
            }
        }
        String when = Json.date(now());
        t.addProperty("count", t.get("count").getAsInt() + 1);
        t.addProperty("bid_id", next("TB"));
        t.addProperty("updated_at", when);
        if (!t.has("created_at")) t.addProperty("created_at", when);
        JsonObject stored = storeBid(reg, bid, "timed");
        stored.addProperty("amount", money(max));
        stored.addProperty("max_bid", money(max));
        if (meWinning) {
            t.addProperty("high_customer", me);
            t.addProperty("high_max", money(max));
            t.addProperty("absentee_bid_id", str(stored, "row_id"));
        }
        JsonArray events = new JsonArray();
        JsonObject lotSummary = lotView(lot, null);
        // anti-sniping: a bid in the last window moves the lot's end to a full window from now
        long window = setting("timed_extension_seconds", 120) * 1000L;
        if (lotEnd(lot) - now() < window) {
            lot.addProperty("extended_end_time", Json.date(now() + window));
            lotSummary = lotView(lot, null);
            events.add(obj("type", "auction-lot-group-extended-end-time", "message", obj("lots", Json.array(List.of(lotSummary)))));
        }
        JsonObject high = timedBidView(lot);
        events.add(obj("type", "bid", "message", obj("id", str(t, "bid_id"), "auction_lot", lotSummary, "bid", high)));
        String outbidBid = null;
        if (!meWinning) outbidBid = str(stored, "row_id");
        else if (previousHigh != null && !me.equals(previousHigh)) outbidBid = previousHighBid;
        if (outbidBid != null) {
            events.add(obj("type", "outbid", "message", obj("id", outbidBid, "auction_lot", lotSummary, "bid", high)));
        }
        JsonObject receipt = high.deepCopy();
        receipt.addProperty("type", "timed_bid");
        receipt.addProperty("absentee_bid_id", str(stored, "row_id"));
        receipt.add("absentee_bid", stored.deepCopy());
        receipt.add("auction_lot", lotSummary);
        receipt.add("registration", obj("row_id", str(reg, "row_id"), "paddle", str(reg, "paddle"), "auction_id",
                str(reg, "auction_id"), "customer_id", me, "customer", obj("row_id", me)));
        if (!meWinning) receipt.add("registration", high.get("registration"));
        return obj("response", receipt, "_events", events);
    }

    /** DELETE /me/registrations/{a}/bids/{lot}: withdraws the caller's bid (not a leading timed bid). */
    JsonObject deleteBid(JsonObject customer, String auctionId, String lotId) {
        JsonObject lot = lot(lotId);
        JsonObject reg = registration(customer, auctionId);
        JsonObject bid = bidOf(customer, lot);
        if (reg == null || bid == null) throw ApiError.notFound("Your bid on lot " + lotId);
        JsonObject t = Json.o(lot, "_timed");
        if (t != null && str(customer, "row_id").equals(str(t, "high_customer")) && isOpenStatus(str(lot, "status"))) {
            throw ApiError.input("The leading bid on an open lot cannot be withdrawn");
        }
        arr(reg, "bids").remove(bid);
        return obj("response", bid);
    }

    JsonObject setEitherOr(JsonObject customer, String auctionId, JsonObject body) {
        JsonObject reg = registration(customer, auctionId);
        if (reg == null) throw ApiError.notFound("Registration for auction " + auctionId);
        JsonObject eo = Json.o(reg, "either_or");
        if (eo == null) reg.add("either_or", eo = obj("row_id", next("EO"), "groups", new JsonArray()));
        for (String k : new String[]{"max_spendable", "max_quantity"}) if (body.has(k)) Json.put(eo, k, str(body, k));
        for (JsonObject g : objects(body, "groups")) {
            String gid = str(g, "group_id");
            JsonObject mine = null;
            for (JsonObject x : objects(eo, "groups")) if (gid != null && gid.equals(str(x, "group_id"))) mine = x;
            if (mine == null) arr(eo, "groups").add(mine = obj("group_id", gid));
            for (String k : new String[]{"max_quantity", "max_spendable", "confirmed"}) if (g.has(k)) mine.add(k, g.get(k).deepCopy());
        }
        return eo;
    }

    /** Removes a bid group and the bids placed in it. */
    void deleteGroup(JsonObject customer, String auctionId, String groupId) {
        JsonObject reg = registration(customer, auctionId);
        JsonObject eo = reg == null ? null : Json.o(reg, "either_or");
        JsonObject group = null;
        if (eo != null) for (JsonObject g : objects(eo, "groups")) if (groupId.equals(str(g, "group_id"))) group = g;
        if (group == null) throw ApiError.notFound("Bid group " + groupId);
        arr(eo, "groups").remove(group);
        for (JsonObject b : objects(reg, "bids")) if (groupId.equals(str(b, "group_id"))) arr(reg, "bids").remove(b);
    }

    // =============================================================================================
    // Timed lot ends
    // =============================================================================================

    /** Timed lots whose end has passed and are still open. */
    List<JsonObject> dueTimedLots() {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject l : lots.values()) {
            JsonObject a = auctionOf(l);
            if ("timed".equals(type(a)) && isOpenStatus(str(l, "status")) && lotEnd(l) <= now()) out.add(l);
        }
        return out;
    }

    /**
     * Ends a timed lot: sold at the high bid when the reserve is met, else reserve_not_met or
     * expired. Returns the socket messages: auction-lot-end, and auction-end for the last lot.
     */
    JsonArray endTimedLot(JsonObject lot) {
        JsonArray events = new JsonArray();
        if (!isOpenStatus(str(lot, "status"))) return events;
        JsonObject t = Json.o(lot, "_timed");
        BigDecimal amount = t == null ? null : dec(str(t, "amount"));
        BigDecimal reserve = dec(str(lot, "reserve_price"));
        if (lotEnd(lot) > now()) lot.addProperty("extended_end_time", Json.date(now()));
        if (amount == null) {
            lot.addProperty("status", "expired");
        } else if (reserve != null && amount.compareTo(reserve) < 0) {
            lot.addProperty("status", "reserve_not_met");
        } else {
            lot.addProperty("status", "sold");
            lot.addProperty("sold_price", money(amount));
            lot.addProperty("winning_bid_id", str(t, "bid_id"));
            lot.addProperty("winner_customer_id", str(t, "high_customer"));
        }
        JsonObject msg = obj("id", next("EV"), "row_id", str(lot, "row_id"), "status", str(lot, "status"),
                "sold_price", str(lot, "sold_price"), "winning_bid_id", str(lot, "winning_bid_id"),
                "winning_bid", "sold".equals(str(lot, "status")) ? timedBidView(lot) : null);
        events.add(obj("type", "auction-lot-end", "message", msg));
        JsonObject a = auctionOf(lot);
        boolean allDone = true;
        for (JsonObject l : lotsOf(str(a, "row_id"))) allDone &= !isOpenStatus(str(l, "status"));
        if (allDone && !a.has("ended_at")) {
            a.addProperty("ended_at", Json.date(now()));
            events.add(obj("type", "auction-end", "message", obj("id", next("EV"), "row_id", str(a, "row_id"))));
        }
        return events;
    }

    // =============================================================================================
    // Everything else the customer stores
    // =============================================================================================

    JsonObject saveSearch(JsonObject c, String id, JsonObject body) {
        JsonObject s = null;
        if (id != null) {
            for (JsonObject x : objects(c, "saved_searches")) if (id.equals(str(x, "row_id"))) s = x;
            if (s == null) throw ApiError.notFound("Saved search " + id);
        } else {
            arr(c, "saved_searches").add(s = obj("row_id", next("SS"), "created", Json.date(now())));
        }
        for (String k : new String[]{"name", "period", "base_url"}) if (body.has(k)) s.add(k, body.get(k).deepCopy());
        if (Json.o(body, "query_params") != null) s.add("query_params", Json.o(body, "query_params").deepCopy());
        return s;
    }

    JsonArray savedSearchesView(JsonObject c) {
        JsonArray out = new JsonArray();
        for (JsonObject s : objects(c, "saved_searches")) {
            JsonObject v = s.deepCopy();
            v.addProperty("self_url", base + "v1/me/saved-search/" + str(s, "row_id"));
            if (!v.has("base_url")) v.addProperty("base_url", "/auction-lot/upcoming/");
            out.add(v);
        }
        return out;
    }

    void deleteSearch(JsonObject c, String id) {
        for (JsonObject x : objects(c, "saved_searches")) {
            if (id.equals(str(x, "row_id"))) {
                arr(c, "saved_searches").remove(x);
                return;
            }
        }
        throw ApiError.notFound("Saved search " + id);
    }

    JsonObject commentView(JsonObject cm, JsonObject caller) {
        // the app reads a comment's dates with milliseconds only (DateUtils.getDateFromServerDateString)
        String created = Json.dateMs(Json.parseDate(str(cm, "created")));
        return obj("row_id", str(cm, "row_id"), "customer_id", str(cm, "customer_id"), "content", str(cm, "content"),
                "created", created, "last_updated", str(cm, "last_updated") == null ? created : Json.dateMs(Json.parseDate(str(cm, "last_updated"))),
                "display_name", str(cm, "display_name"),
                "is_editable", caller != null && str(caller, "row_id").equals(str(cm, "customer_id")));
    }

    JsonObject postComment(JsonObject c, String lotId, String commentId, JsonObject body) {
        lot(lotId);
        String content = str(body, "content");
        if (content == null || content.trim().isEmpty()) throw ApiError.input("A comment cannot be empty");
        String when = Json.date(now());
        List<JsonObject> list = comments.computeIfAbsent(lotId, k -> new ArrayList<>());
        if (commentId == null) {
            String name = str(body, "name") != null && !str(body, "name").isEmpty() ? str(body, "name") : str(c, "name");
            JsonObject cm = obj("row_id", next("CM"), "lot_id", lotId, "customer_id", str(c, "row_id"), "content", content,
                    "created", when, "display_name", name, "email", str(body, "email"));
            list.add(cm);
            return cm;
        }
        for (JsonObject cm : list) {
            if (commentId.equals(str(cm, "row_id"))) {
                if (!str(c, "row_id").equals(str(cm, "customer_id"))) {
                    throw new ApiError(403, "INPUT-ERROR", "Only the author can edit a comment");
                }
                cm.addProperty("content", content);
                cm.addProperty("last_updated", when);
                return cm;
            }
        }
        throw ApiError.notFound("Comment " + commentId);
    }

    void signNda(JsonObject c, String lotId) {
        JsonObject lot = lot(lotId);
        if (str(lot, "nda") == null) throw ApiError.input("This lot has no NDA to sign");
        JsonArray signed = arr(c, "nda_signed");
        if (Json.contains(signed, lotId)) throw ApiError.input("You have already signed the NDA for this lot");
        signed.add(lotId);
    }

    JsonObject documentUrl(JsonObject c, String docId) {
        JsonObject d = documents.get(docId);
        if (d == null) throw ApiError.notFound("Document " + docId);
        JsonObject lot = lots.get(str(d, "lot_id"));
        if (str(lot, "nda") != null && !Json.contains(arr(c, "nda_signed"), str(lot, "row_id"))) {
            throw new ApiError(403, "INPUT-ERROR", "Sign the NDA of this lot to see its documents");
        }
        return obj("url", base + "files/" + str(d, "file"), "name", str(d, "name"));
    }

    JsonObject consign(JsonObject c, JsonObject record) {
        for (String image : Json.strings(record, "images")) {
            if (!uploads.containsKey(image)) throw ApiError.input("Unknown image " + image);
        }
        JsonObject stored = record.deepCopy();
        stored.addProperty("row_id", next("CS"));
        stored.addProperty("customer_id", str(c, "row_id"));
        stored.addProperty("created", Json.date(now()));
        consignments.add(stored);
        return stored;
    }

    String storeUpload(byte[] data, String contentType) {
        String id = next("IMG");
        uploads.put(id, data);
        uploadTypes.put(id, contentType == null ? "image/jpeg" : contentType);
        return id;
    }

    static JsonObject parse(String text) {
        JsonElement e = new JsonParser().parse(text);
        return e.isJsonObject() ? e.getAsJsonObject() : null;
    }
}
