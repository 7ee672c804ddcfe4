package stubs;

import com.valronor.paysecurity.msg.protocol.packets.AppInfo;
import com.valronor.paysecurity.msg.protocol.packets.AuthConnPacket;
import com.valronor.paysecurity.msg.protocol.packets.AuthConnReplyPacket;
import com.valronor.paysecurity.msg.protocol.packets.MessagePacket;
import com.valronor.paysecurity.msg.protocol.packets.MessageReplyPacket;
import com.valronor.paysecurity.msg.protocol.packets.MessageSetPacket;
import com.valronor.paysecurity.msg.protocol.packets.Packet;
import com.valronor.paysecurity.msg.protocol.packets.PacketCodec;
import com.valronor.paysecurity.msg.protocol.packets.RegistPacket;
import com.valronor.paysecurity.msg.protocol.packets.RegistReplyPacket;
import com.valronor.paysecurity.msg.protocol.packets.Setting;
import com.valronor.paysecurity.util.Const;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;

/**
 * Stand-in for the push servers (a small working replacement): the stat server and the message
 * server in one, on 127.0.0.1, speaking the SDK's packet protocol (PacketCodec's frames). A registration (order 14) gets a fresh token for its uid and this server's
 * address as the message server (15); an auth (12) is checked against that token (13, state 0 or
 * 1); a keepalive (0) is answered; pushes queued with push() go to each authed connection whose
 * apps have the app key, as a message set (7), and leave the queue when a reply (8) names them.
 */
public class PushServer {
    private static final String HOST = "127.0.0.1";
    /** What registration tells the SDK (Setting times in seconds). */
    private static final int KEEPALIVE_S = 480, REGIST_VALID_S = 3600, RETRY_S = 60, CONNECT_PERIOD_S = 0;

    private final ServerSocket server;
    private final SecureRandom random = new SecureRandom();
    private final Map<String, String> tokens = new ConcurrentHashMap<String, String>();
    private final List<Client> clients = new CopyOnWriteArrayList<Client>();
    /** Pushes not yet acknowledged: push id to its message. */
    private final Map<Long, MessagePacket> queue = new LinkedHashMap<Long, MessagePacket>();
    private final List<Long> acknowledged = new CopyOnWriteArrayList<Long>();
    private long nextPushId = 1;
    private int nextSeq = 1;
    private int registrations, keepalives, registrationsToIgnore;

    public PushServer(int port) throws IOException {
        server = new ServerSocket(port, 50, InetAddress.getByName(HOST));
        Thread acceptor = new Thread("push-server") {
            public void run() {
                try {
                    while (true) {
                        Client client = new Client(server.accept());
                        clients.add(client);
                        client.start();
                    }
                } catch (IOException e) {
                    // closed
                }
            }
        };
        acceptor.setDaemon(true);
        acceptor.start();
    }

    public int getPort() {
        return server.getLocalPort();
    }

    /** Queues a push for the apps with this key and sends it to those connected; returns its id. */
    public long push(String appKey, String title, String content) throws Exception {
        long id;
        synchronized (this) {
            id = nextPushId++;
            JSONObject body = new JSONObject().put("pushId", id).put("title", title).put("content", content);
            queue.put(id, new MessagePacket().setAppKey(appKey).setMessageType((byte) 3).setContent(body.toString().getBytes("UTF-8")));
        }
        for (Client client : clients) {
            try {
                client.deliver();
            } catch (Exception e) {
                client.close();
            }
        }
        return id;
    }

    public synchronized String tokenOf(String uid) {
        return tokens.get(uid);
    }

    public boolean isAuthed(String uid) {
        for (Client client : clients)
            if (uid.equals(client.uid))
                return true;
        return false;
    }

    public List<Long> acknowledged() {
        return acknowledged;
    }

    public synchronized int registrations() {
        return registrations;
    }

    public synchronized int keepalives() {
        return keepalives;
    }

    /** The next n registrations get no answer, as if lost on the way. */
    public synchronized void ignoreRegistrations(int n) {
        registrationsToIgnore = n;
    }

    /** Closes every connection from this side. */
    public void dropConnections() {
        for (Client client : clients)
            client.close();
    }

