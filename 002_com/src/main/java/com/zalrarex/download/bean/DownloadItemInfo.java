/*
 * Serializable bean that carries one download entry: app identity, sizes, progress state, the
 * download URL and file path, plus flow, share and video fields. Most fields have a getter and a
 * setter, and most setters carry a FieldMapping annotation whose sourceFieldName matches the field
 * name; a few setters have none. The eight-argument constructor fills the identity fields and
 * scales the size, while the no-argument one leaves every field at its declared default.
 * toJSONObjectString turns a chosen subset of fields into a JSON string, and toString gives a
 * shorter text form.
 */
package com.zalrarex.download.bean;

import com.teltavik.account.inner.protocol.Logger2;
import com.zalrarex.annotation.FieldMapping;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 下载基本数据类.
 *
 */
public class DownloadItemInfo implements Serializable {


	/**
	 * Multiplier that only the eight-argument constructor applies to totalSize; setTotalSize
	 * stores its argument as given, so the two paths differ by this factor.
	 */
	public static final long EACH_M_BYTES = 1024;

	public static final int REQUEST_H5_BEGIN = 0; //请求H5之前

	/**
	 * Default prompt text kept until setTipDesc replaces it; toJSONObjectString writes "" under
	 * "tipDesc" if it has been set to null.
	 */
	private String tipDesc = "正在为您抢流量积分，请别退出哦";

	private String appId;

	private String title;

	private String iconUrl;

	private String packageName;
	private String categoryName;

	private int channel;
	
	/**
	 * versionCode is not written by toJSONObjectString or toString, and its setter has no
	 * FieldMapping annotation.
	 */
	private int versionCode;
	
	private String versionName;

	private int position;

	/**
	 * Holds whatever unit the caller last used. The constructor stores its argument times 1024,
	 * and setTotalSize stores its argument unchanged.
	 */
	private long totalSize;

	private long downloadedSize;

	private String downloadUrl;  

	private String filePath;

	/**
	 * Plain int with no range check; the same value is written as "downloadState" in both the JSON
	 * and the text form.
	 */
	private int downloadState;



	private String downloadSpeed;

	private int type;  

	private int pushType; 

	private int serverPosition;

	/**
	 * Starts at 1, so an item built by either constructor reports showType 1 until setShowType is
	 * called.
	 */
	private int showType = 1;

	/**
	 * This field and requestUrlTime have setters without FieldMapping and are never written by
	 * toJSONObjectString.
	 */
	private long requestUrlBeginTime; //请求下载链接开始时间
	private int requestUrlTime;//请求下载链接时间
	
	private String installedTitle= "正在为您抢流量积分，请别退出哦";

	private String productType;
	private String resource;
	/**
	 * Unlike its neighbours, this setter has no FieldMapping annotation. The value is still
	 * serialized, as "" when null.
	 */
	public void setProductType(String productType) {
		this.productType = productType;
	}

	private int videoType;
	/**
	 * Both default to the string "0" and are written to JSON without a null guard.
	 */
	private String videoOrder = "0";
	private String duration = "0";

	@FieldMapping(sourceFieldName = "videoOrder")
	public void setVideoOrder(String videoOrder) {
		this.videoOrder = videoOrder;
	}

	@FieldMapping(sourceFieldName = "duration")
	public void setDuration(String duration) {
		this.duration = duration;
	}

	public String getVideoOrder() {
		return videoOrder;
	}

	public String getDuration() {
		return duration;
	}

	public int getVideoType() {
		return videoType;
	}

	@FieldMapping(sourceFieldName = "videoType")
	public void setVideoType(int videoType) {
		this.videoType = videoType;
	}

	private int televisionEpisode;

	private String televisionId;

	public int getTelevisionEpisode() {
		return televisionEpisode;
	}

	@FieldMapping(sourceFieldName = "televisionEpisode")
	public void setTelevisionEpisode(int televisionEpisode) {
		this.televisionEpisode = televisionEpisode;
	}

