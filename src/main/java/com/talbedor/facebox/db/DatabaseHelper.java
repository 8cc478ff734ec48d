/*
 * Holds the app's SQLite database at version 6, with three tables: models (Modle), materials
 * (ModleData) and posters (post_table). onCreate builds all three from the public column-name
 * constants. onUpgrade moves an older file forward in version steps. For files older than 5, it
 * reads model rows and hairstyle materials back through the private query helpers, rewrites the
 * model rows, and passes both lists to BitmapFileIo. It also sets static flags on FaceboxApp so
 * the app knows to reload default data or posters. SQLiteOpenHelper runs onCreate or onUpgrade
 * lazily, the first time a database is opened.
 */
package com.talbedor.facebox.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.talbedor.facebox.app.FaceboxApp;
import com.talbedor.facebox.bean.DBModleInfo;
import com.talbedor.facebox.bean.MaterialInfo;
import com.talbedor.facebox.utils.BitmapFileIo;
import com.talbedor.facebox.utils.StoragePaths;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 应用数据库：模特表、素材表与海报表
 */
public final class DatabaseHelper extends SQLiteOpenHelper {

    //数据库配置等
    private static final String  DB_NAME= "LidXiu.db";
    /**
     * SQLiteOpenHelper compares this number with the version stored in the file; raising it makes
     * existing installs run onUpgrade, so each raise needs a matching oldVersion step there.
     */
    private static final int DB_VERSION = 6;
    private static final String TABLE_MODLE = "Modle"; 
    private static final String TABLE_MODLEDATA ="ModleData"; 
    private static final String TABLE_POST = "post_table";
    
    /**
     * Kept only so the version-5 upgrade step can hand it to BitmapFileIo.processMaterialFiles.
     */
    private Context context;
    
	/**
	 * These names are public and non-final, and every CREATE, ALTER, query and ContentValues key
	 * here reads them at run time. Changing a value changes the schema for new installs and the
	 * columns the queries look up, but leaves existing tables as they are. Equal values in
	 * different groups, such as fullName, status and typeId, are fine because they belong to
	 * different tables.
	 */
	public static String columnId = "id";
	public static String columnFullName = "fullName";
	public static String columnFileUrl = "fileURL";
	public static String columnChild = "child";
	public static String columnSuit = "suit";
	public static String columnUser = "user";
	public static String columnHairStyle = "hairStyle";
	public static String columnBackground = "background";
	public static String columnFacialExpression = "facialExpression";
	public static String columnTrousers = "trousers";
	public static String columnGender = "gender";
	public static String columnCoat = "coat";
	public static String columnShoe = "shoe";
	public static String columnComplexion = "complexion";
	public static String columnScreenshotsImage = "screenshotsImage";
	public static String columnScreenshotsImageFile = "screenshotsImageFile";
	public static String columnScreenshotsImageFullName = "screenshotsImageFullName";
	public static String columnCreateTime = "createTime";
	public static String columnUpdateTime = "updateTime";
	public static String columnStatus = "status";
	//五官
	public static String columnCheekWidth = "cheek_width";
	public static String columnCheekboneHeight = "cheekbone_height";
	public static String columnChinCorner = "chin_corner";
	public static String columnChinFull = "chin_full";
	public static String columnChinLength = "chin_length";
	public static String columnChinPoint = "chin_point";
	public static String columnChinWidth = "chin_width";
	public static String columnEyeDistance = "eye_distance";
	public static String columnEyebrowEye = "eyebrow_eye";
	public static String columnEyebrowHeight = "eyebrow_height";
	public static String columnEyebrowLean = "eyebrow_lean";
	public static String columnForeheadHeight = "forehead_height";
	public static String columnMouthCorner = "mouth_corner";
	public static String columnMouthHeight = "mouth_height";
	public static String columnMouthLowlip = "mouth_lowlip";
	public static String columnMouthPhiltrum = "mouth_philtrum";
	public static String columnMouthUpperlip = "mouth_upperlip";
	public static String columnNoseBridge = "nose_bridge";
	public static String columnNoseHead = "nose_head";
	public static String columnMouthWidth = "mouth_width";
	public static String columnNoseWidth = "nose_width";
	public static String columnNoseSize = "nose_size";
	public static String columnNoseHeight = "nose_height";
	public static String columnNoseBase = "nose_base";
	
