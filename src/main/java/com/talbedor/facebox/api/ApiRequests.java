/*
 * Builds JSON request strings for a set of named server services and parses the server's JSON
 * responses into bean objects. Most public builders follow one path: populateClientInfo fills the
 * shared FaceboxApp.headerInfo from the device, getCurrentTime stamps it, a service name is set,
 * and buildHeaderJson turns it into the static header object. The builder then wraps that header
 * with a service-specific body as {"request": {"header": ..., "body": ...}}. Because the header
 * lives in a static field, building it and embedding it must happen within the same call. The
 * parse methods walk response.body and return lists or strings, usually keeping whatever was read
 * before a JSON error.
 */
package com.talbedor.facebox.api;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.talbedor.facebox.app.FaceboxApp;
import com.talbedor.facebox.bean.BodyInfo;
import com.talbedor.facebox.bean.FacialExpressionInfo;
import com.talbedor.facebox.bean.HeaderInfo;
import com.talbedor.facebox.bean.HotInfo;
import com.talbedor.facebox.bean.MaterialInfo;
import com.talbedor.facebox.bean.PostImage;
import com.talbedor.facebox.bean.PostInfo;
import com.talbedor.facebox.bean.PostStatistics;
import com.talbedor.facebox.bean.PraisepostInfo;
import com.talbedor.facebox.bean.TemplateworkInfo;
import com.talbedor.facebox.bean.UploadbodyInfo;
import com.talbedor.facebox.bean.WorkPostInfo;
import com.talbedor.facebox.utils.LidxUtils;
import com.talbedor.facebox.utils.ViewUtils;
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


/**
 * No instances are used; all state is the two static fields here plus FaceboxApp.headerInfo, which
 * most builders overwrite on every call.
 */