	/**
	 * cid, sid, vid and vidList default to "0", so the JSON carries "0" for each until a setter
	 * changes it. Setting one to null removes its key, because org.json's put drops the mapping
	 * for a null value.
	 */
	private String cid = "0";

	private String sid = "0";

	private String vid = "0";

	private String vidList = "0";

	/**
	 * pushType and pushID are held only for their accessors and appear in neither
	 * toJSONObjectString nor toString.
	 */
	private String pushID;

	public int getPushType() {
		return pushType;
	}

	public void setPushType(int pushType) {
		this.pushType = pushType;
	}

	public String getPushID() {
		return pushID;
	}

	public void setPushID(String pushID) {
		this.pushID = pushID;
	}

	/**
	 * isInstalled and the four send flags below start false. They are set and read only through
	 * their accessors and are never serialized by this class.
	 */
	private boolean isInstalled;

	private boolean is0Send;

	private boolean is30Send;

	private boolean is50Send;

	private boolean is80Send;

	private boolean wifi3GIsAutoDownload;

    /**
     * The matching setter is named setIsWifiClick rather than setWifiClick, and the flag is not
     * serialized.
     */
    private boolean isWifiClick;
    
	/**
	 * @return the isWifiClick
	 */
	public boolean isWifiClick() {
		return isWifiClick;
	}

	/**
	 * @param isWifiClick the isWifiClick to set
	 */
	public void setIsWifiClick(boolean isWifiClick) {
		this.isWifiClick = isWifiClick;
	}

	/**
	 * areaID is not written to JSON; searchKeyword is, but under the key "keyword" instead of its
	 * field name.
	 */
	private int areaID;

	private String searchKeyword;

	private boolean isClicked;
	/**
	 * 是否在webview中点击下载
	 */
	private boolean isInWebviewDownload = false;

	public String getInstalledTitle() {
		return installedTitle;
	}

	@FieldMapping(sourceFieldName = "installedTitle")
	public void setInstalledTitle(String installedTitle) {
		this.installedTitle = installedTitle;
	}

	@FieldMapping(sourceFieldName = "showType")
	public void setShowType(int showType) {
		this.showType = showType;
	}

	public int getShowType() {
		return showType;
	}


	public void setAreaID(int areaID) {
		this.areaID = areaID;
	}

	public void setSearchKeyword(String keyword) {
		this.searchKeyword = keyword;
	}

	
	
	/**
	 * 是否流量模式
	 */
	private boolean isFlowMode;


	private boolean isSignDiff;

    @FieldMapping(sourceFieldName = "isSignDiff")
    public void setSignDiff(boolean isSignDiff) {
		this.isSignDiff = isSignDiff;
	}

    public boolean isSignDiff() {
		return isSignDiff;
	}
	/**
	 * Leaves every field at its declared default, so totalSize and downloadedSize are 0, showType
	 * and isSolrad are 1, and the video ids are "0".
	 */
	public DownloadItemInfo() {
		//默认无参数构造函数
	}

	private String netDesc = "";
	public String getNetDesc() {
		return netDesc;
	}

	@FieldMapping(sourceFieldName = "netDesc")
	public void setNetDesc(String netDesc) {
		this.netDesc = netDesc;
	}

	/**
	 * 是否跳转到安装界面
	 */
	private boolean isJumpInstallDialog = true;

	public boolean isClicked() {
		return isClicked;
	}

	@FieldMapping(sourceFieldName = "isClicked")
	public void setClicked(boolean c) {
		this.isClicked = c;
	}
	
	@FieldMapping(sourceFieldName = "isInWebviewDownload")
	public void setInWebviewDownload(boolean isInWebviewDownload) {
		this.isInWebviewDownload = isInWebviewDownload;
	}

	public boolean isInWebviewDownload() {
		return isInWebviewDownload;
	}
	
