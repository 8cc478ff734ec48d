/*
 * Stores and reads the app's SQLite data in three tables: ModleData for material records, Modle
 * for saved character models with clothing, face-shape, title and screenshot columns, and the
 * table named by DatabaseHelper.FACEPOSTTABLE for facial expressions and poses. Nearly every
 * method draws a handle from the shared DatabaseHelper, runs one insert, query, update or delete,
 * copies cursor rows into MaterialInfo, DBModleInfo or FacialExpressionInfo beans, and returns
 * those beans, a count or a row ID. Rows are matched by exact string equality through ?
 * placeholders, so a miss gives an empty list, null, a fresh bean or zero, depending on the
 * method. Two Modle readers also copy face-shape values into the static FaceboxApp.FACE_MAP, and
 * updateModlePath reads FaceboxApp.ModleScreenPath, so those static values link this class to
 * other code. Status strings such as "1" written by the update methods are the values
 * getMaterialStatusByFullName and the status-filtered queries later look for.
 */
package com.talbedor.facebox.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.talbedor.facebox.app.FaceboxApp;
import com.talbedor.facebox.bean.DBModleInfo;
import com.talbedor.facebox.bean.FacialExpressionInfo;
import com.talbedor.facebox.bean.MaterialInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 访问 数据库服务
 * 
 * @ClassName: DBService.java
 */
public class DBService {
	/**
	 * Each method reassigns this shared handle on entry instead of keeping one connection open.
	 * Every method that uses it is synchronized, so calls on the same DBService run one at a time.
	 */
	private SQLiteDatabase db;
	/**
	 * Source of every database handle used below; each method calls getWritableDatabase or
	 * getReadableDatabase on it afresh rather than reusing an earlier handle.
	 */
	private DatabaseHelper databaseHelper;

	/**
	 * The helper is built once per DBService and kept for its lifetime, and the synchronized
	 * methods lock on this instance, so two separate DBService objects do not exclude each other's
	 * calls.
	 */
	public DBService(Context context) {
		databaseHelper = new DatabaseHelper(context, "", null, 3);
	}

	/**
	 * 向素材表中添加数据。每次一条
	 * */
	public synchronized long insertModleData(MaterialInfo materialInfo) {
		// 获得一个数据库对象
		db = databaseHelper.getWritableDatabase();
		// 融合对象
		ContentValues values = new ContentValues();
		// Copies twelve MaterialInfo properties into the matching ModleData columns, one put per
		// column; a null getter result is stored as SQL NULL for that column.
		values.put(DatabaseHelper.materialFileDesc, materialInfo.getMaterialFileDesc());
		values.put(DatabaseHelper.materialFileURL, materialInfo.getMaterialFileURL());
		values.put(DatabaseHelper.materialFullName, materialInfo.getMaterialFullName());
		values.put(DatabaseHelper.materialGender, materialInfo.getGender());
		values.put(DatabaseHelper.materialImgFileDesc, materialInfo.getMaterialImgFileDesc());
		values.put(DatabaseHelper.materialImgFileURL, materialInfo.getMaterialImgFileURL());
		values.put(DatabaseHelper.materialImgFullName, materialInfo.getMaterialImgFullName());
		values.put(DatabaseHelper.materialStatus, materialInfo.getStatus());
		values.put(DatabaseHelper.materialTypeDesc, materialInfo.getTypeDesc());
		values.put(DatabaseHelper.materialTypeId, materialInfo.getTypeId());
		values.put(DatabaseHelper.displayConfig, materialInfo.getDisplayConfig());
		values.put(DatabaseHelper.materialUsers, materialInfo.getUsers());
		Log.d("fei", materialInfo.getMaterialFullName()+"_____"+materialInfo.getTypeId());
		// SQLiteDatabase.insert reports failure by returning -1 instead of throwing, so callers
		// get either the new row ID or -1 from this method.
		long ret = db.insert("ModleData", null, values);
		// Closing here means the next call must reopen through the helper; the row ID was already
		// captured in ret, so closing does not affect the returned value.
		db.close();
		return ret;
	}
	
	/**
	 * 查询素材表中的数据个数
	 * */
	public synchronized long selectModleData(){
		// Counts material rows by fetching every row and column of ModleData and reading the
		// cursor size; an empty table gives 0.
		db = databaseHelper.getReadableDatabase();
		Cursor cursor=db.query("ModleData", null,null, null,null, null, null);
		cursor.moveToFirst();
		Log.d("tg", "__________"+cursor.getCount());
		// The int count is widened to the long return type, so the value is returned unchanged.
		int count=cursor.getCount();
		cursor.close();
		db.close();
		return count;
	}
	/**
	 * 查询模型素材表ModleData中所有控件
	 * */
	public synchronized ArrayList<MaterialInfo> getAllModle(){
		// The list is created before the query, so an empty ModleData table returns an empty list
		// rather than null.
		ArrayList<MaterialInfo>  lisMaterialInfos=new ArrayList<MaterialInfo>();
		db = databaseHelper.getReadableDatabase();
	// No selection and no ordering clause, so every material row is returned in whatever order
	// SQLite yields.
	Cursor cursor=	db.query("ModleData", null,null, null, null, null, null);
	 cursor.moveToFirst();
	// The loop moves the cursor by index with moveToPosition, so which rows are read does not
	// depend on the earlier moveToFirst; with zero rows the body never runs.
	for(int i=0;i<cursor.getCount();i++){
		  cursor.moveToPosition(i);
		  MaterialInfo  materialInfo=new MaterialInfo();	  
		  // Eight fields are filled per row; materialTypeDesc, displayConfig and the two file
		  // description columns are written by insertModleData but not read back here, so those
		  // properties stay unset on the returned beans.
		  materialInfo.setGender(cursor.getString(cursor.getColumnIndex(DatabaseHelper.materialGender)));  
		  materialInfo.setMaterialFileURL(cursor.getString(cursor.getColumnIndex(DatabaseHelper.materialFileURL)));  
		  materialInfo.setMaterialFullName(cursor.getString(cursor.getColumnIndex(DatabaseHelper.materialFullName))); 
		  materialInfo.setMaterialImgFileURL(cursor.getString(cursor.getColumnIndex(DatabaseHelper.materialImgFileURL))); 
		  materialInfo.setMaterialImgFullName(cursor.getString(cursor.getColumnIndex(DatabaseHelper.materialImgFullName)));				  
		  materialInfo.setStatus(cursor.getString(cursor.getColumnIndex(DatabaseHelper.materialStatus)));
		  materialInfo.setTypeId(cursor.getString(cursor.getColumnIndex(DatabaseHelper.materialTypeId)));
		  materialInfo.setUsers(cursor.getString(cursor.getColumnIndex(DatabaseHelper.materialUsers)));
		  lisMaterialInfos.add(materialInfo);
	}
	cursor.close();
	db.close();
	return lisMaterialInfos;
	}
	
	/**
	 * 查询所有模型名称
	 * */
	   public synchronized ArrayList<String> getAllModleName() {
	    	// Reads from the Modle table, not ModleData, so these are saved model names rather
	    	// than material names.
	    	ArrayList<String>    modleNames=new ArrayList<String>();
			db = databaseHelper.getReadableDatabase();
			// All rows, no ordering clause; the list follows cursor order and may contain
			// duplicates if several rows share a fullName.
			Cursor cursor = db.query("Modle", null, null, null, null, null, null);
			cursor.moveToFirst();
			String modleName=null;
			for (int i = 0; i < cursor.getCount(); i++) {
				cursor.moveToPosition(i);
				// A NULL fullName column yields a null string, which is still added to the list.
				modleName = cursor.getString(cursor.getColumnIndex(DatabaseHelper.fullName));	
				modleNames.add(modleName);
			}
			cursor.close();
			db.close();
			return modleNames;
		}
  
