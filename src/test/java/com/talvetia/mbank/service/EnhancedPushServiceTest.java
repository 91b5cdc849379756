package com.talvetia.mbank.service;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;

import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The push service against a WebSocket server on the loopback address its push_urls name. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EnhancedPushServiceTest {

  /**
   * The server's threads fill this queue and the test thread reads it. Because poll has a timeout,
   * an event that never comes reads as null instead of hanging the test.
   */
  private final BlockingQueue<String> server = new LinkedBlockingQueue<>();
  private final Application app = RuntimeEnvironment.getApplication();
  private WebSocketServer push;
  private ServiceController<EnhancedPushService> service;

  @Before
  public void freshStorage() {
    // the storage outlives a test: a user left by another test would be this one's push user
    com.talvetia.mbank.realm.RealmHelper.instance(app).reset(app);
  }

  /** Binds the push URL's loopback port, waiting while another run still holds it. */
  private void startServer() throws InterruptedException {
    // Each attempt builds a new server. The first queued event tells whether it bound: "started",
    // or else an error or null after five seconds. In the second case the loop waits half a second
    // and tries again. The twenty-first attempt fails, with that event as the message.
    for (int attempt = 0; ; attempt++) {
      push = new WebSocketServer(new InetSocketAddress("127.0.0.1", 8787)) {
        // Only the push socket counts: other runs' duplex sockets may reach this port too.
        @Override public void onOpen(WebSocket conn, ClientHandshake handshake) {
          if (!push(conn)) return;
          server.add("user " + handshake.getFieldValue("push-user-id"));
          conn.send(new byte[]{7, 8, 9});
        }
        @Override public void onMessage(WebSocket conn, String message) {
          // Only the text before " : " is queued, so the test compares just the message's first
          // field.
          if (push(conn)) server.add(message.split(" : ")[0]);
        }
        @Override public void onWebsocketPing(WebSocket conn, org.java_websocket.framing.Framedata f) {
          // Calling super keeps the library's pong reply. The ping's payload is queued after "ping
          // ", so a ping carrying "ping" reads as "ping ping".
          super.onWebsocketPing(conn, f);
          if (push(conn)) server.add("ping " + new String(f.getPayloadData().array()));
        }
        @Override public void onClose(WebSocket conn, int code, String reason, boolean remote) { }
        @Override public void onError(WebSocket conn, Exception ex) { server.add("error " + ex); }
        @Override public void onStart() { server.add("started"); }
      };
      // Reuse-address lets the bind succeed while a socket from an earlier run still lingers on
      // the port.
      push.setReuseAddr(true);
      push.start();
      String state = server.poll(5, TimeUnit.SECONDS);
      if ("started".equals(state)) return;
      assertTrue(state, attempt < 20);
      Thread.sleep(500);
    }
  }

  /**
   * Tells the push socket apart from other sockets by the path its client asked for.
   */
  private static boolean push(WebSocket conn) {
    return conn.getResourceDescriptor().startsWith("/push");
  }

  @After
  public void tearDown() throws InterruptedException {
    if (service != null) service.destroy();
    if (push != null) push.stop(1000);
  }

  /**
   * Tries up to 100 times, 50 ms apart, which is about five seconds. Each pass runs pending
   * main-looper work and then scans every broadcast sent so far. It returns null if none carried
   * MessageReceiver's action.
   */
  private Intent broadcast() throws InterruptedException {
    for (int i = 0; i < 100; i++) {
      shadowOf(Looper.getMainLooper()).idle();
      for (Intent intent : shadowOf(app).getBroadcastIntents()) {
        if (MessageReceiver.ACTION_MESSAGE_RECEIVE.equals(intent.getAction())) return intent;
      }
      Thread.sleep(50);
    }
    return null;
  }

  @Test
  public void binaryPushFramesAreBroadcastAndPingsSent() throws Exception {
    startServer();
    // The user stored here is what the server must receive as the push-user-id header, as the
    // first poll checks.
    app.getSharedPreferences("com.talvetia.mbank.PREF", 0).edit().putString("PUSH-USER-ID", "1001").commit();
    // startCommand(0, 1) delivers the start intent with start id 1. The ping below reuses the same
    // service with start id 2.
    service = Robolectric.buildService(EnhancedPushService.class, EnhancedPushService.startIntent(app)).create().startCommand(0, 1);

    // The events must arrive in this order: the open with the user id, then the service's first
    // text message, cut at " : ".
    assertEquals("user 1001", server.poll(10, TimeUnit.SECONDS));
    assertEquals("Push Connection established", server.poll(5, TimeUnit.SECONDS));
    Intent intent = broadcast();
    assertArrayEquals(new byte[]{7, 8, 9}, intent.getByteArrayExtra("ARG_CONTENT_DATA"));
    // The three bytes the server sent on open must come back unchanged, as a content of type 1.
    assertEquals(1, intent.getIntExtra("ARG_CONTENT_TYPE", 0));

    service.withIntent(EnhancedPushService.pingIntent(app)).startCommand(0, 2);
    assertEquals("ping ping", server.poll(5, TimeUnit.SECONDS));
  }

  @Test
  public void withoutPushUserTheServiceStopsWithoutConnecting() throws Exception {
    startServer();
    // No push user was stored in this test, and the service is expected to stop itself within
    // startCommand.
    service = Robolectric.buildService(EnhancedPushService.class, EnhancedPushService.startIntent(app)).create().startCommand(0, 1);
    assertTrue(shadowOf(service.get()).isStoppedBySelf());
    // A null after one second means the server queued neither a push open nor a message.
    assertNull(server.poll(1, TimeUnit.SECONDS));
  }
}
