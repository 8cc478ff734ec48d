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

import org.a.a;
import org.a.b;
import org.a.c;

public final class ApiRequests{
	// Header built by the latest request; request builders embed it as "header"
	static c header = null;
	private static List<String> materialUrls = null;
	
	
	public static String buildHeaderJson(HeaderInfo a_header) {
		c client = null;

		try {
			client = new c();
			client.a("clientIp", a_header.getClientIp());
			client.a("versionType", a_header.getVersionType());
			client.a("versionNumber", a_header.getVersionNumber());
			client.a("deviceId", a_header.getDeviceId());
			client.a("modelVersionNumber", "1");
			client.a("deviceName", a_header.getDeviceName());

			header = new c();
			header.a("clientInfo", client);
			header.a("reqTime", a_header.getReqTime());
			header.a("serviceName", a_header.getServiceName());
			header.a(
					"digitalSign",
					md5Hex(a_header.getReqTime() + a_header.getDeviceId()
							+ "SIGN_SALT_PLACEHOLDER"));

		} catch (b e) {
			e.printStackTrace();
			return null;
		}
		return header.toString();
	}
	
	
	public static String buildModelIdsRequest(String modelIds) {
		c request = new c();
		c body_request = new c();
		c header_body_request = new c();
		try {
			header_body_request.a("userId", "user001");
			header_body_request.a("modelIds", modelIds);

			body_request.a("header", header);
			body_request.a("body", header_body_request);

			request.a("request", body_request);
		} catch (b e) {
			e.printStackTrace();
		}
		return request.toString();
	}
	
	
	public static String buildGetFaceModelRequest(Context context) {

		populateClientInfo(context);
		
		String cTime = getCurrentTime();
		
		FaceboxApp.headerInfo .setReqTime(cTime);
		FaceboxApp.headerInfo .setServiceName("getFaceModel");

		buildHeaderJson(FaceboxApp.headerInfo );
		

		c request = new c();

		c full_request = new c();
		c full_header_body = new c();
		
		try {
			full_header_body.a("imageIds", (Object) FaceboxApp.imageFullName );

			full_request.a("header", header);
			full_request.a("body", full_header_body);

			request.a("request", full_request);

		} catch (b e) {
			e.printStackTrace();
		}

		return request.toString();
	}
	
	
	
	public static String buildGetSystemModelConfigRequest(Context context,
			String imageFullName) {

		populateClientInfo(context);
		
		String cTime = getCurrentTime();
		
		FaceboxApp.headerInfo .setReqTime(cTime);
		FaceboxApp.headerInfo .setServiceName("getSystemModelConfig");

		buildHeaderJson(FaceboxApp.headerInfo );
		
		c request = new c();
		c full_request = new c();
		c full_header_body = new c();
		try {
			full_header_body.a("imageFullName", imageFullName);
			full_request.a("body", full_header_body);
			full_request.a("header", header);
			request.a("request", full_request);

		} catch (b e) {
			e.printStackTrace();
		}
		return request.toString();
	}
	

	public static String buildUploadImageForFaceModelRequest(Context context,
			float eyeSpacing, BodyInfo bodyInfo, Bitmap bitmap) {
		
		populateClientInfo(context);
		String cTime = getCurrentTime();
		
		FaceboxApp.headerInfo .setReqTime(cTime);
		FaceboxApp.headerInfo .setServiceName("uploadImageForFaceModel");
		
		buildHeaderJson(FaceboxApp.headerInfo );
		
		
		String strContent = ViewUtils.encodeBitmap(bitmap);

		populateClientInfo(context);
		
		c request = new c();

		c full_request = new c();
		c full_header_body = new c();
		c full_header_body_image = new c();
		
		try {
			full_header_body_image.a("name", bodyInfo.getName());
			full_header_body_image.a("extension", bodyInfo.getExtension());
			full_header_body_image.a("content", strContent);

			full_header_body.a("gender", (Object) bodyInfo.getGender());
			full_header_body.a("eyeSpacing", eyeSpacing);
			full_header_body.a("image", full_header_body_image);

			full_request.a("header", header);
			full_request.a("body", full_header_body);

			request.a("request", full_request);

		} catch (b e) {
			e.printStackTrace();
		}
		return request.toString();
	}

	
	