	   /**
	    * 所有素材名
	    * */
	   public synchronized ArrayList<String> getAllMaterialName(){
		   // Same query and same column as getAllModleFullName below, so both methods return the
		   // materialFullName of every ModleData row in the same way.
		   ArrayList<String>    materialNames=new ArrayList<String>();
			db = databaseHelper.getReadableDatabase();
			// No filter on status, so materials marked deleted or unfollowed by their status value
			// are still listed.
			Cursor cursor = db.query("ModleData", null, null, null, null, null, null);
			cursor.moveToFirst();
			String mateName=null;
			for (int i = 0; i < cursor.getCount(); i++) {
				cursor.moveToPosition(i);
				mateName = cursor.getString(cursor.getColumnIndex(DatabaseHelper.materialFullName));	
				materialNames.add(mateName);
			}
			cursor.close();
			db.close();
			return materialNames;
		   
	   }
	/**
	 * 查询模型素材表ModleData中所有的所有材料的名字
	 * */
	public synchronized ArrayList<String> getAllModleFullName(){
		// Builds a list of materialFullName values, one per ModleData row, including any
		// duplicates or nulls stored in that column.
		ArrayList<String>    lisMaterialFullNames=new ArrayList<String>();
		db = databaseHelper.getReadableDatabase();
		// Full-table query with no ordering; the loop reads only the materialFullName column from
		// each row.
		Cursor cursor = db.query("ModleData", null, null, null, null, null, null);
		cursor.moveToFirst();
		String materialnameinfo=null;
		for (int i = 0; i < cursor.getCount(); i++) {
			cursor.moveToPosition(i);
			materialnameinfo = cursor.getString(cursor.getColumnIndex(DatabaseHelper.materialFullName));	
			lisMaterialFullNames.add(materialnameinfo);
		}
		cursor.close();
		db.close();
		return lisMaterialFullNames;
	}
	/**
	 * 根据materialFullName  来查询材料的状态
	 * @param materialFullName materialFullName名字
	 * */
	public synchronized int  getMaterialStatusByFullName(String materialFullName){
		// The starting value 0 is what the method returns when a matching row exists but its
		// status string is none of "1", "-1" or "-2".
		int  status=0;  //status 0代表 未进行对材料进行操作,  1 代表 模型已设置和显示  -1 代表删除布局   -2取消关注   -3代表未查询到数据
      db= databaseHelper.getReadableDatabase();
      // Matches rows whose materialFullName equals the argument exactly; the trailing spaces in
      // the selection text do not change which rows match.
      Cursor cursor = db.query("ModleData", null, ""+DatabaseHelper.materialFullName+"=?  ", new String[]{materialFullName}, null, null, null);		  
		  cursor.moveToFirst();
		  MaterialInfo materialInfo=null;
		  // The loop steps with moveToNext at the end of each pass, so after it finishes
		  // materialInfo holds the last matching row; for example rows with status "-1" then "1"
		  // give a result of 1.
		  for (int i = 0; i < cursor.getCount(); i++) {
              materialInfo=new MaterialInfo();
			  materialInfo.setGender(cursor.getString(cursor.getColumnIndex(DatabaseHelper.materialGender)));  
			  materialInfo.setMaterialFileURL(cursor.getString(cursor.getColumnIndex(DatabaseHelper.materialFileURL)));  
			  materialInfo.setMaterialFullName(cursor.getString(cursor.getColumnIndex(DatabaseHelper.materialFullName))); 
			  materialInfo.setMaterialImgFileURL(cursor.getString(cursor.getColumnIndex(DatabaseHelper.materialImgFileURL))); 
			  materialInfo.setMaterialImgFullName(cursor.getString(cursor.getColumnIndex(DatabaseHelper.materialImgFullName)));				  
			  materialInfo.setStatus(cursor.getString(cursor.getColumnIndex(DatabaseHelper.materialStatus)));
			  materialInfo.setTypeId(cursor.getString(cursor.getColumnIndex(DatabaseHelper.materialTypeId)));
			  materialInfo.setUsers(cursor.getString(cursor.getColumnIndex(DatabaseHelper.materialUsers)));
			  // Advancing here rather than with moveToPosition is what makes each pass read the
			  // next row; with a single match the loop runs once and leaves materialInfo set to
			  // that row.
			  cursor.moveToNext();
		  }
		  cursor.close();
		  db.close();
		  // materialInfo stays null only when the query matched no row, because each loop pass
		  // assigns a new bean; this is the case that yields -3.
		  if(materialInfo==null){                 //判断是否为空
			status=-3;
		  }
		  // The three checks below are mutually exclusive string comparisons, so at most one of
		  // them changes status; a status of "1" returns 1.
		  if(materialInfo!=null&&materialInfo.getStatus().equals("1")){//表示关注
			status=1;
		  }
		  if(materialInfo!=null&&materialInfo.getStatus().equals("-1")){//表示已删除模型
			status=-1;
		  }
		  if(materialInfo!=null&&materialInfo.getStatus().equals("-2")){//取消关注
			status=-2;
		  }
		  
		// Possible results are 1, -1, -2 and -3 from the checks above, or 0 for any other stored
		// status string.
		return status;
	}
	
	/**
	 * 取出模型素材表中对应的数据
	 * */
	public synchronized MaterialInfo getModleDataByName(String namevlue){
		// Unlike getMaterialStatusByFullName, this returns a full bean for one material, including
		// materialTypeDesc and displayConfig.
		db = databaseHelper.getReadableDatabase();
		Cursor cursor = null;
		MaterialInfo materialInfo = null;
		// Exact match on materialFullName; only the first matching row is ever read.
		cursor=db.query("ModleData", null, ""+DatabaseHelper.materialFullName+"=?", new String[]{namevlue}, null, null, null);	
		// The bean is created before checking the cursor, so with no matching row the caller
		// receives an empty MaterialInfo whose getters return their defaults rather than null.
		materialInfo  =new MaterialInfo();
		// The count check guards the column reads, since reading from a cursor with no rows would
		// fail.
		if (cursor != null && cursor.getCount() > 0) {
			cursor.moveToFirst();
			// Both moveToFirst and moveToPosition(0) land on the first row; any further matching
			// rows are ignored.
			cursor.moveToPosition(0);
			materialInfo.setGender(cursor.getString(cursor.getColumnIndex(DatabaseHelper.materialGender)));
			materialInfo.setMaterialFileURL(cursor.getString(cursor.getColumnIndex(DatabaseHelper.materialFileURL)));
			materialInfo.setMaterialFullName(cursor.getString(cursor.getColumnIndex(DatabaseHelper.materialFullName)));
			materialInfo.setMaterialImgFileURL(cursor.getString(cursor.getColumnIndex(DatabaseHelper.materialImgFileURL)));
			materialInfo.setMaterialImgFullName(cursor.getString(cursor.getColumnIndex(DatabaseHelper.materialImgFullName)));
			materialInfo.setStatus(cursor.getString(cursor.getColumnIndex(DatabaseHelper.materialStatus)));
			materialInfo.setTypeId(cursor.getString(cursor.getColumnIndex(DatabaseHelper.materialTypeId)));
			// Ten columns are copied, the same set selectModleDataByType and getModleDataBystatus
			// read; the two file description columns are not read.
			materialInfo.setTypeDesc(cursor.getString(cursor.getColumnIndex(DatabaseHelper.materialTypeDesc)));
			materialInfo.setUsers(cursor.getString(cursor.getColumnIndex(DatabaseHelper.materialUsers)));
			materialInfo.setDisplayConfig(cursor.getString(cursor.getColumnIndex(DatabaseHelper.displayConfig)));
			cursor.close();
			db.close();
		}
		// The returned bean is never null; callers detect a miss by checking its fields.
		return materialInfo;
	}
	
	
	/**
	 * Returns every material whose materialStatus equals namevlue exactly; for example passing "1"
	 * returns the rows updateModleStatus has marked, and an unmatched value returns an empty list.
	 */
	public synchronized List<MaterialInfo> getModleDataBystatus(String namevlue){
		db = databaseHelper.getReadableDatabase();
		List<MaterialInfo> lisMaterialInfos = new ArrayList<MaterialInfo>();
		Cursor cursor = null;
		MaterialInfo materialInfo = null;
		// The parameter is compared against the status column, not a name column, despite its
		// name.
		cursor=db.query("ModleData", null, ""+DatabaseHelper.materialStatus+"=?", new String[]{namevlue}, null, null, null);	
		// Rows are read only when the cursor holds at least one; otherwise the empty list created
		// above is returned.
		if (cursor != null && cursor.getCount() > 0) {
			cursor.moveToFirst();
			// Each index from 0 to count minus one gets a new bean, so the list has exactly one
			// entry per matching row in cursor order.
			for (int i = 0; i < cursor.getCount(); i++) {
				cursor.moveToPosition(i);
				materialInfo  =new MaterialInfo();
				materialInfo.setGender(cursor.getString(cursor.getColumnIndex(DatabaseHelper.materialGender)));
				materialInfo.setMaterialFileURL(cursor.getString(cursor.getColumnIndex(DatabaseHelper.materialFileURL)));
				materialInfo.setMaterialFullName(cursor.getString(cursor.getColumnIndex(DatabaseHelper.materialFullName)));
				materialInfo.setMaterialImgFileURL(cursor.getString(cursor.getColumnIndex(DatabaseHelper.materialImgFileURL)));
				materialInfo.setMaterialImgFullName(cursor.getString(cursor.getColumnIndex(DatabaseHelper.materialImgFullName)));
				materialInfo.setStatus(cursor.getString(cursor.getColumnIndex(DatabaseHelper.materialStatus)));
				materialInfo.setTypeId(cursor.getString(cursor.getColumnIndex(DatabaseHelper.materialTypeId)));
				materialInfo.setTypeDesc(cursor.getString(cursor.getColumnIndex(DatabaseHelper.materialTypeDesc)));
				materialInfo.setUsers(cursor.getString(cursor.getColumnIndex(DatabaseHelper.materialUsers)));
				materialInfo.setDisplayConfig(cursor.getString(cursor.getColumnIndex(DatabaseHelper.displayConfig)));
				lisMaterialInfos.add(materialInfo);
			}
			cursor.close();
			db.close();
		}
		// The list is created before the query, so callers always get a list, never null.
		return lisMaterialInfos;
	}
	

	/**
	 * 根据materialTypeId和性别查询素材
	 * @param materialTypeDesc 材料类型id
	 * @param materialGender   材料性别
	 * */

