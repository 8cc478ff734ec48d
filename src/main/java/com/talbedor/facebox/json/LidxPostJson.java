/*
 * Builds the JSON request strings the app sends to its server, and turns the server's JSON replies
 * into lists of bean objects. Every request has the shape {"request":{"header":...,"body":...}}.
 * initHeadInfo fills the shared FaceboxApp.headerInfo with device and app data, each request
 * method then stamps it with a new time and service name, and setHeaderJson turns it into the
 * static headerJson. The body builders embed that static field, not the header string they are
 * given, so each request must be built start to finish before another one begins. The parsers walk
 * response.body down to one array and copy each element's fields into beans.
 */
package com.talbedor.facebox.json;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.talbedor.facebox.app.FaceboxApp;
import com.talbedor.facebox.bean.BodyInfo;
import com.talbedor.facebox.bean.FacialExpressionInfo;
import com.talbedor.facebox.bean.HeaderInfo;
import com.talbedor.facebox.bean.HotInfo;
import com.talbedor.facebox.bean.MaterialInfo;
import com.talbedor.facebox.bean.ModleLoadInfo;
import com.talbedor.facebox.bean.PostImage;
import com.talbedor.facebox.bean.PostInfo;
import com.talbedor.facebox.bean.PostStatistics;
import com.talbedor.facebox.bean.PraisepostInfo;
import com.talbedor.facebox.bean.WorkPostInfo;
import com.talbedor.facebox.utils.LidxUtils;
import com.talbedor.facebox.utils.NetworkUtils;