	@FieldMapping(sourceFieldName = "isFlowMode")
	public void setFlowMode(boolean isFlowMode) {
		this.isFlowMode = isFlowMode;
	}

	public boolean isFlowMode() {
		return isFlowMode;
	}

	private int flowItemType;

	@FieldMapping(sourceFieldName = "flowItemType")
	public void setFlowItemType(int itemType) {
		this.flowItemType = itemType;
	}

	public int getFlowItemType() {
		return flowItemType;
	}

	private String flowDescBottom = "";

	private String flowTime = "";

	private int flowType;
	private String flowDesc = "";
	@FieldMapping(sourceFieldName = "flowDescBottom")
	public void setFlowDescBottom(String flowDescBottom) {
		this.flowDescBottom = flowDescBottom;
	}
	@FieldMapping(sourceFieldName = "flowTime")
	public void setFlowTime(String flowTime) {
		this.flowTime = flowTime;
	}
	@FieldMapping(sourceFieldName = "flowType")
	public void setFlowType(int flowType) {
		this.flowType = flowType;
	}
	@FieldMapping(sourceFieldName = "flowDesc")
	public void setFlowDesc(String flowDesc) {
		this.flowDesc = flowDesc;
	}
	public String getFlowDescBottom() {
		return flowDescBottom;
	}
	public String getFlowTime() {
		return flowTime;
	}
	public int getFlowType() {
		return flowType;
	}
	public String getFlowDesc() {
		return flowDesc;
	}

	private String productIndex;

	private String actID;

	private String taskID;

	private String indexRlate;

	private String flowGet;

	/**
	 * Defaults to 1. Its setter has no FieldMapping annotation, and the value is the first key put
	 * into the JSON.
	 */
	private int isSolrad = 1;

	private String flowCoin;

	private String flowIndex;

	private String flowPage;

    private boolean isFlowGift;

	public boolean isFlowGift() {
		return isFlowGift;
	}

	@FieldMapping(sourceFieldName = "isFlowGift")
	public void setFlowGift(boolean flowGift) {
		isFlowGift = flowGift;
	}

	/**
	 * linkUrl starts as "" and flowDownloadState starts as 0. Both are written to JSON; a null
	 * linkUrl drops its key.
	 */
	private String linkUrl = "";

	private int flowDownloadState = 0;

	private boolean isWifiAutoDownload;

	public boolean isWifiAutoDownload() {
		return isWifiAutoDownload;
	}

	@FieldMapping(sourceFieldName = "isWifiAutoDownload")
	public void setWifiAutoDownload(boolean wifiAutoDownload) {
		this.isWifiAutoDownload = wifiAutoDownload;
	}

	public String getFlowGet() {
		return flowGet;
	}

	@FieldMapping(sourceFieldName = "flowGet")
	public void setFlowGet(String flowGet) {
		this.flowGet = flowGet;
	}

	public void setInstalled(boolean isInstalled) {
		this.isInstalled = isInstalled;
	}

	public boolean isInstalled() {
		return this.isInstalled;
	}

	public boolean isIs0Send() {
		return is0Send;
	}

	public void setIs0Send(boolean is0Send) {
		this.is0Send = is0Send;
	}

	public boolean isIs30Send() {
		return is30Send;
	}

	public void setIs30Send(boolean is30Send) {
		this.is30Send = is30Send;
	}

	public boolean isIs50Send() {
		return is50Send;
	}

	public void setIs50Send(boolean is50Send) {
		this.is50Send = is50Send;
	}

	public boolean isIs80Send() {
		return is80Send;
	}

	public void setIs80Send(boolean is80Send) {
		this.is80Send = is80Send;
	}

	/**
	 * These share ids, like the other share fields below, are put into the JSON without a null
	 * guard, so an unset value leaves its key out of the output.
	 */
	private String shareActId;
	private String shareTaskId;
	
	private boolean isShareFromH5 = false;
	
	public boolean isShareFromH5() {
		return isShareFromH5;
	}