    public void close() throws IOException {
        server.close();
        dropConnections();
    }

    private synchronized RegistReplyPacket register(RegistPacket request) {
        if (registrationsToIgnore > 0) {
            registrationsToIgnore--;
            return null;
        }
        registrations++;
        String token;
        do {
            token = String.format("%016x", random.nextLong());
        } while (token.equals("0000000000000000"));
        tokens.put(new String(request.getUid()), token);
        Map<String, String> extMap = new HashMap<String, String>();
        extMap.put("keepConnect", "1");
        extMap.put("connectPeriod", String.valueOf(CONNECT_PERIOD_S));
        return new RegistReplyPacket().setHost(HOST).setPort(getPort()).setHostProvider(HOST).setPortProvider(getPort())
            .setToken(token).setRetryTime(RETRY_S).setExtMap(extMap)
            .setSetting(new Setting().setTcpKeepAliveTime(KEEPALIVE_S).setRegistValidTime(REGIST_VALID_S));
    }

    private synchronized void acknowledge(Map<String, String> pushInfo) {
        if (pushInfo == null)
            return;
        for (String ids : pushInfo.values())
            for (String id : ids.split(","))
                if (queue.remove(Long.parseLong(id)) != null) {
                    acknowledged.add(Long.parseLong(id));
                    System.out.println("push " + id + " received by the app");
                }
    }

    private synchronized MessageSetPacket pendingFor(Set<String> appKeys) {
        MessageSetPacket set = new MessageSetPacket();
        for (MessagePacket message : queue.values())
            if (appKeys.contains(message.getAppKey()))
                set.getMsgPackets().add(message);
        return set;
    }

    private synchronized int seq() {
        return nextSeq++;
    }

    /** One connection; uid is set once it is authed. */
    private class Client extends Thread {
        private final Socket socket;
        private final DataOutputStream out;
        private final Set<String> appKeys = new HashSet<String>();
        volatile String uid;

        Client(Socket socket) throws IOException {
            super("push-server-client");
            setDaemon(true);
            this.socket = socket;
            this.out = new DataOutputStream(socket.getOutputStream());
        }

        public void run() {
            try {
                DataInputStream in = new DataInputStream(socket.getInputStream());
                while (true)
                    handle(PacketCodec.decode(PacketCodec.readFrame(in)));
            } catch (Exception e) {
                // closed by either side, or a packet that does not parse
            }
            close();
        }

        private void handle(Packet packet) throws Exception {
            int seq = packet.getHead().getSeq();
            switch (packet.getHead().getOrder()) {
                case 14:
                    RegistReplyPacket reply = register((RegistPacket) packet.getContent());
                    if (reply != null)
                        send((byte) 15, seq, reply);
                    return;
                case 12:
                    AuthConnPacket auth = (AuthConnPacket) packet.getContent();
                    String claimed = new String(auth.getUid());
                    boolean ok = auth.getToken() != null && auth.getToken().equals(tokenOf(claimed));
                    if (ok && auth.getAppsInfo() != null)
                        for (AppInfo app : auth.getAppsInfo())
                            appKeys.add(app.getAppKey());
                    send((byte) 13, seq, new AuthConnReplyPacket().setState(ok ? 0 : 1));
                    if (ok) {
                        uid = claimed;
                        deliver();
                    }
                    return;
                case 0:
                    synchronized (PushServer.this) {
                        keepalives++;
                    }
                    send((byte) 0, seq, null);
                    return;
                case 8:
                    acknowledge(((MessageReplyPacket) packet.getContent()).getPushInfo());
                    return;
                default:
            }
        }

        void deliver() throws Exception {
            if (uid == null)
                return;
            MessageSetPacket set = pendingFor(appKeys);
            if (!set.getMsgPackets().isEmpty())
                send((byte) 7, seq(), set);
        }

        private void send(byte order, int seq, org.apache.thrift.TBase body) throws Exception {
            Packet packet = new Packet(Const.getVersion(), order, seq);
            packet.setContent(body);
            PacketCodec.writeFrame(out, packet);
        }

        void close() {
            clients.remove(this);
            try {
                socket.close();
            } catch (IOException e) {
                // already closed
            }
        }
    }
}