	public synchronized List<MaterialInfo> selectModleDataByType(String materialTypeDesc,String materialGender){
		// Logs the two filter values before querying.
		Log.v("msg", materialGender+"查询结果____________"+materialTypeDesc+ " "+materialGender);
      List<MaterialInfo> lisMaterialInfos = new ArrayList<MaterialInfo>();
      db= databaseHelper.getReadableDatabase();
	    // Although the first parameter is named materialTypeDesc, it is compared against the
	    // materialTypeId column; a row matches only when both its type id and gender equal the two
	    // arguments exactly, joined with and.
	    Cursor cursor = db.query("ModleData", null, ""+DatabaseHelper.materialTypeId+"=? and "+DatabaseHelper.materialGender+"=?", new String[]{materialTypeDesc,materialGender}, null, null, null);		  
				cursor.moveToFirst();
				// With no match the loop never runs and an empty list is returned; each matching
				// row adds one bean in cursor order.
				for(int i=0;i<cursor.getCount();i++){
					  cursor.moveToPosition(i);
					  MaterialInfo  materialInfo=new MaterialInfo();	  
					  materialInfo.setGender(cursor.getString(cursor.getColumnIndex(DatabaseHelper.materialGender)));  
					  materialInfo.setMaterialFileURL(cursor.getString(cursor.getColumnIndex(DatabaseHelper.materialFileURL)));  
					  materialInfo.setMaterialFullName(cursor.getString(cursor.getColumnIndex(DatabaseHelper.materialFullName))); 
					  materialInfo.setMaterialImgFileURL(cursor.getString(cursor.getColumnIndex(DatabaseHelper.materialImgFileURL))); 
					  materialInfo.setMaterialImgFullName(cursor.getString(cursor.getColumnIndex(DatabaseHelper.materialImgFullName)));				  
					  materialInfo.setStatus(cursor.getString(cursor.getColumnIndex(DatabaseHelper.materialStatus)));
					  materialInfo.setTypeId(cursor.getString(cursor.getColumnIndex(DatabaseHelper.materialTypeId)));
					  // This method also fills typeDesc and displayConfig, so its beans carry more
					  // fields than those from getAllModle.
					  materialInfo.setTypeDesc(cursor.getString(cursor.getColumnIndex(DatabaseHelper.materialTypeDesc)));
					  materialInfo.setUsers(cursor.getString(cursor.getColumnIndex(DatabaseHelper.materialUsers)));
					  materialInfo.setDisplayConfig(cursor.getString(cursor.getColumnIndex(DatabaseHelper.displayConfig)));
					  lisMaterialInfos.add(materialInfo);
					  Log.v("msg", materialInfo.getMaterialImgFileURL()+"____"+materialInfo.getGender());
		}
		cursor.close();
		db.close();
		return lisMaterialInfos;
	}
	



	/**
	 * 保存关注界面信息
	 * @param dbModleInfo 被保存的Modle类
	 * */
	public synchronized long  takeMyModleToDB(DBModleInfo dbModleInfo){		
		// Values are built before the handle is opened, so a failure inside a getter happens
		// before any database work.
		ContentValues values = new ContentValues();
		// Fourteen columns are written for a new Modle row; face-shape columns are not set here
		// and are filled later by updateModleFace, which matches on the fullName written here.
		values.put(DatabaseHelper.coat, dbModleInfo.getCoat());
		values.put(DatabaseHelper.trousers, dbModleInfo.getTrousers());
		values.put(DatabaseHelper.hairStyle, dbModleInfo.getHairStyle());
		values.put(DatabaseHelper.fileURL, dbModleInfo.getFileURL());
		values.put(DatabaseHelper.fullName, dbModleInfo.getFullName());
		values.put(DatabaseHelper.shoe, dbModleInfo.getShoe());
		values.put(DatabaseHelper.suit, dbModleInfo.getSuit());
		values.put(DatabaseHelper.gender, dbModleInfo.getGender()); 
		values.put(DatabaseHelper.screenshotsImage, dbModleInfo.getScreenshotsImage());
		values.put(DatabaseHelper.screenshotsImageFile, dbModleInfo.getScreenshotsImageFile());
		values.put(DatabaseHelper.status, dbModleInfo.getStatus());
		values.put(DatabaseHelper.title, dbModleInfo.getTitle());
		values.put(DatabaseHelper.eyeglasses, dbModleInfo.getEyeglasses());
		// The update column receives getUpdateTime; getCreateModleValues later sorts by this
		// column and reads it back with getLong.
		values.put(DatabaseHelper.update, dbModleInfo.getUpdateTime());
		// The handle is opened only after all values are ready.
		db = databaseHelper.getWritableDatabase();
		long res=0;
		// res starts at 0, so an exception thrown inside insert leaves 0 as the result, while an
		// insert that fails without throwing returns -1.
		try {
			// Inserts into Modle, the table every getCreateModleValues variant and the Modle
			// update and delete methods read or change.
			res=db.insert("Modle", null, values);
		} catch (Exception e) {
			e.printStackTrace();
		}	
		Log.d("tg", res+"_____"+dbModleInfo.getFullName());
		db.close();
		// Returns the new row ID, -1 for a failed insert, or 0 if an exception was caught.
		return res;
	}
	
