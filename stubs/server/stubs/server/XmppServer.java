/*
 * Runs one daemon thread per connection, and that thread restarts the XML stream after STARTTLS
 * and again after SASL success. The auction state is guarded by the server's own monitor. Room
 * membership is each bound session's inRoom flag.
 */
package stubs.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamConstants;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

/**
 * A stand-in for the quick-auction XMPP server the app's XmppService talks to (host = service
 * name, port 5222 in the app). It speaks the XMPP subset a Smack 3 client needs: STARTTLS (required;
 * certificate from stubs/data/xmpp-standin.p12), SASL PLAIN with the seed customers (user name =
 * the part of the login e-mail before the '@', password = the customer's password), resource
 * binding and session, an empty roster. Every signed-in, available user is in the one auction
 * room, whose messages follow the app's auction namespaces:
 * <ul>
 * <li>room-info {@code <events><join/>|<part/></events>} when users come and go;</li>
 * <li>auction-info {@code <auction>} (starttime, starting-price, winner, winning-price, status
 * WAITING|STARTING|ONGOING|CLOSED) with a datetime {@code <timestamp>}; times in seconds;</li>
 * <li>bid {@code <bid><user/><amount/></bid>} for every accepted bid;</li>
 * <li>user-info IQ: {@code <query><user><jid/></user></query>} is answered with the user's jid,
 * quickable-id, name, thumbnail-url and self-url;</li>
 * <li>bid IQ: {@code <bid><amount/></bid>} is accepted (result) while the auction is ongoing and
 * the amount beats the price, else answered with {@code <quick-error><id/><message/>};</li>
 * <li>chat messages to "bank" are kept and passed on to the other users of the room.</li>
 * </ul>
 * The auctioneer is driven from tests: {@link #auctionWaiting}, {@link #auctionStarting},
 * {@link #auctionOngoing}, {@link #closeAuction}, {@link #bidFrom}, {@link #say}.
 */
public final class XmppServer {

    static final String NS_DATETIME = "http://xmpp.quickable.com/auctionv1/datetime";
    static final String NS_AUCTION = "http://xmpp.quickable.com/auctionv1/auction-info";
    static final String NS_ROOM = "http://xmpp.quickable.com/auctionv1/room-info";
    static final String NS_USER = "http://xmpp.quickable.com/auctionv1/user-info";
    static final String NS_BID = "http://xmpp.quickable.com/auctionv1/bid";

    private final String host;
    private final ServerSocket serverSocket;
    private final SSLContext tls;
    /** user name -> customer (row_id, password, name) */
    private final Map<String, JsonObject> users = new HashMap<>();
    private final List<Session> sessions = new CopyOnWriteArrayList<>();
    private final List<String> messagesToBank = new CopyOnWriteArrayList<>();

    private String status = "WAITING";
    private BigDecimal startingPrice = new BigDecimal("100");
    private BigDecimal price;
    private String highBidder;
    private long startTimeSeconds;

    private XmppServer(int port, Path dataFile) throws Exception {
        host = "127.0.0.1";
        JsonObject data = Store.parse(new String(Files.readAllBytes(dataFile), StandardCharsets.UTF_8));
        for (JsonElement e : data.getAsJsonArray("customers")) {
            JsonObject c = e.getAsJsonObject();
            String email = Json.str(c, "login_email");
            if (email != null) users.put(email.substring(0, email.indexOf('@')), c);
        }
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(dataFile.resolveSibling("xmpp-standin.p12"))) {
            keyStore.load(in, "standin".toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keyStore, "standin".toCharArray());
        tls = SSLContext.getInstance("TLS");
        tls.init(kmf.getKeyManagers(), null, null);
        serverSocket = new ServerSocket();
        serverSocket.setReuseAddress(true);
        serverSocket.bind(new java.net.InetSocketAddress(InetAddress.getByName(host), port));
        Thread accept = new Thread(this::acceptLoop, "stand-in xmpp");
        accept.setDaemon(true);
        accept.start();
    }

    /** Listens on 127.0.0.1:port (the app uses 5222); users come from stubs/data/standin.json. */
    public static XmppServer start(int port) throws Exception {
        return new XmppServer(port, StandInServer.dataFile());
    }

