package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import static stubs.server.Json.dec;
import static stubs.server.Json.money;
import static stubs.server.Json.obj;
import static stubs.server.Json.objects;
import static stubs.server.Json.str;

/**
 * The live sale of one auction: the auctioneer's current lot and its state, the bids taken in the
 * room (online, floor, absentee), pending bids awaiting the auctioneer, and the websocket
 * connections of the room. Messages follow the app's envelope {"type":T,"message":…}: lot,
 * state, bid, pending-bid(s), rejected-bid, current-absentee-bid, off-increment-bidding and
 * heartbeat. All state changes run under the store's lock.
 */
final class LiveRoom {

    private final Store store;
    final String auctionId;
    private final Map<String, String> tickets = new ConcurrentHashMap<>(); // ticket -> customer id ("" = guest)
    private final Map<Peer, String> peers = new ConcurrentHashMap<>();
    private final Map<Peer, Long> nextBeat = new ConcurrentHashMap<>();
    volatile long heartbeatMillis = 5_000;

    private String lotId;
    private boolean active;
    private long startedAt;
    private long endedAt;
    private String message;
    private BigDecimal startingPrice;
    private BigDecimal askingPrice;
    private JsonObject highBid;
    private final List<JsonObject> bids = new ArrayList<>();
    private final List<JsonObject> pending = new ArrayList<>();
    private boolean manualAcceptance;
    private boolean offIncrement;
    private volatile boolean outage;

    LiveRoom(Store store, String auctionId) {
        this.store = store;
        this.auctionId = auctionId;
    }

    String currentLotId() {
        return lotId;
    }

    boolean offIncrementAllowed() {
        return offIncrement;
    }

    // ---- joining and connections ----

    /** A connection ticket for the caller (null customer = a guest who only watches). */
    String ticket(JsonObject customer) {
        String t = UUID.randomUUID().toString().replace("-", "");
        tickets.put(t, customer == null ? "" : str(customer, "row_id"));
        return t;
    }

    /** A socket opened with a ticket gets a heartbeat and the current lot at once. */
    boolean opened(Peer peer, String ticket) {
        String customerId = tickets.get(ticket);
        if (customerId == null) return false;
        peers.put(peer, customerId);
        heartbeat(peer);
        synchronized (store) {
            if (lotId != null) {
                peer.deliver(envelope("lot", lotMessage()));
                if (!customerId.isEmpty()) {
                    JsonObject absentee = absenteeBidOf(customerId);
                    if (absentee != null) peer.deliver(envelope("current-absentee-bid", absentee));
                    for (JsonObject p : pending) {
                        if (customerId.equals(str(p, "user_id"))) peer.deliver(envelope("pending-bid", p));
                    }
                }
            }
        }
        return true;
    }

    boolean isOutage() {
        return outage;
    }

    /** An outage closes every connection of the room; new ones are refused until it is over. */
    void setOutage(boolean on) {
        outage = on;
        if (on) {
            for (Peer p : peers.keySet()) {
                closed(p);
                p.close();
            }
        }
    }

    void closed(Peer peer) {
        peers.remove(peer);
        nextBeat.remove(peer);
    }

    void tick() {
        long now = Json.now();
        for (Map.Entry<Peer, Long> e : nextBeat.entrySet()) {
            if (!e.getKey().isOpen()) closed(e.getKey());
            else if (e.getValue() <= now) heartbeat(e.getKey());
        }
    }

    private void heartbeat(Peer peer) {
        nextBeat.put(peer, Json.now() + heartbeatMillis);
        peer.deliver(envelope("heartbeat", obj("ts", Json.dateMs(Json.now()))));
    }

    // ---- the auctioneer ----

    /**
     * Opens the next unsold lot (closing the current one first if it is still open). Absentee
     * bids left before the sale bid on the room's behalf. Returns the lot id, or null when no lot
     * is left (the auction then ends).
     */
    String nextLot() {
        synchronized (store) {
            JsonObject auction = store.auction(auctionId);
            if (lotId != null && active) closeLot();
            auction.addProperty("live_started", true);
            JsonObject next = null;
            boolean afterCurrent = lotId == null;
            for (JsonObject l : store.lotsOf(auctionId)) {
                if (afterCurrent && "active".equals(str(l, "status"))) {
                    next = l;
                    break;
                }
                if (str(l, "row_id").equals(lotId)) afterCurrent = true;
            }
            if (next == null) {
                lotId = null;
                active = false;
                if (!auction.has("ended_at")) auction.addProperty("ended_at", Json.date(Json.now()));
                return null;
            }
            lotId = str(next, "row_id");
            next.addProperty("status", "bidding_open");
            bids.clear();
            pending.clear();
            highBid = null;
            message = null;
            active = false;
            startedAt = 0;
            endedAt = 0;
            startingPrice = store.startingPrice(next);
            askingPrice = startingPrice;
            List<JsonObject> absentees = absenteeBids(null);
            if (!absentees.isEmpty()) {
                JsonObject top = absentees.get(0);
                BigDecimal amount = startingPrice;
                if (absentees.size() > 1) {
                    BigDecimal second = dec(str(absentees.get(1), "max_bid"));
                    amount = amount.max(dec(str(top, "max_bid")).min(second.add(increment(second))));
                }
                record(customerOfBid(top), amount, "absentee", null);
            }
            broadcast("lot", lotMessage());
            active = true;
            startedAt = Json.now();
            broadcast("state", state());
            for (Map.Entry<Peer, String> e : peers.entrySet()) {
                JsonObject absentee = e.getValue().isEmpty() ? null : absenteeBidOf(e.getValue());
                if (absentee != null) e.getKey().deliver(envelope("current-absentee-bid", absentee));
            }
            return lotId;
        }
    }