	@FieldMapping(sourceFieldName = "isShareFromH5")
	public void setShareFromH5(boolean isShareFromH5) {
		this.isShareFromH5 = isShareFromH5;
	}


	private int shareType;
	
	private String shareIconUrl;
	
	private String shareTitle;
	
	private String shareDesc; 
	
	private String shareFlowNum; 
	
	private String shareLinkUrl; 

	/**
	 * 下载来源于流量管理
	 */
	private boolean isClickByFlowManager = false;
	
	/**
	 * shareDataType and isWallpaperFirstDownload are both written to JSON; the flag starts false.
	 */
	private int shareDataType;

	private boolean isWallpaperFirstDownload = false;

	public int getShareDataType() {
		return shareDataType;
	}

	@FieldMapping(sourceFieldName = "shareDataType")
	public void setShareDataType(int shareDataType) {
		this.shareDataType = shareDataType;
	}

	public boolean isWallpaperFirstDownload() {
		return isWallpaperFirstDownload;
	}

	@FieldMapping(sourceFieldName = "isWallpaperFirstDownload")
	public void setWallpaperFirstDownload(boolean isWallpaperFirstDownload) {
		this.isWallpaperFirstDownload = isWallpaperFirstDownload;
	}

	/**
	 * Fills only the identity, position and size fields; every other field keeps its declared
	 * default.
	 */
	public DownloadItemInfo(String appId, String title, String iconUrl,
			String packageName, String categoryName, int channel, int position, long totalSize) {
		this.appId = appId;
		this.title = title;
		this.iconUrl = iconUrl;
		this.packageName = packageName;
		this.categoryName = categoryName;
		this.channel = channel;
		this.position = position;
		// Scales the given size by 1024. For example, passing 2048 stores 2097152, which
		// getTotalSize then returns. An argument above Long.MAX_VALUE / 1024 wraps to a wrong
		// value, since long multiplication does not check overflow.
		this.totalSize = totalSize * EACH_M_BYTES;

	}

	public String getTipDesc() {
		return tipDesc;
	}

	@FieldMapping(sourceFieldName = "tipDesc")
	public void setTipDesc(String tipDesc) {
		this.tipDesc = tipDesc;
	}

	public int getDownloadState() {
		return downloadState;
	}

	@FieldMapping(sourceFieldName = "downloadState")
	public void setDownloadState(int downloadState) {
		this.downloadState = downloadState;
	}

	public String getPackageName() {
		return packageName;
	}