public final class ApiRequests{
	// Header built by the latest request; request builders embed it as "header"
	static JSONObject header = null;
	/**
	 * Holds the list produced by the latest parseMaterialUrls call; each call replaces it with a
	 * new list, and that same list object is what the call returns.
	 */
	private static List<String> materialUrls = null;
	
	
	/**
	 * Copies six client fields and three header fields into a new JSON header, stores it in the
	 * static header field and returns its text. reqTime and deviceId must be set before the call
	 * because the signature is computed from them. A null getter value leaves its key out, since
	 * JSONObject.put with null removes the key. On a JSONException the method returns null, and
	 * the static field may hold a partly filled object.
	 */
	public static String buildHeaderJson(HeaderInfo headerInfo) {
		JSONObject client = null;

		try {
			client = new JSONObject();
			client.put("clientIp", headerInfo.getClientIp());
			client.put("versionType", headerInfo.getVersionType());
			client.put("versionNumber", headerInfo.getVersionNumber());
			client.put("deviceId", headerInfo.getDeviceId());
			// Always the constant "1", unlike the other client fields, which come from headerInfo.
			client.put("modelVersionNumber", "1");
			client.put("deviceName", headerInfo.getDeviceName());

			// A new object replaces the old one rather than updating it, so keys from an earlier
			// header never carry over; builders read this field right after calling this method.
			header = new JSONObject();
			header.put("clientInfo", client);
			header.put("reqTime", headerInfo.getReqTime());
			header.put("serviceName", headerInfo.getServiceName());
			// The signature is md5Hex of reqTime, then deviceId, then a fixed suffix; a null
			// deviceId is concatenated as the text "null".
			header.put(
					"digitalSign",
					md5Hex(headerInfo.getReqTime() + headerInfo.getDeviceId()
							+ "SIGN_SALT_PLACEHOLDER"));

		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
		return header.toString();
	}
	
	
	/**
	 * Wraps the model ids with whatever header the last builder left in the static field; it never
	 * refreshes the header itself. If no header has been built yet, the field is null and put
	 * leaves the "header" key out entirely.
	 */
	public static String buildModelIdsRequest(String modelIds) {
		JSONObject request = new JSONObject();
		JSONObject body_request = new JSONObject();
		JSONObject header_body_request = new JSONObject();
		try {
			// The userId is this constant string, not a value taken from headerInfo or from the
			// arguments.
			header_body_request.put("userId", "user001");
			header_body_request.put("modelIds", modelIds);

			body_request.put("header", header);
			body_request.put("body", header_body_request);

			request.put("request", body_request);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return request.toString();
	}
	
	
	/**
	 * Request for getFaceModel. The steps run in the order buildHeaderJson needs: device info,
	 * then timestamp, then service name, then the header.
	 */
	public static String buildGetFaceModelRequest(Context context) {

		populateClientInfo(context);
		
		String cTime = getCurrentTime();
		
		FaceboxApp.headerInfo .setReqTime(cTime);
		FaceboxApp.headerInfo .setServiceName("getFaceModel");

		buildHeaderJson(FaceboxApp.headerInfo );
		

		JSONObject request = new JSONObject();

		JSONObject full_request = new JSONObject();
		JSONObject full_header_body = new JSONObject();
		
		try {
			// The body sends the global FaceboxApp.imageFullName under the key "imageIds", so the
			// caller must set that global beforehand.
			full_header_body.put("imageIds", FaceboxApp.imageFullName );

			// Embeds the static object built two steps earlier, not the string that
			// buildHeaderJson returned.
			full_request.put("header", header);
			full_request.put("body", full_header_body);

			request.put("request", full_request);

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return request.toString();
	}
	
	
	
	/**
	 * Request for getSystemModelConfig, using the same header sequence as the other builders. The
	 * image name is passed in here rather than read from FaceboxApp.
	 */
	public static String buildGetSystemModelConfigRequest(Context context,
			String imageFullName) {

		populateClientInfo(context);
		
		String cTime = getCurrentTime();
		
		FaceboxApp.headerInfo .setReqTime(cTime);
		FaceboxApp.headerInfo .setServiceName("getSystemModelConfig");

		buildHeaderJson(FaceboxApp.headerInfo );
		
		JSONObject request = new JSONObject();
		JSONObject full_request = new JSONObject();
		JSONObject full_header_body = new JSONObject();
		try {
			full_header_body.put("imageFullName", imageFullName);
			full_request.put("body", full_header_body);
			full_request.put("header", header);
			request.put("request", full_request);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return request.toString();
	}
	

	/**
	 * Request for uploadImageForFaceModel. It builds the header first, then puts the encoded
	 * bitmap in image.content next to bodyInfo's name, extension and gender and the eyeSpacing
	 * argument.
	 */
	public static String buildUploadImageForFaceModelRequest(Context context,
			float eyeSpacing, BodyInfo bodyInfo, Bitmap bitmap) {
		
		populateClientInfo(context);
		String cTime = getCurrentTime();
		
		FaceboxApp.headerInfo .setReqTime(cTime);
		FaceboxApp.headerInfo .setServiceName("uploadImageForFaceModel");
		
		buildHeaderJson(FaceboxApp.headerInfo );
		
		
		// The whole image travels inside the JSON as the text ViewUtils.encodeBitmap produces.
		String strContent = ViewUtils.encodeBitmap(bitmap);

		// This second fill only refreshes FaceboxApp.headerInfo. The header JSON embedded below
		// was built before it, so nothing this call reads reaches this request.
		populateClientInfo(context);
		
		JSONObject request = new JSONObject();

		JSONObject full_request = new JSONObject();
		JSONObject full_header_body = new JSONObject();
		JSONObject full_header_body_image = new JSONObject();
		
		try {
			full_header_body_image.put("name", bodyInfo.getName());
			full_header_body_image.put("extension", bodyInfo.getExtension());
			full_header_body_image.put("content", strContent);

			full_header_body.put("gender", bodyInfo.getGender());
			full_header_body.put("eyeSpacing", eyeSpacing);
			full_header_body.put("image", full_header_body_image);

			full_request.put("header", header);
			full_request.put("body", full_header_body);

			request.put("request", full_request);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return request.toString();
	}

	
	
	/**
	 * Refreshes the header for voteForWorksPost, then delegates the body to
	 * buildPraisePostRequest, which reads the static header just built.
	 */
	public static String buildVoteForWorksPostRequest(Context context,
			PraisepostInfo praisepostInfo) {
		
		populateClientInfo(context);
		String cTime = getCurrentTime();
		
		FaceboxApp.headerInfo .setReqTime(cTime);
		FaceboxApp.headerInfo .setServiceName("voteForWorksPost");
		buildHeaderJson(FaceboxApp.headerInfo );

		return buildPraisePostRequest(praisepostInfo);
	}

	

	/**
	 * Refreshes the header for getWorksPosts, then delegates the body to
	 * buildWorksPostsPaginationRequest, which embeds that header.
	 */
	public static String buildGetWorksPostsRequest(Context context,
			WorkPostInfo workPostInfo) {
		populateClientInfo(context);
		String cTime = getCurrentTime();
		FaceboxApp.headerInfo .setReqTime(cTime);
		FaceboxApp.headerInfo .setServiceName("getWorksPosts");
		buildHeaderJson(FaceboxApp.headerInfo );

		return buildWorksPostsPaginationRequest(workPostInfo);
	}
	
	
	
	/**
	 * The body holds a single "pagination" object with orderBy, pageIndex and pageSize taken from
	 * the WorkPostInfo's pagination info. The header is not rebuilt here, so this method must run
	 * right after buildHeaderJson, as buildGetWorksPostsRequest does.
	 */
	private static String buildWorksPostsPaginationRequest(WorkPostInfo pagingInfo) {
		JSONObject post = new JSONObject();
		JSONObject pagination = new JSONObject();
		JSONObject request = new JSONObject();

		try {
			JSONObject paging_body = new JSONObject();
			paging_body.put("orderBy", pagingInfo.getPaginationinfo().getOrderBy());
			paging_body.put("pageIndex", pagingInfo.getPaginationinfo()
					.getPageIndex());
			paging_body.put("pageSize", pagingInfo.getPaginationinfo()
					.getPageSize());

			post.put("pagination", paging_body);

			pagination.put("header", header);

			pagination.put("body", post);

			request.put("request", pagination);

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return request.toString();
	}
	
	
	/**
	 * The body carries postId and isLike. Like the pagination builder, it embeds whatever header
	 * its caller has just built.
	 */
	private static String buildPraisePostRequest(PraisepostInfo praisepostInfo) {
		JSONObject header_post = new JSONObject();
		JSONObject request = new JSONObject();
		try {
			JSONObject body_pointing = new JSONObject();
			body_pointing.put("postId", praisepostInfo.getPostId());
			body_pointing.put("isLike", praisepostInfo.getIsLike());

			header_post.put("header", header);
			header_post.put("body", body_pointing);

			request.put("request", header_post);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return request.toString();
	}

	
	
	/**
	 * Reads response.body.posts and maps each entry, with its nested postImage and postStatistics
	 * objects, to a PostInfo. Every key is required: a missing one throws a JSONException, and the
	 * list returned holds only the posts parsed before the bad entry. For example, if the third of
	 * five posts lacks postTitle, two posts come back. Input that cannot be parsed at all gives an
	 * empty list.
	 */
	public static ArrayList<PostInfo> parsePosts(String json) {
		ArrayList<PostInfo> postList = new ArrayList<PostInfo>();
		try {

			JSONArray response = new JSONObject(json).getJSONObject("response").getJSONObject("body")
					.getJSONArray("posts");
			for (int i = 0; i < response.length(); i++) {
				JSONObject postObj = (JSONObject) response.get(i);
				PostInfo post = new PostInfo();
				post.setCreatedTime(postObj.getString("createdTime"));
				post.setCreatorId(postObj.getString("creatorId"));
				post.setPostId(postObj.getString("postId"));
				post.setCreatorName(postObj.getString("creatorName"));
				post.setWorksImageFullName(postObj.getString("worksImageFullName"));
				post.setPostTitle(postObj.getString("postTitle"));
				post.setPostImageFullName(postObj.getString("postImageFullName"));
				post.setWorksImageSize(postObj.getString("worksImageSize"));

				// postImage must be a JSON object; a null or missing value ends parsing at this
				// post.
				JSONObject postImageObj = postObj.getJSONObject("postImage");
				PostImage postImage = new PostImage();
				postImage.setFullName(postImageObj.getString("fullName"));
				postImage.setStatus(postImageObj.getString("status"));
				postImage.setUrl(postImageObj.getString("url"));
				post.setPostImage(postImage);

				JSONObject postStatisticsObj = postObj.getJSONObject("postStatistics");
				PostStatistics postStatistics = new PostStatistics();
				// getString converts numeric counts to text, so a likeCount of 12 is stored as
				// "12".
				postStatistics.setDislikeCount(postStatisticsObj
						.getString("dislikeCount"));
				postStatistics.setLikeCount(postStatisticsObj.getString("likeCount"));
				postStatistics.setPostId(postStatisticsObj.getString("postId"));
				post.setPostStatistics(postStatistics);

				postList.add(post);
			}
			return postList;
		} catch (JSONException e) {
			e.printStackTrace();
			return postList;
		}
	}

	
	
	/**
	 * SimpleDateFormat uses the device's default time zone, and the pattern has no zone field, so
	 * the server receives local time without an offset. Locale.US keeps the digits ASCII whatever
	 * the device locale is. With a four-digit year the result is 23 characters long. It feeds both
	 * reqTime and the signature.
	 */
	public static String getCurrentTime() {
		
		final long currentTimeMillis = System.currentTimeMillis();

		Date date = new Date(currentTimeMillis);

		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS", Locale.US);

		String strTime = format.format(date);

		return strTime;
	}
	
	


	/**
	 * Fills five client fields of FaceboxApp.headerInfo: the device id from TelephonyManager, the
	 * IP from NetworkUtils, the app version from FaceboxApp, the fixed type "android" and
	 * Build.MODEL. It does not touch reqTime or serviceName, so whether it runs before or after
	 * setReqTime makes no difference.
	 */
	private static void populateClientInfo(Context context) {
		
		String deviceId = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
		
		// A failed IP lookup leaves ip null, and buildHeaderJson then drops it from clientInfo. A
		// failed version lookup leaves the empty string, which is still sent.
		String ip = null;
		try {
			ip = NetworkUtils.getIpAddress(context);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		String version = "";
		try {
			version = FaceboxApp.getVersionNumber(context);
		} catch (Exception e) {
			e.printStackTrace();
		}

		
		FaceboxApp.headerInfo.setClientIp(ip);
		
		FaceboxApp.headerInfo.setDeviceId(deviceId);
		
		FaceboxApp.headerInfo.setVersionNumber(version);
		
		FaceboxApp.headerInfo.setVersionType("android");
		
		FaceboxApp.headerInfo.setDeviceName(Build.MODEL);

	}

	
	/**
	 * Builds the header from the caller's HeaderInfo instead of FaceboxApp.headerInfo, and without
	 * populateClientInfo or a timestamp. The caller must therefore supply reqTime, deviceId and
	 * serviceName. Its clientInfo has only four fields, leaving out modelVersionNumber and
	 * deviceName. It still replaces the static header, so a later builder that reads the field
	 * without rebuilding it gets this one.
	 */
	public static String buildFeedbackRequest(HeaderInfo header, String contact,
			String content) {
		
		JSONObject full_request = new JSONObject();
		JSONObject full_request_header = new JSONObject();

		JSONObject full_request_header_body = new JSONObject();
		
		try {
			JSONObject client = new JSONObject();
			client.put("clientIp", header.getClientIp());
			client.put("versionType", header.getVersionType());
			client.put("versionNumber", header.getVersionNumber());
			client.put("deviceId", header.getDeviceId());

			// The parameter named header shadows the static field, so the class name is needed to
			// reach the field.
			ApiRequests.header = new JSONObject();
			ApiRequests.header.put("clientInfo", client);
			ApiRequests.header.put("reqTime", header.getReqTime());
			ApiRequests.header.put("serviceName", header.getServiceName());
			ApiRequests.header.put(
					"digitalSign",
					md5Hex(header.getReqTime() + header.getDeviceId()
							+ "SIGN_SALT_PLACEHOLDER"));

			full_request_header_body.put("contact", contact);
			full_request_header_body.put("content", content);

			full_request_header.put("header", ApiRequests.header);
			full_request_header.put("body", full_request_header_body);

			full_request.put("request", full_request_header);

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return full_request.toString();
	}

	
	// Upper-case hex MD5 of the string's bytes, or null if hashing fails
	private static String md5Hex(String toEncoding) {

		char hexDigits[] = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
				'A', 'B', 'C', 'D', 'E', 'F' };

		try {
			// getBytes with no argument encodes with the platform default charset.
			byte[] byteArray = toEncoding.getBytes();

			MessageDigest md = MessageDigest.getInstance("MD5");
			md.update(byteArray);
			byte[] md5Bytes = md.digest();
			// MD5 always yields 16 bytes, so the result is always 32 hex characters.
			char[] resultCharArray = new char[md5Bytes.length * 2];
			int index = 0;
			for (byte b : md5Bytes) {
				// Each byte becomes two digits, high nibble first. The mask after the unsigned
				// shift clears the sign bits a negative byte gains when widened. For example, byte
				// 0xA7 widens to 0xFFFFFFA7; shifting by 4 gives 0x0FFFFFFA, and masking gives
				// 0xA, so 'A'. Then 0xA7 & 0xf is 7, so '7'.
				resultCharArray[index++] = hexDigits[b >>> 4 & 0xf];
				resultCharArray[index++] = hexDigits[b & 0xf];
			}
			return new String(resultCharArray);

		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	
	
	/**
	 * Maps response.body.models to HotInfo items, taking the model fields plus fullName and url
	 * from modelImageFile. Every item starts with isDowning 0 and status "0". Unlike the other
	 * parsers, any JSON error discards the whole list and returns null, so callers must check for
	 * null.
	 */
	public static List<HotInfo> parseHotModels(String json) {

		List<HotInfo> mList = new ArrayList<HotInfo>();

		try {

			JSONObject requestObject = new JSONObject(json);
			JSONArray jsonArray = requestObject.getJSONObject("response").getJSONObject("body").getJSONArray("models");
			for (int i = 0; i < jsonArray.length(); i++) {
				HotInfo hotInfo = new HotInfo();

				JSONObject jsonArray_i = jsonArray.getJSONObject(i);
				hotInfo.setModelGender(jsonArray_i.getString("modelGender"));
				hotInfo.setModelTitle(jsonArray_i.getString("modelTitle"));
				hotInfo.setModelFullName(jsonArray_i.getString("modelFullName"));
				hotInfo.setModelImageFullName(jsonArray_i
						.getString("modelImageFullName"));
				JSONObject modelFileName = jsonArray_i.getJSONObject("modelImageFile");
				hotInfo.setFullName(modelFileName.getString("fullName"));
				hotInfo.setUrl(modelFileName.getString("url"));
				hotInfo.setIsDowning(0);
				hotInfo.setStatus("0");
				mList.add(hotInfo);
			}

		} catch (JSONException e) {
			e.printStackTrace();
			mList = null;
		}

		return mList;
	}

	
	
	/**
	 * Follows the same pattern as buildFeedbackRequest: the header comes from the given
	 * HeaderInfo, clientInfo has four fields, and the static header is replaced. The body carries
	 * only materialFullName.
	 */
	public static String buildGetMaterialRequest(HeaderInfo header, String materialFullName) {
		JSONObject full_request = new JSONObject();
		JSONObject full_request_header = new JSONObject();
		JSONObject full_request_header_body = new JSONObject();
		try {

			JSONObject client = new JSONObject();
			client.put("clientIp", header.getClientIp());
			client.put("versionType", header.getVersionType());
			client.put("versionNumber", header.getVersionNumber());
			client.put("deviceId", header.getDeviceId());

			ApiRequests.header = new JSONObject();
			ApiRequests.header.put("clientInfo", client);
			ApiRequests.header.put("reqTime", header.getReqTime());
			ApiRequests.header.put("serviceName", header.getServiceName());
			ApiRequests.header.put("digitalSign",
					md5Hex(header.getReqTime() + header.getDeviceId() + "SIGN_SALT_PLACEHOLDER"));

			full_request_header_body.put("materialFullName", materialFullName);
			full_request_header.put("body", full_request_header_body);
			full_request_header.put("header", ApiRequests.header);
			full_request.put("request", full_request_header);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return full_request.toString();
	}

	
	
	/**
	 * Returns the url of materialFile from the first entry of response.body.materials; any further
	 * entries are ignored. Any exception, including one from an empty materials array, gives ""
	 * rather than null.
	 */
	public static String parseMaterialUrl(String json) {

		String url = "";

		try {
			JSONObject requestObject = new JSONObject(json);
			JSONArray jsonArray = requestObject.getJSONObject("response").getJSONObject("body").getJSONArray("materials");

			JSONObject jsonArray_0 = (JSONObject) jsonArray.get(0);

			JSONObject jsonObject_materialFile_url = jsonArray_0.getJSONObject("materialFile");

			url = jsonObject_materialFile_url.getString("url");

		} catch (Exception e) {
			e.printStackTrace();
		}

		return url;
	}

	
	/**
	 * Returns two URLs in a fixed order: the materialFile url, then the materialImgFile url, both
	 * from the first material. Both objects are looked up before either URL is added. A missing
	 * object therefore gives an empty list, while a missing url inside materialImgFile alone gives
	 * a list holding only the first URL.
	 */
	public static List<String> parseMaterialUrls(String json) {

		materialUrls = new ArrayList<String>();
		try {
			JSONObject requestObject = new JSONObject(json);

			JSONObject response = requestObject.getJSONObject("response");

			JSONObject body = response.getJSONObject("body");

			JSONArray jsonArray_materials = body.getJSONArray("materials");

			JSONObject jsonArray_materials_i = (JSONObject) jsonArray_materials.get(0);

			JSONObject jsonObject_materialFile = jsonArray_materials_i
					.getJSONObject("materialFile");

			JSONObject jsonObject_materialImgFile = jsonArray_materials_i
					.getJSONObject("materialImgFile");

			String url = jsonObject_materialFile.getString("url");
			materialUrls.add(url);

			String url2 = jsonObject_materialImgFile.getString("url");
			materialUrls.add(url2);

		} catch (Exception e) {
			e.printStackTrace();
		}

		return materialUrls;
	}

	
	/**
	 * Returns the displayConfig string of the first material, or "" on any failure, including an
	 * empty materials array.
	 */
	public static String parseDisplayConfig(String json) {

		String displayConfig = "";

		try {
			JSONObject requestObject = new JSONObject(json);

			JSONObject response = requestObject.getJSONObject("response");

			JSONObject body = response.getJSONObject("body");

			JSONArray jsonArray_materials = body.getJSONArray("materials");

			JSONObject jsonArray_materials_i = (JSONObject) jsonArray_materials.get(0);

			displayConfig = jsonArray_materials_i.getString("displayConfig");

		} catch (Exception e) {
			e.printStackTrace();
		}
		return displayConfig;
	}

	
	
	/**
	 * Request for getAllSystemMaterialConfig with a header and no body. Unlike most builders, it
	 * parses the returned header string back into a new JSONObject instead of embedding the static
	 * field; the content is the same.
	 */
	public static String buildGetAllSystemMaterialConfigRequest(Context context) {
		String cTime = getCurrentTime();
		FaceboxApp.headerInfo .setReqTime(cTime);
		populateClientInfo(context);
		FaceboxApp.headerInfo .setServiceName("getAllSystemMaterialConfig");
		String headerString = buildHeaderJson(FaceboxApp.headerInfo);

		JSONObject request = new JSONObject();

		JSONObject request_header = new JSONObject();

		try {

			// Here "request" holds the inner object and "request_header" is the outer wrapper that
			// is returned.
			request.put("header", new JSONObject(headerString));

			request_header.put("request", request);

		} catch (JSONException e) {
			e.printStackTrace();
		}

		// Runs after the header string already exists, so it changes nothing in this request and
		// only leaves the name set on FaceboxApp.headerInfo.
		FaceboxApp.headerInfo .setServiceName("getAllSystemMaterialConfig");
		return request_header.toString();
	}

	
	/**
	 * Request for deleteFaceModel, with imageFullName as the body and the header rebuilt from the
	 * returned string.
	 */
	public static String buildDeleteFaceModelRequest(Context context,
			String imageFullName) {
		String cTime = getCurrentTime();
		FaceboxApp.headerInfo .setReqTime(cTime);
		populateClientInfo(context);
		FaceboxApp.headerInfo .setServiceName("deleteFaceModel");
		String headerString = buildHeaderJson(FaceboxApp.headerInfo);

		JSONObject request = new JSONObject();

		JSONObject request_header = new JSONObject();
		JSONObject request_header_body = new JSONObject();

		try {
			request_header_body.put("imageFullName", imageFullName);

			request_header.put("header", new JSONObject(headerString));
			request_header.put("body", request_header_body);
			request.put("request", request_header);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return request.toString();
	}
	
	
	
	
	/**
	 * Request for detectVersion with a header and no body; only the device info, time and service
	 * name are sent.
	 */
	public static String buildDetectVersionRequest(Context context) {
		
		String cTime = getCurrentTime();
		FaceboxApp.headerInfo .setReqTime(cTime);
		populateClientInfo(context);
		FaceboxApp.headerInfo .setServiceName("detectVersion");
		String headerString = buildHeaderJson(FaceboxApp.headerInfo);

		JSONObject request = new JSONObject();

		JSONObject request_header = new JSONObject();
		try {
			request_header.put("header", new JSONObject(headerString));
			request.put("request", request_header);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return request.toString();
	}
	
	

	/**
	 * Request for uploadUserWorksPost. LidxUtils.imgToBase64 reads and encodes the file at
	 * imagePath into postImage.content, next to bodyInfo's name and extension. postTitle and
	 * phoneNumber sit beside postImage in the body.
	 */
	public static String buildUploadUserWorksPostRequest(Context context,
			String imagePath, UploadbodyInfo bodyInfo, String phoneNumber) {


		populateClientInfo(context);
		String cTime = getCurrentTime();
		FaceboxApp.headerInfo .setReqTime(cTime);
		FaceboxApp.headerInfo .setServiceName("uploadUserWorksPost");
		buildHeaderJson(FaceboxApp.headerInfo );


		String strContent = LidxUtils.imgToBase64(imagePath);

		// As in the face-model upload, this refresh comes after the header was built and does not
		// change this request.
		populateClientInfo(context);

		JSONObject request = new JSONObject();

		JSONObject full_request = new JSONObject();
		JSONObject full_header_body = new JSONObject();
		JSONObject full_header_body_postImage = new JSONObject();
		
		try {
			full_header_body_postImage.put("name", bodyInfo.getName());
			full_header_body_postImage.put("extension", bodyInfo.getExtension());
			full_header_body_postImage.put("content", strContent);

			full_header_body.put("postTitle", bodyInfo.getPostTitle());
			full_header_body.put("phoneNumber", phoneNumber);

			full_header_body.put("postImage", full_header_body_postImage);

			full_request.put("header", header);
			full_request.put("body", full_header_body);

			request.put("request", full_request);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return request.toString();
	}


	/**
	 * Flattens response.body.models into one MaterialInfo per material, each copied with its
	 * parent model's name, gender, image name, model URL and image URL. For example, models with 3
	 * and 1 materials give 4 items, and the first three share the first model's fields. A model
	 * with an empty materials array adds nothing. On a JSON error, the items built so far are
	 * returned.
	 */
	public static List<MaterialInfo> parseMaterials(String jsonString) {
		List<MaterialInfo> mList = new ArrayList<MaterialInfo>();

		try {
			JSONObject requestObject = new JSONObject(jsonString);

			JSONArray jsonArray = requestObject.getJSONObject("response").getJSONObject("body").getJSONArray("models");
			for (int jsonArray_i = 0; jsonArray_i < jsonArray.length(); jsonArray_i++) {
				JSONObject jsonArray0 = jsonArray.getJSONObject(jsonArray_i);

				JSONObject modelFile = jsonArray0.getJSONObject("modelFile");
				JSONObject modelImageFile = jsonArray0.getJSONObject("modelImageFile");

				JSONArray jsonArray0_materials = jsonArray0.getJSONArray("materials");
				for (int jsonArray0_materials_i = 0; jsonArray0_materials_i < jsonArray0_materials.length(); jsonArray0_materials_i++) {
					JSONObject jsonArray0_materials_iObject = jsonArray0_materials.getJSONObject(jsonArray0_materials_i);
					MaterialInfo mInfo = new MaterialInfo();
					mInfo.setModleName(jsonArray0.getString("modelFullName"));
					mInfo.setModleUrl(modelFile.getString("url"));
					mInfo.setGender(jsonArray0.getString("modelGender"));
					mInfo.setModleImageName(jsonArray0
							.getString("modelImageFullName"));
					mInfo.setModleImageUrl(modelImageFile
							.getString("url"));

					// optString returns "" when displayConfig is absent. This is the only optional
					// key here; any other missing key ends parsing.
					mInfo.setDisplayConfig(jsonArray0_materials_iObject
							.optString("displayConfig"));

					mInfo.setTypeId(jsonArray0_materials_iObject
							.getString("typeId"));
					mInfo.setTypeDesc(jsonArray0_materials_iObject
							.getString("typeDesc"));
					mInfo.setMaterialFullName(jsonArray0_materials_iObject
							.getString("materialFullName"));
					mInfo.setMaterialImgFullName(jsonArray0_materials_iObject
							.getString("materialImgFullName"));

					JSONObject jsonArray0_materials_iObject_f1 = jsonArray0_materials_iObject
							.getJSONObject("materialFile");
					JSONObject jsonArray0_materials_iObject_f2 = jsonArray0_materials_iObject
							.getJSONObject("materialImgFile");

					// The status comes from the materialFile object, not from the material entry
					// itself.
					mInfo.setStatus(jsonArray0_materials_iObject_f1
							.getString("status"));
					mInfo.setMaterialFileURL(jsonArray0_materials_iObject_f1
							.getString("url"));
					mInfo.setMaterialImgFileURL(jsonArray0_materials_iObject_f2
							.getString("url"));

					mList.add(mInfo);
				}
			}
			return mList;
		} catch (JSONException e) {
			e.printStackTrace();
			return mList;
		}
	}

	
	/**
	 * Request for getAllFacialExpression, with facialExpressionFullName as the only body field.
	 */
	public static String buildGetAllFacialExpressionRequest(Context context,
			String facialExpressionFullName) {
		populateClientInfo(context);
		String cTime = getCurrentTime();
		FaceboxApp.headerInfo .setReqTime(cTime);
		FaceboxApp.headerInfo .setServiceName("getAllFacialExpression");
		buildHeaderJson(FaceboxApp.headerInfo);

		JSONObject request = new JSONObject();

		JSONObject full_request = new JSONObject();
		JSONObject full_header_body = new JSONObject();
		
		try {

			full_header_body.put("facialExpressionFullName", facialExpressionFullName);

			full_request.put("header", header);
			full_request.put("body", full_header_body);

			request.put("request", full_request);

		} catch (JSONException e) {
			e.printStackTrace();

		}

		return request.toString();

	}

	
	/**
	 * Request for getAllPose, with poseFullName as the only body field.
	 */
	public static String buildGetAllPoseRequest(Context context,
			String poseFullName) {

		populateClientInfo(context);
		String cTime = getCurrentTime();
		FaceboxApp.headerInfo .setReqTime(cTime);
		FaceboxApp.headerInfo .setServiceName("getAllPose");
		buildHeaderJson(FaceboxApp.headerInfo);

		JSONObject request = new JSONObject();
		JSONObject full_request = new JSONObject();
		JSONObject full_request_header_body = new JSONObject();
		
		try {
			full_request_header_body.put("poseFullName", poseFullName);

			full_request.put("header", header);
			full_request.put("body", full_request_header_body);
			request.put("request", full_request);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return request.toString();
	}

	
	
	/**
	 * Maps response.body.facialExpressionList to FacialExpressionInfo items and returns a partial
	 * list on a JSON error.
	 */
	public static ArrayList<FacialExpressionInfo> parseFacialExpressions(
			String json) {
		ArrayList<FacialExpressionInfo> FacialExpressionList = new ArrayList<FacialExpressionInfo>();
		try {

			JSONArray jsonArray0 = new JSONObject(json)
					.getJSONObject("response").getJSONObject("body")
					.getJSONArray("facialExpressionList");
			for (int jsonArray_i = 0; jsonArray_i < jsonArray0.length(); jsonArray_i++) {
				JSONObject jsonArray1 = (JSONObject) jsonArray0
						.get(jsonArray_i);
				FacialExpressionInfo fInfo = new FacialExpressionInfo();

				fInfo.setTypeId(jsonArray1.getString("typeId"));
				fInfo.setTypeDesc(jsonArray1.getString("typeDesc"));
				fInfo.setFacialExpressionDesc(jsonArray1
						.getString("facialExpressionDesc"));
				// Stores the name without its last extension, so "a.b.c" becomes "a.b". A name
				// with no dot makes lastIndexOf return -1, and substring then throws
				// StringIndexOutOfBoundsException, which the JSONException handler does not catch.
				fInfo.setFacialFilefullName(jsonArray1.getString(
						"facialExpressionFullName").substring(
						0,
						jsonArray1.getString("facialExpressionFullName")
								.lastIndexOf(".")));
				fInfo.setFacialExpressionGender(jsonArray1
						.getString("facialExpressionGender"));
				fInfo.setPriority(jsonArray1.getString("priority"));
				fInfo.setFacialExpressionImgFullname(jsonArray1
						.getString("facialExpressionImgFullname"));
				// getString returns "null" when the server sends JSON null, so that case skips the
				// file fields and leaves them unset. A missing key still throws.
				if (!jsonArray1.getString("facialExpressionFile").equals(
						"null")) {
					JSONObject jsonArray1_FacialExpressionFile = jsonArray1
							.getJSONObject("facialExpressionFile");
					fInfo.setFacialExpressionFullName(jsonArray1_FacialExpressionFile
							.getString("fullName"));
					fInfo.setFacialFiledescription(jsonArray1_FacialExpressionFile
							.getString("filedescription"));
					fInfo.setFacialFileurl(jsonArray1_FacialExpressionFile
							.getString("url"));
				}
				// The image file object is required even when the expression file is null.
				JSONObject jsonArray1_FacialExpressionImgFile = jsonArray1
						.getJSONObject("facialExpressionImgFile");
				fInfo.setFacialImgFiledescription(jsonArray1_FacialExpressionImgFile
						.getString("filedescription"));
				fInfo.setFacialImgFileurl(jsonArray1_FacialExpressionImgFile
						.getString("url"));
				FacialExpressionList.add(fInfo);
			}
			return FacialExpressionList;
		} catch (JSONException e) {
			e.printStackTrace();
			return FacialExpressionList;
		}
	}

	
	
	
	/**
	 * Mirrors parseFacialExpressions but reads poseList, mapping each pose key onto the matching
	 * FacialExpressionInfo setter.
	 */
	public static ArrayList<FacialExpressionInfo> parsePoses(String json) {
		ArrayList<FacialExpressionInfo> FacialExpressionList = new ArrayList<FacialExpressionInfo>();

		try {

			JSONArray jsonArray0 = new JSONObject(json).getJSONObject("response").getJSONObject("body").getJSONArray("poseList");
			for (int jsonArray_i = 0; jsonArray_i < jsonArray0.length(); jsonArray_i++) {

				JSONObject jsonArray0_iObject = (JSONObject) jsonArray0.get(jsonArray_i);

				FacialExpressionInfo fInfo = new FacialExpressionInfo();

				fInfo.setTypeId(jsonArray0_iObject.getString("typeId"));
				fInfo.setTypeDesc(jsonArray0_iObject.getString("typeDesc"));
				fInfo.setFacialExpressionDesc(jsonArray0_iObject
						.getString("poseDesc"));
				fInfo.setPriority(jsonArray0_iObject.getString("priority"));

				// Joins the three axis values with commas: xValue 1, yValue 0.5 and zValue -2 give
				// "1,0.5,-2".
				String coordinate = jsonArray0_iObject
						.getString("xValue")
						+ ","
						+ jsonArray0_iObject.getString("yValue")
						+ ","
						+ jsonArray0_iObject.getString("zValue");
				fInfo.setCoordinate(coordinate);

				fInfo.setFacialExpressionGender(jsonArray0_iObject.getString("poseGender"));
				// Uses the same extension stripping as for facial expressions, with the same
				// requirement that the name contain a dot.
				fInfo.setFacialFilefullName(jsonArray0_iObject.getString("poseFullName").substring(0,
						jsonArray0_iObject.getString("poseFullName").lastIndexOf(".")));
				
				fInfo.setFacialExpressionImgFullname(jsonArray0_iObject.getString("poseImgFullname"));

				// A JSON-null poseFile leaves the three file fields unset.
				if (!jsonArray0_iObject.getString("poseFile").equals("null")) {
					JSONObject jsonArray1_FacialExpressionFile = jsonArray0_iObject.getJSONObject("poseFile");
					
					fInfo.setFacialExpressionFullName(jsonArray1_FacialExpressionFile.getString("fullName"));
					fInfo.setFacialFiledescription(jsonArray1_FacialExpressionFile.getString("filedescription"));
					fInfo.setFacialFileurl(jsonArray1_FacialExpressionFile.getString("url"));
					
				}

				JSONObject jsonArray1_FacialExpressionImgFile = jsonArray0_iObject.getJSONObject("poseImgFile");
				fInfo.setFacialImgFiledescription(jsonArray1_FacialExpressionImgFile.getString("filedescription"));
				fInfo.setFacialImgFileurl(jsonArray1_FacialExpressionImgFile.getString("url"));

				FacialExpressionList.add(fInfo);
			}

			return FacialExpressionList;

		} catch (JSONException e) {
			e.printStackTrace();
			return FacialExpressionList;
		}
	}

	
	/**
	 * Sends the service name getAllSystemMaterialConfig, the same one
	 * buildGetAllSystemMaterialConfigRequest uses. This request adds a materialFullName body and
	 * embeds the static header directly.
	 */
	public static String buildGetMaterialConfigRequest(Context context,
			String materialFullName) {
		populateClientInfo(context);
		String cTime = getCurrentTime();
		FaceboxApp.headerInfo .setReqTime(cTime);
		FaceboxApp.headerInfo .setServiceName("getAllSystemMaterialConfig");
		buildHeaderJson(FaceboxApp.headerInfo);

		JSONObject request = new JSONObject();

		JSONObject full_request = new JSONObject();
		JSONObject full_header_body = new JSONObject();
		try {
			full_header_body.put("materialFullName", materialFullName);

			full_request.put("body", full_header_body);
			full_request.put("header",header);

			request.put("request", full_request);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return request.toString();
	}

	
	
	/**
	 * Maps response.body.worksImageTemplates to TemplateworkInfo items and returns a partial list
	 * on a JSON error.
	 */
	public static ArrayList<TemplateworkInfo> parseTemplateWorks(String json) {

		ArrayList<TemplateworkInfo> quList = new ArrayList<TemplateworkInfo>();
		try {
			JSONArray jsonArray0 = new JSONObject(json).getJSONObject("response").getJSONObject("body").getJSONArray("worksImageTemplates");
			for (int jsonArray_i = 0; jsonArray_i < jsonArray0.length(); jsonArray_i++) {
				JSONObject jsonArray1 = (JSONObject) jsonArray0.get(jsonArray_i);
				TemplateworkInfo quinfo = new TemplateworkInfo();
				quinfo.setTypeId(jsonArray1.getString("typeId"));
				quinfo.setTypeDesc(jsonArray1.getString("typeDesc"));
				quinfo.setTemplateTitle(jsonArray1.getString("templateTitle"));
				quinfo.setTemplateImageFullName(jsonArray1
						.getString("templateImageFullName"));

				// getInt accepts a number or a numeric string and truncates fractions, then the
				// value is stored back as text. So 2048 becomes "2048" and 10.7 becomes "10".
				quinfo.setTemplateImageSize(jsonArray1
						.getInt("templateImageSize") + "");

				JSONObject jsonArray1_TemplateImageFile = jsonArray1
						.getJSONObject("templateImageFile");

				quinfo.setTemplateImageFilefullName(jsonArray1_TemplateImageFile
						.getString("fullName"));
				quinfo.setTemplateImageFileurl(jsonArray1_TemplateImageFile
						.getString("url"));
				quList.add(quinfo);
			}
			return quList;
		} catch (JSONException e) {
			e.printStackTrace();
			return quList;
		}
	}

	
	
	/**
	 * Request for getAllWorksImageTemplate with a header and no body. Here "request" holds the
	 * inner object and "request_header" is the wrapper that is returned.
	 */
	public static String buildGetAllWorksImageTemplateRequest(Context context) {
		populateClientInfo(context);
		String cTime = getCurrentTime();
		FaceboxApp.headerInfo .setReqTime(cTime);
		FaceboxApp.headerInfo .setServiceName("getAllWorksImageTemplate");
		buildHeaderJson(FaceboxApp.headerInfo);

		JSONObject request = new JSONObject();

		JSONObject request_header = new JSONObject();
		try {
			request.put("header",header);

			request_header.put("request", request);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return request_header.toString();
	}

}