    void fairWarning() {
        announce("Fair Warning");
    }

    void lastCall() {
        announce("Last Call");
    }

    /** Any other auctioneer message, shown as a plain message. */
    void announce(String text) {
        synchronized (store) {
            requireLot();
            message = text;
            broadcast("state", state());
        }
    }

    void setAskingPrice(BigDecimal amount) {
        synchronized (store) {
            requireLot();
            askingPrice = amount;
            message = null;
            broadcast("state", state());
        }
    }

    void pause() {
        synchronized (store) {
            requireLot();
            active = false;
            message = null;
            broadcast("state", state());
        }
    }

    void resume() {
        synchronized (store) {
            requireLot();
            active = true;
            message = null;
            broadcast("state", state());
        }
    }

    /** A bid from the floor (paddle "floor"); null amount = the asking price. */
    void floorBid(BigDecimal amount) {
        synchronized (store) {
            requireOpenLot();
            BigDecimal a = amount == null ? askingPrice : amount;
            if (a.compareTo(askingPrice) < 0) throw ApiError.input("A floor bid must be at least the asking price " + money(askingPrice));
            accept(null, a, "floor", null);
        }
    }

    /** Withdraws the last bid (sent as an inactive bid); the one before it leads again. */
    void cancelLastBid() {
        synchronized (store) {
            requireOpenLot();
            if (bids.isEmpty()) throw ApiError.input("There is no bid to cancel");
            JsonObject last = bids.remove(bids.size() - 1);
            last.addProperty("active", false);
            highBid = bids.isEmpty() ? null : bids.get(bids.size() - 1);
            askingPrice = highBid == null ? startingPrice : dec(str(highBid, "bid")).add(increment(dec(str(highBid, "bid"))));
            message = null;
            JsonObject cancelled = last.deepCopy();
            cancelled.add("state", state());
            broadcast("bid", cancelled);
            broadcast("state", state());
        }
    }

    /**
     * Hammer: the lot is sold to the high bid (reserve_not_met below the reserve), or passed
     * (expired) without bids. The winner's registration gets the live bid.
     */
    void closeLot() {
        synchronized (store) {
            requireLot();
            JsonObject lot = store.lot(lotId);
            active = false;
            endedAt = Json.now();
            message = null;
            if (highBid == null) {
                lot.addProperty("status", "expired");
            } else {
                BigDecimal amount = dec(str(highBid, "bid"));
                BigDecimal reserve = dec(str(lot, "reserve_price"));
                if (reserve != null && amount.compareTo(reserve) < 0) {
                    lot.addProperty("status", "reserve_not_met");
                } else {
                    lot.addProperty("status", "sold");
                    lot.addProperty("sold_price", money(amount));
                    lot.addProperty("winning_bid_id", str(highBid, "id"));
                    String winner = str(highBid, "user_id");
                    if (winner != null) {
                        lot.addProperty("winner_customer_id", winner);
                        JsonObject reg = store.registration(store.customers.get(winner), auctionId);
                        if (reg != null) {
                            Json.arr(reg, "live_bids").add(obj("row_id", str(highBid, "id"), "lot_id", lotId,
                                    "auction_lot_id", lotId, "auction_id", auctionId, "registration_id", str(reg, "row_id"),
                                    "amount", money(amount), "max_bid", money(amount), "type", "live", "confirmed", true));
                        }
                    }
                }
            }
            pending.clear();
            broadcast("state", state());
        }
    }

    void setManualAcceptance(boolean on) {
        synchronized (store) {
            manualAcceptance = on;
        }
    }