import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LidxPostJson {
	/**
	 * Pattern for reqTime: four-digit year, milliseconds, and no time zone, so the value is in the
	 * device's local time.
	 */
	public static final String DEFAUL_FORMAT = "yyyy-MM-dd'T'HH:mm:ss.SSS";
	/**
	 * Holds the header most recently built by setHeaderJson, getOpinionJson or getModleDownUrl.
	 * Body builders embed this object, so it must be rebuilt right before each request or the body
	 * will carry an older header.
	 */
	static JSONObject headerJson = null;
	/**
	 * Its instance fields supply most of the JSON key names. Only setHeaderJson, getOpinionJson
	 * and getModleDownUrl assign it, so methods that read application.* keys depend on one of
	 * those having run first.
	 */
	static FaceboxApp application;
	/**
	 * Replaced with a new list on every getDownUrl call, so one call's result is never appended to
	 * the previous one.
	 */
	private static List<String> urls;
	/**
	 * Builds the header: a clientInfo object (IP, version type, version number, device id,
	 * deviceName), then reqTime, serviceName and digitalSign. It saves the header in headerJson
	 * and also returns it as a string, or returns null if a put fails, in which case headerJson
	 * may be half built. Callers must set reqTime and serviceName on headerInfo first, because
	 * both go into the header and the signature.
	 */
	public static String setHeaderJson(HeaderInfo headerInfo) {
		// A new FaceboxApp instance is created on each call, and its fields give the key names
		// used below.
		application = new FaceboxApp();
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put(application.clientIp, headerInfo.getClientIp());
			jsonObject.put(application.versionType,
					headerInfo.getVersionType());
			jsonObject.put(application.versionNumber,
					headerInfo.getVersionNumber());
			jsonObject.put(application.deviceId, headerInfo.getDeviceId());
			// A literal key. The inline headers in getOpinionJson and getModleDownUrl have no
			// deviceName entry, so only this path sends it.
			jsonObject.put("deviceName", headerInfo.getDeviceName());
			headerJson = new JSONObject();
			headerJson.put(application.clientInfo, jsonObject);
			headerJson.put(application.reqTime, headerInfo.getReqTime());
			Log.i("requestinfo", headerInfo.getServiceName());
			headerJson.put(application.serviceName, headerInfo.getServiceName());
			// The signature is the uppercase-hex MD5 of reqTime, then deviceId, then a fixed
			// suffix. Both values also appear in the same header, so the receiver can recompute
			// it. If deviceId is null, Java string concatenation adds the text "null" to the
			// input.
			headerJson.put(
					application.digitalSign,
					MD5(headerInfo.getReqTime() + headerInfo.getDeviceId()
							+ "SIGN_SALT_PLACEHOLDER"));
		} catch (JSONException e) {

			e.printStackTrace();
			return null;
		}

		return headerJson.toString();
	}

	// --------------------------------------------------------------------------3D-----
	/**
	 * 3d模型列表
	 * 
	 * @param strHeader
	 * @param modleName
	 * @return
	 */
	public static String JsonForBodyTwo(String strHeader,String modleName) {
		// Wraps a header and a body holding a fixed userId and the given modelIds. The header is
		// the static headerJson, not strHeader, so setHeaderJson must have run just before this
		// call, and it must also have set application.
		JSONObject jbody1 = new JSONObject();
		JSONObject jbody3 = new JSONObject();
		JSONObject jsonObject = new JSONObject();
		try {
			jbody1.put(application.userId, "user001");
			jbody1.put(application.modelIds, modleName);
			jbody3.put(application.header, headerJson);
			jbody3.put(application.body, jbody1);
			Log.d("qin", jbody3.toString());
			jsonObject.put(application.request, jbody3);
		} catch (JSONException e) {

			e.printStackTrace();
		}
		return jsonObject.toString();

	}

	/**
	 * 获得角色的json串
	 * 
	 * @return
	 */
	public static String get3DModleJSonstr(Context context) {
		// The order matters. initHeadInfo fills in the device fields, then the time and service
		// name are set, then setHeaderJson rebuilds headerJson, which the body embeds below.
		initHeadInfo(context);
		String requstTime = getCuttentTimeStr();
		FaceboxApp.headerInfo.setReqTime(requstTime);
		FaceboxApp.headerInfo.setServiceName("get3DFaceModelList");
		setHeaderJson(FaceboxApp.headerInfo);
		JSONObject jbody1 = new JSONObject();
		JSONObject j2 = new JSONObject();
		JSONObject j3 = new JSONObject();
		try {
			// Here the keys are literals, while other builders take them from application fields.
			jbody1.put("modelIds", FaceboxApp.MODLE_NAME);
			j2.put("header", headerJson);
			j2.put("body", jbody1);
			j3.put("request", j2);
		} catch (JSONException e) {

			e.printStackTrace();
		}
		return j3.toString();
	}

	/**
	 * 获得模型json串
	 * 
	 * @return
	 */
	public static String getSystemModelConfigJson(Context context,
			String modelFullName) {
		// Requests the config of one model. The body carries only modelFullName, and it is put
		// into the JSON object before the header.
		initHeadInfo(context);
		String requstTime = getCuttentTimeStr();
		FaceboxApp.headerInfo.setReqTime(requstTime);
		FaceboxApp.headerInfo.setServiceName("getSystemModelConfig");
		setHeaderJson(FaceboxApp.headerInfo);
		JSONObject jbody1 = new JSONObject();
		JSONObject jbody3 = new JSONObject();
		JSONObject jsonObject = new JSONObject();
		try {
			jbody1.put("modelFullName", modelFullName);
			jbody3.put("body", jbody1);
			jbody3.put("header", headerJson);
			jsonObject.put("request", jbody3);
		} catch (JSONException e) {

			e.printStackTrace();
		}
		return jsonObject.toString();
	}
	/**
	 * 获得模型json串
	 * 
	 */
	public static String getSystemModelConfigJson(Context context) {
		// Same request as the overload above, but modelFullName is sent as an empty string, and
		// the header, body and request keys come from application fields.
		initHeadInfo(context);
		String requstTime = getCuttentTimeStr();
		FaceboxApp.headerInfo.setReqTime(requstTime);
		FaceboxApp.headerInfo.setServiceName("getSystemModelConfig");
		setHeaderJson(FaceboxApp.headerInfo);
		JSONObject jbody1 = new JSONObject();
		JSONObject jbody3 = new JSONObject();
		JSONObject jsonObject = new JSONObject();
		try {
			jbody1.put("modelFullName", "");
			jbody3.put(application.header, headerJson);
			jbody3.put(application.body, jbody1);
			Log.d("qin", jbody3.toString());
			jsonObject.put(application.request, jbody3);
		} catch (JSONException e) {

			e.printStackTrace();
		}
		return jsonObject.toString();
	}

	/**
	 * 图片获得3SD文件
	 * 
	 * @return
	 */
	public static String make3DFaceModelByImage(Context mContext,
			String baseImagePath, float eyeSpace, BodyInfo bodyInfo) {
		// The header is built first. Then the image file at baseImagePath is Base64-encoded by
		// LidxUtils and sent inline with its name and extension, next to gender and the float
		// eyeSpacing.
		initHeadInfo(mContext);
		String requstTime = getCuttentTimeStr();
		FaceboxApp.headerInfo.setReqTime(requstTime);
		FaceboxApp.headerInfo.setServiceName("uploadImageForFaceModel");
		setHeaderJson(FaceboxApp.headerInfo);
		String sBase64 = LidxUtils.imgToBase64(baseImagePath);
		// This second call refreshes the device fields of headerInfo, but headerJson was already
		// built above, so it does not change this request.
		initHeadInfo(mContext);
		JSONObject jsonBody = new JSONObject();
		JSONObject jsonImg = new JSONObject();
		JSONObject jsonRe = new JSONObject();
		JSONObject jsonReValues = new JSONObject();
		try {
			// bodyInfo is read here with no null check. A null bodyInfo throws
			// NullPointerException, and only JSONException is caught.
			Log.d("tag", bodyInfo.getName()+"---------"+eyeSpace);
			jsonImg.put("name", bodyInfo.getName());
			jsonImg.put("extension", bodyInfo.getExtension());
			jsonImg.put("content", sBase64);
			jsonBody.put("gender", bodyInfo.getGender());
			jsonBody.put("eyeSpacing", eyeSpace);
			jsonBody.put("image", jsonImg);
			jsonRe.put("header", headerJson);
			jsonRe.put("body", jsonBody);
			jsonReValues.put("request", jsonRe);
		} catch (JSONException e) {

			e.printStackTrace();
		}
		return jsonReValues.toString();
	}

	private boolean initModleJsonStr(ModleLoadInfo modleLoadInfo) {
		return false;
	}

	// ------------------------------------------作品点赞------------------------------------------//
	/**
	 * 作品点赞
	 */
	public static String likeWorksPost(Context mContext,
			PraisepostInfo praisepostinfo) {
		// setHeaderJson refreshes headerJson. Its returned string is passed on, but the body
		// builder embeds headerJson itself.
		initHeadInfo(mContext);
		String requstTime = getCuttentTimeStr();
		FaceboxApp.headerInfo.setReqTime(requstTime);
		FaceboxApp.headerInfo.setServiceName("voteForWorksPost");
		String s = setHeaderJson(FaceboxApp.headerInfo);
		String rJson = JsonForlikeWorksPostBody(praisepostinfo, s);
		return rJson;
	}

	/**
	 * 获取作品
	 * 
	 * @param mContext
	 * @param workpostinfo
	 * @return
	 */
	public static String getWorksPosts(Context mContext,
			WorkPostInfo workpostinfo) {
		// Same flow as likeWorksPost: fill the device fields, stamp the time and the getWorksPosts
		// service name, rebuild the header, then build the pagination body.
		initHeadInfo(mContext);

		String requstTime = getCuttentTimeStr();
		FaceboxApp.headerInfo.setReqTime(requstTime);
		FaceboxApp.headerInfo.setServiceName("getWorksPosts");
		String s = setHeaderJson(FaceboxApp.headerInfo);

		String rJson = JsonForWorkPostInfoBody(workpostinfo, s);
		return rJson;
	}

	/**
	 * 获取作品得body
	 * 
	 * @param workpostinfo
	 * @param strHeader
	 * @return
	 */
	public static String JsonForWorkPostInfoBody(WorkPostInfo workpostinfo,
			String strHeader) {
		// Body is {"pagination":{"orderBy","pageIndex","pageSize"}}, taken from workpostinfo's
		// pagination info. If getPaginationinfo() returns null, the NullPointerException is not
		// caught here.
		JSONObject jbody1 = new JSONObject();
		JSONObject jbody2 = new JSONObject();
		JSONObject jbody3 = new JSONObject();
		JSONObject jsonObject = new JSONObject();
		try {
			jbody1.put("orderBy", workpostinfo.getPaginationinfo().getOrderBy());
			jbody1.put("pageIndex", workpostinfo.getPaginationinfo()
					.getPageIndex());
			jbody1.put("pageSize", workpostinfo.getPaginationinfo()
					.getPageSize());
			jbody2.put("pagination", jbody1);
			jbody3.put(application.header, headerJson);
			jbody3.put(application.body, jbody2);
			jsonObject.put(application.request, jbody3);

		} catch (JSONException e) {

			e.printStackTrace();
		}
		return jsonObject.toString();
	}

	/**
	 * 作品点赞的body
	 * 
	 * @param praisepostinfo
	 * @param strHeader
	 * @return
	 */
	public static String JsonForlikeWorksPostBody(PraisepostInfo praisepostinfo,
			String strHeader) {
		// Body carries the post id and the like flag, under keys taken from application fields.
		// The header is the static headerJson.
		JSONObject jbody1 = new JSONObject();
		JSONObject jbody2 = new JSONObject();
		JSONObject jbody3 = new JSONObject();
		JSONObject jsonObject = new JSONObject();
		try {

			jbody2.put(application.postId, praisepostinfo.getPostId());
			jbody2.put(application.isLike, praisepostinfo.getIsLike());

			jbody3.put(application.header, headerJson);
			jbody3.put(application.body, jbody2);
			jsonObject.put(application.request, jbody3);

		} catch (JSONException e) {

			e.printStackTrace();
		}
		return jsonObject.toString();
	}

	/**
	 * 作品列表
	 * 
	 * @param jsonStr
	 */
	public static ArrayList<PostInfo> getgetWorksPostsList(String jsonStr) {
		// Reads response.body.posts and builds one PostInfo per element, with a nested PostImage
		// and PostStatistics. getString and getJSONObject throw when a key is missing. The catch
		// is outside the loop, so parsing stops there and the list keeps only the posts before the
		// bad one. Input that is not valid JSON gives an empty list.
		ArrayList<PostInfo> PostInfos = new ArrayList<PostInfo>();
		try {
			JSONArray jsonArray = new JSONObject(jsonStr).getJSONObject(
					"response").getJSONObject("body")
					.getJSONArray("posts");
			for (int i = 0; i < jsonArray.length(); i++) {
				// The cast assumes every array element is an object. Any other type throws
				// ClassCastException, which is not caught.
				JSONObject itemJson = (JSONObject) jsonArray.get(i);
				PostInfo postInfo = new PostInfo();
				postInfo.setCreatedTime(itemJson.getString("createdTime"));
				postInfo.setCreatorId(itemJson.getString("creatorId"));
				postInfo.setPostId(itemJson.getString("postId"));
				postInfo.setCreatorName(itemJson.getString("creatorName"));
				postInfo.setWorksImageFullName(itemJson.getString("worksImageFullName"));
				postInfo.setPostTitle(itemJson.getString("postTitle"));
				postInfo.setPostImageFullName(itemJson.getString("postImageFullName"));
				postInfo.setWorksImageSize(itemJson.getString("worksImageSize"));
				
				JSONObject postImageJson = itemJson.getJSONObject("postImage");
				PostImage postImage = new PostImage();
				postImage.setFullName(postImageJson.getString("fullName"));
				postImage.setStatus(postImageJson.getString("status"));
				postImage.setUrl(postImageJson.getString("url"));
				postInfo.setPostImage(postImage);
				JSONObject statisticsJson = itemJson.getJSONObject("postStatistics");
				PostStatistics postStatistics = new PostStatistics();
				// getString turns numeric JSON values into their text, so the counts are kept as
				// strings.
				postStatistics.setCommentCount(statisticsJson.getString("commentCount"));
				postStatistics.setDislikeCount(statisticsJson.getString("dislikeCount"));
				postStatistics.setLikeCount(statisticsJson.getString("likeCount"));
				postStatistics.setPostId(statisticsJson.getString("postId"));
				postInfo.setPostStatistics(postStatistics);
				
			PostInfos.add(postInfo);
			}

		} catch (JSONException e) {

			e.printStackTrace();
		}
		return PostInfos;
	}
	// ------------------------------------------END------------------------------------------//

	/**
	 * 获取系统的当前时间,传送毫秒给服务器
	 * 
	 * @return
	 */
	public static String getCuttentTimeStr() {
		// A new formatter is made on every call because SimpleDateFormat is not thread-safe.
		// Locale.US keeps the digits ASCII whatever the device language.
		Date date = new Date();
		SimpleDateFormat formatter;

		formatter = new SimpleDateFormat(DEFAUL_FORMAT, Locale.US);

		String timeStr = formatter.format(date);
		return timeStr;
	}

	/**
	 * 初始化头信息
	 */
	private static void initHeadInfo(Context mContext) {
		// Fills every header field except reqTime and serviceName, which callers set themselves.
		// If the IP lookup fails, clientIp stays null. If the version lookup fails, versionNumber
		// is the empty string. Neither failure stops the request from being built.
		TelephonyManager telephonyManager;
		telephonyManager = (TelephonyManager) mContext
				.getSystemService(Context.TELEPHONY_SERVICE);
		// The device id returned by TelephonyManager becomes both the header's deviceId and part
		// of the digitalSign input.
		String imei = telephonyManager.getDeviceId();
		String ipStr = null;
		try {
			ipStr = NetworkUtils.getIpAddress(mContext);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		String versionCode = "";
		try {
			// Uses FaceboxApp's version lookup, not the private getVersionName below.
			versionCode = FaceboxApp.getVersionName(mContext);
		} catch (Exception e) {
			e.printStackTrace();
		}
		FaceboxApp.headerInfo.setClientIp(ipStr);
		FaceboxApp.headerInfo.setDeviceId(imei);
		FaceboxApp.headerInfo.setVersionNumber(versionCode);
		FaceboxApp.headerInfo.setVersionType("android");
		FaceboxApp.headerInfo.setDeviceName(Build.MODEL);
	}

	/**
	 * 获取软件版本号
	 * 
	 * @param mContext
	 * @return
	 */
	private static String getVersionName(Context mContext) {
		// Returns the versionName from the app's own package info, or the empty string if the
		// package lookup throws NameNotFoundException.
		String versionName = "";
		try {
			// 获取packagemanager的实例
			PackageManager packageManager = mContext.getPackageManager();
			// 获取当前应用的包信息
			PackageInfo packInfo = packageManager.getPackageInfo(
					mContext.getPackageName(), 0);
			versionName = packInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionName;
	}

	/**
	 * 反馈意见请求
	 * 
	 * @param headerInfo
	 * @param contact
	 * @param content
	 * @return
	 */
	public static String getOpinionJson(HeaderInfo headerInfo, String contact,
			String content) {
		// Builds its own header from the headerInfo passed in, without deviceName, and overwrites
		// the shared headerJson. The caller must have set reqTime, serviceName and the device
		// fields, since none are set here. The body carries contact and content.
		application = new FaceboxApp();
		JSONObject jsonObject = new JSONObject();
		JSONObject jsonObjec2 = new JSONObject();
		JSONObject jsonObjec3 = new JSONObject();
		try {
			JSONObject jsonObject1 = new JSONObject();
			jsonObject1.put(application.clientIp, headerInfo.getClientIp());
			jsonObject1.put(application.versionType,
					headerInfo.getVersionType());
			jsonObject1.put(application.versionNumber,
					headerInfo.getVersionNumber());
			jsonObject1.put(application.deviceId, headerInfo.getDeviceId());
			headerJson = new JSONObject();
			headerJson.put(application.clientInfo, jsonObject1);
			headerJson.put(application.reqTime, headerInfo.getReqTime());
			headerJson.put(application.serviceName, headerInfo.getServiceName());
			headerJson.put(
					application.digitalSign,
					MD5(headerInfo.getReqTime() + headerInfo.getDeviceId()
							+ "SIGN_SALT_PLACEHOLDER"));

			jsonObject.put("contact", contact);
			jsonObject.put("content", content);
			jsonObjec2.put("header", headerJson);
			jsonObjec2.put("body", jsonObject);
			jsonObjec3.put("request", jsonObjec2);

		} catch (JSONException e) {

			e.printStackTrace();

		}
		return jsonObjec3.toString();
	}

	/**
	 * MD5加密
	 * 
	 * @param String
	 * @return String
	 */
	public static final String MD5(String s) {
		// Returns the MD5 digest as 32 uppercase hex characters, or null if anything throws,
		// including a null input.
		Log.d("fei", "MD5加密" + "----------");
		char hexDigits[] = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
				'A', 'B', 'C', 'D', 'E', 'F' };
		try {
			// getBytes uses the platform's default charset, so the digest of non-ASCII text
			// depends on that charset.
			byte[] btInput = s.getBytes();
			// 获得MD5摘要算法的 MessageDigest 对象
			MessageDigest mdInst = MessageDigest.getInstance("MD5");
			// 使用指定的字节更新摘要
			mdInst.update(btInput);
			// 获得密文
			byte[] md = mdInst.digest();
			// 把密文转换成十六进制的字符串形式
			int j = md.length;
			char str[] = new char[j * 2];
			int k = 0;
			for (int i = 0; i < j; i++) {
				byte byte0 = md[i];
				// The byte is sign-extended to int before the shift. For 0xA5 (-91), the int is
				// 0xFFFFFFA5, >>> 4 gives 0x0FFFFFFA, and & 0xf gives 0xA. The low nibble is 5, so
				// this byte is written as "A5".
				str[k++] = hexDigits[byte0 >>> 4 & 0xf];
				str[k++] = hexDigits[byte0 & 0xf];
			}
			return new String(str);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
	// ----------------------------------------热门头像-------------------------------------//

	public static List<HotInfo> getJsonValues(String jsonStr) {
		// Reads response.body.models into HotInfo beans, each with its image file's fullName and
		// url. Unlike the other list parsers, it returns null (not a partial list) when any
		// JSONException occurs.
		List<HotInfo> hotInfos = new ArrayList<HotInfo>();
		try {
			JSONArray jsonArray = new JSONObject(jsonStr).getJSONObject(
					"response").getJSONObject("body")
					.getJSONArray("models");
			for (int i = 0; i < jsonArray.length(); i++) {
				HotInfo hotInfo = new HotInfo();
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				hotInfo.setModelGender(jsonObject.getString("modelGender"));
				hotInfo.setModelTitle(jsonObject.getString("modelTitle"));
				hotInfo.setModelFullName(jsonObject.getString("modelFullName"));
				Log.d("qin", "角色名称----" + hotInfo.getModelFullName());
				hotInfo.setModelFile(jsonObject.getString("modelFile"));
				hotInfo.setModelImageFullName(jsonObject
						.getString("modelImageFullName"));
				JSONObject imageFileJson = jsonObject
						.getJSONObject("modelImageFile");
				hotInfo.setFullName(imageFileJson.getString("fullName"));
				hotInfo.setUrl(imageFileJson.getString("url"));
				// These two values do not come from the reply. Every parsed entry starts with
				// isDowning 0 and status "0".
				hotInfo.setIsDowning(0);
				hotInfo.setStatus("0");
				hotInfos.add(hotInfo);
			}
			return hotInfos;
		} catch (JSONException e) {

			e.printStackTrace();
		}
		return null;
	}

	public static String getModleDownUrl(HeaderInfo headerInfo,
			String materialFullName) {
		// Builds its own header from headerInfo, the same way getOpinionJson does, and overwrites
		// headerJson. The body asks for one material by materialFullName.
		application = new FaceboxApp();
		JSONObject jsonObject = new JSONObject();
		JSONObject jsonObjec2 = new JSONObject();
		JSONObject jsonObjec3 = new JSONObject();
		try {
			JSONObject jsonObject1 = new JSONObject();
			jsonObject1.put(application.clientIp, headerInfo.getClientIp());
			jsonObject1.put(application.versionType,
					headerInfo.getVersionType());
			jsonObject1.put(application.versionNumber,
					headerInfo.getVersionNumber());
			jsonObject1.put(application.deviceId, headerInfo.getDeviceId());
			headerJson = new JSONObject();
			headerJson.put(application.clientInfo, jsonObject1);
			headerJson.put(application.reqTime, headerInfo.getReqTime());
			headerJson.put(application.serviceName, headerInfo.getServiceName());
			headerJson.put(
					application.digitalSign,
					MD5(headerInfo.getReqTime() + headerInfo.getDeviceId()
							+ "SIGN_SALT_PLACEHOLDER"));
			jsonObject.put("materialFullName", materialFullName);
			jsonObjec2.put("body", jsonObject);
			jsonObjec2.put("header", headerJson);
			jsonObjec3.put("request", jsonObjec2);

		} catch (JSONException e) {

			e.printStackTrace();

		}
		return jsonObjec3.toString();
	}

	public static List<String> getDownUrl(String json) {
		// Reads only the first material's file url. Any failure, including an empty materials
		// array, is caught and gives an empty list.
		urls = new ArrayList<String>();
		try {
			String url3 = new JSONObject(json)
					.getJSONObject("response")
					.getJSONObject("body")
					.getJSONArray("materials").getJSONObject(0)
					.getJSONObject("materialFile").getString("url");
			urls.add(url3);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return urls;
	}

	public static String getDownUrl1(String json) {
		// Same path as getDownUrl, but it returns the url directly, or the empty string on any
		// failure.
		String url = "";
		try {
			url = new JSONObject(json)
					.getJSONObject("response")
					.getJSONObject("body")
					.getJSONArray("materials").getJSONObject(0)
					.getJSONObject("materialFile").getString("url");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return url;
	}

	public static String getDispalyconfig(String json) {
		// Returns the displayConfig string of the first material, or the empty string if the path
		// is missing or the input can't be parsed.
		String dispalyconfig = "";
		try {
			dispalyconfig = new JSONObject(json)
					.getJSONObject("response")
					.getJSONObject("body")
					.getJSONArray("materials").getJSONObject(0)
					.getString("displayConfig");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return dispalyconfig;
	}

	/**
	 * 调用getAllSystemMaterialConfig接口
	 */

	
	public static String getAllMaterialStrReq(Context mContext) {
		// The request has a header and no body. reqTime is set before initHeadInfo, which is safe
		// because initHeadInfo does not touch reqTime.
		String requstTime = getCuttentTimeStr();
		FaceboxApp.headerInfo.setReqTime(requstTime);
		initHeadInfo(mContext);
		FaceboxApp.headerInfo.setServiceName("getAllSystemMaterialConfig");
		String header = setHeaderJson(FaceboxApp.headerInfo);
		JSONObject jObjHeader = new JSONObject();
		JSONObject jObjRequest = new JSONObject();
		try {
			// The header string is parsed back into an object so it nests as JSON rather than as a
			// quoted string.
			jObjHeader.put("header", new JSONObject(header));
			jObjRequest.put("request", jObjHeader);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		FaceboxApp.headerInfo.setServiceName("getAllSystemMaterialConfig");
		return jObjRequest.toString();
	}

	/**
	 * 调用检查更新的接口detectVersion
	 */
	public static String checkVersionReq(Context mContext) {
		// Same header-only shape as getAllMaterialStrReq, with the detectVersion service name.
		String requstTime = getCuttentTimeStr();
		FaceboxApp.headerInfo.setReqTime(requstTime);
		initHeadInfo(mContext);
		FaceboxApp.headerInfo.setServiceName("detectVersion");
		String header = setHeaderJson(FaceboxApp.headerInfo);
		JSONObject jObjHeader = new JSONObject();
		JSONObject jObjRequest = new JSONObject();
		try {
			jObjHeader.put("header", new JSONObject(header));
			jObjRequest.put("request", jObjHeader);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Log.d("qin", jObjRequest.toString());
		return jObjRequest.toString();
	}
	
	public static List<MaterialInfo> getDownUrlsJson(String jsonStr) {
		// Flattens models into materials, making one MaterialInfo per material. Each entry repeats
		// its parent model's name, file url, gender and image. For example, two models with three
		// and one materials give four entries.
		List<MaterialInfo> materialInfos = new ArrayList<MaterialInfo>();
		
		try {
			JSONObject jsonResponse = new JSONObject(jsonStr).getJSONObject(
					"response");
			JSONObject jsonBody = jsonResponse.getJSONObject("body");

			JSONArray jsonArray = jsonBody.getJSONArray("models");
            for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject jsonObject = jsonArray.getJSONObject(i);
			JSONObject jsonModle = jsonObject.getJSONObject("modelFile");
			JSONObject jsonModleImag = jsonObject.getJSONObject("modelImageFile");
			JSONArray jsonArray2 = jsonObject.getJSONArray("materials");
			for (int j = 0; j < jsonArray2.length(); j++) {

				JSONObject jsonObject2 = jsonArray2.getJSONObject(j);

				// MaterialInfo实体类
				MaterialInfo materialInfo = new MaterialInfo();
				// These model-level fields are read again for every material, so a model with no
				// materials adds nothing to the list.
				materialInfo.setModleName(jsonObject.getString("modelFullName"));
				materialInfo.setModleUrl(jsonModle.getString("url"));
				materialInfo.setGender(jsonObject.getString("modelGender"));
				materialInfo.setModleImageName(jsonObject.getString("modelImageFullName"));
				materialInfo.setModleImageUrl(jsonModleImag.getString("url"));
				
				// 把material内部需要的数据进行解析
				materialInfo.setDisplayConfig(jsonObject2.optString("displayConfig"));
				materialInfo.setTypeId(jsonObject2.getString("typeId"));
				materialInfo.setTypeDesc(jsonObject2.getString("typeDesc"));
				materialInfo.setMaterialFullName(jsonObject2.getString("materialFullName"));
				materialInfo.setMaterialImgFullName(jsonObject2.getString("materialImgFullName"));
				JSONObject jsonFile = jsonObject2.getJSONObject("materialFile");
				JSONObject jsonMaterialImg = jsonObject2.getJSONObject("materialImgFile");
				materialInfo.setStatus(jsonFile.getString("status"));
				materialInfo.setMaterialFileURL(jsonFile.getString("url"));
				materialInfo.setMaterialImgFileURL(jsonMaterialImg.getString("url"));
				Log.d("tg", "fullName-------------"+materialInfo.getMaterialFullName());
				materialInfos.add(materialInfo);
			}
		
		}
			// Both returns give the same list. After a parse error it holds the entries built
			// before the failure.
			return materialInfos;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return materialInfos;
	}

	/**
	 * @Description 获取表情信息
	 * @param mContext
	 * @param facialExpressionFullName
	 * @return String
	 */
	public static String getAllFacialExpressions(Context mContext,
			String facialExpressionFullName) {
		// Same header flow as the other builders. The body holds the one name, under a key taken
		// from an application field.
		initHeadInfo(mContext);
		String requstTime = getCuttentTimeStr();
		FaceboxApp.headerInfo.setReqTime(requstTime);
		FaceboxApp.headerInfo.setServiceName("getAllFacialExpression");
		setHeaderJson(FaceboxApp.headerInfo);
		JSONObject jbody2 = new JSONObject();
		JSONObject jbody3 = new JSONObject();
		JSONObject jsonObject = new JSONObject();
		try {
			jbody2.put(application.facialExpressionFullName,
					facialExpressionFullName);
			jbody3.put(application.header, headerJson);
			jbody3.put(application.body, jbody2);
			jsonObject.put(application.request, jbody3);

		} catch (JSONException e) {

			e.printStackTrace();
		}
		return jsonObject.toString();
	}

	/**
	 * 
	 * @Description 获取姿势信息
	 * @param mContext
	 * @param poseFullName
	 * @return String
	 */
	public static String getAllPoses(Context mContext, String poseFullName) {
		// Same as getAllFacialExpressions, with the getAllPose service name and the poseFullName
		// key.
		initHeadInfo(mContext);
		String requstTime = getCuttentTimeStr();
		FaceboxApp.headerInfo.setReqTime(requstTime);
		FaceboxApp.headerInfo.setServiceName("getAllPose");
		setHeaderJson(FaceboxApp.headerInfo);
		JSONObject jbody2 = new JSONObject();
		JSONObject jbody3 = new JSONObject();
		JSONObject jsonObject = new JSONObject();
		try {
			jbody2.put(application.poseFullName, poseFullName);
			jbody3.put(application.header, headerJson);
			jbody3.put(application.body, jbody2);
			jsonObject.put(application.request, jbody3);

		} catch (JSONException e) {

			e.printStackTrace();
		}
		return jsonObject.toString();
	}

	/**
	 * 表情信息列表
	 * 
	 * @param jsonStr
	 */
	public static ArrayList<FacialExpressionInfo> getfacialExpressionList(
			String jsonStr) {
		// Reads response.body.facialExpressionList, including each item's file and image-file
		// objects. As in the other parsers, the first missing key ends parsing, and the list keeps
		// the earlier items.
		ArrayList<FacialExpressionInfo> FacialExpressionInfos = new ArrayList<FacialExpressionInfo>();
		try {
			JSONArray jsonArray = new JSONObject(jsonStr)
					.getJSONObject("response").getJSONObject("body")
					.getJSONArray("facialExpressionList");
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject itemJson = (JSONObject) jsonArray.get(i);
				FacialExpressionInfo facialExpressionInfo = new FacialExpressionInfo();
				facialExpressionInfo.setTypeId(itemJson.getString("typeId"));
				facialExpressionInfo.setTypeDesc(itemJson
						.getString("typeDesc"));
				facialExpressionInfo.setFacialExpressionDesc(itemJson
						.getString("facialExpressionDesc"));
				// The full name is read from the facialExpressionImgFullname key, with a lowercase
				// "n".
				facialExpressionInfo.setFacialExpressionFullName(itemJson
						.getString("facialExpressionImgFullname"));
				facialExpressionInfo.setFacialExpressionGender(itemJson
						.getString("facialExpressionGender"));
				facialExpressionInfo.setPriority(itemJson
						.getString("priority"));

				JSONObject fileJson = itemJson
						.getJSONObject("facialExpressionFile");
				facialExpressionInfo.setFacialFilefullName(fileJson
						.getString("fullName"));
				facialExpressionInfo.setFacialFiledescription(fileJson
						.getString("filedescription"));
				facialExpressionInfo
						.setFacialFileurl(fileJson.getString("url"));

				JSONObject imgFileJson = itemJson
						.getJSONObject("facialExpressionImgFile");
				facialExpressionInfo.setFacialImgFilefullName(imgFileJson
						.getString("fullName"));
				facialExpressionInfo.setFacialImgFiledescription(imgFileJson
						.getString("filedescription"));
				facialExpressionInfo.setFacialImgFileurl(imgFileJson
						.getString("url"));

				FacialExpressionInfos.add(facialExpressionInfo);
			}

		} catch (JSONException e) {

			e.printStackTrace();
		}
		return FacialExpressionInfos;
	}

	/**
	 * 姿势信息列表
	 * 
	 * @param jsonStr
	 */
	public static ArrayList<FacialExpressionInfo> getposeList(String jsonStr) {
		// Pose items reuse FacialExpressionInfo. poseDesc goes into the expression description,
		// poseFullName into priority, and poseFile.fullName into the expression full name. Gender
		// is never set.
		ArrayList<FacialExpressionInfo> PoseInfos = new ArrayList<FacialExpressionInfo>();
		try {
			JSONArray jsonArray = new JSONObject(jsonStr)
					.getJSONObject("response").getJSONObject("body")
					.getJSONArray("poseList");
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject itemJson = (JSONObject) jsonArray.get(i);
				FacialExpressionInfo poseInfo = new FacialExpressionInfo();
				poseInfo.setTypeId(itemJson.getString("typeId"));
				poseInfo.setTypeDesc(itemJson.getString("typeDesc"));
				poseInfo.setFacialExpressionDesc(itemJson
						.getString("poseDesc"));
				poseInfo.setPriority(itemJson
						.getString("poseFullName"));				

				JSONObject fileJson = itemJson
						.getJSONObject("poseFile");
				poseInfo.setFacialExpressionFullName(fileJson
						.getString("fullName"));
				poseInfo.setFacialFiledescription(fileJson
						.getString("filedescription"));
				poseInfo
						.setFacialFileurl(fileJson.getString("url"));

				JSONObject imgFileJson = itemJson
						.getJSONObject("poseImgFile");
				poseInfo.setFacialImgFilefullName(imgFileJson
						.getString("fullName"));
				poseInfo.setFacialImgFiledescription(imgFileJson
						.getString("filedescription"));
				poseInfo.setFacialImgFileurl(imgFileJson
						.getString("url"));

				PoseInfos.add(poseInfo);
			}

		} catch (JSONException e) {

			e.printStackTrace();
		}
		return PoseInfos;
	}
}