	public static String columnEyeglasses = "eyeglasses";
	
	/**
	 * title and modulename are added to old files by the below-3 upgrade step, and imgFullName by
	 * the version-5 step; onCreate puts them in directly, so both paths end with the same columns.
	 */
	public static String columnTitle = "title";
	public static String columnImgFullName = "imgFullName";
	public static String columnModuleName ="modulename";
	
	//ModleData
	public static String columnMaterialFileDesc ="materialFileDesc";
	public static String columnMaterialFileUrl ="materialFileURL";
	public static String columnMaterialFullName ="materialFullName";
	public static String columnMaterialImgFileDesc ="materialImgFileDesc";
	public static String columnMaterialImgFileUrl ="materialImgFileURL";
	public static String columnMaterialImgFullName ="materialImgFullName";
	public static String columnMaterialStatus ="materialStatus";
	public static String columnMaterialTypeDesc ="materialTypeDesc";
	public static String columnMaterialTypeId ="materialTypeId";
	public static String columnMaterialUsers ="materialUsers";
	public static String columnMaterialGender ="materialGender";
	/**
	 * Added to ModleData by ALTER TABLE in the below-3 upgrade step.
	 */
	public static String columnDisplayConfig ="displayConfig";

	
	//Post 海报表格字段
	/** 该海报所属类别的ID */
	public static String columnPostTypeId = "typeId";
	/** 该海报所属类别的描述 */
	public static String columnPostTypeDesc = "typeDesc";
	/** 该海报的描述 */
	public static String columnPostDes = "des";
	/** 该海报的完整名称 */
	public static String columnPostFullName = "fullName";
	/** 该海报的下载链接 */
	public static String columnPostDownUrl = "downUrl";
	/** 该海报图片的完整名称 */
	public static String columnPostImageFullName = "imageFullName";
	/** 该海报图片的链接 */
	public static String columnPostImageUrl ="imageUrl";
	/** 该海报的优先级 */
	public static String columnPostPriority = "priority";
	/** 该海报的状态 */
	public static String columnPostStatus = "status";
	/** 该海报所对应的表情性别 */
	public static String columnPostExpressionGender = "expressionGender";
	/** 该海报中人脸的坐标 */
	public static String columnPostCoordinate = "coordinate";
	/** 该海报的性别 */
	public static String columnPostGender = "gender";
	
	//ShareLegacy 
	/** 所属类别的ID */
	public static String columnLegacyTypeId = "typeId";
	/** 所属类别的描述 */
	public static String columnLegacyTypeDesc = "typeDesc";
	/** 标题 */
	public static String columnLegacyTitle = "title";
	/** 图片的完整名称 */
	public static String columnLegacyImageFullName = "imagefullname";
	/** 图片的大小 */
	public static String columnLegacyImageSize= "imagesize";
	/** 图片文件的完整名称 */
	public static String columnLegacyImageFileFullName= "imagefilefullname";
	/** 图片文件的链接 */
	public static String columnLegacyImageFileUrl = "imagefileurl";
	/** 状态 */
	public static String columnLegacyStatus = "status";
	
