package stubs.server;

import fi.iki.elonen.NanoHTTPD;
import fi.iki.elonen.NanoWSD;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * A working stand-in for the servers the app talks to: the auctions REST API, the live-sale
 * server (REST under {url}rt and its websocket), the timed-auction websocket ({ws}timed), the
 * branding file ({url}branding.json), images, document files and static pages. State lives in
 * memory, seeded from stubs/data/standin.json; every URL it hands out points at itself.
 *
 * <p>In a test: {@code StandInServer s = StandInServer.start(0);} point the app at
 * {@code s.url()} (TenantBuildRules server URL), drive the auctioneer with {@link #nextLot},
 * {@link #fairWarning}, {@link #closeLot} …, end timed lots with {@link #endTimedLot}, and
 * {@link #stop()} at the end. On its own: {@code main(port [publicHost])}; the same driver calls are
 * then POST {url}_standin/{command}?auction=…&lot=….
 */
public final class StandInServer {

    private final Store store;
    private final TimedHub timed;
    private final Api api;
    private final Http http;
    private final Map<String, LiveRoom> rooms = new ConcurrentHashMap<>();
    private final ScheduledExecutorService ticker;
    private final String url;
    private volatile long liveHeartbeatMillis = 5_000;

    private StandInServer(Store store, String bindHost, int port, String publicHost) throws IOException {
        this.store = store;
        this.timed = new TimedHub(store);
        this.api = new Api(this, store);
        this.http = new Http(bindHost, port);
        http.start(0, true); // no socket read timeout: websocket clients may stay silent
        String host = publicHost != null ? publicHost : "127.0.0.1";
        int actualPort = http.getListeningPort();
        this.url = "http://" + host + ":" + actualPort + "/";
        synchronized (store) {
            store.base = url;
            store.wsBase = "ws://" + host + ":" + actualPort + "/";
        }
        ticker = Executors.newSingleThreadScheduledExecutor(r -> {
            Thread t = new Thread(r, "stand-in ticker");
            t.setDaemon(true);
            return t;
        });
        ticker.scheduleWithFixedDelay(this::tick, 200, 200, TimeUnit.MILLISECONDS);
    }

    /** Starts on localhost with the seed file stubs/data/standin.json; port 0 picks a free port. */
    public static StandInServer start(int port) throws IOException {
        return start(port, dataFile());
    }

    public static StandInServer start(int port, Path dataFile) throws IOException {
        return start(port, dataFile, "127.0.0.1", null);
    }

    /** bindHost is the interface to listen on; publicHost the host name written into URLs. */
    public static StandInServer start(int port, Path dataFile, String bindHost, String publicHost) throws IOException {
        String text = new String(Files.readAllBytes(dataFile), StandardCharsets.UTF_8);
        return new StandInServer(new Store(Store.parse(text)), bindHost, port, publicHost);
    }

    /** Base URL with a trailing slash, e.g. http://127.0.0.1:43121/ (the REST API is under v1/…). */
    public String url() {
        return url;
    }

    public int port() {
        return http.getListeningPort();
    }

    /** What auctions carry as realtime_server_url (no trailing slash, as the app appends "/v1/…"). */
    public String realtimeServerUrl() {
        return url + "rt";
    }

    /** What the tenant carries as event_websocket_url. */
    public String timedSocketUrl() {
        synchronized (store) {
            return store.wsBase + "timed";
        }
    }

    public void stop() {
        ticker.shutdownNow();
        http.stop();
    }

    // =============================================================================================
    // Driving the live sale (the auctioneer's console)
    // =============================================================================================

    /** Opens the next unsold lot of a live auction; returns its id, or null when the sale is over. */
    public String nextLot(String auctionId) {
        return room(auctionId).nextLot();
    }

    public void fairWarning(String auctionId) {
        room(auctionId).fairWarning();
    }

    public void lastCall(String auctionId) {
        room(auctionId).lastCall();
    }

    public void auctioneerMessage(String auctionId, String text) {
        room(auctionId).announce(text);
    }

    public void setAskingPrice(String auctionId, String amount) {
        room(auctionId).setAskingPrice(new BigDecimal(amount));
    }

    /** A bid from the room floor; null amount bids the asking price. */
    public void floorBid(String auctionId, String amount) {
        room(auctionId).floorBid(amount == null ? null : new BigDecimal(amount));
    }

    public void cancelLastBid(String auctionId) {
        room(auctionId).cancelLastBid();
    }

    public void pauseLot(String auctionId) {
        room(auctionId).pause();
    }

    public void resumeLot(String auctionId) {
        room(auctionId).resume();
    }

    /** Hammer down: sold to the high bid, or passed without bids. */
    public void closeLot(String auctionId) {
        room(auctionId).closeLot();
    }

    /** When on, online bids wait for {@link #acceptPendingBid}/{@link #rejectPendingBid}. */
    public void setManualBidAcceptance(String auctionId, boolean on) {
        room(auctionId).setManualAcceptance(on);
    }

    public void acceptPendingBid(String auctionId) {
        room(auctionId).acceptPendingBid();
    }

    public void rejectPendingBid(String auctionId) {
        room(auctionId).rejectPendingBid();
    }

    public void setOffIncrementBidding(String auctionId, boolean on) {
        room(auctionId).setOffIncrementBidding(on);
    }

    /**
     * A live-sale server outage: while on, the room's connections are closed and its websocket
     * refuses new ones (503); the room keeps its state and tickets for when it is over.
     */
    public void setLiveOutage(String auctionId, boolean on) {
        room(auctionId).setOutage(on);
    }

    // =============================================================================================
    // Timed auctions, sessions, registrations
    // =============================================================================================

    /** Ends a timed lot now (its timed-socket messages are sent); false when it was not open. */
    public boolean endTimedLot(String lotId) {
        return timed.endLot(lotId);
    }

    /** Moves a timed lot's end to the given number of seconds from now (it ends by itself then). */
    public void setTimedLotEnd(String lotId, long secondsFromNow) {
        synchronized (store) {
            store.lot(lotId).addProperty("extended_end_time", Json.date(Json.now() + secondsFromNow * 1000));
        }
    }

    public void endTimedAuction(String auctionId) {
        java.util.List<String> ids = new java.util.ArrayList<>();
        synchronized (store) {
            for (com.google.gson.JsonObject l : store.lotsOf(store.auction(auctionId).get("row_id").getAsString())) {
                ids.add(Json.str(l, "row_id"));
            }
        }
        for (String id : ids) timed.endLot(id);
    }

    /** Number of timed-socket connections that sent their register frame. */
    public int timedSocketClients() {
        return timed.registeredCount();
    }

    /** Signs a customer in without HTTP; returns the access token (null for bad credentials). */
    public String login(String email, String password) {
        synchronized (store) {
            com.google.gson.JsonObject c = store.customerByEmail(email);
            return c != null && password.equals(Json.str(c, "password")) ? store.issueToken(c) : null;
        }
    }

    /** Every issued token expires now: the next Bearer call answers EXPIRED-ACCESS-TOKEN. */
    public void expireTokens() {
        synchronized (store) {
            store.expireAllTokens();
        }
    }

    public void expireToken(String token) {
        synchronized (store) {
            store.expireToken(token);
        }
    }

    /** state: approved, pending or declined (a registration is created when missing). */
    public void setRegistrationState(String email, String auctionId, String state) {
        synchronized (store) {
            com.google.gson.JsonObject c = store.customerByEmail(email);
            if (c == null) throw ApiError.notFound("Customer " + email);
            store.auction(auctionId);
            store.setRegistrationState(c, auctionId, state);
        }
    }

    /** Sets a field of the tenant (GET v1/tenant), such as payment_processor. */
    public void setTenantField(String name, String value) {
        synchronized (store) {
            store.tenant.addProperty(name, value);
        }
    }

    /** Sets a field of the branding file's configurations, such as product. */
    public void setBrandingConfiguration(String name, String value) {
        synchronized (store) {
            Json.o(store.branding, "configurations").addProperty(name, value);
        }
    }

    /** The push devices a customer registered (POST v1/me/devices/), as token to installation id. */
    public Map<String, String> devices(String email) {
        synchronized (store) {
            Map<String, String> devices = new java.util.LinkedHashMap<>();
            for (com.google.gson.JsonObject d : Json.objects(store.customerByEmail(email), "devices")) {
                devices.put(Json.str(d, "token"), Json.str(d, "installation_id"));
            }
            return devices;
        }
    }

    /** The consignments stored (POST v1/consignment/), oldest first, as JSON text. */
    public java.util.List<String> consignments() {
        synchronized (store) {
            java.util.List<String> out = new java.util.ArrayList<>();
            for (com.google.gson.JsonObject c : store.consignments) out.add(c.toString());
            return out;
        }
    }

    public String lotStatus(String lotId) {
        synchronized (store) {
            return Json.str(store.lot(lotId), "status");
        }
    }

    /** Heartbeat periods of the live rooms (app expects 5 s) and the timed socket (20 s). */
    public void setHeartbeatIntervals(long liveMillis, long timedMillis) {
        liveHeartbeatMillis = liveMillis;
        for (LiveRoom r : rooms.values()) r.heartbeatMillis = liveMillis;
        timed.heartbeatMillis = timedMillis;
    }

    // =============================================================================================

    TimedHub timed() {
        return timed;
    }

    LiveRoom room(String auctionId) {
        synchronized (store) {
            if ("timed".equals(Store.type(store.auction(auctionId)))) {
                throw ApiError.input("Auction " + auctionId + " is timed; it has no live sale");
            }
        }
        return rooms.computeIfAbsent(auctionId, id -> {
            LiveRoom r = new LiveRoom(store, id);
            r.heartbeatMillis = liveHeartbeatMillis;
            return r;
        });
    }

    private void tick() {
        try {
            timed.tick();
            for (LiveRoom r : rooms.values()) r.tick();
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }

    static Path dataFile() {
        String configured = System.getProperty("standin.data");
        if (configured != null) return Paths.get(configured);
        for (Path dir = Paths.get("").toAbsolutePath(); dir != null; dir = dir.getParent()) {
            Path p = dir.resolve("stubs/data/standin.json");
            if (Files.isRegularFile(p)) return p;
        }
        throw new IllegalStateException("stubs/data/standin.json not found; set -Dstandin.data=<file>");
    }

    static String normalize(String uri) {
        String p = uri == null ? "/" : uri.replaceAll("/{2,}", "/");
        return p.length() > 1 && p.endsWith("/") ? p.substring(0, p.length() - 1) : p;
    }

    /** Usage: StandInServer [port [publicHost]] — with a public host it listens on all interfaces. */
    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        String publicHost = args.length > 1 ? args[1] : null;
        StandInServer s = start(port, dataFile(), publicHost == null ? "127.0.0.1" : "0.0.0.0", publicHost);
        System.out.println("Stand-in auctions server at " + s.url());
        System.out.println("  REST API        " + s.url() + "v1/…   (login: POST " + s.url() + "login/)");
        System.out.println("  live sale       " + s.realtimeServerUrl() + "   timed socket " + s.timedSocketUrl());
        System.out.println("  driver          POST " + s.url() + "_standin/next-lot?auction=A100  (fair-warning, close-lot, …)");
        Thread.currentThread().join();
    }

    // =============================================================================================
    // HTTP + websocket plumbing (NanoHTTPD)
    // =============================================================================================

    private final class Http extends NanoWSD {

        Http(String host, int port) {
            super(host, port);
        }

        /**
         * Turns off the gzip that NanoHTTPD by default applies to text responses when the client
         * accepts it, so every reply goes out as its plain bytes with the length passed to
         * newFixedLengthResponse.
         */
        @Override
        protected boolean useGzipWhenAccepted(Response r) {
            return false;
        }

        @Override
        public Response serve(IHTTPSession session) {
            String path = normalize(session.getUri());
            if (isWebsocketRequested(session) && !path.equals("/timed") && !path.startsWith("/rt/ws/")) {
                return newFixedLengthResponse(Response.Status.NOT_FOUND, "text/plain", "No websocket at " + path);
            }
            if (isWebsocketRequested(session) && path.startsWith("/rt/ws/")) {
                LiveRoom r = rooms.get(path.split("/").length > 3 ? path.split("/")[3] : "");
                if (r != null && r.isOutage()) {
                    return newFixedLengthResponse(Response.Status.SERVICE_UNAVAILABLE, "text/plain", "The live sale is unavailable");
                }
            }
            return super.serve(session);
        }

        @Override
        protected WebSocket openWebSocket(IHTTPSession handshake) {
            return new Socket(handshake, normalize(handshake.getUri()));
        }

        @Override
        protected Response serveHttp(IHTTPSession session) {
            Api.Req r = new Api.Req();
            r.method = session.getMethod().name();
            r.path = normalize(session.getUri());
            // NanoHTTPD keeps the query string of an earlier request on a kept-alive connection when
            // this one has no "?"; its parameters are this request's own
            r.rawQuery = session.getParameters().isEmpty() ? null : session.getQueryParameterString();
            r.query = new Query(r.rawQuery);
            r.headers.putAll(session.getHeaders());
            try {
                r.body = readBody(session);
            } catch (IOException e) {
                return newFixedLengthResponse(Response.Status.BAD_REQUEST, "text/plain", "Unreadable body");
            }
            Api.Reply reply = api.handle(r);
            return newFixedLengthResponse(status(reply.status), reply.type, new ByteArrayInputStream(reply.body), reply.body.length);
        }

        /** Reads the whole request body (Content-Length or chunked), so keep-alive stays in step. */
        private byte[] readBody(IHTTPSession session) throws IOException {
            InputStream in = session.getInputStream();
            Map<String, String> h = session.getHeaders();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            if ("chunked".equalsIgnoreCase(h.get("transfer-encoding"))) {
                while (true) {
                    String line = readLine(in).trim();
                    int size = Integer.parseInt(line.split(";")[0], 16);
                    if (size == 0) {
                        while (!readLine(in).isEmpty()) { /* trailers */ }
                        break;
                    }
                    copy(in, out, size);
                    readLine(in);
                }
            } else if (h.get("content-length") != null) {
                copy(in, out, Long.parseLong(h.get("content-length").trim()));
            }
            return out.toByteArray();
        }

        private void copy(InputStream in, ByteArrayOutputStream out, long size) throws IOException {
            byte[] buf = new byte[8192];
            while (size > 0) {
                int n = in.read(buf, 0, (int) Math.min(buf.length, size));
                if (n < 0) throw new IOException("Body ended early");
                out.write(buf, 0, n);
                size -= n;
            }
        }

        private String readLine(InputStream in) throws IOException {
            StringBuilder sb = new StringBuilder();
            int c;
            while ((c = in.read()) >= 0 && c != '\n') if (c != '\r') sb.append((char) c);
            return sb.toString();
        }
    }

    private static NanoHTTPD.Response.IStatus status(int code) {
        for (NanoHTTPD.Response.Status s : NanoHTTPD.Response.Status.values()) {
            if (s.getRequestStatus() == code) return s;
        }
        return new NanoHTTPD.Response.IStatus() {
            @Override
            public String getDescription() {
                return code + " Status " + code;
            }

            @Override
            public int getRequestStatus() {
                return code;
            }
        };
    }

    /** A websocket of a live room (/rt/ws/{auction}/{ticket}) or of the timed hub (/timed). */
    private final class Socket extends NanoWSD.WebSocket implements Peer {

        private final String path;
        private volatile LiveRoom room;

        Socket(NanoHTTPD.IHTTPSession handshake, String path) {
            super(handshake);
            this.path = path;
        }

        @Override
        protected void onOpen() {
            if (path.equals("/timed")) {
                timed.opened(this);
                return;
            }
            String[] p = path.split("/"); // "", "rt", "ws", auction, ticket
            LiveRoom r = p.length == 5 ? rooms.get(p[3]) : null;
            if (r != null && r.opened(this, p[4])) {
                room = r;
                return;
            }
            try {
                close(NanoWSD.WebSocketFrame.CloseCode.PolicyViolation, "Unknown room ticket; join the room first", false);
            } catch (IOException ignored) {
                // already gone
            }
        }

        @Override
        protected void onClose(NanoWSD.WebSocketFrame.CloseCode code, String reason, boolean initiatedByRemote) {
            gone();
        }

        @Override
        protected void onMessage(NanoWSD.WebSocketFrame message) {
            if (path.equals("/timed")) timed.received(this, message.getTextPayload());
        }

        @Override
        protected void onPong(NanoWSD.WebSocketFrame pong) {
            // nothing to do
        }

        @Override
        protected void onException(IOException exception) {
            gone();
        }

        @Override
        public void close() {
            try {
                close(NanoWSD.WebSocketFrame.CloseCode.GoingAway, "Server going away", false);
            } catch (IOException e) {
                gone();
            }
        }

        @Override
        public void deliver(String text) {
            try {
                send(text);
            } catch (IOException e) {
                gone();
            }
        }

        private void gone() {
            if (room != null) room.closed(this);
            else timed.closed(this);
        }
    }
}
