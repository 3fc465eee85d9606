/*
 * Keeps each connection's next heartbeat time and its register frame in concurrent maps. tick()
 * and endLot() end lots while holding the Store lock, then broadcast after releasing it. A
 * connection found closed during a tick or a broadcast is dropped from both maps.
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import static stubs.server.Json.obj;

/**
 * The timed-auction websocket (tenant event_websocket_url). Every connection gets heartbeats;
 * once it has sent its register frame it also gets the bid, outbid, auction-lot-end, auction-end
 * and auction-lot-group-extended-end-time messages. Lots end on their own when their time runs out
 * (checked by tick()) or when a driver ends them.
 */
final class TimedHub {

    private final Store store;
    private final Map<Peer, Long> nextBeat = new ConcurrentHashMap<>();
    private final Map<Peer, JsonObject> registered = new ConcurrentHashMap<>();
    volatile long heartbeatMillis = 20_000;

    TimedHub(Store store) {
        this.store = store;
    }

    void opened(Peer peer) {
        heartbeat(peer);
    }

    /** Any JSON object from the client is its register frame (RTRegisterMessage). */
    void received(Peer peer, String text) {
        JsonObject frame;
        try {
            frame = Store.parse(text);
        } catch (RuntimeException e) {
            frame = null;
        }
        if (frame != null) registered.put(peer, frame);
    }

    void closed(Peer peer) {
        nextBeat.remove(peer);
        registered.remove(peer);
    }

    int registeredCount() {
        return registered.size();
    }

    /** Sends each {"type","message"} event to the registered connections. */
    void broadcast(JsonArray events) {
        for (JsonElement e : events) {
            String text = e.toString();
            for (Peer p : registered.keySet()) {
                if (p.isOpen()) p.deliver(text);
                else closed(p);
            }
        }
    }

    /** Heartbeats that are due, and the timed lots whose end has passed. */
    void tick() {
        long now = Json.now();
        for (Map.Entry<Peer, Long> e : nextBeat.entrySet()) {
            if (!e.getKey().isOpen()) closed(e.getKey());
            else if (e.getValue() <= now) heartbeat(e.getKey());
        }
        JsonArray events = new JsonArray();
        synchronized (store) {
            for (JsonObject lot : store.dueTimedLots()) events.addAll(store.endTimedLot(lot));
        }
        broadcast(events);
    }

    /** Ends a timed lot now (driver call); returns false when it was not open. */
    boolean endLot(String lotId) {
        JsonArray events;
        synchronized (store) {
            events = store.endTimedLot(store.lot(lotId));
        }
        broadcast(events);
        return events.size() > 0;
    }

    private void heartbeat(Peer peer) {
        nextBeat.put(peer, Json.now() + heartbeatMillis);
        peer.deliver(obj("type", "heartbeat", "message", obj("ts", Json.dateMs(Json.now()))).toString());
    }
}