	@FieldMapping(sourceFieldName = "categoryName")
	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}
	public String getCategoryName() {
		return categoryName;
	}

	@FieldMapping(sourceFieldName = "packageName")
	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public long getTotalSize() {
		return totalSize;
	}

	/**
	 * Stores the value as given, with no 1024 scaling, unlike the eight-argument constructor.
	 */
	@FieldMapping(sourceFieldName = "totalSize")
	public void setTotalSize(long totalSize) {
		this.totalSize = totalSize;
	}

	public long getDownloadedSize() {
		return downloadedSize;
	}

	@FieldMapping(sourceFieldName = "downloadedSize")
	public void setDownloadedSize(long downloadedSize) {
		this.downloadedSize = downloadedSize;
	}

	public String getDownloadUrl() {
		return downloadUrl;
	}

	@FieldMapping(sourceFieldName = "downloadUrl")
	public void setDownloadUrl(String downloadUrl) {
		this.downloadUrl = downloadUrl;
	}

	public String getAppId() {
		return appId;
	}

	@FieldMapping(sourceFieldName = "appId")
	public void setAppId(String appId) {
		this.appId = appId;
	}

	public String getFilePath() {
		return filePath;
	}

	@FieldMapping(sourceFieldName = "filePath")
	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	public String getDownloadSpeed() {
		return downloadSpeed;
	}

	@FieldMapping(sourceFieldName = "downloadSpeed")
	public void setDownloadSpeed(String downloadSpeed) {
		this.downloadSpeed = downloadSpeed;
	}

	public String getTitle() {
		return title;
	}

	@FieldMapping(sourceFieldName = "title")
	public void setTitle(String title) {
		this.title = title;
	}

	public String getIconUrl() {
		return iconUrl;
	}

	@FieldMapping(sourceFieldName = "iconUrl")
	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}

	public int getChannel() {
		return channel;
	}

	@FieldMapping(sourceFieldName = "channel")
	public void setChannel(int channel) {
		this.channel = channel;
	}

	public int getType() {
		return type;
	}

	@FieldMapping(sourceFieldName = "type")
	public void setType(int type) {
		this.type = type;
	}

	public int getPosition() {
		return position;
	}

	/**
	 * No FieldMapping annotation here, although the position is still written to JSON.
	 */
	public void setPosition(int position) {
		this.position = position;
	}

	@FieldMapping(sourceFieldName = "referer")
	public void setReferer(String referer) {
		this.referer = referer;
	}
	
	public String getReferer() {
		return referer;
	}

	@FieldMapping(sourceFieldName = "pluginCount")
	public void setPluginCount(int plgCount) {
		this.pluginCount = plgCount;
	}

	public int getPluginCount() {
		return pluginCount;
	}

	@FieldMapping(sourceFieldName = "pluginId")
	public void setPluginId(int pluginId) {
		this.pluginId = pluginId;
	}

	public int getPluginId() {
		return pluginId;
	}

	
	/**
	 * referer, pluginCount and pluginId are declared after their accessors, which is legal for
	 * Java fields. Only referer is serialized, and a null referer drops its key. The plugin
	 * counters default to 0.
	 */
	private String referer;

	private int pluginCount = 0;

	private int pluginId = 0;
	
	/**
	 * No FieldMapping annotation; versionName does have one and is serialized, but versionCode is
	 * not.
	 */
	public void setVersionCode(int versionCode) {
		this.versionCode = versionCode;
	}

	public int getVersionCode() {
		return versionCode;
	}
	
	@FieldMapping(sourceFieldName = "versionName")
	public void setVersionName(String versionName) {
		this.versionName = versionName;
	}

	public String getVersionName() {
		return versionName;
	}

	public int getServerPosition() {
		return serverPosition;
	}

	@FieldMapping(sourceFieldName = "serverPosition")
	public void setServerPosition(int serverPosition) {
		this.serverPosition = serverPosition;
	}

    public String getProductIndex() {
		return productIndex;
	}

	@FieldMapping(sourceFieldName = "productIndex")
	public void setProductIndex(String productIndex) {
		this.productIndex = productIndex;
	}

    public int getIsSolrad() {
		return isSolrad;
	}

	/**
	 * Plain setter with no FieldMapping annotation and no check that the value stays 0 or 1.
	 */
	public void setIsSolrad(int isSolrad) {
		this.isSolrad = isSolrad;
	}

	public String getLinkUrl() {
		return linkUrl;
	}

	@FieldMapping(sourceFieldName = "linkUrl")
	public void setLinkUrl(String linkUrl) {
		this.linkUrl = linkUrl;
	}

	public int getFlowDownloadState() {
		return flowDownloadState;
	}

	@FieldMapping(sourceFieldName = "flowDownloadState")
	public void setFlowDownloadState(int flowDownloadState) {
		this.flowDownloadState = flowDownloadState;
	}

	public String getShareActId() {
		return shareActId;
	}

	@FieldMapping(sourceFieldName = "shareActId")
	public void setShareActId(String shareActId) {
		this.shareActId = shareActId;
	}

	public String getShareTaskId() {
		return shareTaskId;
	}

	@FieldMapping(sourceFieldName = "shareTaskId")
	public void setShareTaskId(String shareTaskId) {
		this.shareTaskId = shareTaskId;
	}


	public int getShareType() {
		return shareType;
	}

	@FieldMapping(sourceFieldName = "shareType")
	public void setShareType(int shareType) {
		this.shareType = shareType;
	}

	public String getShareIconUrl() {
		return shareIconUrl;
	}

	@FieldMapping(sourceFieldName = "shareIconUrl")
	public void setShareIconUrl(String shareIconUrl) {
		this.shareIconUrl = shareIconUrl;
	}

	public String getShareTitle() {
		return shareTitle;
	}

	@FieldMapping(sourceFieldName = "shareTitle")
	public void setShareTitle(String shareTitle) {
		this.shareTitle = shareTitle;
	}

	public String getShareDesc() {
		return shareDesc;
	}

	@FieldMapping(sourceFieldName = "shareDesc")
	public void setShareDesc(String shareDesc) {
		this.shareDesc = shareDesc;
	}

	public String getShareFlowNum() {
		return shareFlowNum;
	}

	@FieldMapping(sourceFieldName = "shareFlowNum")
	public void setShareFlowNum(String shareFlowNum) {
		this.shareFlowNum = shareFlowNum;
	}

	public String getShareLinkUrl() {
		return shareLinkUrl;
	}

	@FieldMapping(sourceFieldName = "shareLinkUrl")
	public void setShareLinkUrl(String shareLinkUrl) {
		this.shareLinkUrl = shareLinkUrl;
	}

	public String getSearchKeyword() {
		return searchKeyword;
	}

	public int getAreaID() {
		return areaID;
	}

	public boolean getWifi3GIsAutoDownload() {
		return wifi3GIsAutoDownload;
	}

	@FieldMapping(sourceFieldName = "wifi3GIsAutoDownload")
	public void setWifi3GIsAutoDownload(boolean value) {
		wifi3GIsAutoDownload = value;
	}

	public long getRequestUrlBeginTime() {
		return requestUrlBeginTime;
	}

	/**
	 * Neither this value nor requestUrlTime is range-checked or serialized; callers read them back
	 * through the getters.
	 */
	public void setRequestUrlBeginTime(long requestUrlBeginTime) {
		this.requestUrlBeginTime = requestUrlBeginTime;
	}

	public int getRequestUrlTime() {
		return requestUrlTime;
	}

	public void setRequestUrlTime(int requestUrlTime) {
		this.requestUrlTime = requestUrlTime;
	}

	public String getActID() {
		return actID;
	}

	@FieldMapping(sourceFieldName = "actID")
	public void setActID(String actID) {
		this.actID = actID;
	}

	public String getTaskID() {
		return taskID;
	}

	@FieldMapping(sourceFieldName = "taskID")
	public void setTaskID(String taskID) {
		this.taskID = taskID;
	}

	public String getFlowCoin() {
		return flowCoin;
	}

	@FieldMapping(sourceFieldName = "flowCoin")
	public void setFlowCoin(String flowCoin) {
		this.flowCoin = flowCoin;
	}

	public String getFlowIndex() {
		return flowIndex;
	}

	@FieldMapping(sourceFieldName = "flowIndex")
	public void setFlowIndex(String flowIndex) {
		this.flowIndex = flowIndex;
	}

	public String getFlowPage() {
		return flowPage;
	}

	@FieldMapping(sourceFieldName = "flowPage")
	public void setFlowPage(String flowPage) {
		this.flowPage = flowPage;
	}

	/**
	 * @return the vid
	 */
	public String getVid() {
		return vid;
	}

	/**
	 * @param vid
	 *            the vid to set
	 */
    @FieldMapping(sourceFieldName = "vid")
	public void setVid(String vid) {
		this.vid = vid;
	}

	/**
	 * @return the sid
	 */
	public String getSid() {
		return sid;
	}

	/**
	 * @param sid
	 *            the sid to set
	 */
    @FieldMapping(sourceFieldName = "sid")
	public void setSid(String sid) {
		this.sid = sid;
	}

	/**
	 * @return the cid
	 */
	public String getCid() {
		return cid;
	}

	/**
	 * @param cid
	 *            the cid to set
	 */
    @FieldMapping(sourceFieldName = "cid")
	public void setCid(String cid) {
		this.cid = cid;
	}

	public String getResource() {
		return resource;
	}

    @FieldMapping(sourceFieldName = "resource")
	public void setResource(String resource) {
		this.resource = resource;
	}
	public String getProductType() {
		return productType;
	}

	public String getIndexRlate() {
		return indexRlate;
	}

	/**
	 * No FieldMapping annotation. The value is serialized under "indexRlate", as "" when null.
	 */
	public void setIndexRlate(String indexRlate) {
		this.indexRlate = indexRlate;
	}
	
	/**
	 * 是否跳转到安装界面
	 */
	public boolean isJumpInstallDialog() {
		return isJumpInstallDialog;
	}

	/**
	 * The flag defaults to true and is not serialized, so it is lost if the item is rebuilt from
	 * the JSON string.
	 */
	public void setJumpInstallDialog(boolean isJumpInstallDialog) {
		this.isJumpInstallDialog = isJumpInstallDialog;
	}

	public boolean isClickByFlowManager() {
		return isClickByFlowManager;
	}

	/**
	 * @param clickByFlowManager the isClickByFlowManager to set
	 */
	public void setClickByFlowManager(boolean clickByFlowManager) {
		// isClickByFlowManager defaults to false and, like isJumpInstallDialog, is not written by
		// toJSONObjectString.
		this.isClickByFlowManager = clickByFlowManager;
	}

	/**
	 * Builds a JSONObject field by field and returns its compact string. String fields with an
	 * explicit null check become ""; the others, when null, leave their key out entirely. Fields
	 * such as versionCode, pushID, areaID, isInstalled and the send flags are never included.
	 */
	public String toJSONObjectString() {
		// Stays null if any put throws, so callers receive null rather than a partial string.
		String s = null;
		try {
			JSONObject json = new JSONObject();
			
			json.put("isSolrad", isSolrad);
			// The search keyword goes under "keyword", not "searchKeyword", and defaults to ""
			// when unset.
			json.put("keyword", (searchKeyword != null) ? searchKeyword : "");
			json.put("categoryName", (categoryName != null) ? categoryName : "");
			json.put("downloadState", downloadState);
			json.put("packageName", (packageName != null) ? packageName : "");
			json.put("indexRlate", (indexRlate != null) ? indexRlate : "");
			json.put("productType", (productType != null) ? productType : "");
			json.put("flowGet", (flowGet != null) ? flowGet : "");
			// Written in the stored unit, so an item built by the eight-argument constructor shows
			// the scaled value, for example 2097152 for an argument of 2048.
			json.put("totalSize", totalSize);
			json.put("downloadedSize", downloadedSize);
			json.put("downloadUrl", (downloadUrl != null) ? downloadUrl : "");
			json.put("appId", (appId != null) ? appId : "");

			json.put("filePath", (filePath != null) ? filePath : "");

			json.put("downloadSpeed", (downloadSpeed != null) ? downloadSpeed
					: "");
			json.put("title", (title != null) ? title : "");
			json.put("iconUrl", (iconUrl != null) ? iconUrl : "");
			json.put("channel", channel);
			json.put("type", type);
			json.put("position", position);
			json.put("showType", showType);
			// No null guard here: an unset referer or versionName is simply absent from the output
			// instead of appearing as "".
			json.put("referer", referer);
			json.put("versionName", versionName);

			json.put("serverPosition", serverPosition);

			json.put("isWifiAutoDownload", isWifiAutoDownload);
			json.put("isClicked", isClicked);
			json.put("isInWebviewDownload", isInWebviewDownload);
			json.put("wifi3GIsAutoDownload", wifi3GIsAutoDownload);
			json.put("isFlowMode", isFlowMode);
			json.put("flowItemType", flowItemType);
			// The flow strings default to "" in their declarations, so they appear as "" unless a
			// setter has stored null.
			json.put("flowDescBottom", flowDescBottom);
			json.put("flowTime", flowTime);
			json.put("flowType", flowType);
			json.put("flowDesc", flowDesc);
			json.put("netDesc", netDesc);
			json.put("productIndex", productIndex);
			json.put("actID", actID);
			json.put("taskID", taskID);
			json.put("linkUrl", linkUrl);

			// installedTitle and tipDesc are guarded, so both keys are always present, even after
			// their setters receive null.
			json.put("installedTitle", installedTitle != null ? installedTitle
					: "");
			json.put("tipDesc", tipDesc != null ? tipDesc : "");

			json.put("flowDownloadState", flowDownloadState);
			json.put("isShareFromH5", isShareFromH5);

			// No null guard on the share ids or flow fields below, so each one that was never set
			// is missing from the JSON.
			json.put("shareTaskId", shareTaskId);
			json.put("shareActId", shareActId);

            json.put("isFlowGift", isFlowGift);

			json.put("flowCoin", flowCoin);
			json.put("flowIndex", flowIndex);
			json.put("flowPage", flowPage);
			json.put("shareType", shareType);
			json.put("shareIconUrl", shareIconUrl);
			json.put("shareTitle", shareTitle);
			json.put("shareDesc", shareDesc);
			json.put("shareFlowNum", shareFlowNum);
			json.put("shareLinkUrl", shareLinkUrl);
			json.put("isSignDiff", isSignDiff);
			json.put("shareDataType", shareDataType);
			json.put("isWallpaperFirstDownload", isWallpaperFirstDownload);
			json.put("resource", resource);

			json.put("videoType", videoType);
			json.put("televisionEpisode", televisionEpisode);
			// videoOrder and duration are written as strings, "0" by default, not as numbers.
			json.put("videoOrder", videoOrder);
			json.put("duration", duration);

			json.put("cid", cid);
			// televisionId has no default, so its key is absent until setTelevisionId stores a
			// non-null value.
			json.put("televisionId", televisionId);
			json.put("sid", sid);
			json.put("vid", vid);
			json.put("vidList", vidList);


			// Compact output with no indentation. Key order follows JSONObject's internal map, not
			// the order of the put calls.
			s = json.toString();
		} catch (JSONException e) {
			// The exception is logged and swallowed, and the method falls through to return null.
			Logger2.logException(e);
		}

		return s;
	}

	@Override
	public String toString() {
		// Text form of a subset of fields, including nulls printed as "null". From type onward the
		// labels have no leading space, so channel 3 and type 1 print as "channel:3type:1".
		return "downloadState:" + downloadState + " packageName:" + packageName
				+ " totalSize:" + totalSize + " downloadedSize:"
				+ downloadedSize + " downloadUrl:" + downloadUrl + " appId:"
				+ appId + " filePath:" + filePath + " downloadSpeed:"
				+ downloadSpeed + " iconUrl:" + iconUrl + " title:" + title
				+ " channel:" + channel + "type:" + type + "position:"
				+ position + "showType:" + showType+"isSignDiff:"+isSignDiff+"resource:"+resource+"videoType:"+videoType+"televisionEpisode:"+televisionEpisode+"vidList:"+vidList;
	}

	/**
	 * @param videoId
	 *            the videoId to set
	 */
    @FieldMapping(sourceFieldName = "televisionId")
	public void setTelevisionId(String videoId) {
		// The parameter is named videoId, but it sets televisionId, which is serialized under
		// "televisionId".
		this.televisionId = videoId;
	}

	/**
	 * @return the videoId
	 */
	public String getTelevisionId() {
		return televisionId;
	}

	public String getVidList() {
		return vidList;
	}

    @FieldMapping(sourceFieldName = "vidList")
	public void setVidList(String vidList) {
		// Replaces the default "0". A null here removes "vidList" from the JSON, and toString
		// prints "null" for it.
		this.vidList = vidList;
	}
}