	/**
	 * Only records the name and version; no file is opened or created until a database is first
	 * requested from the helper.
	 */
	public DatabaseHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
		this.context = context;
	}
	@Override
	public final void onCreate(SQLiteDatabase db) {
		// Runs only when the file does not exist yet. Each table gets an autoincrement integer id,
		// and every other column is TEXT except updateTime.
		StringBuffer sql = new StringBuffer();
		sql.append("CREATE TABLE " + TABLE_MODLE);
		sql.append("("+ columnId +" INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, ");
		sql.append(columnBackground + " TEXT,");
		sql.append(columnCheekWidth + " TEXT,");
		sql.append(columnCheekboneHeight + " TEXT,");
		sql.append(columnChild + " TEXT,");
		sql.append(columnChinCorner + " TEXT,");
		sql.append(columnChinFull + " TEXT,");
		sql.append(columnChinLength + " TEXT,");
		sql.append(columnChinPoint + " TEXT,");
		sql.append(columnChinWidth + " TEXT,");
		sql.append(columnCoat + " TEXT,");
		sql.append(columnComplexion + " TEXT,");
		sql.append(columnCreateTime + " TEXT,");
		sql.append(columnEyeDistance + " TEXT,");
		sql.append(columnEyebrowEye + " TEXT,");
		sql.append(columnEyebrowHeight + " TEXT,");
		sql.append(columnEyebrowLean + " TEXT,");
		sql.append(columnFacialExpression + " TEXT,");
		sql.append(columnFileUrl + " TEXT,");
		sql.append(columnForeheadHeight + " TEXT,");
		sql.append(columnFullName + " TEXT,");
		sql.append(columnGender + " TEXT,");
		sql.append(columnHairStyle + " TEXT,");
		sql.append(columnMouthCorner + " TEXT,");
		sql.append(columnMouthHeight + " TEXT,");
		sql.append(columnMouthLowlip + " TEXT,");
		sql.append(columnMouthPhiltrum + " TEXT,");
		sql.append(columnMouthUpperlip + " TEXT,");
		sql.append(columnMouthWidth + " TEXT,");
		sql.append(columnNoseBridge + " TEXT,");
		sql.append(columnNoseHead + " TEXT,");
		sql.append(columnScreenshotsImage + " TEXT,");
		sql.append(columnScreenshotsImageFile + " TEXT,");
		sql.append(columnScreenshotsImageFullName + " TEXT,");
		sql.append(columnShoe + " TEXT,");
		sql.append(columnStatus + " TEXT,");
		sql.append(columnSuit + " TEXT,");
		sql.append(columnTrousers + " TEXT,");
		// SQLite gives the type name LONG numeric affinity, so updateTime values compare as
		// numbers in the DESC ordering of queryAllModles rather than as text.
		sql.append(columnUpdateTime + " LONG,");
		sql.append(columnUser + " TEXT,");
		sql.append(columnNoseWidth + " TEXT,");
		sql.append(columnNoseSize + " TEXT,");
		sql.append(columnNoseHeight + " TEXT,");
		sql.append(columnNoseBase + " TEXT,");
		sql.append(columnEyeglasses + " TEXT,");
		sql.append(columnTitle + " TEXT,");
		sql.append(columnImgFullName + " TEXT,");
		sql.append(columnModuleName + " TEXT);");

		//素材相关表格，modledata
		StringBuffer sqlData = new StringBuffer();
		sqlData.append("CREATE TABLE " + TABLE_MODLEDATA);
		sqlData.append("("+ columnId +" INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, ");
		sqlData.append(columnMaterialFileDesc + " TEXT,");
		sqlData.append(columnMaterialFileUrl + " TEXT,");
		sqlData.append(columnMaterialFullName + " TEXT,");
		sqlData.append(columnMaterialImgFileDesc + " TEXT,");
		sqlData.append(columnMaterialImgFileUrl + " TEXT,");
		sqlData.append(columnMaterialImgFullName + " TEXT,");
		sqlData.append(columnMaterialStatus + " TEXT,");
		sqlData.append(columnMaterialTypeDesc + " TEXT,");
		sqlData.append(columnMaterialTypeId + " TEXT,");
		sqlData.append(columnMaterialUsers + " TEXT,");
		sqlData.append(columnMaterialGender + " TEXT,");
		sqlData.append(columnDisplayConfig + " TEXT);");
		
		// This poster definition is repeated in both onUpgrade branches; all three copies must
		// stay identical, or new and upgraded installs would end up with different post_table
		// columns.
		StringBuffer sqlPost = new StringBuffer();
		sqlPost.append("CREATE TABLE " + TABLE_POST);
		sqlPost.append("("+ columnId +" INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, ");
		sqlPost.append(columnPostTypeId + " TEXT,");
		sqlPost.append(columnPostTypeDesc + " TEXT,");
		sqlPost.append(columnPostFullName + " TEXT,");
		sqlPost.append(columnPostDownUrl + " TEXT,");
		sqlPost.append(columnPostImageFullName + " TEXT,");
		sqlPost.append(columnPostImageUrl + " TEXT,");
		sqlPost.append(columnPostPriority + " TEXT,");
		sqlPost.append(columnPostStatus + " TEXT,");
		sqlPost.append(columnPostDes + " TEXT,");
		sqlPost.append(columnPostCoordinate +" TEXT,");
		sqlPost.append(columnPostGender +" TEXT,");
		sqlPost.append(columnPostExpressionGender + " TEXT);");
		
		// SQLiteOpenHelper runs onCreate inside a transaction, so if any of the three statements
		// throws, the tables created before it are rolled back and the stored version stays unset.
		db.execSQL(sql.toString());
		db.execSQL(sqlData.toString());
		db.execSQL(sqlPost.toString());
	}
	@Override
	public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// 数据库更新
		if(newVersion> oldVersion){			
			if (oldVersion < 3) {//清空模特和素材表，补充新字段并创建海报表
				// Rows are deleted before the new columns are added. An install older than 3
				// therefore loses all its models and materials, and starts this upgrade with empty
				// tables.
				db.delete(TABLE_MODLE, null, null);
				db.delete(TABLE_MODLEDATA, null, null);
				db.execSQL("ALTER TABLE "+TABLE_MODLEDATA+" ADD COLUMN displayConfig TEXT");
				db.execSQL("ALTER TABLE "+TABLE_MODLE+" ADD COLUMN title TEXT");
				db.execSQL("ALTER TABLE "+TABLE_MODLE+" ADD COLUMN modulename TEXT");
				StringBuffer sqlPost = new StringBuffer();
				sqlPost.append("CREATE TABLE " + TABLE_POST);
				sqlPost.append("("+ columnId +" INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, ");
				sqlPost.append(columnPostTypeId + " TEXT,");
				sqlPost.append(columnPostTypeDesc + " TEXT,");
				sqlPost.append(columnPostFullName + " TEXT,");
				sqlPost.append(columnPostDownUrl + " TEXT,");
				sqlPost.append(columnPostImageFullName + " TEXT,");
				sqlPost.append(columnPostImageUrl + " TEXT,");
				sqlPost.append(columnPostPriority + " TEXT,");
				sqlPost.append(columnPostStatus + " TEXT,");
				sqlPost.append(columnPostDes + " TEXT,");
				sqlPost.append(columnPostCoordinate +" TEXT,");
				sqlPost.append(columnPostGender +" TEXT,");
				sqlPost.append(columnPostExpressionGender + " TEXT);");
				db.execSQL(sqlPost.toString());	
			}else if(oldVersion == 3){//创建海报表格
				
				StringBuffer sqlPost = new StringBuffer();
				sqlPost.append("CREATE TABLE " + TABLE_POST);
				sqlPost.append("("+ columnId +" INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, ");
				sqlPost.append(columnPostTypeId + " TEXT,");
				sqlPost.append(columnPostTypeDesc + " TEXT,");
				sqlPost.append(columnPostFullName + " TEXT,");
				sqlPost.append(columnPostDownUrl + " TEXT,");
				sqlPost.append(columnPostImageFullName + " TEXT,");
				sqlPost.append(columnPostImageUrl + " TEXT,");
				sqlPost.append(columnPostPriority + " TEXT,");
				sqlPost.append(columnPostStatus + " TEXT,");
				sqlPost.append(columnPostDes + " TEXT,");
				sqlPost.append(columnPostCoordinate +" TEXT,");
				sqlPost.append(columnPostGender +" TEXT,");
				sqlPost.append(columnPostExpressionGender + " TEXT);");
				db.execSQL(sqlPost.toString());	
			}
			
			// Each later step runs for every older version, so an install from v1-v4 also gets
			// imgFullName and the v6 step.
			if (oldVersion < 5 && newVersion >= 5) {
				// A static flag on the application class, set before the migration work so the app
				// can tell that default data must be loaded again.
				FaceboxApp.needsDefaultData=true;
				//模特表格中新增图片文件名字段，并更新各模特记录
				db.execSQL("ALTER TABLE "+TABLE_MODLE+" ADD COLUMN imgFullName TEXT");
				// The same list goes to both calls. updateModleRecords sets status to "0" on the
				// objects it rewrites, so processModelFiles sees those changed objects, while the
				// two skipped models keep their read status.
				List<DBModleInfo> modles = queryAllModles(db);
				updateModleRecords(db, modles);
				BitmapFileIo.processModelFiles(modles);
				// Runs the hairstyle query a separate time just to log its count; the next line
				// queries again to get the list it passes on.
				Log.d("tg","tag________"+queryMaterialsByType("hairstyle", db).size());
				BitmapFileIo.processMaterialFiles(queryMaterialsByType("hairstyle", db),context);
				//删除判断文件
				String path=StoragePaths.ROOT_DIR+"initalJson.txt";
				File finitalJson=new File(path);
				Log.d("fei", "删除----"+path);
				if (finitalJson.exists()) {
					if (finitalJson.isFile()) {
						finitalJson.delete();
						Log.v("fei", "删除----"+path);
					}
					finitalJson.delete();
				}
			}
			if (oldVersion < 6 && newVersion >= 6) {
				// Clears the posters but keeps the table, and raises a static flag so the app can
				// refill them.
				FaceboxApp.needsPostRefresh=true;
				db.delete(TABLE_POST, null, null);
			}
		}
	}
	
	/**
	 * 根据素材类型id得到素材信息
	 */
	private static List<MaterialInfo> queryMaterialsByType(String materialType,SQLiteDatabase db) {
		// Returns an empty list when nothing matches. Otherwise it builds one MaterialInfo per row
		// of ModleData whose materialTypeId equals the argument, e.g. "hairstyle".
		List<MaterialInfo> mList=new ArrayList<MaterialInfo>();
		
		// A null projection returns every column, and the value is bound through the ? placeholder
		// rather than built into the SQL.
		Cursor cursor = db.query(TABLE_MODLEDATA, null,columnMaterialTypeId+"=? ",
				new String[]{materialType}, null, null, null);
		
		cursor.moveToFirst();
		
		// Each row is reached with moveToPosition, so the moveToFirst call above does not decide
		// which rows are read; a count of 0 skips the loop.
		for(int i=0; i< cursor.getCount(); i++){
			cursor.moveToPosition(i);
			MaterialInfo mi=new MaterialInfo();
			mi.setGender(cursor.getString(cursor.getColumnIndex(columnMaterialGender)));
			mi.setMaterialFileURL(cursor.getString(cursor.getColumnIndex(columnMaterialFileUrl)));
			mi.setMaterialFullName(cursor.getString(cursor.getColumnIndex(columnMaterialFullName)));
			mi.setMaterialImgFileURL(cursor.getString(cursor.getColumnIndex(columnMaterialImgFileUrl)));
			mi.setMaterialImgFullName(cursor.getString(cursor.getColumnIndex(columnMaterialImgFullName)));
			mi.setStatus(cursor.getString(cursor.getColumnIndex(columnMaterialStatus)));
			mi.setTypeId(cursor.getString(cursor.getColumnIndex(columnMaterialTypeId)));
			mi.setTypeDesc(cursor.getString(cursor.getColumnIndex(columnMaterialTypeDesc)));
			mi.setUsers(cursor.getString(cursor.getColumnIndex(columnMaterialUsers)));
			mi.setDisplayConfig(cursor.getString(cursor.getColumnIndex(columnDisplayConfig)));
			mList.add(mi);
		}
		// Closed only on the normal path; an exception inside the loop would leave the cursor
		// open.
		cursor.close();
		return mList;
	}
	/**
	 * 仅在数据库版本更新时调用，按更新时间倒序读取所有模特信息
	 */
	private static List<DBModleInfo> queryAllModles(SQLiteDatabase db) {
		List<DBModleInfo> mList=new ArrayList<DBModleInfo>();
		
		// Newest first, by numeric updateTime. Only the fields set below are copied, so face-shape
		// values, createTime, background and similar columns never reach DBModleInfo.
		Cursor cursor = db.query(TABLE_MODLE, null, null, null, 
				null, null, columnUpdateTime + " DESC");
		
		cursor.moveToFirst();
		
		for(int i=0; i< cursor.getCount(); i++){
			cursor.moveToPosition(i);
			DBModleInfo modle=new DBModleInfo();
			modle.setCoat(cursor.getString(cursor.getColumnIndex(columnCoat)));
			modle.setEyeglasses(cursor.getString(cursor.getColumnIndex(columnEyeglasses)));
			
			modle.setFileURL(cursor.getString(cursor.getColumnIndex(columnFileUrl)));
			modle.setFullName(cursor.getString(cursor.getColumnIndex(columnFullName)));
			modle.setGender(cursor.getString(cursor.getColumnIndex(columnGender)));
			modle.setHairStyle(cursor.getString(cursor.getColumnIndex(columnHairStyle)));
			modle.setTitle(cursor.getString(cursor.getColumnIndex(columnTitle)));
			
			modle.setUser(cursor.getString(cursor.getColumnIndex(columnUser)));
			modle.setUpdateTime(cursor.getLong(cursor.getColumnIndex(columnUpdateTime)));
			modle.setTrousers(cursor.getString(cursor.getColumnIndex(columnTrousers)));
			modle.setSuit(cursor.getString(cursor.getColumnIndex(columnSuit)));
			modle.setScreenshotsImage(cursor.getString(cursor.getColumnIndex(columnScreenshotsImage)));
			modle.setScreenshotsImageFile(cursor.getString(cursor.getColumnIndex(columnScreenshotsImageFile)));
			modle.setScreenshotsImageFullName(cursor.getString(cursor.getColumnIndex(columnScreenshotsImageFullName)));
			modle.setShoe(cursor.getString(cursor.getColumnIndex(columnShoe)));
			modle.setStatus(cursor.getString(cursor.getColumnIndex(columnStatus)));
			
			mList.add(modle);
		}
		cursor.close();
		return mList;
	}
	/**
	 * 更新数据库结构后，重写模特记录并设置图片文件名
	 * @param db 
	 * @param modles 模特表格字段
	 */
	private static void updateModleRecords(SQLiteDatabase db, List<DBModleInfo> modles) {
		// For each model except sanshi and yuyan, sets status to "0" and rewrites only the columns
		// put below, keyed by fullName. Columns not put, such as the face-shape values, keep
		// whatever is stored. fullName must be non-null, since equals and contains are called on
		// it.
		for(int i=0; i< modles.size(); i++)
		{
			DBModleInfo modle = modles.get(i);
			//跳过这两个模特
			if(modle.getFullName().equals("sanshi")||modle.getFullName().equals("yuyan"))
				continue;
			modle.setStatus("0");
			ContentValues values = new ContentValues();
			values.put(columnCoat, modle.getCoat());
			values.put(columnTrousers, modle.getTrousers());
			values.put(columnHairStyle, modle.getHairStyle());
			values.put(columnFileUrl, modle.getFileURL());
			values.put(columnFullName, modle.getFullName());
			values.put(columnShoe, modle.getShoe());
			values.put(columnSuit, modle.getSuit());
			values.put(columnGender, modle.getGender());
			values.put(columnScreenshotsImage, modle.getScreenshotsImage());
			values.put(columnScreenshotsImageFile, modle.getScreenshotsImageFile());
			values.put(columnStatus, modle.getStatus());
			values.put(columnTitle, modle.getTitle());
			values.put(columnEyeglasses, modle.getEyeglasses());
			
			
			// A name containing MDL becomes "IMG" plus everything from its first hyphen, plus
			// ".jpg". For example, "MDL-0012" has its hyphen at index 3, giving "-0012" and then
			// "IMG-0012.jpg". A name with MDL but no hyphen makes indexOf return -1, and
			// substring(-1) throws StringIndexOutOfBoundsException.
			if(modle.getFullName().contains("MDL")){
				String imgName="IMG"+modle.getFullName().substring(modle.getFullName().indexOf("-"))+".jpg";
				values.put(columnImgFullName, imgName);
			}else {
				// Any other name becomes the name plus ".png", e.g. "abc" becomes "abc.png".
				String imgName=modle.getFullName()+".png";
				values.put(columnImgFullName, imgName);
			}
			
			values.put(columnUpdateTime, modle.getUpdateTime());
			// Every row with this fullName gets the same values, so duplicate names end up
			// identical in these columns. The two skipped models keep a null imgFullName.
			db.update(TABLE_MODLE, values, columnFullName + " = ?", new String[]{modle.getFullName()});
		}
	}
}
