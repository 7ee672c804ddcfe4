/*
 * Manages a device's two-stage link to push servers: a registration exchange with a statistics
 * server, then a long-lived connection to a message center that carries auth, keepalives, incoming
 * message sets and their replies. connect decides from stored timestamps whether to register,
 * through startStatSrvConnect and regist, or to go straight to connectMsgSrv.
 * handlerStatSrvRegistReply stores the returned hosts, token and periods, closes the statistics
 * link and calls connectMsgSrv, which queues the auth packet. Outgoing and incoming packets pass
 * through static queues shared by every instance; synchronized add methods fill them, and each add
 * submits a trigger to mSingleExecutor. init must run first, since it creates the executors, the
 * triggers and the SharedPref used for every stored setting, and stop tears these down again.
 */
package com.valronor.paysecurity.core.msg.protocol;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.valronor.paysecurity.ReceiveEvent;
import com.valronor.paysecurity.UnicomMessage;
import com.valronor.paysecurity.core.msg.protocol.event.PackageSendReceiveEventImpl;
import com.valronor.paysecurity.core.msg.protocol.net.Porter;
import com.valronor.paysecurity.core.msg.protocol.thread.MsgAgentKeepAliveRunnable;
import com.valronor.paysecurity.core.msg.protocol.thread.MsgAgentKeepAliveTrigger;
import com.valronor.paysecurity.core.msg.protocol.thread.MsgAgentMSGReceiveTrigger;
import com.valronor.paysecurity.core.msg.protocol.thread.MsgAgentPacketSendTrigger;
import com.valronor.paysecurity.core.msg.protocol.thread.RestartMsgAgentConnection;
import com.valronor.paysecurity.core.msg.protocol.thread.RestartStatSrvConnection;
import com.valronor.paysecurity.core.msg.protocol.thread.StatSrvPacketSendTrigger;
import com.valronor.paysecurity.core.storage.AppStorage;
import com.valronor.paysecurity.core.storage.MessageStorageHelper;
import com.valronor.paysecurity.core.storage.ShareFileHelper;
import com.valronor.paysecurity.msg.protocol.packets.AppInfo;
import com.valronor.paysecurity.msg.protocol.packets.AuthConnPacket;
import com.valronor.paysecurity.msg.protocol.packets.MessagePacket;
import com.valronor.paysecurity.msg.protocol.packets.MessageReplyPacket;
import com.valronor.paysecurity.msg.protocol.packets.MessageSetPacket;
import com.valronor.paysecurity.msg.protocol.packets.Packet;
import com.valronor.paysecurity.msg.protocol.packets.PacketHelper;
import com.valronor.paysecurity.msg.protocol.packets.PacketParseException;
import com.valronor.paysecurity.msg.protocol.packets.RegistPacket;
import com.valronor.paysecurity.msg.protocol.packets.RegistReplyPacket;
import com.valronor.paysecurity.msg.protocol.packets.Setting;
import com.valronor.paysecurity.msg.unipush.UnipushCodec;
import com.valronor.paysecurity.msg.unipush.UnipushInfo;
import com.valronor.paysecurity.util.CTools;
import com.valronor.paysecurity.util.Config;
import com.valronor.paysecurity.util.Const;
import com.valronor.paysecurity.util.Constant;
import com.valronor.paysecurity.util.DeviceInfo;
import com.valronor.paysecurity.util.Logger;
import com.valronor.paysecurity.util.SessionTool;
import com.valronor.paysecurity.util.SharedPref;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MessageCommunication
{
    private static final String TAG = MessageCommunication.class.getName();
    
    /**
     * Default lifetime of a registration, one hour in milliseconds. connect uses it when
     * msgagent_valid_time has never been stored, and updateSetting can replace it with the
     * server's value.
     */
    private static final long DEFAULT_TCP_VALID_TIME = 3600000; // MILLISECONDS
    
    /**
     * Created only in initShareStore, which init calls. Every stored-setting read or write below
     * dereferences it, so init must run before connect, connectMsgSrv or the reply handler.
     */
    private SharedPref sharedPref = null;

    private Context mContext;

    /**
     * Runs the send, receive and restart triggers. It is null before init and after stop, and
     * while it is null the add methods drop packets without notice.
     */
    private SingleExecutor mSingleExecutor;

    /**
     * Runs the periodic keepalive runnable started by msgAgentKeepalive. stopMsgAgentConn disposes
     * and nulls it, and it is recreated on demand.
     */
    private SingleExecutor mMsgAgentKeepaliveExecutor;

    /**
     * Runs the one-shot detection trigger from startDetectMsgAgentKeepalive, with the same
     * dispose-and-recreate cycle as the keepalive executor.
     */
    private SingleExecutor mMsgDetectKeepaliveExecutor;

    private PacketHelper mPacketHelper;

    private RestartStatSrvConnection<Object> mRestartStatSrvConnectionTrigger;

    private RestartMsgAgentConnection<Object> mRestartMsgAgentConnectionTrigger;

    private MsgAgentMSGReceiveTrigger<Object> mReceiveMsgAgentMSGTrigger;

    private StatSrvPacketSendTrigger<Object> mStatSrvTrigger;

    private MsgAgentPacketSendTrigger<Object> mMsgAgentTrigger;

    /*
     * 统计服务器连接
     */
    private Porter mStatSrvConnet;

    /*
     * 消息中心（连接接收云端的消息）连接
     */
    private Porter mMsgAgentConnect;

    /*
     * 接收消息队列
     */
    protected static Queue<Packet> mReceiveQueue = new LinkedList<Packet>();

    /*
     * 发送给统计服务器队列，用于注册
     */
    protected static Queue<Packet> mStatSrvSendQueue = new LinkedList<Packet>();

    /*
     * 发送给消息中心的队列，用于消息回执以及连接后发送的第一个消息（Auth）
     */
    protected static Queue<Packet> mMsgAgentSendQueue = new LinkedList<Packet>();

    /*
     * 超时重传队列
     */
    protected static Map<Integer, Packet> mResendQueue = new HashMap<Integer, Packet>();

    protected static Map<Integer, Long> mKeepIntervalMap = new HashMap<Integer, Long>();

    protected static Map<Integer, Boolean> mIsRemindResendMap = new HashMap<Integer, Boolean>();

    /*
     * 用于保存长链心跳的seq
     */
    protected static Map<Integer, Boolean> mMsgAgentKeepAliveSeqMap = new HashMap<Integer, Boolean>();

    public static short mPacketSeq = 0;

    private static final Random mRandom = new Random();

    private ReceiveEvent mBizReceiveEvent;

    private String mUserID = null;

    private boolean is2GNetwork = false;

    private boolean disconnectAfterSend = false;

    private static boolean mMsgAgentReconnectFlag = false;

    private static int mReconnectTimes = 0;
    
    private PackageSendReceiveEventImpl mPackSendReceiveEventImpl;

    /**
     * Set by connect(String) and consumed by sendAuthConnMessage, which sends it as sendreason and
     * then resets it to empty, so each reason is reported once.
     */
    public static String connectReason = "";

    /**
     * Static, so every instance shares one count. It changes only through
     * increaseKeepAliveFailCount and clearKeepAliveFailCount.
     */
    private static int mKeepAliveFailCount = 0;

    private double mResendRegIntval = 1.0;

    public MessageCommunication(Context context)
    {
        this.mContext = context;
    }

    /**
     * Chooses between registering and connecting directly. Example: with the default one-hour
     * validity and a last_reg_time 70 minutes old, lastRegTime + 3,600,000 lies before now, so the
     * statistics server is contacted. If the registration is 10 minutes old and the last connect
     * was 30 minutes ago, the gap of 1,800,000 ms is below the default period of 7,200,000 ms, so
     * nothing connects.
     */
    private void connect()
    {
        /** store regist status,if status is regist ok,connect message center */
        SharedPref pref = sharedPref;
        long lastRegTime = pref.getLong(mContext, "last_reg_time", 0);
        pref = sharedPref;
        long msgAgentValidTime = pref.getLong(mContext, "msgagent_valid_time", DEFAULT_TCP_VALID_TIME);

        // 维持长短链连接
        pref = sharedPref;
        long lastConntectTime = pref.getLong(mContext, "lastconnecttime", 0);
        pref = sharedPref;
        // connectperiod is stored in seconds and is scaled to milliseconds here; the default of
        // 7200 seconds becomes 7,200,000 ms.
        long sharedPeriod = 1000 * pref.getInt(mContext, "connectperiod", 2 * 60 * 60);
        long ntimes = System.currentTimeMillis() - lastConntectTime;
        mReconnectTimes = 0;
        Logger.i(TAG, "regTime : " + lastRegTime + ", validTime : " + msgAgentValidTime + ", now : "
            + System.currentTimeMillis());
        Logger.i(TAG, "lastConnectTime : " + lastConntectTime + ", period : " + sharedPeriod + ", gap : " + ntimes);

        // A zero last_reg_time means no registration has been stored yet, so it forces
        // registration just as an expired one does.
        if (lastRegTime == 0 || lastRegTime + msgAgentValidTime < System.currentTimeMillis())
        { // 已经过注册有效期，需要重新注册
            startStatSrvConnect(getStatSrvUrl(true), getStatSrvPort(), true);
        }
        else
        { // 初始时,或者长链时连接
            // 如果距上次连接的时间小于连接周期，拒绝连接
            if (lastConntectTime == 0 || ntimes >= sharedPeriod)
            {
                connectMsgSrv();
            }
            else
            {
                Logger.e(TAG, "connectMsgSrv time not enough");
            }
        }
    }

    private void initShareStore()
    {sharedPref = new SharedPref();}

    /**
     * Gathers the app descriptions sent in the auth packet. When the shared store holds none, the
     * list holds exactly the current app. Otherwise each stored entry is converted, and entries
     * that throw JSONException or convert to null are skipped, so the result can be empty.
     */
    private List<AppInfo> getAppInfo()
    {
        List<AppInfo> preInfo = new ArrayList<AppInfo>();
        JSONArray appInfos = ShareFileHelper.getAppInfos();
        if (appInfos.length() == 0)
        {
            preInfo.add(AppStorage.convert(AppStorage.getCurrentAppInfo(mContext)));
        }
        else
        {
            int len = appInfos.length();
            for (int i = 0; i < len; i++)
            {
                try
                {
                    AppInfo app = AppStorage.convert(appInfos.getJSONObject(i));
                    if (app != null)
                        preInfo.add(app);
                }
                catch (JSONException e)
                {
                }
            }
        }

        return preInfo;
    }

    /**
     * Builds a string of len characters, each picked at random, repeats allowed, from the hex
     * digits of a fresh random UUID with its dashes removed.
     */
    private String getMyUUID(int len)
    {
        Random r = new Random();
        String uuid = UUID.randomUUID().toString().replace("-", "");
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < len; ++i)
            sb.append(uuid.charAt(r.nextInt(uuid.length() - 1)));
        return sb.toString();
    }
    
    /**
     * Prefers the session id from SessionTool and falls back to a 16-character random string, so
     * after this call mUserID is neither null nor empty.
     */
    private void initUserID()
    {
        SessionTool st = SessionTool.getInstance(mContext);
        mUserID = st.fetchSessionId();
        if (mUserID == null || "".equals(mUserID))
        {
            mUserID = getMyUUID(16);
        }
    }
    
    /**
     * Builds the auth packet and queues it through addMsgAgentPacket rather than writing it to the
     * socket, so it is sent on mSingleExecutor after any packets already queued. Any exception
     * while building it is swallowed, and then nothing is queued.
     */
    private void sendAuthConnMessage(byte simType, byte networkType, String token){
    	try{
    		Logger.e(TAG, "Auth Msg Send");
    	Packet auth = new Packet(Const.getVersion(), (byte) 12, Const.getSeq());
    	AuthConnPacket acp = new AuthConnPacket();
    	acp.setUid(getUserID());
    	acp.setToken(token);
    	acp.setNetworkType(networkType);
    	Map<String, String> extMap = new HashMap<String, String>();
    	extMap.put("simtype", String.valueOf(simType));
    	// The millisecond part is appended unpadded after the seconds, so 42 ms gives a suffix of
    	// ':42', not ':042'.
    	extMap.put("sendtime", new SimpleDateFormat("yyyyMMdd HH:mm:ss").format(new Date()) + ":" + (System.currentTimeMillis() % 1000));
    	extMap.put("sendreason", connectReason + "");
    	connectReason = "";
    	acp.setExtMap(extMap);
    	acp.setAppsInfo(getAppInfo());
    	auth.setContent(acp);
    	addMsgAgentPacket(auth);
    	}catch(Exception ep){}
    }

    /**
     * Builds the registration packet and queues it for the statistics server. Device fields are
     * filled only when mContext is set; otherwise only the uid is sent.
     */
    public void regist()
    {
        Logger.i(TAG, "regist");
        Packet packet_regist = new Packet(Const.getVersion(), (byte) 14, Const.getSeq());
        packet_regist.setmResendTimes(20);//max retry 20 times
        RegistPacket rp = new RegistPacket();
        rp.setUid(getUserID());

        if (mContext != null)
        {
            byte networkType = DeviceInfo.getNetworkType(mContext);
            // Language and the cell identifiers are sent as fixed values rather than read from the
            // device.
            rp.setNetworkType(networkType).setLanguage("0").setCellmmc(((short)0)).setCellmnc(((short)0)).setCellcid(0)
                .setCelllac(0);
            String sim = DeviceInfo.getSim(mContext);
            if (sim != null && (!TextUtils.isEmpty(sim.trim())))
            {
                rp.setSim(sim);
            }
            String imeiTmp = DeviceInfo.getDeviceId(mContext);
            // A missing or blank device id is replaced by a fixed placeholder, so imei is always
            // set. sim, mac and platform are instead left unset when blank.
            String imei = (imeiTmp == null || (TextUtils.isEmpty(imeiTmp.trim()))) ? "000000000000000" : imeiTmp;
            rp.setImei(imei);
            String mac = DeviceInfo.getMacAddress(mContext);
            if (mac != null && (!TextUtils.isEmpty(mac.trim())))
            {
                rp.setMac(mac);
            }
            String osVer = Build.VERSION.RELEASE;
            if (osVer != null && (!TextUtils.isEmpty(osVer.trim())))
            {
                rp.setPlatform(osVer);
            }
            rp.setSimcardType(DeviceInfo.getSimOperatorName(mContext));
            StringBuffer strBuf = new StringBuffer();
            // The model field is the brand and the model joined by a vertical bar.
            strBuf.append(DeviceInfo.getBrand()).append("|").append(DeviceInfo.getModel());
            rp.setModel(strBuf.toString());
            Map<String, String> extMap = new HashMap<String, String>();
            extMap.put("appkey", "unipay");
            rp.setExtMap(extMap);
        }
        packet_regist.setContent(rp);
        addStatSrvPacket(packet_regist);
    }

    /**
     * Stores only positive values from the server's Setting, so a zero or negative value keeps
     * what was stored before. Keepalive time, registration validity and pull time arrive in
     * seconds and are stored in milliseconds; the first-show delay is stored unscaled. Example: a
     * keepalive time of 300 is stored as 300,000 in msgagent_keepalive_delay, which
     * msgAgentKeepalive uses as its period.
     */
    private void updateSetting(Setting setting)
    {
        int keepalive_delay = 1000 * setting.getTcpKeepAliveTime();
        
        // The long literal keeps this product in long arithmetic, matching the long that connect
        // reads back as msgagent_valid_time.
        long regist_valid_time = 1000L * setting.getRegistValidTime();
        
        int pull_time = 1000 * setting.getPullTime();

        int new_regist_delay = setting.getRegistFirstShowDelayTime();
        
        if (keepalive_delay > 0)
        {
            Logger.i(TAG, "update tcp_keepalive_delay:" + keepalive_delay);
            SharedPref sp = sharedPref;
            sp.putInt(mContext, "msgagent_keepalive_delay", keepalive_delay);
        }
        if (regist_valid_time > 0)
        {
            Logger.i(TAG, "update regist_valid_time:" + regist_valid_time);
            SharedPref sp = sharedPref;
            sp.putLong(mContext, "msgagent_valid_time", regist_valid_time);
        }
        if (pull_time > 0)
        {
            Logger.i(TAG, "update pull_time:" + pull_time);
            SharedPref sp = sharedPref;
            sp.putInt(mContext, "msgagent_pull_time", pull_time);
        }
        if (new_regist_delay > 0)
        {
            Logger.i(TAG, "update new_regist_delay : " + new_regist_delay);
            SharedPref sp = sharedPref;
            sp.putInt(mContext, "msgagent_new_regist_delay", new_regist_delay);
        }
        
    }

    /**
     * Handles the registration reply. A null reply, a token equal to the fixed sentinel string, or
     * any exception while checking or storing all end the same way: the statistics link is closed,
     * onConnectError(1, ...) is reported and no message-center connection is made. On success
     * every value is stored first, then the link is closed and connectMsgSrv runs, so it reads the
     * hosts and token just written.
     */
    public void handlerStatSrvRegistReply(RegistReplyPacket rrp)
    {
        Logger.e(TAG, "recv RegistReply");
        try
        {
            if (rrp == null || rrp.getToken().equals("0000000000000000"))
            {
                stopStatSrvConn();
                if (mBizReceiveEvent != null)
                {
                    mBizReceiveEvent.onConnectError(1, "");
                }
                return;
            }
        }
        catch (Exception ep)
        {
            stopStatSrvConn();
            if (mBizReceiveEvent != null)
            {
                mBizReceiveEvent.onConnectError(1, ep.toString());
            }
            return;
        }
        // 1, get MsgAgent info,MsgCenter info,STATSRV_RETRY
        try
        {
            SharedPref pref = sharedPref;
            pref.putString(mContext, "msg_agent_host", rrp.getHost());
            pref = sharedPref;
            pref.putInt(mContext, "msg_agent_port", rrp.getPort());
            pref = sharedPref;
            pref.putString(mContext, "msg_provider_host", rrp.getHostProvider());
            pref = sharedPref;
            pref.putInt(mContext, "msg_provider_port", rrp.getPortProvider());
            Logger.i(TAG, "STORE_MSG_AGENT_HOST:" + rrp.getHost());
            Logger.i(TAG, "STORE_MSG_AGENT_PORT:" + rrp.getPort());
            Logger.i(TAG, "STORE_MSG_PROVIDER_HOST:" + rrp.getHostProvider());
            Logger.i(TAG, "STORE_MSG_PROVIDER_PORT:" + rrp.getPortProvider());
            pref = sharedPref;
            pref.putString(mContext, "token", rrp.getToken());
            Logger.i(TAG, "STORE_STATSRV_RETRY:" + rrp.getRetryTime());
            pref = sharedPref;
            pref.putInt(mContext, "statsrv_retry_time", rrp.getRetryTime());
            pref = sharedPref;
            // This timestamp lets later connect calls skip registration until the validity period
            // has passed.
            pref.putLong(mContext, "last_reg_time", System.currentTimeMillis());
            Map<String, String> extMap = rrp.getExtMap();
            if (extMap != null)
            {
                // set keep connection
                int keepConnection = 0;
                int connectPeriod = 0;
                int disconnectPeriod = 0;
                // keepConnect is stored only when the key is present, and an unparsable value
                // stores 0. An absent key leaves the earlier value untouched, unlike the two
                // periods below, which fall back to defaults.
                String intervalStr = extMap.get("keepConnect");
                Logger.i("extmap", "keepConnect:" + intervalStr);
                if (intervalStr != null)
                {
                    try
                    {
                        keepConnection = Integer.parseInt(intervalStr);
                        pref = sharedPref;
                        pref.putInt(mContext, "keep_connection", keepConnection);
                    }
                    catch (Exception e)
                    {
                        pref = sharedPref;
                        pref.putInt(mContext, "keep_connection", keepConnection);
                    }
                }
                // Both periods are in seconds: a missing or unparsable connectPeriod becomes 7200,
                // and disconnectPeriod likewise becomes 300.
                intervalStr = extMap.get("connectPeriod");
                Logger.i("extmap", "connectPeriod:" + intervalStr);
                if (intervalStr != null)
                {
                    try
                    {
                        connectPeriod = Integer.parseInt(intervalStr);
                        pref = sharedPref;
                        pref.putInt(mContext, "connectperiod", connectPeriod);
                    }
                    catch (Exception e)
                    {
                        pref = sharedPref;
                        pref.putInt(mContext, "connectperiod", 2 * 60 * 60);// 默认2小时
                    }
                }
                else
                {
                    pref = sharedPref;
                    pref.putInt(mContext, "connectperiod", 2 * 60 * 60);// 默认2小时
                }
                intervalStr = extMap.get("disconnectPeriod");
                Logger.i("extmap", "disconnectPeriod:" + intervalStr);
                if (intervalStr != null)
                {
                    try
                    {
                        disconnectPeriod = Integer.parseInt(intervalStr);
                        pref = sharedPref;
                        pref.putInt(mContext, "disconnectperiod", disconnectPeriod);
                    }
                    catch (Exception e)
                    {
                        pref = sharedPref;
                        pref.putInt(mContext, "disconnectperiod", 5 * 60);// 默认5分钟
                    }
                }
                else
                {
                    pref = sharedPref;
                    pref.putInt(mContext, "disconnectperiod", 5 * 60);// 默认5分钟
                }
            }
            else
            {
                // With no extension map at all, keep_connection is reset to 0 and both periods
                // return to their defaults.
                pref = sharedPref;
                pref.putInt(mContext, "keep_connection", 0);
                pref = sharedPref;
                pref.putInt(mContext, "connectperiod", 2 * 60 * 60);// 默认2小时
                pref = sharedPref;
                pref.putInt(mContext, "disconnectperiod", 5 * 60);// 默认5分钟
            }

            // 2，获取setting,update setting
            Setting setting = rrp.getSetting();

            if (setting != null)
            {
                updateSetting(setting);
            }
        }
        catch (Exception e)
        {
            stopStatSrvConn();
            if (mBizReceiveEvent != null)
            {
                mBizReceiveEvent.onConnectError(1, e.toString());
            }
            return;
        }

        // 3, stop regist task
        stopStatSrvConn();
        // The statistics link is closed before connectMsgSrv runs, so this path never holds both
        // connections at once.
        connectMsgSrv();
    }
    
    /**
     * Picks the message-center address by network type. On 2G it uses the stored provider host and
     * port, otherwise the agent host and port; if registration never stored them, the defaults are
     * an empty host and port 0. It also sets is2GNetwork, which msgAgentKeepalive reads later. The
     * auth packet is queued only when startMsgAgentConnect returns true.
     */
    public void connectMsgSrv()
    {
    	byte simNetworkType = DeviceInfo.getSimNetworkType(mContext);
    	byte networkType = DeviceInfo.getNetworkType(mContext); 
    	boolean isMsgAgentConnected = false;
    	is2GNetwork = DeviceInfo.is2G(networkType);
    	if(is2GNetwork){
    		isMsgAgentConnected = startMsgAgentConnect(sharedPref.getString(mContext, "msg_provider_host", ""), 
            											sharedPref.getInt(mContext, "msg_provider_port", 0));
    	}else{
    		isMsgAgentConnected = startMsgAgentConnect(sharedPref.getString(mContext, "msg_agent_host", ""), 
					sharedPref.getInt(mContext, "msg_agent_port", 0));
    	}
    	if(isMsgAgentConnected)sendAuthConnMessage(simNetworkType, networkType, sharedPref.getString(mContext, "token", ""));
    }

    public void sendMessageReply()
    {
    }

    /**
     * Adds to the static statistics-server queue and submits the send trigger. Without an
     * executor, that is before init or after stop, the packet is dropped.
     */
    public synchronized void addStatSrvPacket(Packet msg)
    {
        if (mSingleExecutor != null)
        {
            mStatSrvSendQueue.offer(msg);
            mSingleExecutor.submit(mStatSrvTrigger);
        }
    }

    public void addMsgAgentPacket(Packet msg)
    {
        addMsgAgentPacket(msg, false);
    }

    /**
     * With releaseAfterSend, disconnectAfterSend stays true until the next startMsgAgentConnect,
     * and sendTcpPacket closes the link once the agent queue is empty. A later call without the
     * flag does not clear it.
     */
    public synchronized void addMsgAgentPacket(Packet msg, boolean releaseAfterSend)
    {
        if (mSingleExecutor != null)
        {
            mMsgAgentSendQueue.offer(msg);
            mSingleExecutor.submit(mMsgAgentTrigger);
            if (releaseAfterSend)
            {
                disconnectAfterSend = true;
            }
        }
    }

    /**
     * Queues an incoming message set for the receive trigger. It is ignored when the packet is
     * null, when no ReceiveEvent is registered or when the executor is absent.
     */
    public synchronized void addMessageSetPacket(Packet msg)
    {
        if (msg != null && mBizReceiveEvent != null && mSingleExecutor != null)
        {
            mReceiveQueue.offer(msg);
            mSingleExecutor.submit(mReceiveMsgAgentMSGTrigger);
        }
    }

    /**
     * Each remove method polls the head of its queue under the same lock as the add methods and
     * returns null once that queue is empty.
     */
    public synchronized Packet removeStatSrvPacket()
    {
        return mStatSrvSendQueue.poll();
    }

    public synchronized Packet removeMsgAgentPacket()
    {
        return mMsgAgentSendQueue.poll();
    }

    public synchronized Packet removeTCPMSGPacket()
    {
        return mReceiveQueue.poll();
    }

    /**
     * Schedules a resend with exponential backoff. A packet with zero allowed resends, or whose
     * resend flag has reached the allowed count, is removed instead. On the first entry the send
     * time is recorded and a random factor from 500 to 1999 ms is drawn; each later entry doubles
     * it, so a first factor of 800 gives 1600, then 3200. Re-adding the same seqNum replaces the
     * earlier entry.
     */
    public synchronized void addResndQueue(int seqNum, Packet msg)
    {
        Logger.i(TAG, "resend times:" + msg.getmResendTimes() + ", key:" + seqNum);
        if (msg.getmResendTimes() == 0 || msg.getmResendTimes() <= msg.getmResendFlag())
        {
            // 不重传或重传次数已用完
            removeFromResendQueue(seqNum);
        }
        else
        {
            // 首次需要纪录，随机延时
            if (msg.getmResendFlag() == 0)
            {
                msg.setmSendTime(System.currentTimeMillis());
                msg.setmFactorTime(mRandom.nextInt(1500) + 500);
            }
            else
            {
                // 延时加倍
                msg.setmFactorTime(msg.getmFactorTime() * 2);
            }
            msg.mResendFlagAutoIncreasing();
            mResendQueue.put(seqNum, msg);
        }
    }

    /**
     * Returns the static map itself, so changes made through it by the caller alter the live
     * resend state.
     */
    public synchronized Map<Integer, Packet> getResendQueue()
    {
        return mResendQueue;
    }

    public synchronized void removeFromResendQueue(int seqNum)
    {
        if (mResendQueue.containsKey(seqNum))
        {
            mResendQueue.remove(seqNum);
        }
    }

    public synchronized void clearResendQueue()
    {
        Logger.i(TAG, "clear resend queue");
        if (mResendQueue != null)
        {
            mResendQueue.clear();
        }
    }

    /**
     * Empties both outgoing queues in one locked step; any exception is swallowed.
     */
    public synchronized void clearSendQueue()
    {
        try
        {
            mMsgAgentSendQueue.clear();
            mStatSrvSendQueue.clear();
        }
        catch (Exception e)
        {

        }
    }

    public synchronized void clearRecvQueue()
    {
        try
        {
            mReceiveQueue.clear();
        }
        catch (Exception e)
        {

        }
    }

    public synchronized boolean resendQueueIsEmpty()
    {
        return mResendQueue.isEmpty();
    }

    /**
     * Writes one packet to the message center and does nothing when no connection is held. When a
     * release was requested and the agent queue is now empty, the connection and its keepalive
     * executors are stopped and onReceiveComplete is reported; this is how the exchange ends after
     * a message reply.
     */
    public void sendTcpPacket(Packet msg)
    {
        if (mMsgAgentConnect != null)
        {
            mMsgAgentConnect.send(msg);
            if (disconnectAfterSend && mMsgAgentSendQueue.size() == 0)
            {
                stopMsgAgentConn();
                if (mBizReceiveEvent != null)
                {
                    mBizReceiveEvent.onReceiveComplete();
                }
            }
        }
    }

    /**
     * Writes to the statistics server, or does nothing when that link is closed.
     */
    public void sendPacket(Packet msg)
    {
        if (mStatSrvConnet != null)
        {
            mStatSrvConnet.send(msg);
        }
    }

    /**
     * Returns the uid bytes used in the auth, registration and reply packets. When mUserID is
     * empty it is refetched from SessionTool but, unlike getmUserID, no random fallback is
     * applied. The bytes use the platform default charset.
     */
    public byte[] getUserID()
    {
        if (TextUtils.isEmpty(mUserID))
        {
            SessionTool st = SessionTool.getInstance(mContext);
            mUserID = st.fetchSessionId();
        }
        return mUserID.getBytes();
    }

    /**
     * Creates the helper lazily, so startMsgAgentConnect can build its event handler even before
     * init; init replaces it with a new instance.
     */
    public PacketHelper getmHelper()
    {
        if (this.mPacketHelper == null)
        {
            this.mPacketHelper = new PacketHelper(this);
        }
        return this.mPacketHelper;
    }

    public int getStatSrvPort()
    {
        int port = Config.getStatSrvPort(mContext);
        return port;
    }

    /**
     * Returns the main or the assistant statistics-server address from Config; connect always asks
     * for the main one.
     */
    public String getStatSrvUrl(boolean isMain)
    {
        String host;
        host = (isMain) ? Config.getStatSrvMainUrl() : Config.getStatSrvAssiantUrl();
    		Logger.i(TAG, "statsrv url:" + host);
        return host;
    }

    /**
     * Starts periodic keepalives only off 2G, going by the is2GNetwork value set by the last
     * connectMsgSrv. The first run comes 5 seconds after scheduling, and each later run waits the
     * stored delay, 8 minutes by default, after the previous one ends.
     */
    public void msgAgentKeepalive()
    {
        Logger.i(TAG, "Agent Keepalive");
    	    if (!is2GNetwork)
        { // 非2G网络进行长链主动保活
            MsgAgentKeepAliveRunnable kar = new MsgAgentKeepAliveRunnable(this);

            int keepaliveDelay = sharedPref.getInt(mContext, "msgagent_keepalive_delay", 8 * 60 * 1000);
            
            if (mMsgAgentKeepaliveExecutor == null)
            {
                mMsgAgentKeepaliveExecutor = new SingleExecutor();
            }
            mMsgAgentKeepaliveExecutor.scheduleWithFixedDelay(kar, 5000, keepaliveDelay, TimeUnit.MILLISECONDS);
        }
    }

    public void msgProviderKeepalive()
    {
    }

    /**
     * Delivers a received message set and acknowledges it. Only messages of type 3 are decoded.
     * Each yields a UnicomMessage, and its push id is merged under its app key with
     * Constant.combine, so several messages for one app accumulate in one entry. A message that
     * fails to decode is logged and skipped, and the set is still acknowledged.
     */
    public void handlerTCPMSG(Packet packet)
    {
        List<UnicomMessage> msgList = new ArrayList<UnicomMessage>();
        MessageSetPacket msp = (MessageSetPacket)packet.getContent();
        Logger.i(TAG, "message set packet");
        List<MessagePacket> msgList1 = msp.getMsgPackets();
        Map<String, String> appPushid = new HashMap<String, String>();
        for (MessagePacket packetTemp : msgList1)
        {
            String key = packetTemp.getAppKey();
            String old = appPushid.get(key);
            String apkid = packetTemp.getApkid();
            byte msgType = packetTemp.getMessageType();

            Map<String, String> extMap = packetTemp.getExtMap();
            // 只处理统一推送消息
            if (msgType == 3)
            {
                try
                {
                    UnipushInfo uinfos = UnipushCodec.decodeUnipushFromMessage(packetTemp);
                    Logger.i(TAG, uinfos.toString());
                    msgList.add(MessageStorageHelper.getUnicomMessage(key, apkid, extMap, uinfos));
                    appPushid.put(key, Constant.combine(old, String.valueOf(uinfos.getPushId())));
                }
                catch (PacketParseException e)
                {
                    Logger.e(TAG, "decode error msg:" + e.toString());
                }
            }
        }

        // 将消息回调给业务层
        if (msgList.size() > 0)
        {
            // The business callback runs only when at least one message decoded.
            this.mBizReceiveEvent.onReceive(msgList);
        }

        // 发送回执给消息中心，发送后断开连接
        Packet reply = new Packet(Const.getVersion(), (byte) 8,
            packet.getHead().getSeq());
        // The reply echoes the received sequence both in its head and as receiveSeq. It is queued
        // with releaseAfterSend, so the connection closes once the reply has been sent.
        MessageReplyPacket mrp = new MessageReplyPacket();
        mrp.setReceiveSeq(packet.getHead().getSeq());
        mrp.setUid(this.getUserID());
        mrp.setPushInfo(appPushid);
        reply.setContent(mrp);
        this.addMsgAgentPacket(reply, true);
    }

    /**
     * Increments the shared count and returns the new value, so the first failure returns 1.
     */
    public int increaseKeepAliveFailCount()
    {
        mKeepAliveFailCount++;
        return mKeepAliveFailCount;
    }

    /**
     * Builds a new restart trigger on every call and runs it once after delay milliseconds. If
     * mSingleExecutor is absent, the trigger is created but never scheduled.
     */
    public void setRestartStatSrvConnection(int delay)
    {
        mRestartStatSrvConnectionTrigger = new RestartStatSrvConnection<Object>(this);
        if (mSingleExecutor != null)
            mSingleExecutor.schedule(mRestartStatSrvConnectionTrigger, delay, TimeUnit.MILLISECONDS);
    }
    
    public Context getContext()
    {
        if (mContext != null)
            return mContext;
        return null;
    }

    public double getResendRegIntval()
    {
        return mResendRegIntval;
    }

    public void setResendRegIntval(double regIntval)
    {
        this.mResendRegIntval = regIntval;
    }
    
    public void setBizReceiveEvent(ReceiveEvent receiveEvent)
    {
        mBizReceiveEvent = receiveEvent;
    }

    public Porter getmStatSrvConnet()
    {
        return mStatSrvConnet;
    }

    /**
     * Unlike getUserID, this runs initUserID when the id is empty, so it can return a random
     * 16-character id when no session id exists.
     */
    public String getmUserID()
    {
        if (mUserID == null || "".equals(mUserID))
        {
            this.initUserID();
        }
        return mUserID;
    }

    /**
     * Must run before any connection work. With no network it reports onError(0) and returns
     * false, having created nothing, so later add calls drop packets. Otherwise it creates the
     * triggers, the helper, the three executors and the event handler, then sets the user id and
     * the SharedPref instance.
     */
    public boolean init()
    {
        if (!DeviceInfo.isNetworkAvailable(mContext))
        {
            // 网络不可用
            mBizReceiveEvent.onError(0);
            return false;
        }
        mStatSrvTrigger = new StatSrvPacketSendTrigger<Object>(this);
        mMsgAgentTrigger = new MsgAgentPacketSendTrigger<Object>(this);

        mReceiveMsgAgentMSGTrigger = new MsgAgentMSGReceiveTrigger<Object>(this);

        mPacketHelper = new PacketHelper(this);
        mSingleExecutor = new SingleExecutor();
        mMsgAgentKeepaliveExecutor = new SingleExecutor();
        mMsgDetectKeepaliveExecutor = new SingleExecutor();
        
        mPackSendReceiveEventImpl = new PackageSendReceiveEventImpl(mPacketHelper);
        
        initUserID();
        initShareStore();

        Logger.i(TAG, "MessageCommunication init ok!");
        return true;

    }

    /**
     * True whenever a message-center Porter is held, from its creation in startMsgAgentConnect
     * until stopMsgAgentConn.
     */
    public boolean isTCPConn()
    {
        return mMsgAgentConnect != null;
    }

    public Map<Integer, Boolean> getMsgAgentKeepaliveSeqMap()
    {
        return mMsgAgentKeepAliveSeqMap;
    }

    /**
     * Records a keepalive sequence number and whether its answer arrived; a repeated seq
     * overwrites the earlier flag.
     */
    public void addMsgAgentKeepAliveSeq(int seq, boolean flag)
    {
        Logger.i(TAG, "addMsgAgentKeepAliveSeq:" + seq + " recv:" + flag);
        mMsgAgentKeepAliveSeqMap.put(seq, flag);
    }

    /**
     * Schedules a single detection run 5 seconds from now. delay is handed to the trigger and is
     * not used as the scheduling delay.
     */
    public void startDetectMsgAgentKeepalive(int delay)
    {
        if (mMsgDetectKeepaliveExecutor == null)
        {
            mMsgDetectKeepaliveExecutor = new SingleExecutor();
        }
        MsgAgentKeepAliveTrigger<Object> kt = new MsgAgentKeepAliveTrigger<Object>(delay, this);
        mMsgDetectKeepaliveExecutor.schedule(kt, 5000, TimeUnit.MILLISECONDS);
    }
    
    /**
     * Opens the message-center link and reports the outcome both by the return value and by
     * onConnectSuccess or onConnectError(1, ...). disconnectAfterSend is reset first, so a release
     * requested on an earlier link cannot close the new one.
     */
    public boolean startMsgAgentConnect(String ip, int port)
    {
        boolean connected = false;
        Logger.i(TAG, "startMsgAgentConnect address:" + ip + " port:" + port);
        if (mPackSendReceiveEventImpl == null) {
        	mPackSendReceiveEventImpl = new PackageSendReceiveEventImpl(this.getmHelper());
        }
        try
        {
            disconnectAfterSend = false;
            mMsgAgentConnect = new Porter(ip, port, (byte) 1, mPackSendReceiveEventImpl.getEvent(mContext));
            mMsgAgentConnect.start();
            // 连接已建立，之后的异常不影响返回结果
            connected = true;
            mMsgAgentReconnectFlag = true;
            mReconnectTimes = 0;
            if (mBizReceiveEvent != null)
            {
                mBizReceiveEvent.onConnectSuccess();
            }
            Logger.i(TAG, "msgagent connect ok!");
            return true;
        }
        catch (Exception ep)
        {
            Logger.i(TAG, "msgagent connect Exception:" + ep.toString());
            if (mBizReceiveEvent != null)
            {
                mBizReceiveEvent.onConnectError(1, ep.toString());
            }
            return connected;
        }
    }

    /**
     * Does nothing when a statistics link already exists, so repeated connect calls do not open a
     * second one. On success it resets mReconnectTimes and queues the registration packet; a
     * failure is reported through onConnectError(1, ...).
     */
    public void startStatSrvConnect(String ip, int port, boolean isMain)
    {
        if (mStatSrvConnet == null)
        {
            Logger.i(TAG, "startStatSrvConnect");
            try
            {
                mStatSrvConnet = new Porter(ip, port, (byte) 1, mPackSendReceiveEventImpl.getEvent(mContext));
                mStatSrvConnet.start();
                mReconnectTimes = 0;
                Logger.i(TAG, "StatSrv connect ok!");
                regist();
            }
            catch (Exception ep)
            {
                Logger.i(TAG, "StatSrv connect Exception:" + ep.toString());
                if (mBizReceiveEvent != null)
                {
                    mBizReceiveEvent.onConnectError(1, ep.toString());
                }
            }
        }
    }

    /**
     * Records why a connection was requested, so the next auth packet reports it, then runs the
     * register-or-connect decision.
     */
    public void connect(String reason)
    {
        connectReason = reason;
        Logger.e(TAG, "connect reason:" + connectReason);        
        connect();
    }
    
    /**
     * Nulling the field lets a later startStatSrvConnect open a new link, because that method
     * connects only while the field is null.
     */
    public void stopStatSrvConn()
    {
        if (mStatSrvConnet != null)
        {
            mStatSrvConnet.stopConnect();
            mStatSrvConnet = null;
            Logger.i(TAG, "stop StatSrvConnect");
        }
    }

    /**
     * Disposes both keepalive executors before closing the socket and nulls all three fields, so
     * msgAgentKeepalive and startDetectMsgAgentKeepalive create new executors for the next
     * connection.
     */
    public void stopMsgAgentConn()
    {
        if (mMsgAgentKeepaliveExecutor != null)
        {
            mMsgAgentKeepaliveExecutor.dispose();
            mMsgAgentKeepaliveExecutor = null;
        }
        if (mMsgDetectKeepaliveExecutor != null)
        {
            mMsgDetectKeepaliveExecutor.dispose();
            mMsgDetectKeepaliveExecutor = null;
        }
        if (mMsgAgentConnect != null)
        {
            mMsgAgentConnect.stopConnect();
            mMsgAgentConnect = null;
            Logger.i(TAG, "stop MsgAgentConnect");
        }
    }

    /**
     * Tears down both links, then all queues, then the shared executor; after this the add methods
     * drop packets until init runs again. The queues are static, so they are emptied for every
     * instance.
     */
    public synchronized void stop()
    {
        Logger.i(TAG, "Message Communication Stop");

        stopStatSrvConn();
        stopMsgAgentConn();

        clearResendQueue();
        clearSendQueue();
        clearRecvQueue();

        if (mSingleExecutor != null)
        {
            mSingleExecutor.dispose();
            mSingleExecutor = null;
        }

    }

    /**
     * Checks only the receive queue, not the send or resend queues.
     */
    public synchronized boolean queueIsEmpty()
    {
        return mReceiveQueue.isEmpty();
    }

    public void clearMsgAgentKeepAliveSeq()
    {
        mMsgAgentKeepAliveSeqMap.clear();
    }
    
    public void clearKeepAliveFailCount()
    {
        mKeepAliveFailCount = 0;
    }
    
    public int getKeepAliveFailCount()
    {
        return mKeepAliveFailCount;
    }

    /**
     * Forwards a non-empty extension map to the business layer as a JSON object; a null or empty
     * map is ignored.
     */
    public void updateAppSetting(Map<String, String> extMap)
    {
        if (extMap != null && !extMap.isEmpty())
        {
            JSONObject extParamJson = CTools.convertMap2JSONObject(extMap);
            mBizReceiveEvent.onReceiveAppSetting(extParamJson);
        }
    }
}