	/**
	 * 取出关注界面整个Modle表的信息
	 * @return 整个Modle表的信息List<DBModleInfo>
	 * */
	public synchronized  List<DBModleInfo>  getCreateModleValues(){
		// Reads every saved model, building one DBModleInfo per row; an empty table yields an
		// empty list.
		List<DBModleInfo> listModles=new ArrayList<DBModleInfo>();
		db = databaseHelper.getReadableDatabase();
	// Ordered by the update column descending, so the row with the largest update value comes
	// first in the list.
	Cursor cursor=	db.query("Modle", null, null, null, null, null, DatabaseHelper.update+" DESC" );
	cursor.moveToFirst();
	for(int i=0;i<cursor.getCount();i++){
		cursor.moveToPosition(i);
		DBModleInfo  dbModleInfo=new DBModleInfo();
		dbModleInfo.setBackground(cursor.getString(cursor.getColumnIndex(DatabaseHelper.background)));
		dbModleInfo.setCheek_width(cursor.getString(cursor.getColumnIndex(DatabaseHelper.cheek_width)));
		dbModleInfo.setCheekbone_height(cursor.getString(cursor.getColumnIndex(DatabaseHelper.cheekbone_height)));
		dbModleInfo.setChild(cursor.getString(cursor.getColumnIndex(DatabaseHelper.child)));
		dbModleInfo.setChin_corner(cursor.getString(cursor.getColumnIndex(DatabaseHelper.chin_corner)));
		dbModleInfo.setChin_full(cursor.getString(cursor.getColumnIndex(DatabaseHelper.chin_full)));
		dbModleInfo.setChin_length(cursor.getString(cursor.getColumnIndex(DatabaseHelper.chin_length)));
		dbModleInfo.setChin_point(cursor.getString(cursor.getColumnIndex(DatabaseHelper.chin_point)));
		dbModleInfo.setChin_width(cursor.getString(cursor.getColumnIndex(DatabaseHelper.chin_width)));
		dbModleInfo.setCoat(cursor.getString(cursor.getColumnIndex(DatabaseHelper.coat)));
		dbModleInfo.setComplexion(cursor.getString(cursor.getColumnIndex(DatabaseHelper.complexion)));
		dbModleInfo.setCreateTime(cursor.getString(cursor.getColumnIndex(DatabaseHelper.create)));
		dbModleInfo.setEye_distance(cursor.getString(cursor.getColumnIndex(DatabaseHelper.eye_distance)));
		dbModleInfo.setEyebrow_eye(cursor.getString(cursor.getColumnIndex(DatabaseHelper.eyebrow_eye)));
		dbModleInfo.setEyebrow_height(cursor.getString(cursor.getColumnIndex(DatabaseHelper.eyebrow_height)));
		dbModleInfo.setEyebrow_lean(cursor.getString(cursor.getColumnIndex(DatabaseHelper.eyebrow_lean)));
		dbModleInfo.setEyeglasses(cursor.getString(cursor.getColumnIndex(DatabaseHelper.eyeglasses)));
		dbModleInfo.setFacialExpression(cursor.getString(cursor.getColumnIndex(DatabaseHelper.facialExpression)));
		dbModleInfo.setFileURL(cursor.getString(cursor.getColumnIndex(DatabaseHelper.fileURL)));
		dbModleInfo.setForehead_height(cursor.getString(cursor.getColumnIndex(DatabaseHelper.forehead_height)));
		dbModleInfo.setFullName(cursor.getString(cursor.getColumnIndex(DatabaseHelper.fullName)));
		dbModleInfo.setGender(cursor.getString(cursor.getColumnIndex(DatabaseHelper.gender)));
		dbModleInfo.setHairStyle(cursor.getString(cursor.getColumnIndex(DatabaseHelper.hairStyle)));
		dbModleInfo.setMouth_corner(cursor.getString(cursor.getColumnIndex(DatabaseHelper.mouth_corner)));
		dbModleInfo.setMouth_height(cursor.getString(cursor.getColumnIndex(DatabaseHelper.mouth_height)));
		dbModleInfo.setMouth_lowlip(cursor.getString(cursor.getColumnIndex(DatabaseHelper.mouth_lowlip)));
		dbModleInfo.setMouth_philtrum(cursor.getString(cursor.getColumnIndex(DatabaseHelper.mouth_philtrum)));
		dbModleInfo.setMouth_upperlip(cursor.getString(cursor.getColumnIndex(DatabaseHelper.mouth_upperlip)));
		dbModleInfo.setMouth_width(cursor.getString(cursor.getColumnIndex(DatabaseHelper.mouth_width)));
		dbModleInfo.setNose_base(cursor.getString(cursor.getColumnIndex(DatabaseHelper.nose_base)));
		dbModleInfo.setNose_bridge(cursor.getString(cursor.getColumnIndex(DatabaseHelper.nose_bridge)));
		dbModleInfo.setNose_head(cursor.getString(cursor.getColumnIndex(DatabaseHelper.nose_head)));
		dbModleInfo.setNose_height(cursor.getString(cursor.getColumnIndex(DatabaseHelper.nose_height)));
		dbModleInfo.setNose_size(cursor.getString(cursor.getColumnIndex(DatabaseHelper.nose_size)));
		dbModleInfo.setNose_width(cursor.getString(cursor.getColumnIndex(DatabaseHelper.nose_width)));
		dbModleInfo.setTitle(cursor.getString(cursor.getColumnIndex(DatabaseHelper.title)));
		dbModleInfo.setUser(cursor.getString(cursor.getColumnIndex(DatabaseHelper.user)));
		// The update column is read as a long, matching the getUpdateTime value takeMyModleToDB
		// stored.
		dbModleInfo.setUpdateTime(cursor.getLong(cursor.getColumnIndex(DatabaseHelper.update)));
		dbModleInfo.setTrousers(cursor.getString(cursor.getColumnIndex(DatabaseHelper.trousers)));
		dbModleInfo.setSuit(cursor.getString(cursor.getColumnIndex(DatabaseHelper.suit)));
		dbModleInfo.setScreenshotsImage(cursor.getString(cursor.getColumnIndex(DatabaseHelper.screenshotsImage)));
		dbModleInfo.setScreenshotsImageFile(cursor.getString(cursor.getColumnIndex(DatabaseHelper.screenshotsImageFile)));
		dbModleInfo.setScreenshotsImageFullName(cursor.getString(cursor.getColumnIndex(DatabaseHelper.screenshotsImageFullName)));
		dbModleInfo.setShoe(cursor.getString(cursor.getColumnIndex(DatabaseHelper.shoe)));
		dbModleInfo.setStatus(cursor.getString(cursor.getColumnIndex(DatabaseHelper.status)));
		// Every bean from this method gets the same fixed module name, which the other Modle
		// readers do not set.
		dbModleInfo.setModuleName("模型");
		Log.d("tg", listModles.size() + "_________size____________"+ dbModleInfo.getScreenshotsImage());
		listModles.add(dbModleInfo);
	}
	cursor.close();
	db.close();
	return listModles;
	}
	
	
	/**
	 * 根据modulename取出所保存的控件内容
	 * 
	 * @return 所保存的控件内容DBModleInfo
	 * */
	public synchronized DBModleInfo getCreateModleValuesByName(String modulename) {
		// Unlike the full-name lookups, this one filters on the modulename column.
		db = databaseHelper.getReadableDatabase();
		// Exact match on modulename; with several matches only the first row is used, as noted
		// below.
		Cursor cursor = db.query("Modle", null, DatabaseHelper.modulename + "=?", new String[] { modulename }, null, null, null);
		if (!cursor.moveToFirst()) {
			cursor.close();
			db.close();
			return null;
		}
		// With no matching row the result is null. Otherwise only the first row is read,
		// positioned at index 0.
		cursor.moveToPosition(0);
		// Title is not copied in this method, and unlike the full-name lookups it leaves
		// FaceboxApp.FACE_MAP untouched.
		DBModleInfo dbModleInfo = new DBModleInfo();
		dbModleInfo.setBackground(cursor.getString(cursor.getColumnIndex(DatabaseHelper.background)));
		dbModleInfo.setCheek_width(cursor.getString(cursor.getColumnIndex(DatabaseHelper.cheek_width)));
		dbModleInfo.setCheekbone_height(cursor.getString(cursor.getColumnIndex(DatabaseHelper.cheekbone_height)));
		dbModleInfo.setChild(cursor.getString(cursor.getColumnIndex(DatabaseHelper.child)));
		dbModleInfo.setChin_corner(cursor.getString(cursor.getColumnIndex(DatabaseHelper.chin_corner)));
		dbModleInfo.setChin_full(cursor.getString(cursor.getColumnIndex(DatabaseHelper.chin_full)));
		dbModleInfo.setChin_length(cursor.getString(cursor.getColumnIndex(DatabaseHelper.chin_length)));
		dbModleInfo.setChin_point(cursor.getString(cursor.getColumnIndex(DatabaseHelper.chin_point)));
		dbModleInfo.setChin_width(cursor.getString(cursor.getColumnIndex(DatabaseHelper.chin_width)));
		dbModleInfo.setCoat(cursor.getString(cursor.getColumnIndex(DatabaseHelper.coat)));
		dbModleInfo.setComplexion(cursor.getString(cursor.getColumnIndex(DatabaseHelper.complexion)));
		dbModleInfo.setCreateTime(cursor.getString(cursor.getColumnIndex(DatabaseHelper.create)));
		dbModleInfo.setEye_distance(cursor.getString(cursor.getColumnIndex(DatabaseHelper.eye_distance)));
		dbModleInfo.setEyebrow_eye(cursor.getString(cursor.getColumnIndex(DatabaseHelper.eyebrow_eye)));
		dbModleInfo.setEyebrow_height(cursor.getString(cursor.getColumnIndex(DatabaseHelper.eyebrow_height)));
		dbModleInfo.setEyebrow_lean(cursor.getString(cursor.getColumnIndex(DatabaseHelper.eyebrow_lean)));
		dbModleInfo.setEyeglasses(cursor.getString(cursor.getColumnIndex(DatabaseHelper.eyeglasses)));
		dbModleInfo.setFacialExpression(cursor.getString(cursor.getColumnIndex(DatabaseHelper.facialExpression)));
		dbModleInfo.setFileURL(cursor.getString(cursor.getColumnIndex(DatabaseHelper.fileURL)));
		dbModleInfo.setForehead_height(cursor.getString(cursor.getColumnIndex(DatabaseHelper.forehead_height)));
		dbModleInfo.setFullName(cursor.getString(cursor.getColumnIndex(DatabaseHelper.fullName)));
		dbModleInfo.setGender(cursor.getString(cursor.getColumnIndex(DatabaseHelper.gender)));
		dbModleInfo.setHairStyle(cursor.getString(cursor.getColumnIndex(DatabaseHelper.hairStyle)));
		dbModleInfo.setMouth_corner(cursor.getString(cursor.getColumnIndex(DatabaseHelper.mouth_corner)));
		dbModleInfo.setMouth_height(cursor.getString(cursor.getColumnIndex(DatabaseHelper.mouth_height)));
		dbModleInfo.setMouth_lowlip(cursor.getString(cursor.getColumnIndex(DatabaseHelper.mouth_lowlip)));
		dbModleInfo.setMouth_philtrum(cursor.getString(cursor.getColumnIndex(DatabaseHelper.mouth_philtrum)));
		dbModleInfo.setMouth_upperlip(cursor.getString(cursor.getColumnIndex(DatabaseHelper.mouth_upperlip)));
		dbModleInfo.setMouth_width(cursor.getString(cursor.getColumnIndex(DatabaseHelper.mouth_width)));
		dbModleInfo.setNose_base(cursor.getString(cursor.getColumnIndex(DatabaseHelper.nose_base)));
		dbModleInfo.setNose_bridge(cursor.getString(cursor.getColumnIndex(DatabaseHelper.nose_bridge)));
		dbModleInfo.setNose_head(cursor.getString(cursor.getColumnIndex(DatabaseHelper.nose_head)));
		dbModleInfo.setNose_height(cursor.getString(cursor.getColumnIndex(DatabaseHelper.nose_height)));
		dbModleInfo.setNose_size(cursor.getString(cursor.getColumnIndex(DatabaseHelper.nose_size)));
		dbModleInfo.setNose_width(cursor.getString(cursor.getColumnIndex(DatabaseHelper.nose_width)));
		dbModleInfo.setUser(cursor.getString(cursor.getColumnIndex(DatabaseHelper.user)));
		dbModleInfo.setUpdateTime(cursor.getLong(cursor.getColumnIndex(DatabaseHelper.update)));
		dbModleInfo.setTrousers(cursor.getString(cursor.getColumnIndex(DatabaseHelper.trousers)));
		dbModleInfo.setSuit(cursor.getString(cursor.getColumnIndex(DatabaseHelper.suit)));
		dbModleInfo.setScreenshotsImage(cursor.getString(cursor.getColumnIndex(DatabaseHelper.screenshotsImage)));
		dbModleInfo.setScreenshotsImageFile(cursor.getString(cursor.getColumnIndex(DatabaseHelper.screenshotsImageFile)));
		dbModleInfo.setScreenshotsImageFullName(cursor.getString(cursor.getColumnIndex(DatabaseHelper.screenshotsImageFullName)));
		dbModleInfo.setShoe(cursor.getString(cursor.getColumnIndex(DatabaseHelper.shoe)));
		dbModleInfo.setStatus(cursor.getString(cursor.getColumnIndex(DatabaseHelper.status)));
		cursor.close();
		db.close();
		return dbModleInfo;
	}
	

	
	/**
	 * 根据模型全名取出所保存的衣着内容
	 * 
	 * @return 所保存的控件内容DBModleInfo
	 * */
	public synchronized DBModleInfo getCreateModleValuesByModuleName(String modulename) {
		// Returns only clothing-related fields, for callers that need what the model wears rather
		// than its face shape.
		db = databaseHelper.getReadableDatabase();
		// Despite the method name, this matches on the fullName column. With no matching row the
		// result is null. Otherwise only the first row is read, and only gender, hair style, update
		// time, trousers, suit, shoe, status, full name, coat and eyeglasses are filled; the face
		// fields stay unset.
		Cursor cursor = db.query("Modle", null, DatabaseHelper.fullName + "=?", new String[] { modulename }, null, null, null);
		  // moveToFirst returns false on an empty cursor, which is the no-match case handled by
		  // returning null.
		  if (!cursor.moveToFirst()) {
			cursor.close();
			db.close();
			return null;
		  }
		  Log.d("fei", cursor.getCount()+"");
			// Only the ten columns below are copied from the first row; background, face fields,
			// title and screenshots stay unset.
			DBModleInfo dbModleInfo = new DBModleInfo();

			dbModleInfo.setGender(cursor.getString(cursor.getColumnIndex(DatabaseHelper.gender)));
			dbModleInfo.setHairStyle(cursor.getString(cursor.getColumnIndex(DatabaseHelper.hairStyle)));
			dbModleInfo.setUpdateTime(cursor.getLong(cursor.getColumnIndex(DatabaseHelper.update)));
			dbModleInfo.setTrousers(cursor.getString(cursor.getColumnIndex(DatabaseHelper.trousers)));
			dbModleInfo.setSuit(cursor.getString(cursor.getColumnIndex(DatabaseHelper.suit)));
			dbModleInfo.setShoe(cursor.getString(cursor.getColumnIndex(DatabaseHelper.shoe)));
			dbModleInfo.setStatus(cursor.getString(cursor.getColumnIndex(DatabaseHelper.status)));
			dbModleInfo.setFullName(cursor.getString(cursor.getColumnIndex(DatabaseHelper.fullName)));
			dbModleInfo.setCoat(cursor.getString(cursor.getColumnIndex(DatabaseHelper.coat)));
			dbModleInfo.setEyeglasses(cursor.getString(cursor.getColumnIndex(DatabaseHelper.eyeglasses)));
		cursor.close();
		db.close();
		return dbModleInfo;
	}
	/**
	 * 根据模型全名取出所保存的控件内容
	 * 
	 * @return 所保存的控件内容列表
	 * */
	public synchronized List<DBModleInfo> getCreateModleValuesByFullName(String ModleFullName) {
		// Besides returning one bean per row whose fullName matches, this method writes face-shape
		// values into the shared static FaceboxApp.FACE_MAP.
		List<DBModleInfo> listModles = new ArrayList<DBModleInfo>();
		db = databaseHelper.getReadableDatabase();
		// Exact match on the fullName column; no ordering clause, so row order follows the cursor.
		Cursor cursor = db.query("Modle", null, DatabaseHelper.fullName + "=?", new String[] { ModleFullName }, null, null, null);
		cursor.moveToFirst();
		for (int i = 0; i < cursor.getCount(); i++) {
			cursor.moveToPosition(i);
			DBModleInfo dbModleInfo = new DBModleInfo();
			dbModleInfo.setBackground(cursor.getString(cursor.getColumnIndex(DatabaseHelper.background)));
			dbModleInfo.setCheek_width(cursor.getString(cursor.getColumnIndex(DatabaseHelper.cheek_width)));
			// Each face field is stored both on the bean and in FaceboxApp.FACE_MAP keyed by its
			// DatabaseHelper column-name constant; with several matching rows, later rows
			// overwrite earlier ones, so the map ends holding the last row's values, and with no
			// match the map keeps whatever it held before.
			FaceboxApp.FACE_MAP.put(DatabaseHelper.cheek_width, cursor.getString(cursor.getColumnIndex(DatabaseHelper.cheek_width)));
			dbModleInfo.setCheekbone_height(cursor.getString(cursor.getColumnIndex(DatabaseHelper.cheekbone_height)));
			FaceboxApp.FACE_MAP.put(DatabaseHelper.cheekbone_height, cursor.getString(cursor.getColumnIndex(DatabaseHelper.cheekbone_height)));
			dbModleInfo.setChild(cursor.getString(cursor.getColumnIndex(DatabaseHelper.child)));
			dbModleInfo.setChin_corner(cursor.getString(cursor.getColumnIndex(DatabaseHelper.chin_corner)));
			FaceboxApp.FACE_MAP.put(DatabaseHelper.chin_corner, cursor.getString(cursor.getColumnIndex(DatabaseHelper.chin_corner)));
			dbModleInfo.setChin_full(cursor.getString(cursor.getColumnIndex(DatabaseHelper.chin_full)));
			FaceboxApp.FACE_MAP.put(DatabaseHelper.chin_full, cursor.getString(cursor.getColumnIndex(DatabaseHelper.chin_full)));
			dbModleInfo.setChin_length(cursor.getString(cursor.getColumnIndex(DatabaseHelper.chin_length)));
			FaceboxApp.FACE_MAP.put(DatabaseHelper.chin_length, cursor.getString(cursor.getColumnIndex(DatabaseHelper.chin_length)));
			dbModleInfo.setChin_point(cursor.getString(cursor.getColumnIndex(DatabaseHelper.chin_point)));
			FaceboxApp.FACE_MAP.put(DatabaseHelper.chin_point, cursor.getString(cursor.getColumnIndex(DatabaseHelper.chin_point)));
			dbModleInfo.setChin_width(cursor.getString(cursor.getColumnIndex(DatabaseHelper.chin_width)));
			FaceboxApp.FACE_MAP.put(DatabaseHelper.chin_width, cursor.getString(cursor.getColumnIndex(DatabaseHelper.chin_width)));
			dbModleInfo.setCoat(cursor.getString(cursor.getColumnIndex(DatabaseHelper.coat)));
			dbModleInfo.setComplexion(cursor.getString(cursor.getColumnIndex(DatabaseHelper.complexion)));
			dbModleInfo.setCreateTime(cursor.getString(cursor.getColumnIndex(DatabaseHelper.create)));
			dbModleInfo.setEye_distance(cursor.getString(cursor.getColumnIndex(DatabaseHelper.eye_distance)));
			FaceboxApp.FACE_MAP.put(DatabaseHelper.eye_distance, cursor.getString(cursor.getColumnIndex(DatabaseHelper.eye_distance)));
			dbModleInfo.setEyebrow_eye(cursor.getString(cursor.getColumnIndex(DatabaseHelper.eyebrow_eye)));
			FaceboxApp.FACE_MAP.put(DatabaseHelper.eyebrow_eye, cursor.getString(cursor.getColumnIndex(DatabaseHelper.eyebrow_eye)));
			dbModleInfo.setEyebrow_height(cursor.getString(cursor.getColumnIndex(DatabaseHelper.eyebrow_height)));
			FaceboxApp.FACE_MAP.put(DatabaseHelper.eyebrow_height, cursor.getString(cursor.getColumnIndex(DatabaseHelper.eyebrow_height)));
			dbModleInfo.setEyebrow_lean(cursor.getString(cursor.getColumnIndex(DatabaseHelper.eyebrow_lean)));
			FaceboxApp.FACE_MAP.put(DatabaseHelper.eyebrow_lean, cursor.getString(cursor.getColumnIndex(DatabaseHelper.eyebrow_lean)));
			dbModleInfo.setEyeglasses(cursor.getString(cursor.getColumnIndex(DatabaseHelper.eyeglasses)));
			dbModleInfo.setFacialExpression(cursor.getString(cursor.getColumnIndex(DatabaseHelper.facialExpression)));
			dbModleInfo.setFileURL(cursor.getString(cursor.getColumnIndex(DatabaseHelper.fileURL)));
			dbModleInfo.setForehead_height(cursor.getString(cursor.getColumnIndex(DatabaseHelper.forehead_height)));
			FaceboxApp.FACE_MAP.put(DatabaseHelper.forehead_height, cursor.getString(cursor.getColumnIndex(DatabaseHelper.forehead_height)));
			dbModleInfo.setFullName(cursor.getString(cursor.getColumnIndex(DatabaseHelper.fullName)));
			dbModleInfo.setGender(cursor.getString(cursor.getColumnIndex(DatabaseHelper.gender)));
			dbModleInfo.setHairStyle(cursor.getString(cursor.getColumnIndex(DatabaseHelper.hairStyle)));
			dbModleInfo.setMouth_corner(cursor.getString(cursor.getColumnIndex(DatabaseHelper.mouth_corner)));
			FaceboxApp.FACE_MAP.put(DatabaseHelper.mouth_corner, cursor.getString(cursor.getColumnIndex(DatabaseHelper.mouth_corner)));
			dbModleInfo.setMouth_height(cursor.getString(cursor.getColumnIndex(DatabaseHelper.mouth_height)));
			FaceboxApp.FACE_MAP.put(DatabaseHelper.mouth_height, cursor.getString(cursor.getColumnIndex(DatabaseHelper.mouth_height)));
			dbModleInfo.setMouth_lowlip(cursor.getString(cursor.getColumnIndex(DatabaseHelper.mouth_lowlip)));
			FaceboxApp.FACE_MAP.put(DatabaseHelper.mouth_lowlip, cursor.getString(cursor.getColumnIndex(DatabaseHelper.mouth_lowlip)));
			dbModleInfo.setMouth_philtrum(cursor.getString(cursor.getColumnIndex(DatabaseHelper.mouth_philtrum)));
			FaceboxApp.FACE_MAP.put(DatabaseHelper.mouth_philtrum, cursor.getString(cursor.getColumnIndex(DatabaseHelper.mouth_philtrum)));
			dbModleInfo.setMouth_upperlip(cursor.getString(cursor.getColumnIndex(DatabaseHelper.mouth_upperlip)));
			FaceboxApp.FACE_MAP.put(DatabaseHelper.mouth_upperlip, cursor.getString(cursor.getColumnIndex(DatabaseHelper.mouth_upperlip)));
			dbModleInfo.setMouth_width(cursor.getString(cursor.getColumnIndex(DatabaseHelper.mouth_width)));
			FaceboxApp.FACE_MAP.put(DatabaseHelper.mouth_width, cursor.getString(cursor.getColumnIndex(DatabaseHelper.mouth_width)));
			dbModleInfo.setNose_base(cursor.getString(cursor.getColumnIndex(DatabaseHelper.nose_base)));
			FaceboxApp.FACE_MAP.put(DatabaseHelper.nose_base, cursor.getString(cursor.getColumnIndex(DatabaseHelper.nose_base)));
			dbModleInfo.setNose_bridge(cursor.getString(cursor.getColumnIndex(DatabaseHelper.nose_bridge)));
			FaceboxApp.FACE_MAP.put(DatabaseHelper.nose_bridge, cursor.getString(cursor.getColumnIndex(DatabaseHelper.nose_bridge)));
			dbModleInfo.setNose_head(cursor.getString(cursor.getColumnIndex(DatabaseHelper.nose_head)));
			FaceboxApp.FACE_MAP.put(DatabaseHelper.nose_head, cursor.getString(cursor.getColumnIndex(DatabaseHelper.nose_head)));
			dbModleInfo.setNose_height(cursor.getString(cursor.getColumnIndex(DatabaseHelper.nose_height)));
			FaceboxApp.FACE_MAP.put(DatabaseHelper.nose_height, cursor.getString(cursor.getColumnIndex(DatabaseHelper.nose_height)));
			dbModleInfo.setNose_size(cursor.getString(cursor.getColumnIndex(DatabaseHelper.nose_size)));
			FaceboxApp.FACE_MAP.put(DatabaseHelper.nose_size, cursor.getString(cursor.getColumnIndex(DatabaseHelper.nose_size)));
			dbModleInfo.setNose_width(cursor.getString(cursor.getColumnIndex(DatabaseHelper.nose_width)));
			// The map receives the same 24 face columns that updateModleFace writes; complexion,
			// background, child and facialExpression are copied to the bean only.
			FaceboxApp.FACE_MAP.put(DatabaseHelper.nose_width, cursor.getString(cursor.getColumnIndex(DatabaseHelper.nose_width)));
			dbModleInfo.setUser(cursor.getString(cursor.getColumnIndex(DatabaseHelper.user)));
			dbModleInfo.setUpdateTime(cursor.getLong(cursor.getColumnIndex(DatabaseHelper.update)));
			dbModleInfo.setTrousers(cursor.getString(cursor.getColumnIndex(DatabaseHelper.trousers)));
			dbModleInfo.setSuit(cursor.getString(cursor.getColumnIndex(DatabaseHelper.suit)));
			dbModleInfo.setScreenshotsImage(cursor.getString(cursor.getColumnIndex(DatabaseHelper.screenshotsImage)));
			dbModleInfo.setScreenshotsImageFile(cursor.getString(cursor.getColumnIndex(DatabaseHelper.screenshotsImageFile)));
			dbModleInfo.setScreenshotsImageFullName(cursor.getString(cursor.getColumnIndex(DatabaseHelper.screenshotsImageFullName)));
			dbModleInfo.setShoe(cursor.getString(cursor.getColumnIndex(DatabaseHelper.shoe)));
			dbModleInfo.setStatus(cursor.getString(cursor.getColumnIndex(DatabaseHelper.status)));
			Log.d("tg", "_____" + dbModleInfo.getFullName());
			listModles.add(dbModleInfo);
		}
		cursor.close();
		db.close();
		// Title is not copied here, unlike getCreateModleValues and getCreateModleValuesByStatus.
		return listModles;
	}
	