    /** The host name the app must use (its service name and the domain of every jid). */
    public String host() {
        return host;
    }

    public void stop() {
        try {
            serverSocket.close();
        } catch (IOException ignored) {
            // already closed
        }
        for (Session s : sessions) s.close();
    }

    // =============================================================================================
    // The auctioneer
    // =============================================================================================

    /** The auction waits for bidders, opening at the starting price. */
    public synchronized void auctionWaiting(String startingPrice) {
        this.startingPrice = new BigDecimal(startingPrice);
        status = "WAITING";
        price = null;
        highBidder = null;
        broadcast(auctionInfo());
    }

    /** The auction starts in the given number of seconds. */
    public synchronized void auctionStarting(String startingPrice, long secondsToStart) {
        this.startingPrice = new BigDecimal(startingPrice);
        status = "STARTING";
        startTimeSeconds = nowSeconds() + secondsToStart;
        broadcast(auctionInfo());
    }

    /** Bidding is open; the price starts at the starting price. */
    public synchronized void auctionOngoing() {
        status = "ONGOING";
        if (price == null) price = startingPrice;
        broadcast(auctionInfo());
    }

    /** Hammer: the high bidder wins at the current price. */
    public synchronized void closeAuction() {
        status = "CLOSED";
        broadcast(auctionInfo());
    }

    /** A bid from a user of the room (or from the floor with user null), as if sent over XMPP. */
    public synchronized void bidFrom(String user, String amount) {
        String refusal = takeBid(user == null ? null : user + "@" + host + "/auction:1", new BigDecimal(amount));
        if (refusal != null) throw new IllegalStateException(refusal);
    }

    /** A chat message from the auctioneer to everyone in the room. */
    public void say(String body) {
        for (Session s : sessions) {
            if (s.inRoom) s.send("<message from='bank@" + host + "' to='" + s.jid + "' type='chat'><body>"
                    + escape(body) + "</body></message>");
        }
    }

    public List<String> messagesToBank() {
        return new ArrayList<>(messagesToBank);
    }

    public synchronized String price() {
        return price == null ? null : price.toPlainString();
    }

    public synchronized String highBidder() {
        return highBidder;
    }

    /** Full jids of the users in the auction room. */
    public List<String> usersInRoom() {
        List<String> out = new ArrayList<>();
        for (Session s : sessions) if (s.inRoom) out.add(s.jid);
        return out;
    }

    // =============================================================================================

    /** Takes a bid; returns why it was refused, or null. Accepted bids are sent to the room. */
    private synchronized String takeBid(String jid, BigDecimal amount) {
        if (!"ONGOING".equals(status)) return "The auction is not open for bidding";
        BigDecimal current = price == null ? startingPrice : price;
        boolean first = highBidder == null && amount.compareTo(startingPrice) >= 0;
        if (!first && amount.compareTo(current) <= 0) return "The bid must be above " + current.toPlainString();
        price = amount;
        highBidder = jid;
        broadcast("<bid xmlns='" + NS_BID + "'>" + (jid == null ? "" : "<user>" + jid + "</user>")
                + "<amount>" + amount.toPlainString() + "</amount></bid>");
        return null;
    }

    private String auctionInfo() {
        StringBuilder sb = new StringBuilder();
        sb.append("<timestamp xmlns='").append(NS_DATETIME).append("'>").append(nowSeconds()).append("</timestamp>");
        sb.append("<auction xmlns='").append(NS_AUCTION).append("'>");
        if ("STARTING".equals(status)) sb.append("<starttime>").append(startTimeSeconds).append("</starttime>");
        sb.append("<starting-price>").append(startingPrice.toPlainString()).append("</starting-price>");
        if (highBidder != null) sb.append("<winner>").append(highBidder).append("</winner>");
        if (price != null) sb.append("<winning-price>").append(price.toPlainString()).append("</winning-price>");
        sb.append("<status>").append(status).append("</status></auction>");
        return sb.toString();
    }

    /** Sends a message with the given extensions from the auction to everyone in the room. */
    private void broadcast(String extensions) {
        for (Session s : sessions) {
            if (s.inRoom) s.send("<message from='auction@" + host + "' to='" + s.jid + "'>" + extensions + "</message>");
        }
    }