    /** Takes the oldest pending bid if it still beats the asking price; otherwise rejects it. */
    void acceptPendingBid() {
        synchronized (store) {
            requireOpenLot();
            if (pending.isEmpty()) throw ApiError.input("No bid is pending");
            JsonObject p = pending.remove(0);
            BigDecimal amount = dec(str(p, "bid"));
            boolean self = highBid != null && str(p, "user_id").equals(str(highBid, "user_id"));
            if (amount.compareTo(askingPrice) < 0 || self) {
                sendTo(str(p, "user_id"), "rejected-bid", p);
            } else {
                accept(str(p, "user_id"), amount, "online", str(p, "txts"));
            }
            broadcast("pending-bids", pendingArray());
        }
    }

    void rejectPendingBid() {
        synchronized (store) {
            requireOpenLot();
            if (pending.isEmpty()) throw ApiError.input("No bid is pending");
            JsonObject p = pending.remove(0);
            sendTo(str(p, "user_id"), "rejected-bid", p);
            broadcast("pending-bids", pendingArray());
        }
    }

    /** Allows (or stops) bids off the increment: half an increment below the asking price. */
    void setOffIncrementBidding(boolean on) {
        synchronized (store) {
            offIncrement = on;
            broadcast("off-increment-bidding", obj("user_can_bid_off_increment", on,
                    "allowed_off_increment_bids", Json.array(toJson(offIncrementBids()))));
            broadcast("state", state());
        }
    }

    // ---- bids from the app (POST {rt}/v1/auctions/{id}/bids) ----

    /** Body {"bid"|"bid_percentage", "txts", "auction_lot_id"} → LiveBidEntry. */
    JsonObject bid(JsonObject customer, JsonObject body) {
        synchronized (store) {
            String me = str(customer, "row_id");
            JsonObject reg = store.registration(customer, auctionId);
            if (reg == null) throw new ApiError(403, "REGISTRATION-NOT-FOUND", "Register for this auction to bid");
            if (str(reg, "approved_at") == null) throw new ApiError(403, "RT-ERROR", "Your registration has not been approved");
            String lot = str(body, "auction_lot_id");
            if (lotId == null || !lotId.equals(lot) || !active) throw new ApiError(400, "RT-ERROR", "This lot is not open for bidding");
            BigDecimal amount = dec(str(body, "bid"));
            if (amount == null) amount = dec(str(body, "bid_percentage"));
            if (amount == null) throw ApiError.input("A bid amount is required");
            boolean offIncrementBid = offIncrement && offIncrementBids().contains(money(amount));
            if (amount.compareTo(askingPrice) < 0 && !offIncrementBid) {
                throw new ApiError(400, "lowbid", "The bid is below the asking price of " + money(askingPrice));
            }
            if (highBid != null && me.equals(str(highBid, "user_id"))) {
                throw new ApiError(400, "BID_SELF", "You are already the highest bidder");
            }
            String id;
            if (manualAcceptance) {
                JsonObject p = obj("id", store.next("PB"), "user", obj("row_id", me, "customer_id", me), "user_id", me,
                        "paddle", str(reg, "paddle"), "bid", amount, "lot_id", lotId, "txts", str(body, "txts"),
                        "rxts", Json.dateMs(Json.now()));
                pending.add(p);
                id = str(p, "id");
                sendTo(me, "pending-bid", p);
                broadcast("pending-bids", pendingArray());
            } else {
                id = str(accept(me, amount, "online", str(body, "txts")), "id");
            }
            String url = store.base + "rt/v1/auctions/" + auctionId + "/bids/" + id;
            return obj("row_id", id, "self_url", url, "detail_url", url, "pending", manualAcceptance,
                    "token", id, "type", "online");
        }
    }

    // ---- internals ----

    /** Takes a bid, tells the room, and lets absentee bids answer it. */
    private JsonObject accept(String customerId, BigDecimal amount, String type, String txts) {
        JsonObject b = record(customerId, amount, type, txts);
        message = null;
        JsonObject withState = b.deepCopy();
        withState.add("state", state());
        broadcast("bid", withState);
        broadcast("state", state());
        List<JsonObject> absentees = absenteeBids(customerId);
        if (!absentees.isEmpty()) {
            JsonObject top = absentees.get(0);
            if (dec(str(top, "max_bid")).compareTo(askingPrice) >= 0) accept(customerOfBid(top), askingPrice, "absentee", null);
        }
        return b;
    }

    private JsonObject record(String customerId, BigDecimal amount, String type, String txts) {
        JsonObject reg = customerId == null ? null : store.registration(store.customers.get(customerId), auctionId);
        JsonObject b = obj("id", store.next("LB"), "bid", amount, "user_id", customerId,
                "paddle", customerId == null ? "floor" : str(reg, "paddle"), "active", true, "type", type,
                "txts", txts, "rxts", Json.dateMs(Json.now()), "lot_id", lotId);
        if (percentage()) b.addProperty("bid_percentage", amount);
        bids.add(b);
        highBid = b;
        askingPrice = amount.add(increment(amount));
        return b;
    }

