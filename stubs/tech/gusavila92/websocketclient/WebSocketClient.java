// Stand-in for tech.gusavila92.websocketclient.WebSocketClient, version 1.x (the
// java-android-websocket-client library, not served by any registry): the abstract client whose
// callbacks the app overrides. The protocol work is handed on to the served
// org.java-websocket:Java-WebSocket client; this class adds the 1.x surface: headers and
// timeouts set before connect(), text and binary frames, pings with a payload, onCloseReceived
// when an open connection ends (closed by the server, dropped, or silent past the read timeout),
// and automatic reconnection, after a wait, whenever the connection fails or ends without close().
package tech.gusavila92.websocketclient;

import org.java_websocket.WebSocket;
import org.java_websocket.framing.Framedata;
import org.java_websocket.framing.PingFrame;
import org.java_websocket.handshake.ServerHandshake;

import java.net.SocketException;
import java.net.URI;
import java.nio.ByteBuffer;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public abstract class WebSocketClient {

    private final URI uri;
    private final Map<String, String> headers = new LinkedHashMap<>();
    private int connectTimeout;
    private int readTimeout;
    private boolean automaticReconnection;
    private long waitTimeBeforeReconnection;
    /** Set by close(): no callback or reconnection follows. */
    private volatile boolean closed;
    private volatile Connection connection;
    private Timer reconnector;

    public WebSocketClient(URI uri) {
        this.uri = uri;
    }

    public abstract void onOpen();

    public abstract void onTextReceived(String message);

    public abstract void onBinaryReceived(byte[] data);

    public abstract void onPingReceived(byte[] data);

    public abstract void onPongReceived(byte[] data);

    public abstract void onException(Exception e);

    public abstract void onCloseReceived();

    /** Milliseconds to wait for the TCP connection; 0 waits without limit. */
    public void setConnectTimeout(int connectTimeout) {
        this.connectTimeout = connectTimeout;
    }

    /** Milliseconds of silence from the server after which the connection counts as lost; 0 never. */
    public void setReadTimeout(int readTimeout) {
        this.readTimeout = readTimeout;
    }

    public void enableAutomaticReconnection(long waitTimeBeforeReconnection) {
        this.automaticReconnection = true;
        this.waitTimeBeforeReconnection = waitTimeBeforeReconnection;
    }

    public void addHeader(String key, String value) {
        headers.put(key, value);
    }

    /** Opens the connection in the background; onOpen or onException tells how it went. */
    public synchronized void connect() {
        closed = false;
        open();
    }

    private synchronized void open() {
        if (closed) {
            return;
        }
        connection = new Connection();
        connection.connect();
    }

    public void send(String message) {
        current().send(message);
    }

    public void send(byte[] data) {
        current().send(data);
    }

    public void sendPing(byte[] data) {
        PingFrame ping = new PingFrame();
        ping.setPayload(ByteBuffer.wrap(data));
        current().sendFrame(ping);
    }

    /** Closes the connection for good: no reconnection follows. */
    public synchronized void close() {
        closed = true;
        if (reconnector != null) {
            reconnector.cancel();
            reconnector = null;
        }
        if (connection != null) {
            connection.close();
        }
    }

    private Connection current() {
        Connection c = connection;
        if (c == null) {
            throw new IllegalStateException("not connected");
        }
        return c;
    }

    private synchronized void scheduleReconnection() {
        if (closed || !automaticReconnection) {
            return;
        }
        if (reconnector == null) {
            reconnector = new Timer("WebSocketClient-reconnect", true);
        }
        reconnector.schedule(new TimerTask() {
            @Override
            public void run() {
                open();
            }
        }, waitTimeBeforeReconnection);
    }

    private static byte[] bytes(ByteBuffer buffer) {
        byte[] data = new byte[buffer.remaining()];
        buffer.duplicate().get(data);
        return data;
    }

    private class Connection extends org.java_websocket.client.WebSocketClient {

        private boolean opened;

        Connection() {
            super(WebSocketClient.this.uri, new org.java_websocket.drafts.Draft_6455(), headers, connectTimeout);
            // Only the read timeout decides when a silent connection is lost.
            setConnectionLostTimeout(0);
        }

        private boolean live() {
            return !closed && connection == this;
        }

        @Override
        public void onOpen(ServerHandshake handshake) {
            opened = true;
            try {
                getSocket().setSoTimeout(readTimeout);
            } catch (SocketException e) {
                onError(e);
            }
            if (live()) WebSocketClient.this.onOpen();
        }

        @Override
        public void onMessage(String message) {
            if (live()) onTextReceived(message);
        }

        @Override
        public void onMessage(ByteBuffer bytes) {
            if (live()) onBinaryReceived(bytes(bytes));
        }

        @Override
        public void onWebsocketPing(WebSocket conn, Framedata f) {
            super.onWebsocketPing(conn, f);
            if (live()) onPingReceived(bytes(f.getPayloadData()));
        }

        @Override
        public void onWebsocketPong(WebSocket conn, Framedata f) {
            if (live()) onPongReceived(bytes(f.getPayloadData()));
        }

        @Override
        public void onError(Exception e) {
            if (live()) onException(e);
        }

        @Override
        public void onClose(int code, String reason, boolean remote) {
            if (!live()) {
                return;
            }
            if (opened) {
                onCloseReceived();
            }
            scheduleReconnection();
        }
    }
}