	/**
	 * 根据是否关注来取出所有该状态用户的所保存的控件内容
	 * 
	 * @return 该状态所保存的控件内容列表
	 * */
	public synchronized  List<DBModleInfo>  getCreateModleValuesByStatus(String status){
		// Returns saved models whose status equals the argument, and like
		// getCreateModleValuesByFullName it overwrites entries in FaceboxApp.FACE_MAP as it goes.
		List<DBModleInfo> listModles=new ArrayList<DBModleInfo>();
		db = databaseHelper.getReadableDatabase();
	// Ordered by id descending, so the list starts with the highest id; since the map is
	// overwritten per row, it ends with the lowest-id match, e.g. matches with id 5 and 2 are read
	// 5 then 2 and the map keeps row 2's face values.
	Cursor cursor=	db.query("Modle", null, DatabaseHelper.status+"=?", new String[]{status},  null, null, "id desc" );
	cursor.moveToFirst();
	for(int i=0;i<cursor.getCount();i++){
		cursor.moveToPosition(i);
		DBModleInfo  dbModleInfo=new DBModleInfo();
		 	dbModleInfo.setBackground(cursor.getString(cursor.getColumnIndex(DatabaseHelper.background)));
		 	// Title is set here and again at the end of the row with the same column, so the bean
		 	// ends with that column's value either way.
		 	dbModleInfo.setTitle(cursor.getString(cursor.getColumnIndex(DatabaseHelper.title)));
			dbModleInfo.setCheek_width(cursor.getString(cursor.getColumnIndex(DatabaseHelper.cheek_width)));
			// FACE_MAP writes use the same column-name keys as in getCreateModleValuesByFullName,
			// so whichever of the two methods ran last decides the map contents.
			FaceboxApp.FACE_MAP.put(DatabaseHelper.cheek_width, cursor.getString(cursor.getColumnIndex(DatabaseHelper.cheek_width)));
			dbModleInfo.setCheekbone_height(cursor.getString(cursor.getColumnIndex(DatabaseHelper.cheekbone_height)));
			FaceboxApp.FACE_MAP.put(DatabaseHelper.cheekbone_height, cursor.getString(cursor.getColumnIndex(DatabaseHelper.cheekbone_height)));
			dbModleInfo.setChild(cursor.getString(cursor.getColumnIndex(DatabaseHelper.child)));
			dbModleInfo.setChin_corner(cursor.getString(cursor.getColumnIndex(DatabaseHelper.chin_corner)));
			FaceboxApp.FACE_MAP.put(DatabaseHelper.chin_corner, cursor.getString(cursor.getColumnIndex(DatabaseHelper.chin_corner)));
			dbModleInfo.setChin_full(cursor.getString(cursor.getColumnIndex(DatabaseHelper.chin_full)));
			FaceboxApp.FACE_MAP.put(DatabaseHelper.chin_full, cursor.getString(cursor.getColumnIndex(DatabaseHelper.chin_full)));
			dbModleInfo.setChin_length(cursor.getString(cursor.getColumnIndex(DatabaseHelper.chin_length)));
			FaceboxApp.FACE_MAP.put(DatabaseHelper.chin_length, cursor.getString(cursor.getColumnIndex(DatabaseHelper.chin_length)));
			dbModleInfo.setChin_point(cursor.getString(cursor.getColumnIndex(DatabaseHelper.chin_point)));
			FaceboxApp.FACE_MAP.put(DatabaseHelper.chin_point, cursor.getString(cursor.getColumnIndex(DatabaseHelper.chin_point)));
			dbModleInfo.setChin_width(cursor.getString(cursor.getColumnIndex(DatabaseHelper.chin_width)));
			FaceboxApp.FACE_MAP.put(DatabaseHelper.chin_width, cursor.getString(cursor.getColumnIndex(DatabaseHelper.chin_width)));
			dbModleInfo.setCoat(cursor.getString(cursor.getColumnIndex(DatabaseHelper.coat)));
			dbModleInfo.setComplexion(cursor.getString(cursor.getColumnIndex(DatabaseHelper.complexion)));
			dbModleInfo.setCreateTime(cursor.getString(cursor.getColumnIndex(DatabaseHelper.create)));
			dbModleInfo.setEye_distance(cursor.getString(cursor.getColumnIndex(DatabaseHelper.eye_distance)));
			FaceboxApp.FACE_MAP.put(DatabaseHelper.eye_distance, cursor.getString(cursor.getColumnIndex(DatabaseHelper.eye_distance)));
			dbModleInfo.setEyebrow_eye(cursor.getString(cursor.getColumnIndex(DatabaseHelper.eyebrow_eye)));
			FaceboxApp.FACE_MAP.put(DatabaseHelper.eyebrow_eye, cursor.getString(cursor.getColumnIndex(DatabaseHelper.eyebrow_eye)));
			dbModleInfo.setEyebrow_height(cursor.getString(cursor.getColumnIndex(DatabaseHelper.eyebrow_height)));
			FaceboxApp.FACE_MAP.put(DatabaseHelper.eyebrow_height, cursor.getString(cursor.getColumnIndex(DatabaseHelper.eyebrow_height)));
			dbModleInfo.setEyebrow_lean(cursor.getString(cursor.getColumnIndex(DatabaseHelper.eyebrow_lean)));
			FaceboxApp.FACE_MAP.put(DatabaseHelper.eyebrow_lean, cursor.getString(cursor.getColumnIndex(DatabaseHelper.eyebrow_lean)));
			dbModleInfo.setEyeglasses(cursor.getString(cursor.getColumnIndex(DatabaseHelper.eyeglasses)));
			dbModleInfo.setFacialExpression(cursor.getString(cursor.getColumnIndex(DatabaseHelper.facialExpression)));
			dbModleInfo.setFileURL(cursor.getString(cursor.getColumnIndex(DatabaseHelper.fileURL)));
			dbModleInfo.setForehead_height(cursor.getString(cursor.getColumnIndex(DatabaseHelper.forehead_height)));
			FaceboxApp.FACE_MAP.put(DatabaseHelper.forehead_height, cursor.getString(cursor.getColumnIndex(DatabaseHelper.forehead_height)));
			dbModleInfo.setFullName(cursor.getString(cursor.getColumnIndex(DatabaseHelper.fullName)));
			dbModleInfo.setGender(cursor.getString(cursor.getColumnIndex(DatabaseHelper.gender)));
			dbModleInfo.setHairStyle(cursor.getString(cursor.getColumnIndex(DatabaseHelper.hairStyle)));
			dbModleInfo.setMouth_corner(cursor.getString(cursor.getColumnIndex(DatabaseHelper.mouth_corner)));
			FaceboxApp.FACE_MAP.put(DatabaseHelper.mouth_corner, cursor.getString(cursor.getColumnIndex(DatabaseHelper.mouth_corner)));
			dbModleInfo.setMouth_height(cursor.getString(cursor.getColumnIndex(DatabaseHelper.mouth_height)));
			FaceboxApp.FACE_MAP.put(DatabaseHelper.mouth_height, cursor.getString(cursor.getColumnIndex(DatabaseHelper.mouth_height)));
			dbModleInfo.setMouth_lowlip(cursor.getString(cursor.getColumnIndex(DatabaseHelper.mouth_lowlip)));
			FaceboxApp.FACE_MAP.put(DatabaseHelper.mouth_lowlip, cursor.getString(cursor.getColumnIndex(DatabaseHelper.mouth_lowlip)));
			dbModleInfo.setMouth_philtrum(cursor.getString(cursor.getColumnIndex(DatabaseHelper.mouth_philtrum)));
			FaceboxApp.FACE_MAP.put(DatabaseHelper.mouth_philtrum, cursor.getString(cursor.getColumnIndex(DatabaseHelper.mouth_philtrum)));
			dbModleInfo.setMouth_upperlip(cursor.getString(cursor.getColumnIndex(DatabaseHelper.mouth_upperlip)));
			FaceboxApp.FACE_MAP.put(DatabaseHelper.mouth_upperlip, cursor.getString(cursor.getColumnIndex(DatabaseHelper.mouth_upperlip)));
			dbModleInfo.setMouth_width(cursor.getString(cursor.getColumnIndex(DatabaseHelper.mouth_width)));
			FaceboxApp.FACE_MAP.put(DatabaseHelper.mouth_width, cursor.getString(cursor.getColumnIndex(DatabaseHelper.mouth_width)));
			dbModleInfo.setNose_base(cursor.getString(cursor.getColumnIndex(DatabaseHelper.nose_base)));
			FaceboxApp.FACE_MAP.put(DatabaseHelper.nose_base, cursor.getString(cursor.getColumnIndex(DatabaseHelper.nose_base)));
			dbModleInfo.setNose_bridge(cursor.getString(cursor.getColumnIndex(DatabaseHelper.nose_bridge)));
			FaceboxApp.FACE_MAP.put(DatabaseHelper.nose_bridge, cursor.getString(cursor.getColumnIndex(DatabaseHelper.nose_bridge)));
			dbModleInfo.setNose_head(cursor.getString(cursor.getColumnIndex(DatabaseHelper.nose_head)));
			FaceboxApp.FACE_MAP.put(DatabaseHelper.nose_head, cursor.getString(cursor.getColumnIndex(DatabaseHelper.nose_head)));
			dbModleInfo.setNose_height(cursor.getString(cursor.getColumnIndex(DatabaseHelper.nose_height)));
			FaceboxApp.FACE_MAP.put(DatabaseHelper.nose_height, cursor.getString(cursor.getColumnIndex(DatabaseHelper.nose_height)));
			dbModleInfo.setNose_size(cursor.getString(cursor.getColumnIndex(DatabaseHelper.nose_size)));
			FaceboxApp.FACE_MAP.put(DatabaseHelper.nose_size, cursor.getString(cursor.getColumnIndex(DatabaseHelper.nose_size)));
			dbModleInfo.setNose_width(cursor.getString(cursor.getColumnIndex(DatabaseHelper.nose_width)));
			FaceboxApp.FACE_MAP.put(DatabaseHelper.nose_width, cursor.getString(cursor.getColumnIndex(DatabaseHelper.nose_width)));
			dbModleInfo.setUser(cursor.getString(cursor.getColumnIndex(DatabaseHelper.user)));
			dbModleInfo.setUpdateTime(cursor.getLong(cursor.getColumnIndex(DatabaseHelper.update)));
			dbModleInfo.setTrousers(cursor.getString(cursor.getColumnIndex(DatabaseHelper.trousers)));
			dbModleInfo.setSuit(cursor.getString(cursor.getColumnIndex(DatabaseHelper.suit)));
			dbModleInfo.setScreenshotsImage(cursor.getString(cursor.getColumnIndex(DatabaseHelper.screenshotsImage)));
			dbModleInfo.setScreenshotsImageFile(cursor.getString(cursor.getColumnIndex(DatabaseHelper.screenshotsImageFile)));
			dbModleInfo.setScreenshotsImageFullName(cursor.getString(cursor.getColumnIndex(DatabaseHelper.screenshotsImageFullName)));
			dbModleInfo.setShoe(cursor.getString(cursor.getColumnIndex(DatabaseHelper.shoe)));
			dbModleInfo.setStatus(cursor.getString(cursor.getColumnIndex(DatabaseHelper.status)));
			// Second assignment of the title from the same column; the value does not change.
			dbModleInfo.setTitle(cursor.getString(cursor.getColumnIndex(DatabaseHelper.title)));
			Log.d("tg","_____"+dbModleInfo.getModuleName());
			listModles.add(dbModleInfo);
	}
	cursor.close();
	db.close();
	return listModles;
	}
	
	
	/**
	 * 修改关注界面信息，刷新后返回界面存储本地的缩略图path
	 * @param  FullName   被修改模型的名字
	 * */
	public synchronized  long updateModlePath(String FullName){
		// Updates every Modle row whose fullName equals FullName; the new screenshot path comes
		// from static state, not from a parameter.
		db = databaseHelper.getWritableDatabase();
		// 融合对象
		ContentValues values = new ContentValues();
		// FaceboxApp.ModleScreenPath must be set before this call, since its current value at this
		// moment is what gets stored.
		values.put(DatabaseHelper.screenshotsImageFile, FaceboxApp.ModleScreenPath);
		// update returns the number of rows changed, so 0 means no model had that fullName.
		long ret=	db.update("Modle", values, DatabaseHelper.fullName+"=?", new String[]{FullName});	
		db.close();
		return ret;
	}
	