    /** Absentee bids on the current lot, best first (earlier bid first on equal maxima). */
    private List<JsonObject> absenteeBids(String exceptCustomer) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : store.customers.values()) {
            if (str(c, "row_id").equals(exceptCustomer)) continue;
            JsonObject reg = store.registration(c, auctionId);
            if (reg == null || str(reg, "approved_at") == null) continue;
            for (JsonObject b : objects(reg, "bids")) {
                if (lotId.equals(str(b, "lot_id")) && dec(str(b, "max_bid")) != null) out.add(b);
            }
        }
        out.sort((x, y) -> {
            int c = dec(str(y, "max_bid")).compareTo(dec(str(x, "max_bid")));
            return c != 0 ? c : String.valueOf(str(x, "created")).compareTo(String.valueOf(str(y, "created")));
        });
        return out;
    }

    private JsonObject absenteeBidOf(String customerId) {
        JsonObject c = store.customers.get(customerId);
        JsonObject reg = c == null ? null : store.registration(c, auctionId);
        if (reg == null || lotId == null) return null;
        for (JsonObject b : objects(reg, "bids")) if (lotId.equals(str(b, "lot_id"))) return b;
        return null;
    }

    private String customerOfBid(JsonObject bid) {
        for (JsonObject c : store.customers.values()) {
            JsonObject reg = store.registration(c, auctionId);
            if (reg != null && str(reg, "row_id").equals(str(bid, "registration_id"))) return str(c, "row_id");
        }
        return null;
    }

    private BigDecimal increment(BigDecimal amount) {
        return store.increment(store.auction(auctionId), amount);
    }

    private List<String> offIncrementBids() {
        List<String> out = new ArrayList<>();
        if (offIncrement && askingPrice != null && highBid != null) {
            BigDecimal half = increment(dec(str(highBid, "bid"))).divide(BigDecimal.valueOf(2));
            out.add(money(askingPrice.subtract(half)));
        }
        return out;
    }

    private JsonObject state() {
        BigDecimal high = highBid == null ? BigDecimal.ZERO : dec(str(highBid, "bid"));
        JsonObject highView = highBid == null ? obj("bid", 0, "active", false) : highBid.deepCopy();
        JsonObject state = obj("id", store.next("ST"), "lot_id", lotId, "starting_price", money(startingPrice),
                "asking_price", money(askingPrice), "ending_price", money(high),
                "increment", money(increment(high.signum() == 0 ? startingPrice : high)), "increment_lock", false,
                "multiple", 1, "timer", 0, "active", active,
                "started_at", startedAt > 0 ? Json.dateMs(startedAt) : null,
                "ended_at", endedAt > 0 ? Json.dateMs(endedAt) : null, "message", message,
                "allowed_off_increment_bids", Json.array(toJson(offIncrementBids())), "highbid", highView);
        if (percentage()) {
            state.addProperty("starting_price_percentage", money(startingPrice));
            state.addProperty("asking_price_percentage", money(askingPrice));
        }
        return state;
    }

    /** In a percentage_bidding auction the room's amounts are percentages, sent as such too. */
    private boolean percentage() {
        return Json.bool(store.auction(auctionId), "percentage_bidding");
    }

    private JsonObject lotMessage() {
        JsonArray list = new JsonArray();
        for (JsonObject b : bids) list.add(b.deepCopy());
        return obj("id", lotId, "item", store.lotView(store.lot(lotId), null), "bids", list, "state", state());
    }

    private JsonArray pendingArray() {
        JsonArray a = new JsonArray();
        for (JsonObject p : pending) a.add(p.deepCopy());
        return a;
    }

    private static List<com.google.gson.JsonElement> toJson(List<String> values) {
        List<com.google.gson.JsonElement> out = new ArrayList<>();
        for (String v : values) out.add(new com.google.gson.JsonPrimitive(v));
        return out;
    }

    private void requireLot() {
        if (lotId == null) throw ApiError.input("No lot is on the block; call next lot first");
    }

    private void requireOpenLot() {
        requireLot();
        if (endedAt > 0) throw ApiError.input("The current lot is closed; call next lot");
    }

    private static String envelope(String type, com.google.gson.JsonElement message) {
        return obj("type", type, "message", message).toString();
    }

    private void broadcast(String type, com.google.gson.JsonElement message) {
        String text = envelope(type, message);
        for (Peer p : peers.keySet()) {
            if (p.isOpen()) p.deliver(text);
            else closed(p);
        }
    }

    private void sendTo(String customerId, String type, com.google.gson.JsonElement message) {
        String text = envelope(type, message);
        for (Map.Entry<Peer, String> e : peers.entrySet()) {
            if (e.getValue().equals(customerId) && e.getKey().isOpen()) e.getKey().deliver(text);
        }
    }
}