	public static String buildVoteForWorksPostRequest(Context context,
			PraisepostInfo praisepostInfo) {
		
		populateClientInfo(context);
		String cTime = getCurrentTime();
		
		FaceboxApp.headerInfo .setReqTime(cTime);
		FaceboxApp.headerInfo .setServiceName("voteForWorksPost");
		buildHeaderJson(FaceboxApp.headerInfo );

		return buildPraisePostRequest(praisepostInfo);
	}

	

	public static String buildGetWorksPostsRequest(Context context,
			WorkPostInfo workPostInfo) {
		populateClientInfo(context);
		String cTime = getCurrentTime();
		FaceboxApp.headerInfo .setReqTime(cTime);
		FaceboxApp.headerInfo .setServiceName("getWorksPosts");
		buildHeaderJson(FaceboxApp.headerInfo );

		return buildWorksPostsPaginationRequest(workPostInfo);
	}
	
	
	
	private static String buildWorksPostsPaginationRequest(WorkPostInfo pagingInfo) {
		c post = new c();
		c pagination = new c();
		c request = new c();

		try {
			c paging_body = new c();
			paging_body.a("orderBy", (Object) pagingInfo.getPaginationinfo().getOrderBy());
			paging_body.a("pageIndex", (Object) pagingInfo.getPaginationinfo()
					.getPageIndex());
			paging_body.a("pageSize", (Object) pagingInfo.getPaginationinfo()
					.getPageSize());

			post.a("pagination", paging_body);

			pagination.a("header", header);

			pagination.a("body", post);

			request.a("request", pagination);

		} catch (b e) {
			e.printStackTrace();
		}

		return request.toString();
	}
	
	
	private static String buildPraisePostRequest(PraisepostInfo praisepostInfo) {
		c header_post = new c();
		c request = new c();
		try {
			c body_pointing = new c();
			body_pointing.a("postId", (Object) praisepostInfo.getPostId());
			body_pointing.a("isLike", (Object) praisepostInfo.getIsLike());

			header_post.a("header", header);
			header_post.a("body", body_pointing);

			request.a("request", header_post);
		} catch (b e) {
			e.printStackTrace();
		}
		return request.toString();
	}

	
	
	public static ArrayList<PostInfo> parsePosts(String json) {
		ArrayList<PostInfo> postList = new ArrayList<PostInfo>();
		try {

			a response = new c(json).e("response").e("body")
					.d("posts");
			for (int i = 0; i < response.b(); i++) {
				c adObj = (c) response.a(i);
				PostInfo post = new PostInfo();
				post.setCreatedTime(adObj.g("createdTime"));
				post.setCreatorId(adObj.g("creatorId"));
				post.setPostId(adObj.g("postId"));
				post.setCreatorName(adObj.g("creatorName"));
				post.setWorksImageFullName(adObj.g("worksImageFullName"));
				post.setPostTitle(adObj.g("postTitle"));
				post.setPostImageFullName(adObj.g("postImageFullName"));
				post.setWorksImageSize(adObj.g("worksImageSize"));

				c postImageObj = adObj.e("postImage");
				PostImage postImage = new PostImage();
				postImage.setFullName(postImageObj.g("fullName"));
				postImage.setStatus(postImageObj.g("status"));
				postImage.setUrl(postImageObj.g("url"));
				post.setPostImage(postImage);

				c postStatisticsObj = adObj.e("postStatistics");
				PostStatistics postStatistics = new PostStatistics();
				postStatistics.setDislikeCount(postStatisticsObj
						.g("dislikeCount"));
				postStatistics.setLikeCount(postStatisticsObj.g("likeCount"));
				postStatistics.setPostId(postStatisticsObj.g("postId"));
				post.setPostStatistics(postStatistics);

				postList.add(post);
			}
			return postList;
		} catch (b e) {
			e.printStackTrace();
			return postList;
		}
	}

	
	
	public static String getCurrentTime() {
		
		final long currentTimeMillis = System.currentTimeMillis();

		Date date = new Date(currentTimeMillis);

		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS", Locale.US);

		String strTime = format.format(date);

		return strTime;
	}
	
	


