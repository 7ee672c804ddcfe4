package com.valronor.paysecurity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;

import com.ixdelin.Runningzombies.egame.Steps;
import com.valronor.paysecurity.core.msg.protocol.MessageCommunication;

import java.util.Set;
import java.util.concurrent.Callable;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.PushServer;

/** The push channel as the app's start opens it (StartApplication → SDK_WoShangDian.init), against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class PushAgentTest {
	private static PushServer server;

	@BeforeClass
	public static void startServer() throws Exception {
		PushAgent.stop();
		server = new PushServer(0);
		System.setProperty("valronor.statsrv.port", String.valueOf(server.getPort()));
	}

	@AfterClass
	public static void stopServer() throws Exception {
		System.clearProperty("valronor.statsrv.port");
		server.close();
	}

	@After
	public void tearDown() {
		PushAgent.stop();
	}

	private static SharedPreferences prefs() {
		return Steps.app().getSharedPreferences("valronor_push", Context.MODE_PRIVATE);
	}

	private static MessageCommunication channel() {
		return PushAgent.sAgent.mCommunication;
	}

	private static void await(Callable<Boolean> done) throws Exception {
		for (long end = System.currentTimeMillis() + 12000; !done.call(); Thread.sleep(20))
			assertTrue("timed out", System.currentTimeMillis() < end);
	}

	/** Registered and authed; returns the user id. */
	private static String connected() throws Exception {
		await(() -> !prefs().getString("token", "").isEmpty());
		String uid = channel().getmUserID();
		await(() -> server.isAuthed(uid) && channel().isTCPConn());
		return uid;
	}

	@Test
	public void startRegistersThenConnectsAndAuthsWithTheToken() throws Exception {
		String uid = connected();
		assertEquals(server.tokenOf(uid), prefs().getString("token", ""));
		assertEquals(server.getPort(), prefs().getInt("msg_agent_port", 0));
		assertEquals(480000, prefs().getInt("msgagent_keepalive_delay", 0));
		assertTrue(prefs().getLong("last_reg_time", 0) > 0);
		assertTrue(prefs().getLong("lastconnecttime", 0) > 0);
	}

	@Test
	public void aNewStartReusesTheRegistrationAndTheUser() throws Exception {
		String uid = connected();
		int registrations = server.registrations();
		PushAgent.stop();
		PushAgent.start(Steps.app());
		assertEquals(uid, connected());
		assertEquals(registrations, server.registrations());
	}

	@Test
	public void keepaliveIsSentAndAnsweredOffTwoG() throws Exception {
		PushAgent.stop();
		prefs().edit().clear().commit();
		Steps.net(true);
		PushAgent.start(Steps.app());
		connected();
		int before = server.keepalives();
		await(() -> channel().getMsgAgentKeepaliveSeqMap().containsValue(true));
		assertTrue(server.keepalives() > before);
	}

	@Test
	public void aPushIsStoredShownAcknowledgedAndTheConnectionReleased() throws Exception {
		connected();
		long id = server.push("unipay", "hello", "world");
		await(() -> server.acknowledged().contains(id));
		assertTrue(prefs().getString("unicom_messages", "").contains("\"title\":\"hello\""));
		Notification shown = shadowOf((NotificationManager) Steps.app().getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().get(0);
		assertEquals("hello world", shown.extras.getCharSequence(Notification.EXTRA_TITLE) + " " + shown.extras.getCharSequence(Notification.EXTRA_TEXT));
		await(() -> !channel().isTCPConn());
	}

	@Test
	public void aLostRegistrationIsSentAgain() throws Exception {
		PushAgent.stop();
		prefs().edit().clear().commit();
		server.ignoreRegistrations(1);
		PushAgent.start(Steps.app());
		String uid = connected();
		assertEquals(server.tokenOf(uid), prefs().getString("token", ""));
	}

	@Test
	public void aDroppedConnectionIsRestarted() throws Exception {
		String uid = connected();
		int registrations = server.registrations();
		server.dropConnections();
		await(() -> !channel().isTCPConn());
		channel().setRestartStatSrvConnection(10);
		await(() -> server.registrations() > registrations);
		connected();
		assertEquals(uid, channel().getmUserID());
	}

	@Test
	public void stopClosesTheChannelAndEndsItsThreads() throws Exception {
		connected();
		PushAgent.stop();
		// threads that other tests' stops left behind (a task still running when its channel stopped) are not this channel's
		Set<Thread> earlier = pushThreads();
		PushAgent.start(Steps.app());
		String uid = connected();
		MessageCommunication channel = channel();
		PushAgent.stop();
		assertFalse(channel.isTCPConn());
		await(() -> !server.isAuthed(uid));
		await(() -> earlier.containsAll(pushThreads()));
	}

	private static Set<Thread> pushThreads() {
		return Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().startsWith("valronor-")).collect(Collectors.toSet());
	}
}
