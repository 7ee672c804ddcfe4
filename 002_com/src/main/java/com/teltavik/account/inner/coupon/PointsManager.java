/*
 * Client for a points service. Each public query wraps its parameters in JSON under one operation
 * key, posts it through HttpClient, parses the reply into a result object and hands it to the
 * caller's callback through a notifier that posts to the main thread. A failure at any step
 * (building the request, the network, an unparseable reply) reaches the callback as null. The
 * single instance keeps time-limited caches for the return rate, exchange rule and level list. It
 * also keeps a temporary user id, which is stored encrypted in a cache-dir file and shared by the
 * temp-id, temp-points and merge calls.
 */
package com.teltavik.account.inner.coupon;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.teltavik.account.inner.AccountContext;
import com.teltavik.account.inner.http.HttpClient;
import com.teltavik.account.inner.protocol.BitmapUtil;
import com.teltavik.account.inner.protocol.JsonProtocol;
import com.teltavik.account.inner.protocol.Logger2;
import com.teltavik.tools.MultimodeConfig;
import com.valronor.paysecurity.util.FileOp;
import com.dalvavo.crypt.CryptUtil;
import com.dalvavo.tools.PhoneInfoTools;

import java.io.InputStream;

import org.json.JSONObject;

public class PointsManager
{
    /**
     * Every notifier posts through this handler, so callbacks run on the main looper whatever
     * thread HttpClient reports on.
     */
    Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Created lazily by getInstance; because every caller shares it, the caches and temp id below
     * are seen by all callers.
     */
    private static PointsManager instance;

    /**
     * Set just before the temp-id request is posted and cleared in both of its callbacks. While it
     * is true, fetchTempUserId sends no second request and only swaps in the new callback.
     */
    private boolean tempIdPending = false;

    /**
     * Unlike the other notifiers, which are created per call, this one lives as long as the
     * manager so that a reply that is still in flight reaches whichever callback was set last. It
     * starts with no callback, so nothing is delivered until fetchTempUserId sets one.
     */
    private TempIdNotifier tempIdNotifier = new TempIdNotifier(null); 
    
    /**
     * Last reply from queryReturnRate; it is trusted for 30 minutes, and only while its code is 0,
     * by queryReturnRate, getCachedReturnRate and calcReturnPoints.
     */
    private ReturnRate returnRate;

    /**
     * Last parsed reply from queryExchangeRule, reused for 30 minutes from its timestamp.
     */
    private ExchangeRule exchangeRule;
    
    /**
     * Last plain-text level list, reused for 24 hours from its creation time.
     */
    private LevelList levelList;
    
    private PointsManager()
    {
    }
    
    public static PointsManager getInstance()
    {
        if(instance==null)
        {
            instance = new PointsManager();
        }
        return instance;
    }
    
    /**
     * Returns null for a null stream, empty text or text that fails to parse; every caller treats
     * null as a failed request and delivers null.
     */
    private JSONObject parseResponse(InputStream stream)
    {
        JSONObject jsonObject = null;
        if(stream != null)
        {
            String json = JsonProtocol.readStream(stream);
            if(!TextUtils.isEmpty(json))
            {
                try
                {
                    jsonObject = JsonProtocol.parseFirstJsonObject(json);
                }
                catch(Exception e)
                {
                }
            }
        }
        
        return jsonObject;
    }
    
    /**
     * 计算可以返还的沃币数量
     */
    public float calcReturnPoints(int payfor)
    {
        // Stays 0 unless a cached rate with code 0 exists. Example: rate 5, start value 1000:
        // payfor 2000 gives 2000*5/100 = 100.0, while payfor 500 gives 0. This method does not
        // check the cache's age, unlike getCachedReturnRate.
        float returnWobi = 0;
        
        if(returnRate!=null && returnRate.getCode()==0)
        {
            boolean canReturn;
            
            // A start value of 0 means there is no minimum payment.
            if(returnRate.getStartValue()==0) //return always
            {
                canReturn = true;
            }
            else //return only when payfor is >= start value
            {
                if(payfor >= returnRate.getStartValue())
                {
                    canReturn = true;
                }
                else
                {
                    canReturn = false;
                }
            }
            if(canReturn)
            {
                // payfor*rate is an int product and is divided by 100.0f only afterwards. Example:
                // payfor 199, rate 3 gives 597/100 = 5.97.
                returnWobi = (payfor*returnRate.getRate())/100.0f;
            }
        }
        
        return returnWobi;
    }
    