    private static long nowSeconds() {
        return System.currentTimeMillis() / 1000;
    }

    static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("'", "&apos;").replace("\"", "&quot;");
    }

    private void acceptLoop() {
        while (!serverSocket.isClosed()) {
            try {
                Socket socket = serverSocket.accept();
                Session session = new Session(socket);
                Thread t = new Thread(session, "stand-in xmpp session");
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                // closed
            }
        }
    }

    // =============================================================================================
    // One client connection
    // =============================================================================================

    private final class Session implements Runnable {
        private Socket socket;
        private InputStream in;
        private Writer out;
        private boolean secured;
        private String user;
        private String jid;
        volatile boolean inRoom;

        Session(Socket socket) throws IOException {
            this.socket = socket;
            setStreams();
        }

        private void setStreams() throws IOException {
            in = socket.getInputStream();
            OutputStream os = socket.getOutputStream();
            out = new OutputStreamWriter(os, StandardCharsets.UTF_8);
        }

        synchronized void send(String xml) {
            try {
                out.write(xml);
                out.flush();
            } catch (IOException e) {
                close();
            }
        }

        void close() {
            leaveRoom();
            sessions.remove(this);
            try {
                socket.close();
            } catch (IOException ignored) {
                // gone
            }
        }

        @Override
        public void run() {
            try {
                // each pass is one XML stream: plain, then TLS, then authenticated
                while (!socket.isClosed()) {
                    XMLStreamReader r = XMLInputFactory.newInstance().createXMLStreamReader(in, "UTF-8");
                    if (!openStream(r)) break;
                    if (!serveStream(r)) break;
                }
            } catch (XMLStreamException | IOException | RuntimeException e) {
                // the client went away or sent something unreadable
            } finally {
                // Unreadable input ends the connection here without a stream error, whereas RFC
                // 6120 has the server send one, such as not-well-formed, before closing the
                // stream.
                close();
            }
        }

        /** Reads the client's stream header and answers with ours and the features of this stage. */
        private boolean openStream(XMLStreamReader r) throws XMLStreamException {
            while (r.hasNext()) {
                if (r.next() == XMLStreamConstants.START_ELEMENT && "stream".equals(r.getLocalName())) {
                    StringBuilder features = new StringBuilder("<stream:features>");
                    if (!secured) {
                        features.append("<starttls xmlns='urn:ietf:params:xml:ns:xmpp-tls'><required/></starttls>");
                    } else if (user == null) {
                        features.append("<mechanisms xmlns='urn:ietf:params:xml:ns:xmpp-sasl'><mechanism>PLAIN</mechanism></mechanisms>");
                    } else {
                        features.append("<bind xmlns='urn:ietf:params:xml:ns:xmpp-bind'/>"
                                + "<session xmlns='urn:ietf:params:xml:ns:xmpp-session'/>");
                    }
                    features.append("</stream:features>");
                    send("<?xml version='1.0'?><stream:stream xmlns='jabber:client' xmlns:stream='http://etherx.jabber.org/streams'"
                            + " id='" + UUID.randomUUID().toString().substring(0, 8) + "' from='" + host + "' version='1.0'>"
                            + features);
                    return true;
                }
            }
            return false;
        }

        /** Handles the stanzas of one stream; true when the stream restarts (TLS, SASL success). */
        private boolean serveStream(XMLStreamReader r) throws XMLStreamException, IOException {
            while (r.hasNext()) {
                int event = r.next();
                if (event == XMLStreamConstants.END_ELEMENT && "stream".equals(r.getLocalName())) {
                    send("</stream:stream>");
                    return false;
                }
                if (event != XMLStreamConstants.START_ELEMENT) continue;
                Element stanza = Element.read(r);
                switch (stanza.name) {
                    case "starttls":
                        send("<proceed xmlns='urn:ietf:params:xml:ns:xmpp-tls'/>");
                        SSLSocket ssl = (SSLSocket) tls.getSocketFactory().createSocket(socket, host, socket.getPort(), true);
                        ssl.setUseClientMode(false);
                        ssl.startHandshake();
                        socket = ssl;
                        setStreams();
                        secured = true;
                        return true;
                    case "auth":
                        if (authenticate(stanza)) {
                            send("<success xmlns='urn:ietf:params:xml:ns:xmpp-sasl'/>");
                            return true;
                        }
                        send("<failure xmlns='urn:ietf:params:xml:ns:xmpp-sasl'><not-authorized/></failure>");
                        break;
                    case "iq":
                        iq(stanza);
                        break;
                    case "presence":
                        if ("unavailable".equals(stanza.attr("type"))) leaveRoom();
                        else if (jid != null) enterRoom();
                        break;
                    case "message":
                        message(stanza);
                        break;
                    default:
                        break;
                }
            }
            return false;
        }

        /** SASL PLAIN: authzid NUL authcid NUL password, base64. */
        private boolean authenticate(Element auth) {
            if (!"PLAIN".equals(auth.attr("mechanism"))) return false;
            String[] parts;
            try {
                parts = new String(Base64.getDecoder().decode(auth.text.trim()), StandardCharsets.UTF_8).split("\0", -1);
            } catch (IllegalArgumentException e) {
                return false;
            }
            // The authorization identity in parts[0] is never checked, whereas RFC 4616 has the
            // server check that the authenticated user may act as it; only the user name and
            // password count here.
            if (parts.length != 3) return false;
            JsonObject c = users.get(parts[1]);
            if (c == null || !parts[2].equals(Json.str(c, "password"))) return false;
            user = parts[1];
            return true;
        }

        private void iq(Element iq) {
            String id = iq.attr("id");
            String type = iq.attr("type");
            Element child = iq.children.isEmpty() ? null : iq.children.get(0);
            String ns = child == null ? null : child.attr("xmlns");
            if (child != null && "bind".equals(child.name) && jid == null && user != null) {
                Element resource = child.child("resource");
                // The client's resource is used exactly as sent, and a second session binding the
                // same full jid is added beside the first, whereas RFC 6120 has the server prepare
                // the resource and resolve such a conflict.
                jid = user + "@" + host + "/" + (resource == null ? "smack" : resource.text);
                sessions.add(this);
                result(id, "<bind xmlns='urn:ietf:params:xml:ns:xmpp-bind'><jid>" + jid + "</jid></bind>");
            } else if (jid == null) {
                error(id, "<not-authorized xmlns='urn:ietf:params:xml:ns:xmpp-stanzas'/>", "auth");
            } else if (child != null && "session".equals(child.name)) {
                result(id, null);
            } else if ("jabber:iq:roster".equals(ns) && "get".equals(type)) {
                result(id, "<query xmlns='jabber:iq:roster'/>");
            } else if (NS_USER.equals(ns) && "get".equals(type)) {
                Element user = child.child("user");
                Element userJid = user == null ? null : user.child("jid");
                String asked = userJid == null ? jid : userJid.text;
                JsonObject c = users.get(asked.substring(0, asked.indexOf('@') < 0 ? asked.length() : asked.indexOf('@')));
                if (c == null) {
                    error(id, "<item-not-found xmlns='urn:ietf:params:xml:ns:xmpp-stanzas'/>", "cancel");
                } else {
                    String id2 = Json.str(c, "row_id");
                    result(id, "<query xmlns='" + NS_USER + "'><user><jid>" + asked + "</jid><quickable-id>" + id2
                            + "</quickable-id><name>" + escape(Json.str(c, "given_name") + " " + Json.str(c, "family_name"))
                            + "</name><thumbnail-url>http://" + host + "/images/" + id2 + ".png</thumbnail-url><self-url>http://"
                            + host + "/users/" + id2 + "</self-url></user></query>");
                }
            } else if (NS_BID.equals(ns) && "bid".equals(child.name) && "set".equals(type)) {
                Element amount = child.child("amount");
                String refusal;
                BigDecimal value = null;
                try {
                    value = new BigDecimal(amount == null ? "" : amount.text.trim());
                    refusal = takeBid(jid, value);
                } catch (NumberFormatException e) {
                    refusal = "The bid amount is not a number";
                }
                if (refusal == null) {
                    result(id, "<bid xmlns='" + NS_BID + "'><amount>" + value.toPlainString() + "</amount></bid>");
                } else {
                    send("<iq type='error' id='" + id + "' to='" + jid + "'><quick-error xmlns='" + NS_BID + "'><id>"
                            + ("ONGOING".equals(status) ? "lowbid" : "closed") + "</id><message>" + escape(refusal)
                            + "</message></quick-error></iq>");
                }
            } else if ("get".equals(type) || "set".equals(type)) {
                error(id, "<service-unavailable xmlns='urn:ietf:params:xml:ns:xmpp-stanzas'/>", "cancel");
            }
        }

        private void result(String id, String child) {
            send("<iq type='result' id='" + id + "'" + (jid == null ? "" : " to='" + jid + "'") + ">"
                    + (child == null ? "" : child) + "</iq>");
        }

        private void error(String id, String condition, String type) {
            send("<iq type='error' id='" + id + "'><error type='" + type + "'>" + condition + "</error></iq>");
        }

        /** Chat to the bank is kept and passed on to the other users of the room. */
        private void message(Element message) {
            Element body = message.child("body");
            if (jid == null || body == null) return;
            String to = message.attr("to");
            // Every message with a body from a bound user goes to all other users in the room,
            // whatever its to address, whereas XMPP routes a message to its addressee; only
            // messages addressed to bank are also kept.
            if (to != null && to.startsWith("bank")) messagesToBank.add(body.text);
            for (Session s : sessions) {
                if (s != this && s.inRoom) s.send("<message from='" + jid + "' to='" + s.jid + "' type='chat'><body>"
                        + escape(body.text) + "</body></message>");
            }
        }

        /** Available presence: the user joins the room, learns who is there and the auction's state. */
        private void enterRoom() {
            if (inRoom) return;
            StringBuilder present = new StringBuilder();
            for (Session s : sessions) if (s != this && s.inRoom) present.append("<join>").append(s.jid).append("</join>");
            inRoom = true;
            if (present.length() > 0) {
                send("<message from='auction@" + host + "' to='" + jid + "'><events xmlns='" + NS_ROOM + "'>" + present + "</events></message>");
            }
            for (Session s : sessions) {
                if (s != this && s.inRoom) s.send("<message from='auction@" + host + "' to='" + s.jid + "'><events xmlns='"
                        + NS_ROOM + "'><join>" + jid + "</join></events></message>");
            }
            synchronized (XmppServer.this) {
                send("<message from='auction@" + host + "' to='" + jid + "'>" + auctionInfo() + "</message>");
            }
        }

        private void leaveRoom() {
            if (!inRoom) return;
            inRoom = false;
            for (Session s : sessions) {
                if (s != this && s.inRoom) s.send("<message from='auction@" + host + "' to='" + s.jid + "'><events xmlns='"
                        + NS_ROOM + "'><part>" + jid + "</part></events></message>");
            }
        }
    }

    /** A stanza read into a small tree: name, attributes, child elements and text. */
    static final class Element {
        final String name;
        final Map<String, String> attributes = new HashMap<>();
        final List<Element> children = new ArrayList<>();
        String text = "";

        private Element(String name) {
            this.name = name;
        }

        String attr(String key) {
            return attributes.get(key);
        }

        Element child(String childName) {
            for (Element c : children) if (c.name.equals(childName)) return c;
            return null;
        }

        /** Reads the element the reader is on (START_ELEMENT) up to its end. */
        static Element read(XMLStreamReader r) throws XMLStreamException {
            Element e = new Element(r.getLocalName());
            if (r.getNamespaceURI() != null) e.attributes.put("xmlns", r.getNamespaceURI());
            for (int i = 0; i < r.getAttributeCount(); i++) e.attributes.put(r.getAttributeLocalName(i), r.getAttributeValue(i));
            StringBuilder text = new StringBuilder();
            while (r.hasNext()) {
                int event = r.next();
                if (event == XMLStreamConstants.START_ELEMENT) {
                    e.children.add(read(r));
                } else if (event == XMLStreamConstants.CHARACTERS || event == XMLStreamConstants.CDATA) {
                    text.append(r.getText());
                } else if (event == XMLStreamConstants.END_ELEMENT) {
                    break;
                }
            }
            e.text = text.toString();
            return e;
        }
    }
}