	private static void populateClientInfo(Context context) {
		
		String deviceId = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
		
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

	
	public static String buildFeedbackRequest(HeaderInfo header, String contact,
			String content) {
		
		c full_request = new c();
		c full_request_header = new c();

		c full_request_header_body = new c();
		
		try {
			c client = new c();
			client.a("clientIp", header.getClientIp());
			client.a("versionType", header.getVersionType());
			client.a("versionNumber", header.getVersionNumber());
			client.a("deviceId", header.getDeviceId());

			ApiRequests.header = new c();
			ApiRequests.header.a("clientInfo", client);
			ApiRequests.header.a("reqTime", header.getReqTime());
			ApiRequests.header.a("serviceName", header.getServiceName());
			ApiRequests.header.a(
					"digitalSign",
					md5Hex(header.getReqTime() + header.getDeviceId()
							+ "SIGN_SALT_PLACEHOLDER"));

			full_request_header_body.a("contact", contact);
			full_request_header_body.a("content", content);

			full_request_header.a("header", ApiRequests.header);
			full_request_header.a("body", full_request_header_body);

			full_request.a("request", full_request_header);

		} catch (b e) {
			e.printStackTrace();
		}

		return full_request.toString();
	}

	
	// Upper-case hex MD5 of the string's bytes, or null if hashing fails
	private static String md5Hex(String toEncoding) {

		char hexDigits[] = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
				'A', 'B', 'C', 'D', 'E', 'F' };

		try {
			byte[] byteArray = toEncoding.getBytes();

			MessageDigest md = MessageDigest.getInstance("MD5");
			md.update(byteArray);
			byte[] md5Bytes = md.digest();
			char[] resultCharArray = new char[md5Bytes.length * 2];
			int index = 0;
			for (byte b : md5Bytes) {
				resultCharArray[index++] = hexDigits[b >>> 4 & 0xf];
				resultCharArray[index++] = hexDigits[b & 0xf];
			}
			return new String(resultCharArray);

		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	
	
	public static List<HotInfo> parseHotModels(String json) {

		List<HotInfo> mList = new ArrayList<HotInfo>();

		try {

			c requestObject = new c(json);
			a jsonArray = requestObject.e("response").e("body").d("models");
			for (int i = 0; i < jsonArray.b(); i++) {
				HotInfo hotInfo = new HotInfo();

				c jsonArray_i = jsonArray.b(i);
				hotInfo.setModelGender(jsonArray_i.g("modelGender"));
				hotInfo.setModelTitle(jsonArray_i.g("modelTitle"));
				hotInfo.setModelFullName(jsonArray_i.g("modelFullName"));
				hotInfo.setModelImageFullName(jsonArray_i
						.g("modelImageFullName"));
				c modelFileName = jsonArray_i.e("modelImageFile");
				hotInfo.setFullName(modelFileName.g("fullName"));
				hotInfo.setUrl(modelFileName.g("url"));
				hotInfo.setIsDowning(0);
				hotInfo.setStatus("0");
				mList.add(hotInfo);
			}

		} catch (b e) {
			e.printStackTrace();
			mList = null;
		}

		return mList;
	}

	
	
	public static String buildGetMaterialRequest(HeaderInfo header, String materialFullName) {
		c full_request = new c();
		c full_request_header = new c();
		c full_request_header_body = new c();
		try {

			c client = new c();
			client.a("clientIp", header.getClientIp());
			client.a("versionType", header.getVersionType());
			client.a("versionNumber", header.getVersionNumber());
			client.a("deviceId", header.getDeviceId());

			ApiRequests.header = new c();
			ApiRequests.header.a("clientInfo", client);
			ApiRequests.header.a("reqTime", header.getReqTime());
			ApiRequests.header.a("serviceName", header.getServiceName());
			ApiRequests.header.a("digitalSign",
					md5Hex(header.getReqTime() + header.getDeviceId() + "SIGN_SALT_PLACEHOLDER"));

			full_request_header_body.a("materialFullName", materialFullName);
			full_request_header.a("body", full_request_header_body);
			full_request_header.a("header", ApiRequests.header);
			full_request.a("request", full_request_header);

		} catch (b e) {
			e.printStackTrace();
		}
		return full_request.toString();
	}

	
	
	public static String parseMaterialUrl(String json) {

		String url = "";

		try {
			c requestObject = new c(json);
			a jsonArray = requestObject.e("response").e("body").d("materials");

			c jsonArray_0 = (c) jsonArray.a(0);

			c jsonObject_materialFile_url = jsonArray_0.e("materialFile");

			url = jsonObject_materialFile_url.g("url");

		} catch (Exception e) {
			e.printStackTrace();
		}

		return url;
	}

	
	public static List<String> parseMaterialUrls(String json) {

		materialUrls = new ArrayList<String>();
		try {
			c requestObject = new c(json);

			c response = requestObject.e("response");

			c body = response.e("body");

			a jsonArray_materials = body.d("materials");

			c jsonArray_materials_i = (c) jsonArray_materials.a(0);

			c jsonObject_materialFile = jsonArray_materials_i
					.e("materialFile");

			c jsonObject_materialImgFile = jsonArray_materials_i
					.e("materialImgFile");

			String url = jsonObject_materialFile.g("url");
			materialUrls.add(url);

			String url2 = jsonObject_materialImgFile.g("url");
			materialUrls.add(url2);

		} catch (Exception e) {
			e.printStackTrace();
		}

		return materialUrls;
	}

	
	public static String parseDisplayConfig(String json) {

		String displayConfig = "";

		try {
			c requestObject = new c(json);

			c response = requestObject.e("response");

			c body = response.e("body");

			a jsonArray_materials = body.d("materials");

			c jsonArray_materials_i = (c) jsonArray_materials.a(0);

			displayConfig = jsonArray_materials_i.g("displayConfig");

		} catch (Exception e) {
			e.printStackTrace();
		}
		return displayConfig;
	}

	
	
	public static String buildGetAllSystemMaterialConfigRequest(Context context) {
		String cTime = getCurrentTime();
		FaceboxApp.headerInfo .setReqTime(cTime);
		populateClientInfo(context);
		FaceboxApp.headerInfo .setServiceName("getAllSystemMaterialConfig");
		String headerString = buildHeaderJson(FaceboxApp.headerInfo);

		c request = new c();

		c request_header = new c();

		try {

			request.a("header", new c(headerString));

			request_header.a("request", request);

		} catch (b e) {
			e.printStackTrace();
		}

		FaceboxApp.headerInfo .setServiceName("getAllSystemMaterialConfig");
		return request_header.toString();
	}

	
	public static String buildDeleteFaceModelRequest(Context context,
			String imageFullName) {
		String cTime = getCurrentTime();
		FaceboxApp.headerInfo .setReqTime(cTime);
		populateClientInfo(context);
		FaceboxApp.headerInfo .setServiceName("deleteFaceModel");
		String headerString = buildHeaderJson(FaceboxApp.headerInfo);

		c request = new c();

		c request_header = new c();
		c request_header_body = new c();

		try {
			request_header_body.a("imageFullName", imageFullName);

			request_header.a("header", new c(headerString));
			request_header.a("body", request_header_body);
			request.a("request", request_header);
		} catch (b e) {
			e.printStackTrace();
		}

		return request.toString();
	}
	
	
	
	
	public static String buildDetectVersionRequest(Context context) {
		
		String cTime = getCurrentTime();
		FaceboxApp.headerInfo .setReqTime(cTime);
		populateClientInfo(context);
		FaceboxApp.headerInfo .setServiceName("detectVersion");
		String headerString = buildHeaderJson(FaceboxApp.headerInfo);

		c request = new c();

		c request_header = new c();
		try {
			request_header.a("header", new c(headerString));
			request.a("request", request_header);
		} catch (b e) {
			e.printStackTrace();
		}

		return request.toString();
	}
	
	

	public static String buildUploadUserWorksPostRequest(Context context,
			String imagePath, UploadbodyInfo bodyInfo, String phoneNumber) {


		populateClientInfo(context);
		String cTime = getCurrentTime();
		FaceboxApp.headerInfo .setReqTime(cTime);
		FaceboxApp.headerInfo .setServiceName("uploadUserWorksPost");
		buildHeaderJson(FaceboxApp.headerInfo );


		String strContent = LidxUtils.imgToBase64(imagePath);

		populateClientInfo(context);

		c request = new c();

		c full_request = new c();
		c full_header_body = new c();
		c full_header_body_postImage = new c();
		
		try {
			full_header_body_postImage.a("name", bodyInfo.getName());
			full_header_body_postImage.a("extension", bodyInfo.getExtension());
			full_header_body_postImage.a("content", strContent);

			full_header_body.a("postTitle", bodyInfo.getPostTitle());
			full_header_body.a("phoneNumber", phoneNumber);

			full_header_body.a("postImage", full_header_body_postImage);

			full_request.a("header", header);
			full_request.a("body", full_header_body);

			request.a("request", full_request);

		} catch (b e) {
			e.printStackTrace();
		}
		return request.toString();
	}


	public static List<MaterialInfo> parseMaterials(String jsonString) {
		List<MaterialInfo> mList = new ArrayList<MaterialInfo>();

		try {
			c requestObject = new c(jsonString);

			a jsonArray = requestObject.e("response").e("body").d("models");
			for (int jsonArray_i = 0; jsonArray_i < jsonArray.b(); jsonArray_i++) {
				c jsonArray0 = jsonArray.b(jsonArray_i);

				c modelFile = jsonArray0.e("modelFile");
				c modelImageFile = jsonArray0.e("modelImageFile");

				a jsonArray0_materials = jsonArray0.d("materials");
				for (int jsonArray0_materials_i = 0; jsonArray0_materials_i < jsonArray0_materials.b(); jsonArray0_materials_i++) {
					c jsonArray0_materials_iObject = jsonArray0_materials.b(jsonArray0_materials_i);
					MaterialInfo mInfo = new MaterialInfo();
					mInfo.setModleName(jsonArray0.g("modelFullName"));
					mInfo.setModleUrl(modelFile.g("url"));
					mInfo.setGender(jsonArray0.g("modelGender"));
					mInfo.setModleImageName(jsonArray0
							.g("modelImageFullName"));
					mInfo.setModleImageUrl(modelImageFile
							.g("url"));

					mInfo.setDisplayConfig(jsonArray0_materials_iObject
							.k("displayConfig"));

					mInfo.setTypeId(jsonArray0_materials_iObject
							.g("typeId"));
					mInfo.setTypeDesc(jsonArray0_materials_iObject
							.g("typeDesc"));
					mInfo.setMaterialFullName(jsonArray0_materials_iObject
							.g("materialFullName"));
					mInfo.setMaterialImgFullName(jsonArray0_materials_iObject
							.g("materialImgFullName"));

					c jsonArray0_materials_iObject_f1 = jsonArray0_materials_iObject
							.e("materialFile");
					c jsonArray0_materials_iObject_f2 = jsonArray0_materials_iObject
							.e("materialImgFile");

					mInfo.setStatus(jsonArray0_materials_iObject_f1
							.g("status"));
					mInfo.setMaterialFileURL(jsonArray0_materials_iObject_f1
							.g("url"));
					mInfo.setMaterialImgFileURL(jsonArray0_materials_iObject_f2
							.g("url"));

					mList.add(mInfo);
				}
			}
			return mList;
		} catch (b e) {
			e.printStackTrace();
			return mList;
		}
	}

	
	public static String buildGetAllFacialExpressionRequest(Context context,
			String facialExpressionFullName) {
		populateClientInfo(context);
		String cTime = getCurrentTime();
		FaceboxApp.headerInfo .setReqTime(cTime);
		FaceboxApp.headerInfo .setServiceName("getAllFacialExpression");
		buildHeaderJson(FaceboxApp.headerInfo);

		c request = new c();

		c full_request = new c();
		c full_header_body = new c();
		
		try {

			full_header_body.a("facialExpressionFullName", facialExpressionFullName);

			full_request.a("header", header);
			full_request.a("body", full_header_body);

			request.a("request", full_request);

		} catch (b e) {
			e.printStackTrace();

		}

		return request.toString();

	}

	
	public static String buildGetAllPoseRequest(Context context,
			String poseFullName) {

		populateClientInfo(context);
		String cTime = getCurrentTime();
		FaceboxApp.headerInfo .setReqTime(cTime);
		FaceboxApp.headerInfo .setServiceName("getAllPose");
		buildHeaderJson(FaceboxApp.headerInfo);

		c request = new c();
		c full_request = new c();
		c full_request_header_body = new c();
		
		try {
			full_request_header_body.a("poseFullName", poseFullName);

			full_request.a("header", header);
			full_request.a("body", full_request_header_body);
			request.a("request", full_request);

		} catch (b e) {
			e.printStackTrace();
		}
		return request.toString();
	}

	
	
	public static ArrayList<FacialExpressionInfo> parseFacialExpressions(
			String json) {
		ArrayList<FacialExpressionInfo> FacialExpressionList = new ArrayList<FacialExpressionInfo>();
		try {

			a jsonArray0 = new c(json)
					.e("response").e("body")
					.d("facialExpressionList");
			for (int jsonArray_i = 0; jsonArray_i < jsonArray0.b(); jsonArray_i++) {
				c jsonArray1 = (c) jsonArray0
						.a(jsonArray_i);
				FacialExpressionInfo fInfo = new FacialExpressionInfo();

				fInfo.setTypeId(jsonArray1.g("typeId"));
				fInfo.setTypeDesc(jsonArray1.g("typeDesc"));
				fInfo.setFacialExpressionDesc(jsonArray1
						.g("facialExpressionDesc"));
				fInfo.setFacialFilefullName(jsonArray1.g(
						"facialExpressionFullName").substring(
						0,
						jsonArray1.g("facialExpressionFullName")
								.lastIndexOf(".")));
				fInfo.setFacialExpressionGender(jsonArray1
						.g("facialExpressionGender"));
				fInfo.setPriority(jsonArray1.g("priority"));
				fInfo.setFacialExpressionImgFullname(jsonArray1
						.g("facialExpressionImgFullname"));
				if (!jsonArray1.g("facialExpressionFile").equals(
						"null")) {
					c jsonArray1_FacialExpressionFile = jsonArray1
							.e("facialExpressionFile");
					fInfo.setFacialExpressionFullName(jsonArray1_FacialExpressionFile
							.g("fullName"));
					fInfo.setFacialFiledescription(jsonArray1_FacialExpressionFile
							.g("filedescription"));
					fInfo.setFacialFileurl(jsonArray1_FacialExpressionFile
							.g("url"));
				}
				c jsonArray1_FacialExpressionImgFile = jsonArray1
						.e("facialExpressionImgFile");
				fInfo.setFacialImgFiledescription(jsonArray1_FacialExpressionImgFile
						.g("filedescription"));
				fInfo.setFacialImgFileurl(jsonArray1_FacialExpressionImgFile
						.g("url"));
				FacialExpressionList.add(fInfo);
			}
			return FacialExpressionList;
		} catch (b e) {
			e.printStackTrace();
			return FacialExpressionList;
		}
	}

	
	
	
	public static ArrayList<FacialExpressionInfo> parsePoses(String json) {
		ArrayList<FacialExpressionInfo> FacialExpressionList = new ArrayList<FacialExpressionInfo>();

		try {

			a jsonArray0 = new c(json).e("response").e("body").d("poseList");
			for (int jsonArray_i = 0; jsonArray_i < jsonArray0.b(); jsonArray_i++) {

				c jsonArray0_iObject = (c) jsonArray0.a(jsonArray_i);

				FacialExpressionInfo fInfo = new FacialExpressionInfo();

				fInfo.setTypeId(jsonArray0_iObject.g("typeId"));
				fInfo.setTypeDesc(jsonArray0_iObject.g("typeDesc"));
				fInfo.setFacialExpressionDesc(jsonArray0_iObject
						.g("poseDesc"));
				fInfo.setPriority(jsonArray0_iObject.g("priority"));

				String coordinate = jsonArray0_iObject
						.g("xValue")
						+ ","
						+ jsonArray0_iObject.g("yValue")
						+ ","
						+ jsonArray0_iObject.g("zValue");
				fInfo.setCoordinate(coordinate);

				fInfo.setFacialExpressionGender(jsonArray0_iObject.g("poseGender"));
				fInfo.setFacialFilefullName(jsonArray0_iObject.g("poseFullName").substring(0,
						jsonArray0_iObject.g("poseFullName").lastIndexOf(".")));
				
				fInfo.setFacialExpressionImgFullname(jsonArray0_iObject.g("poseImgFullname"));

				if (!jsonArray0_iObject.g("poseFile").equals("null")) {
					c jsonArray1_FacialExpressionFile = jsonArray0_iObject.e("poseFile");
					
					fInfo.setFacialExpressionFullName(jsonArray1_FacialExpressionFile.g("fullName"));
					fInfo.setFacialFiledescription(jsonArray1_FacialExpressionFile.g("filedescription"));
					fInfo.setFacialFileurl(jsonArray1_FacialExpressionFile.g("url"));
					
				}

				c jsonArray1_FacialExpressionImgFile = jsonArray0_iObject.e("poseImgFile");
				fInfo.setFacialImgFiledescription(jsonArray1_FacialExpressionImgFile.g("filedescription"));
				fInfo.setFacialImgFileurl(jsonArray1_FacialExpressionImgFile.g("url"));

				FacialExpressionList.add(fInfo);
			}

			return FacialExpressionList;

		} catch (b e) {
			e.printStackTrace();
			return FacialExpressionList;
		}
	}

	
	public static String buildGetMaterialConfigRequest(Context context,
			String materialFullName) {
		populateClientInfo(context);
		String cTime = getCurrentTime();
		FaceboxApp.headerInfo .setReqTime(cTime);
		FaceboxApp.headerInfo .setServiceName("getAllSystemMaterialConfig");
		buildHeaderJson(FaceboxApp.headerInfo);

		c request = new c();

		c full_request = new c();
		c full_header_body = new c();
		try {
			full_header_body.a("materialFullName", materialFullName);

			full_request.a("body", full_header_body);
			full_request.a("header",header);

			request.a("request", full_request);

		} catch (b e) {
			e.printStackTrace();
		}
		return request.toString();
	}

	
	
	public static ArrayList<TemplateworkInfo> parseTemplateWorks(String json) {

		ArrayList<TemplateworkInfo> quList = new ArrayList<TemplateworkInfo>();
		try {
			a jsonArray0 = new c(json).e("response").e("body").d("worksImageTemplates");
			for (int jsonArray_i = 0; jsonArray_i < jsonArray0.b(); jsonArray_i++) {
				c jsonArray1 = (c) jsonArray0.a(jsonArray_i);
				TemplateworkInfo quinfo = new TemplateworkInfo();
				quinfo.setTypeId(jsonArray1.g("typeId"));
				quinfo.setTypeDesc(jsonArray1.g("typeDesc"));
				quinfo.setTemplateTitle(jsonArray1.g("templateTitle"));
				quinfo.setTemplateImageFullName(jsonArray1
						.g("templateImageFullName"));

				quinfo.setTemplateImageSize(jsonArray1
						.c("templateImageSize") + "");

				c jsonArray1_TemplateImageFile = jsonArray1
						.e("templateImageFile");

				quinfo.setTemplateImageFilefullName(jsonArray1_TemplateImageFile
						.g("fullName"));
				quinfo.setTemplateImageFileurl(jsonArray1_TemplateImageFile
						.g("url"));
				quList.add(quinfo);
			}
			return quList;
		} catch (b e) {
			e.printStackTrace();
			return quList;
		}
	}

	
	
	public static String buildGetAllWorksImageTemplateRequest(Context context) {
		populateClientInfo(context);
		String cTime = getCurrentTime();
		FaceboxApp.headerInfo .setReqTime(cTime);
		FaceboxApp.headerInfo .setServiceName("getAllWorksImageTemplate");
		buildHeaderJson(FaceboxApp.headerInfo);

		c request = new c();

		c request_header = new c();
		try {
			request.a("header",header);

			request_header.a("request", request);
		} catch (b e) {
			e.printStackTrace();
		}
		return request_header.toString();
	}

}