    /**
     * In-memory copy of the temp id; while it is empty, getTempUserId falls back to the encrypted
     * file.
     */
    private String tempUserId;
    
    /**
     * Records the id next to the current device identifiers (imsi, imei, mac, model, rom), so
     * getTempUserId can later decide whether the file belongs to this device.
     */
    private void saveTempData(Context context, String userId)
    {
        try
        {
            JSONObject root = new JSONObject();
            root.put("imsi", PhoneInfoTools.getDefaultImsi(context));
            root.put("imei", PhoneInfoTools.getImei(context));
            root.put("mac", PhoneInfoTools.getMac(context));
            root.put("id", userId);
            root.put("model", Build.MODEL);
            root.put("rom", Build.ID);
            
            Logger2.log(root.toString());

            // The same fixed key string is passed to CryptUtil.decrypt in getTempUserId; both must
            // match for the file to be read back.
            String crypted = CryptUtil.encrypt(root.toString(),"YOUR_TEMP_DATA_KEY");
            FileOp.writeFileExt(BitmapUtil.getCacheDir(context) + "tempdata.dat", crypted, false);
            
            // Reached only if encryption and the file write did not throw, so a failed save also
            // leaves the in-memory id unset.
            tempUserId = userId;
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
    
    /**
     * The memory copy wins. Otherwise the file is read, decrypted and parsed, and its id is
     * accepted if the stored fields match the current device. Any exception (a missing file,
     * failed decryption, bad JSON) is caught, and the result is an empty string, never null.
     */
    public String getTempUserId(Context context)
    {
        if(!TextUtils.isEmpty(tempUserId))
        {
            Logger2.log("tempUserId:" + tempUserId);
            return tempUserId;
        }
        
        String userId = "";
        try
        {
            String encrypted = FileOp.readFileExt(BitmapUtil.getCacheDir(context) + "tempdata.dat");
            String plain = CryptUtil.decrypt(encrypted,"YOUR_TEMP_DATA_KEY");
            JSONObject root = new JSONObject(plain);
            // The fields are joined with OR, so one matching field is enough. For example, the
            // same Build.MODEL accepts the stored id even if imsi, imei, mac and rom all differ.
            if(root.optString("imsi").equalsIgnoreCase(PhoneInfoTools.getDefaultImsi(context)) || 
                    root.optString("imei").equalsIgnoreCase(PhoneInfoTools.getImei(context))||
                    root.optString("mac").equalsIgnoreCase(PhoneInfoTools.getMac(context))||
                    root.optString("model").equalsIgnoreCase(Build.MODEL)||
                    root.optString("rom").equalsIgnoreCase(Build.ID))
            {
                userId = root.optString("id");
                // Caching here lets the next call skip the file read and decryption.
                tempUserId = userId;
                Logger2.log("tempUserId:" + tempUserId);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        
        return userId;
    }

    /**
     * 查询明细
     */
    public void queryPointDetail(Context context, int pageSize, int pageNo, final PointDetailCallback callback)
    {
        // The request is qry_point_detail with user_id and paging_param. A page size or page
        // number of 0 or less is sent as an empty string; for example, pageSize 20 with pageNo 0
        // sends "20" and "".
        final PointDetailNotifier notifier = new PointDetailNotifier(callback);

        // 调用接口
        HttpClient httpClient = HttpClient.getInstance(context);
        JSONObject root = new JSONObject();
        try
        {
            JSONObject paramRoot = new JSONObject();
            paramRoot.put("user_id",AccountContext.getInstance().getUserAccount().getUserId());
            
            JSONObject pageParamRoot = new JSONObject();
            pageParamRoot.put("page_size", pageSize>0 ? pageSize+"" : "");
            pageParamRoot.put("current_page", pageNo>0 ? pageNo+"" : "");
            
            paramRoot.put("paging_param", pageParamRoot);
            
            root.put("qry_point_detail", paramRoot);
        }
        catch (Exception e)
        {
            // An exception while building the body (including one thrown from the account lookup)
            // ends the call with a null result and no network request; the null still goes through
            // the main handler.
            notifier.deliver(null);
            return;
        }

        String uri = "https://api.example/pnt-api/pnt_api/qry/" + "qry_point_detail";
        
        httpClient.post(uri, root.toString(), new HttpClient.HttpCallback()
        {
            @Override
            public void onSuccess(InputStream stream)
            {
                // A reply that parseResponse cannot turn into a JSON object is reported the same
                // way as a network failure.
                JSONObject jsonObject = parseResponse(stream);
                if(jsonObject!=null)
                {
                    PointDetail result = new PointDetail();
                    result.parseJson(jsonObject);
                    notifier.deliver(result);
                }
                else
                {
                    notifier.deliver(null);
                }
            }

            @Override
            public void onFailure(Exception e)
            {
                e.printStackTrace();
                notifier.deliver(null);
            }
        });
    }
    
    /**
     * 积分兑换
     */
    public void exchangePoints(Context context, int points, final ExchangeCallback callback)
    {
        // Posts point_exchg_pnt with the points to exchange and reports a PointResult through
        // ExchangeNotifier, the same notifier type that mergeUserPoints uses.
        final ExchangeNotifier notifier = new ExchangeNotifier(callback);

        // 调用接口
        HttpClient httpClient = HttpClient.getInstance(context);
        JSONObject root = new JSONObject();
        try
        {
            JSONObject paramRoot = new JSONObject();
            paramRoot.put("user_id",AccountContext.getInstance().getUserAccount().getUserId());
            paramRoot.put("exchg_point",points);
            // consumer_seq is the current time in milliseconds as text, so two calls in the same
            // millisecond send the same value.
            paramRoot.put("consumer_seq",""+System.currentTimeMillis());
            
            root.put("point_exchg_pnt", paramRoot);
        }
        catch (Exception e)
        {
            notifier.deliver(null);
            return;
        }

        String uri = "https://api.example/pnt-api/pnt_api/dml/" + "point_exchg_pnt";
        
        httpClient.post(uri, root.toString(), new HttpClient.HttpCallback()
        {
            @Override
            public void onSuccess(InputStream stream)
            {
                JSONObject jsonObject = parseResponse(stream);
                if(jsonObject!=null)
                {
                    PointResult result = new PointResult();
                    result.parseJson(jsonObject);
                    notifier.deliver(result);
                }
                else
                {
                    notifier.deliver(null);
                }
            }

            @Override
            public void onFailure(Exception e)
            {
                e.printStackTrace();
                notifier.deliver(null);
            }
        });
    }
    
    //////////////////////////////////////
    //
    // 获得临时ID
    //
    /////////////////////////////////////
    class TempIdNotifier
    {
        /**
         * This callback can be replaced by setCallback while a request is pending, unlike the
         * final callbacks of the other notifiers.
         */
        private TempIdCallback callback;

        public TempIdNotifier(TempIdCallback callback)
        {
            this.callback = callback;
        }
        
        public void setCallback(TempIdCallback callback)
        {
            this.callback = callback;
        }
        
        /**
         * The callback field is read when the Runnable runs, not when it is posted. If setCallback
         * changes it in between, the newer callback receives the id; the null check happens only
         * at post time.
         */
        public void deliver(final String userId)
        {
            if (callback != null)
            {
                mainHandler.post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        callback.onResult(userId);
                    }
                });
            }
        }
    }
    
    /**
     * Receives the temp id, or null when the request could not be built, failed, or returned no
     * tmp_user_id.
     */
    public interface TempIdCallback
    {
        void onResult(String userId);
    }
    
    /**
     * 查询临时ID
     */
    public void fetchTempUserId(final Context context, final TempIdCallback callback)
    {
        // Setting the callback first means a reply for an earlier, still-pending request goes to
        // this caller; the earlier caller gets nothing more.
        tempIdNotifier.setCallback(callback);
        
        String tempId = getTempUserId(context);
        if(!TextUtils.isEmpty(tempId))
        {
            // A known id (in memory or from a matching file) is delivered without any network
            // call.
            tempIdNotifier.deliver(tempId);
        }
        else
        {
            // A request is already in flight, and the setCallback above routes its result here, so
            // this call returns without starting another.
            if(tempIdPending)
                return;
            
            // 调用接口
            HttpClient httpClient = HttpClient.getInstance(context);
            JSONObject root = new JSONObject();
            try
            {
                JSONObject paramRoot = new JSONObject();
                paramRoot.put("appid",MultimodeConfig.getAppInfo().getAppid());
                paramRoot.put("channelid",MultimodeConfig.getChannelId());
                paramRoot.put("imsi",PhoneInfoTools.getDefaultImsi(context));
                paramRoot.put("imei",PhoneInfoTools.getImei(context));
                paramRoot.put("mac",PhoneInfoTools.getMac(context));
                paramRoot.put("brand",Build.BRAND);
                paramRoot.put("model",Build.MODEL);
                
                root.put("get_tmp_user_id", paramRoot);
            }
            catch (Exception e)
            {
                // The pending flag has not been set yet on this path, so a body-building failure
                // never leaves later calls blocked.
                tempIdNotifier.deliver(null);
                return;
            }

            String uri = "https://api.example/pnt-api/pnt_api/dml/" + "get_tmp_user_id";
            
            // Set only once the body has been built, right before posting, so each path that sets
            // it also reaches one of the callbacks below that clear it.
            tempIdPending = true;
            
            httpClient.post(uri, root.toString(), new HttpClient.HttpCallback()
            {
                @Override
                public void onSuccess(InputStream stream)
                {
                    JSONObject jsonObject = parseResponse(stream);
                    // Cleared before any delivery, on every outcome of the reply.
                    tempIdPending = false;
                    
                    if(jsonObject!=null)
                    {
                        // optString returns an empty string for a missing key, and an empty id is
                        // reported as null.
                        String userId = jsonObject.optString("tmp_user_id");
                        if(!TextUtils.isEmpty(userId))
                        {
                            // The id is saved before it is delivered, so getTempUserId can return
                            // it from memory when the callback or a later call asks for it,
                            // provided the save succeeded.
                            saveTempData(context,userId);
                            tempIdNotifier.deliver(userId);
                        }
                        else
                        {
                            tempIdNotifier.deliver(null);
                        }
                    }
                    else
                    {
                        tempIdNotifier.deliver(null);
                    }
                }
    
                @Override
                public void onFailure(Exception e)
                {
                    e.printStackTrace();
                    tempIdPending = false;
                    tempIdNotifier.deliver(null);
                }
            });
        }
    }
    
    //////////////////////////////////////
    //
    // 查询兑换规则
    //
    /////////////////////////////////////
    class ExchangeRuleNotifier
    {
        /**
         * Each query creates its own notifier with a fixed callback; a null callback makes deliver
         * do nothing.
         */
        private ExchangeRuleCallback callback;

        public ExchangeRuleNotifier(ExchangeRuleCallback callback)
        {
            this.callback = callback;
        }
        
        public void deliver(final ExchangeRule result)
        {
            if (callback != null)
            {
                mainHandler.post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        callback.onResult(result);
                    }
                });
            }
        }
    }
    
    public interface ExchangeRuleCallback
    {
        void onResult(ExchangeRule result);
    }
    
    /**
     * 查询兑换规则
     */
    public void queryExchangeRule(Context context, final ExchangeRuleCallback callback)
    {
        // The cache lasts 30*60*1000 = 1,800,000 ms from exchangeRule.getTimestamp(). This test
        // looks only at age, not at any result code, so whatever reply was last parsed is reused
        // for the whole window.
        final ExchangeRuleNotifier notifier = new ExchangeRuleNotifier(callback);
        
        if(exchangeRule == null || System.currentTimeMillis()-exchangeRule.getTimestamp() >= 30*60*1000L)  //30分钟有效
        {   
            // 调用接口
            HttpClient httpClient = HttpClient.getInstance(context);
            JSONObject root = new JSONObject();
            try
            {
                JSONObject paramRoot = new JSONObject();
                paramRoot.put("user_id",AccountContext.getInstance().getUserAccount().getUserId());
                
                root.put("query_exchg_rule", paramRoot);
            }
            catch (Exception e)
            {
                notifier.deliver(null);
                return;
            }
    
            String uri = "https://api.example/pnt-api/pnt_api/qry/" + "query_exchg_rule";
            
            httpClient.post(uri, root.toString(), new HttpClient.HttpCallback()
            {
                @Override
                public void onSuccess(InputStream stream)
                {
                    JSONObject jsonObject = parseResponse(stream);
                    if(jsonObject!=null)
                    {
                        // The cache is replaced only when a reply parses as JSON. A null reply or
                        // a network failure leaves the old, expired rule in place, and the next
                        // call refetches it.
                        exchangeRule = new ExchangeRule();
                        exchangeRule.parseJson(jsonObject);
                        notifier.deliver(exchangeRule);
                    }
                    else
                    {
                        notifier.deliver(null);
                    }
                }
    
                @Override
                public void onFailure(Exception e)
                {
                    e.printStackTrace();
                    notifier.deliver(null);
                }
            });
        }
        else
        {
            // Even a cache hit is delivered asynchronously through the main handler, never inside
            // this call.
            notifier.deliver(exchangeRule);
        }
    }
    
    //////////////////////////////////////
    //
    // 查询临时设备上的积分
    //
    /////////////////////////////////////
    class TempUserPointsNotifier
    {
        /**
         * Callback for queryTempUserPoints, which receives a DeviceInfo2 or null.
         */
        private TempUserPointsCallback callback;

        public TempUserPointsNotifier(TempUserPointsCallback callback)
        {
            this.callback = callback;
        }
        
        public void deliver(final DeviceInfo2 result)
        {
            if (callback != null)
            {
                mainHandler.post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        callback.onResult(result);
                    }
                });
            }
        }
    }
    
    public interface TempUserPointsCallback
    {
        void onResult(DeviceInfo2 result);
    }
    
    /**
     * 查询临时ID上的积分
     */
    public void queryTempUserPoints(Context context, final TempUserPointsCallback callback)
    {
        // Without a temp id (none in memory and no matching file), the result is null and no
        // request is made.
        final TempUserPointsNotifier notifier = new TempUserPointsNotifier(callback);
        
        if(TextUtils.isEmpty(getTempUserId(context)))
        {
            notifier.deliver(null);
        }
        else
        {   
            // 调用接口
            HttpClient httpClient = HttpClient.getInstance(context);
            JSONObject root = new JSONObject();
            try
            {
                JSONObject paramRoot = new JSONObject();
                // The earlier call to getTempUserId in this method stored the id in memory when it
                // found one, so this second call returns the same value without reading the file.
                paramRoot.put("tmp_user_id",getTempUserId(context));
                
                root.put("qry_tmp_user_pnt", paramRoot);
            }
            catch (Exception e)
            {
                notifier.deliver(null);
                return;
            }
    
            String uri = "https://api.example/pnt-api/pnt_api/qry/" + "qry_tmp_user_pnt";
            
            httpClient.post(uri, root.toString(), new HttpClient.HttpCallback()
            {
                @Override
                public void onSuccess(InputStream stream)
                {
                    JSONObject jsonObject = parseResponse(stream);
                    if(jsonObject!=null)
                    {
                        DeviceInfo2 result = new DeviceInfo2();
                        result.parseJson(jsonObject);
                        notifier.deliver(result);
                    }
                    else
                    {
                        notifier.deliver(null);
                    }
                }
    
                @Override
                public void onFailure(Exception e)
                {
                    e.printStackTrace();
                    notifier.deliver(null);
                }
            });
        }
    }
    
    //////////////////////////////////////
    //
    // 查询接口返还沃币
    //
    /////////////////////////////////////
    class ReturnRateNotifier
    {
        /**
         * Callback for queryReturnRate; it receives the fresh or cached ReturnRate, or null.
         */
        private ReturnRateCallback callback;

        public ReturnRateNotifier(ReturnRateCallback callback)
        {
            this.callback = callback;
        }
        
        public void deliver(final ReturnRate result)
        {
            if (callback != null)
            {
                mainHandler.post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        callback.onResult(result);
                    }
                });
            }
        }
    }
    
    public interface ReturnRateCallback
    {
        void onResult(ReturnRate result);
    }
    
    /**
     * 查询接口返还沃币
     */
    public void queryReturnRate(Context context, final ReturnRateCallback callback)
    {
        // The rate is refetched when there is none, its code is not 0, or it is at least 30
        // minutes old. Example: fetched at time T, a call at T+29 min reuses it, while a call at
        // T+30 min sends a new request. The request carries appid and channelid, not a user id.
        final ReturnRateNotifier notifier = new ReturnRateNotifier(callback);
        
        if(returnRate == null || returnRate.getCode() != 0 || (System.currentTimeMillis()-returnRate.getTimestamp()) >= 30*60*1000L) //30分钟有效
        {
            // 调用接口
            HttpClient httpClient = HttpClient.getInstance(context);
            JSONObject root = new JSONObject();
            try
            {
                JSONObject paramRoot = new JSONObject();
                paramRoot.put("appid",MultimodeConfig.getAppInfo().getAppid());
                paramRoot.put("channelid",MultimodeConfig.getChannelId());
                
                root.put("wobi_return_rate", paramRoot);
            }
            catch (Exception e)
            {
                notifier.deliver(null);
                return;
            }
    
            String uri = "https://api.example/pnt-api/pnt_api/qry/" + "wobi_return_rate";
            
            httpClient.post(uri, root.toString(), new HttpClient.HttpCallback()
            {
                @Override
                public void onSuccess(InputStream stream)
                {
                    JSONObject jsonObject = parseResponse(stream);
                    if(jsonObject!=null)
                    {
                        // The field is replaced even when the reply has a nonzero code.
                        // calcReturnPoints then returns 0 and getCachedReturnRate returns null
                        // until a later queryReturnRate gets code 0.
                        returnRate = new ReturnRate();
                        returnRate.parseJson(jsonObject);
                        notifier.deliver(returnRate);
                    }
                    else
                    {
                        notifier.deliver(null);
                    }
                }
    
                @Override
                public void onFailure(Exception e)
                {
                    e.printStackTrace();
                    notifier.deliver(null);
                }
            });
        }
        else
        {
            notifier.deliver(returnRate);
        }
    }
    
    /**
     * 得到接口返还比例，但是不必然是实时的，也许需要调用queryReturnRate
     */
    public ReturnRate getCachedReturnRate()
    {
        // This applies the same test as queryReturnRate, inverted, and makes no request: the
        // result is null if the rate was never fetched, had a nonzero code, or is 30 minutes old
        // or more.
        ReturnRate result = null;
        
        if(returnRate != null && returnRate.getCode() == 0 && (System.currentTimeMillis()-returnRate.getTimestamp()) < 30*60*1000L) //30分钟有效
        {
            result = returnRate;
        }
        
        return result;
    }
    
    //////////////////////////////////////
    //
    // 查询用户等级列表
    //
    /////////////////////////////////////
    class LevelListNotifier
    {
        /**
         * Callback for queryLevelList; it receives the plain-text list or null.
         */
        private LevelListCallback callback;

        public LevelListNotifier(LevelListCallback callback)
        {
            this.callback = callback;
        }
        
        public void deliver(final LevelList result)
        {
            if (callback != null)
            {
                mainHandler.post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        callback.onResult(result);
                    }
                });
            }
        }
    }
    
    public interface LevelListCallback
    {
        void onResult(LevelList result);
    }
    
    /**
     * 查询用户等级列表
     */
    public void queryLevelList(Context context, final LevelListCallback callback)
    {
        // The cache lasts 24*3600*1000 = 86,400,000 ms, counted from when the LevelList object was
        // created, which is when the reply was handled.
        final LevelListNotifier notifier = new LevelListNotifier(callback);
        
        if(levelList == null || (System.currentTimeMillis()-levelList.getTimestamp()) >= 24*3600*1000L) //24小时有效
        {   
            // 调用接口
            HttpClient httpClient = HttpClient.getInstance(context);
            JSONObject root = new JSONObject();
            try
            {
                JSONObject paramRoot = new JSONObject();
                paramRoot.put("user_id",AccountContext.getInstance().getUserAccount().getUserId());
                // is_h5 is sent as the integer 1.
                paramRoot.put("is_h5",1);
                
                root.put("query_level_list", paramRoot);
            }
            catch (Exception e)
            {
                notifier.deliver(null);
                return;
            }
    
            String uri = "https://api.example/pnt-api/pnt_api/qry/" + "query_level_list";
            
            httpClient.post(uri, root.toString(), new HttpClient.HttpCallback()
            {
                @Override
                public void onSuccess(InputStream stream)
                {
                    // a JSON reply means an error; the level list comes as plain text
                    String info = JsonProtocol.readStream(stream);
                    // An empty body gives null and leaves the cached list unchanged.
                    if(!TextUtils.isEmpty(info))
                    {
                        try
                        { 
                            // The constructor is used only as a test. It throws for text that is
                            // not a JSON object, so reaching the catch block is the success path,
                            // and parsing without error means the reply is discarded.
                            new JSONObject(info);
                            notifier.deliver(null);
                        }
                        catch(Exception e)
                        {
                            // Only this path updates the cache; error replies and failures keep
                            // any previous list.
                            levelList = new LevelList();
                            levelList.setInfo(info);
                            notifier.deliver(levelList);
                        }
                    }
                    else
                    {
                        notifier.deliver(null);
                    }
                }
    
                @Override
                public void onFailure(Exception e)
                {
                    e.printStackTrace();
                    notifier.deliver(null);
                }
            });
        }
        else
        {
            notifier.deliver(levelList);
        }
    }
    
    //////////////////////////////////////
    //
    // 积分合并接口
    //
    /////////////////////////////////////
    
    /**
     * 积分合并接口
     */
    public void mergeUserPoints(Context context, String validCode, final ExchangeCallback callback)
    {
        // Merges points from the temp id into the signed-in account, using the SMS code and the
        // session's phone number. It reuses ExchangeNotifier, so the caller gets a PointResult or
        // null.
        final ExchangeNotifier notifier = new ExchangeNotifier(callback);

        // 调用接口
        HttpClient httpClient = HttpClient.getInstance(context);
        JSONObject root = new JSONObject();
        try
        {
            JSONObject paramRoot = new JSONObject();
            // No local check is made here: if no temp id is known, getTempUserId returns an empty
            // string and that is sent.
            paramRoot.put("tmp_user_id",getTempUserId(context));
            paramRoot.put("user_id",AccountContext.getInstance().getUserAccount().getUserId());
            paramRoot.put("sms_code",validCode);
            paramRoot.put("mobile_phone",AccountContext.getInstance().getSession().getMobilePhone());
            
            root.put("merger_user_pnt", paramRoot);
        }
        catch (Exception e)
        {
            notifier.deliver(null);
            return;
        }

        String uri = "https://api.example/pnt-api/pnt_api/dml/" + "merger_user_pnt";
        
        httpClient.post(uri, root.toString(), new HttpClient.HttpCallback()
        {
            @Override
            public void onSuccess(InputStream stream)
            {
                JSONObject jsonObject = parseResponse(stream);
                if(jsonObject!=null)
                {
                    PointResult result = new PointResult();
                    result.parseJson(jsonObject);
                    notifier.deliver(result);
                }
                else
                {
                    notifier.deliver(null);
                }
            }

            @Override
            public void onFailure(Exception e)
            {
                e.printStackTrace();
                notifier.deliver(null);
            }
        });
    }

    
    //////////////////////////////////////
    //
    // 查询红包列表
    //
    /////////////////////////////////////
    class RedVoucherNotifier
    {
        /**
         * Callback for queryRedVoucher; it receives a RedPacketResult or null.
         */
        private RedVoucherCallback callback;

        public RedVoucherNotifier(RedVoucherCallback callback)
        {
            this.callback = callback;
        }
        
        public void deliver(final RedPacketResult result)
        {
            if (callback != null)
            {
                mainHandler.post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        callback.onResult(result);
                    }
                });
            }
        }
    }
    
    public interface RedVoucherCallback
    {
        void onResult(RedPacketResult result);
    }
    
    /**
     * 查询红包列表
     */
    public void queryRedVoucher(Context context, boolean orderNow, int pageSize, int pageNo, final RedVoucherCallback callback)
    {
        // show_usable carries orderNow as a boolean. Only when orderNow is true are total_fee
        // (from getMoneyInFen) and appid added. Paging follows the same rule as queryPointDetail:
        // values of 0 or less are sent as empty strings.
        final RedVoucherNotifier notifier = new RedVoucherNotifier(callback);

        // 调用接口
        HttpClient httpClient = HttpClient.getInstance(context);
        JSONObject root = new JSONObject();
        try
        {
            JSONObject paramRoot = new JSONObject();
            paramRoot.put("user_id",AccountContext.getInstance().getUserAccount().getUserId());
            paramRoot.put("show_usable",orderNow);
            if(orderNow)
            {
                paramRoot.put("total_fee",MultimodeConfig.getOrderInfo().getMoneyInFen());
                paramRoot.put("appid",MultimodeConfig.getAppInfo().getAppid());
            }
            
            // show_notice is the string "true" only for page 1. For example, pageNo 2 sends
            // "false", and so does pageNo 0, whose current_page is sent as "".
            if(pageNo==1)
                paramRoot.put("show_notice","true");
            else
                paramRoot.put("show_notice","false");
            
            JSONObject pageParamRoot = new JSONObject();
            pageParamRoot.put("page_size", pageSize>0 ? pageSize+"" : "");
            pageParamRoot.put("current_page", pageNo>0 ? pageNo+"" : "");
            
            paramRoot.put("paging_param", pageParamRoot);
            
            root.put("query_red_voucher", paramRoot);
        }
        catch (Exception e)
        {
            notifier.deliver(null);
            return;
        }

        String uri = "https://api.example/pnt-api/pnt_api/qry/" + "query_red_voucher";
        
        httpClient.post(uri, root.toString(), new HttpClient.HttpCallback()
        {
            @Override
            public void onSuccess(InputStream stream)
            {
                JSONObject jsonObject = parseResponse(stream);
                if(jsonObject!=null)
                {
                    RedPacketResult result = new RedPacketResult();
                    result.parseJson(jsonObject);
                    notifier.deliver(result);
                }
                else
                {
                    notifier.deliver(null);
                }
            }

            @Override
            public void onFailure(Exception e)
            {
                e.printStackTrace();
                notifier.deliver(null);
            }
        });
    }
    
    //////////////////////////////////////
    //
    // 积分兑换
    //
    /////////////////////////////////////
    class ExchangeNotifier
    {
        /**
         * Shared by exchangePoints and mergeUserPoints; both report a base PointResult.
         */
        private ExchangeCallback callback;

        public ExchangeNotifier(ExchangeCallback callback)
        {
            this.callback = callback;
        }
        
        public void deliver(final PointResult result)
        {
            if (callback != null)
            {
                mainHandler.post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        callback.onResult(result);
                    }
                });
            }
        }
    }
    
    /**
     * Receives the parsed PointResult, or null on any failure; a non-null result can still carry
     * an error reported by the server.
     */
    public interface ExchangeCallback
    {
        void onResult(PointResult result);
    }

    //////////////////////////////////////
    //
    // 明细
    //
    /////////////////////////////////////
    class PointDetailNotifier
    {
        /**
         * Callback for queryPointDetail; it receives the parsed PointDetail or null.
         */
        private PointDetailCallback callback;

        public PointDetailNotifier(PointDetailCallback callback)
        {
            this.callback = callback;
        }
        
        public void deliver(final PointDetail result)
        {
            if (callback != null)
            {
                mainHandler.post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        callback.onResult(result);
                    }
                });
            }
        }
    }
    
    public interface PointDetailCallback
    {
        void onResult(PointDetail result);
    }
}