	/**
	 * 修改素材表的状态信息，刷新后返回界面
	 * 用来使界面发生变化
	 * @param  FullName   被修改素材的名字
	 * */
	public synchronized long updateModleStatus(String FullName,String displayconfig){
		// Marks a material as set and displayed by writing status "1" together with its display
		// configuration.
		Log.i("loccal", FullName);
		db = databaseHelper.getWritableDatabase();
		// 融合对象
		ContentValues values = new ContentValues();
		// After this, getMaterialStatusByFullName returns 1 for this name and
		// getModleDataBystatus("1") includes the row.
		values.put(DatabaseHelper.materialStatus, "1");
		values.put(DatabaseHelper.displayConfig, displayconfig);
		// Matches ModleData rows by materialFullName; returns the number updated, 0 if the name is
		// absent.
		long ret=	db.update("ModleData", values, DatabaseHelper.materialFullName+"=?", new String[]{FullName});	
		db.close();
		return ret;
	}
	
	/**
	 * 修改关注界面信息，刷新后返回界面
	 * 用来使界面发生变化
	 * @param  FullName   被修改模型的名字
	 * */
	public synchronized long updateModleRolesStatus(String FullName,String imagePath){
		// Sets a saved model's status to "1" and its screenshot file path in one update, so both
		// columns change together or not at all.
		db = databaseHelper.getWritableDatabase();
		// 融合对象
		ContentValues values = new ContentValues();
		// Status "1" is the value getCreateModleValuesByStatus("1") would select.
		values.put(DatabaseHelper.status, "1");
		values.put(DatabaseHelper.screenshotsImageFile, imagePath);
		long ret=	db.update("Modle", values, DatabaseHelper.fullName+"=?", new String[]{FullName});	
		db.close();
		return ret;
	}
	/**
	 * 更新表中字段title
	 * */
	
