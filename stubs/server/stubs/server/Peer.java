package stubs.server;

/** One open websocket connection, as the live room and the timed hub see it. */
interface Peer {

    /** Sends a text frame; a connection that fails is dropped by its owner. */
    void deliver(String text);

    boolean isOpen();

    /** Closes the connection from the server's side. */
    void close();
}