	public synchronized long updateModleRolesTitle(String FullName,String title){
		// Changes only the title column of Modle rows whose fullName equals FullName.
		db=databaseHelper.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put(DatabaseHelper.title, title);
		// Returns the count of updated rows; every row sharing that fullName receives the same
		// title.
		long res=db.update("Modle", values, DatabaseHelper.fullName+"=?", new String[]{FullName});
		db.close();
		return res;
	}
	
	/**
	 * 修改关注界面信息，刷新后返回界面
	 * 用来使界面发生变化
	 * @param  dbModleInfo   要展示在的关注界面的用户控件内容
	 * */
	public synchronized  long updateModleClothes(DBModleInfo dbModleInfo,String userName){
		// Rewrites the six clothing columns for each Modle row whose fullName equals userName;
		// name, gender, status and face columns are untouched.
		db = databaseHelper.getWritableDatabase();
		// 融合对象
		ContentValues values = new ContentValues();
		// A null getter value is stored as SQL NULL, so passing a bean with an unset field clears
		// that column rather than keeping its old value.
		values.put(DatabaseHelper.coat, dbModleInfo.getCoat());
		values.put(DatabaseHelper.trousers, dbModleInfo.getTrousers());
		values.put(DatabaseHelper.hairStyle, dbModleInfo.getHairStyle());
		values.put(DatabaseHelper.eyeglasses, dbModleInfo.getEyeglasses());
		values.put(DatabaseHelper.suit, dbModleInfo.getSuit());
		values.put(DatabaseHelper.shoe, dbModleInfo.getShoe());
		// Returns the number of rows changed; 0 when no model has that full name.
		long ret=	db.update("Modle", values, DatabaseHelper.fullName+"=?", new String[]{userName});	
		db.close();
		return ret;
	}
	
	/**
	 * 修改关注界面面部信息
	 * 用来使界面发生变化
	 * @param  dbModleInfo   要展示在的关注界面的用户控件内容
	 * */
	public synchronized  long updateModleFace(DBModleInfo dbModleInfo,String userName){
		// Rewrites the 24 face-shape columns, the same set the full-name and status readers copy
		// into FaceboxApp.FACE_MAP, for rows whose fullName equals userName.
		db = databaseHelper.getWritableDatabase();
		// 融合对象
		ContentValues values = new ContentValues();
		// As with clothing, unset bean fields become NULL in the table, so the caller should pass
		// a fully populated face.
		values.put(DatabaseHelper.cheek_width, dbModleInfo.getCheek_width());
		values.put(DatabaseHelper.cheekbone_height, dbModleInfo.getCheekbone_height());
		values.put(DatabaseHelper.chin_corner, dbModleInfo.getChin_corner());
		values.put(DatabaseHelper.chin_full, dbModleInfo.getChin_full());
		values.put(DatabaseHelper.chin_length, dbModleInfo.getChin_length());
		values.put(DatabaseHelper.chin_point, dbModleInfo.getChin_point());
		values.put(DatabaseHelper.chin_width, dbModleInfo.getChin_width());
		values.put(DatabaseHelper.eyebrow_eye, dbModleInfo.getEyebrow_eye());
		values.put(DatabaseHelper.eyebrow_height, dbModleInfo.getEyebrow_height());
		values.put(DatabaseHelper.eyebrow_lean, dbModleInfo.getEyebrow_lean());
		values.put(DatabaseHelper.eye_distance, dbModleInfo.getEye_distance());
		values.put(DatabaseHelper.mouth_corner, dbModleInfo.getMouth_corner());
		values.put(DatabaseHelper.mouth_height, dbModleInfo.getMouth_height());
		values.put(DatabaseHelper.mouth_lowlip, dbModleInfo.getMouth_lowlip());
		values.put(DatabaseHelper.mouth_philtrum, dbModleInfo.getMouth_philtrum());
		values.put(DatabaseHelper.mouth_upperlip, dbModleInfo.getMouth_upperlip());
		values.put(DatabaseHelper.mouth_width, dbModleInfo.getMouth_width());
		values.put(DatabaseHelper.nose_base, dbModleInfo.getNose_base());
		values.put(DatabaseHelper.nose_bridge, dbModleInfo.getNose_bridge());
		values.put(DatabaseHelper.nose_head, dbModleInfo.getNose_head());
		values.put(DatabaseHelper.nose_height, dbModleInfo.getNose_height());
		values.put(DatabaseHelper.nose_size, dbModleInfo.getNose_size());
		values.put(DatabaseHelper.nose_width, dbModleInfo.getNose_width());
		values.put(DatabaseHelper.forehead_height, dbModleInfo.getForehead_height());
		// Returns the updated row count; the clothing and status columns keep their stored values.
		long ret=	db.update("Modle", values, DatabaseHelper.fullName+"=?", new String[]{userName});	
		db.close();
		return ret;
	}



	
	
	/**
	 * 根据模型全名删除对应的模型
	 * 
	 * @return 删除的行数
	 * */
	public synchronized  long  deleteModle(String userName){
		// Removes every Modle row whose fullName equals userName; 0 rows are removed if none
		// match.
		db=databaseHelper.getWritableDatabase();
	  // delete with a where clause returns how many rows it removed, which becomes the result.
	  long res= db.delete("Modle", DatabaseHelper.fullName+"=?", new String[]{userName});
	   db.close();
	   return res;
	}
	
	
	/**
	 * Targets Modle rows whose fullName equals FullName and may rewrite that same column.
	 */
	public synchronized  long updateModle(String FullName){
		  db=databaseHelper.getWritableDatabase();
		  ContentValues values = new ContentValues();
		  // Any name containing female also contains male, so a value for fullName is put when
		  // either substring appears; a name with neither leaves values without entries.
		  if (FullName.contains("female")){
			  values.put(DatabaseHelper.fullName, "");
		  }else if (FullName.contains("male")){
			  values.put(DatabaseHelper.fullName, "");

		  }
		 // The where clause compares against the original FullName, so rows are found by their old
		 // name before the column is changed.
		 long ret= db.update("Modle", values, DatabaseHelper.fullName+"=?",  new String[] { FullName });
		db.close();
		return ret;
	}
	

	/**
	 * 根据素材全名删除素材表中对应的数据
	 * 
	 * @return 删除的行数
	 */
	public synchronized long deleteModleData(String name) {
		// Removes material rows by exact materialFullName; the return is the number of rows
		// deleted.
		db = databaseHelper.getWritableDatabase();
		 // Every matching row is removed, so duplicate material names are all deleted together.
		 long res= db.delete("ModleData", DatabaseHelper.materialFullName+"=?", new String[]{name});
		 db.close();
		 return res;
	}
	
	
	/**
	 * 向表情姿势表中添加一条数据，总是返回0
	 */
	public synchronized long insertPoseValue(FacialExpressionInfo  facialExpressionInfo){
		// Copies twelve FacialExpressionInfo properties into the expression and pose table before
		// opening the handle.
		ContentValues values = new ContentValues();
		values.put(DatabaseHelper.TYPEID, facialExpressionInfo.getTypeId());
		values.put(DatabaseHelper.TypeDesc, facialExpressionInfo.getTypeDesc());
		values.put(DatabaseHelper.FullName, facialExpressionInfo.getFacialFilefullName());
		values.put(DatabaseHelper.DOWNURL, facialExpressionInfo.getFacialFileurl());
		values.put(DatabaseHelper.IMAGEFULLNAME, facialExpressionInfo.getFacialExpressionImgFullname());
		values.put(DatabaseHelper.IMAGEURL,  facialExpressionInfo.getFacialImgFileurl());
		values.put(DatabaseHelper.Priority, facialExpressionInfo.getPriority());
		values.put(DatabaseHelper.STATUS, facialExpressionInfo.getStatus());
		// ExpressionGender and GenDer both receive getFacialExpressionGender, so both gender
		// columns hold the same value for rows inserted here.
		values.put(DatabaseHelper.ExpressionGender, facialExpressionInfo.getFacialExpressionGender());
		values.put(DatabaseHelper.DES, facialExpressionInfo.getFacialExpressionDesc());
		values.put(DatabaseHelper.GenDer, facialExpressionInfo.getFacialExpressionGender());
		values.put(DatabaseHelper.Coordinate, facialExpressionInfo.getCoordinate());
		db=databaseHelper.getWritableDatabase();
	    // The row ID from insert is not passed back to the caller.
	    db.insert(DatabaseHelper.FACEPOSTTABLE, null, values);
	    return 0;
	}
	
	/**
	 * Returns expressions or poses whose TYPEID and GenDer columns both equal the arguments
	 * exactly; an unmatched pair gives an empty list.
	 */
	public synchronized List<FacialExpressionInfo>   selectPoseValues(String typyID,String selectfemalegender){
		db=databaseHelper.getReadableDatabase();
		List<FacialExpressionInfo> lisFacialExpressionInfo=new  ArrayList<FacialExpressionInfo>();
		// The gender filter uses the GenDer column, which insertPoseValue fills with the same
		// value as ExpressionGender.
		Cursor cursor = db.query(DatabaseHelper.FACEPOSTTABLE, null, DatabaseHelper.TYPEID+"=? and "+DatabaseHelper.GenDer+"=?" ,new String []{typyID,selectfemalegender}, null, null, null);
		if (cursor!=null&&cursor.getCount()>0) {
			cursor.moveToFirst(); 
		for(int i=0;i<cursor.getCount();i++ ){
			cursor.moveToPosition(i);
			FacialExpressionInfo  facialExpressionInfo=new FacialExpressionInfo();
			// Each matching row becomes one bean; IMAGEFULLNAME is stored on insert but not read
			// back here.
			facialExpressionInfo.setCoordinate(cursor.getString(cursor.getColumnIndex(DatabaseHelper.Coordinate)));
			facialExpressionInfo.setFacialExpressionDesc(cursor.getString(cursor.getColumnIndex(DatabaseHelper.DES)));
			facialExpressionInfo.setFacialFilefullName(cursor.getString(cursor.getColumnIndex(DatabaseHelper.FullName)));  
			facialExpressionInfo.setFacialExpressionGender(cursor.getString(cursor.getColumnIndex(DatabaseHelper.ExpressionGender))); 
			facialExpressionInfo.setFacialFileurl(cursor.getString(cursor.getColumnIndex(DatabaseHelper.DOWNURL))); 
			facialExpressionInfo.setStatus(cursor.getString(cursor.getColumnIndex(DatabaseHelper.STATUS)));				  
			facialExpressionInfo.setTypeId(cursor.getString(cursor.getColumnIndex(DatabaseHelper.TYPEID)));
			facialExpressionInfo.setTypeDesc(cursor.getString(cursor.getColumnIndex(DatabaseHelper.TypeDesc))); 
			facialExpressionInfo.setPriority(cursor.getString(cursor.getColumnIndex(DatabaseHelper.Priority)));
			// This second gender assignment overwrites the one from ExpressionGender; for rows
			// written by insertPoseValue both columns hold the same value.
			facialExpressionInfo.setFacialExpressionGender(cursor.getString(cursor.getColumnIndex(DatabaseHelper.GenDer))); 
			facialExpressionInfo.setFacialImgFileurl(cursor.getString(cursor.getColumnIndex(DatabaseHelper.IMAGEURL)));
			lisFacialExpressionInfo.add(facialExpressionInfo);
		}
		cursor.close();
		db.close();
		}
		// The list is created before the query, so callers always receive a list even when nothing
		// matched.
		return lisFacialExpressionInfo;
	}
	
	//用来统计表情和姿势的多少
	public synchronized long getPoseActionSize(){
		// Sum of two separate counts from the expression and pose table: rows whose TYPEID is face
		// plus rows whose TYPEID is pose.
		long   allsize=0;
		db = databaseHelper.getReadableDatabase();
 // Rows with any other TYPEID are not counted; for example 3 face rows and 4 pose rows give 7.
 Cursor cursorFace=    db.query(DatabaseHelper.FACEPOSTTABLE, null,DatabaseHelper.TYPEID+"=?", new String[]{"face"}, null, null, null);
		Cursor cursorpose=db.query(DatabaseHelper.FACEPOSTTABLE, null,DatabaseHelper.TYPEID+"=?", new String[]{"pose"}, null, null, null);
		// Each count is added only if its cursor exists, so a missing cursor contributes nothing
		// to the total.
		if (cursorFace!=null) {
			allsize=cursorFace.getCount();
		}
		if (cursorpose!=null) {
			allsize+=cursorpose.getCount();
		}
		// Both cursors were opened on the same handle, so both are closed before the handle
		// itself.
		cursorFace.close();
		cursorpose.close();
		db.close();
		return allsize;
	}
	
}
