/*
 * Stores and reads app data in three SQLite tables through one helper: "ModleData" holds
 * MaterialInfo rows, "Modle" holds DBModleInfo rows, and "post_table" holds FacialExpressionInfo
 * rows split by the type ids "face" and "pose". Each public method opens a database from the
 * helper, runs one insert, query, update or delete, and copies cursor rows into beans. Most
 * methods close the database before returning. Updates and deletes pick rows by a full-name
 * column, and several model and material updaters write the fixed status "1". Reading model rows
 * also copies the face-measurement values into FaceboxApp.FACE_MAP as a side effect. Methods lock
 * on the instance, and none depends on another having been called first.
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
 * Locking is per instance, so two ModelDao objects built from separate contexts each have their
 * own helper and their own lock, and their methods can run at the same time.
 */
public final class ModelDao
{
  /**
   * Every method reassigns this field from dbHelper, and most close it again before returning, so
   * it carries no state from one call to the next. Read it only inside the method that has just
   * set it. Every method that uses it is synchronized, so calls on one instance never share it or
   * close the database under one another.
   */
  private SQLiteDatabase database;

  /**
   * Set once in the constructor and never replaced. Query methods take a readable database from
   * it, while insert, update and delete methods take a writable one.
   */
  private DatabaseHelper dbHelper;

  /**
   * Only builds the helper. No database is opened here; the first open happens in whichever method
   * is called first.
   */
  public ModelDao(Context context)
  {
    this.dbHelper = new DatabaseHelper(context);
  }

  /**
   * Writes one MaterialInfo as a new ModleData row, copying twelve of its fields. The result is
   * the row id from SQLiteDatabase.insert, which that call sets to -1 when the insert fails.
   */
  public final synchronized long insertMaterial(MaterialInfo materialInfo)
  {
    // The database is opened before the values are built, so for this method the connection stays
    // open while the twelve values are copied.
    this.database = this.dbHelper.getWritableDatabase();
    ContentValues values = new ContentValues();
    values.put(DatabaseHelper.columnMaterialFileDesc, materialInfo.getMaterialFileDesc());
    values.put(DatabaseHelper.columnMaterialFileUrl, materialInfo.getMaterialFileURL());
    values.put(DatabaseHelper.columnMaterialFullName, materialInfo.getMaterialFullName());
    values.put(DatabaseHelper.columnMaterialGender, materialInfo.getGender());
    values.put(DatabaseHelper.columnMaterialImgFileDesc, materialInfo.getMaterialImgFileDesc());
    values.put(DatabaseHelper.columnMaterialImgFileUrl, materialInfo.getMaterialImgFileURL());
    values.put(DatabaseHelper.columnMaterialImgFullName, materialInfo.getMaterialImgFullName());
    values.put(DatabaseHelper.columnMaterialStatus, materialInfo.getStatus());
    values.put(DatabaseHelper.columnMaterialTypeDesc, materialInfo.getTypeDesc());
    values.put(DatabaseHelper.columnMaterialTypeId, materialInfo.getTypeId());
    values.put(DatabaseHelper.columnDisplayConfig, materialInfo.getDisplayConfig());
    values.put(DatabaseHelper.columnMaterialUsers, materialInfo.getUsers());
    // No conflict rule is given, so inserting the same full name twice adds a second row unless
    // the table's own schema rejects it. The name-based reads and updates below then match both
    // rows.
    long rowId = this.database.insert("ModleData", null, values);
    this.database.close();
    return rowId;
  }

  /**
   * Reads every ModleData row into a MaterialInfo. Only gender, file URL, full name, image URL,
   * image name, status, type id and users are copied; type description, display config and the two
   * file descriptions stay unset. An empty table gives an empty list, and the cursor and database
   * are still closed on that path.
   */
  public final synchronized ArrayList<MaterialInfo> getAllMaterials()
  {
    ArrayList list = new ArrayList();
    this.database = this.dbHelper.getReadableDatabase();
    // Null projection, selection and order: every column of every row, in whatever order SQLite
    // returns them.
    Cursor cursor = this.database.query("ModleData", null, null, null, null, null, null);
    cursor.moveToFirst();
    // The loop has no condition of its own. Its only exit is the check below, which closes the
    // cursor and then the database before returning. With 3 rows, i runs 0, 1, 2, and i = 3 takes
    // the exit.
    for (int i = 0; ; i++)
    {
      if (i >= cursor.getCount())
      {
        cursor.close();
        this.database.close();
        return list;
      }
      // Rows are reached by absolute position, so each pass jumps straight to row i instead of
      // stepping with moveToNext.
      cursor.moveToPosition(i);
      MaterialInfo materialInfo = new MaterialInfo();
      materialInfo.setGender(cursor.getString(cursor.getColumnIndex(DatabaseHelper.columnMaterialGender)));
      materialInfo.setMaterialFileURL(cursor.getString(cursor.getColumnIndex(DatabaseHelper.columnMaterialFileUrl)));
      materialInfo.setMaterialFullName(cursor.getString(cursor.getColumnIndex(DatabaseHelper.columnMaterialFullName)));
      materialInfo.setMaterialImgFileURL(cursor.getString(cursor.getColumnIndex(DatabaseHelper.columnMaterialImgFileUrl)));
      materialInfo.setMaterialImgFullName(cursor.getString(cursor.getColumnIndex(DatabaseHelper.columnMaterialImgFullName)));
      materialInfo.setStatus(cursor.getString(cursor.getColumnIndex(DatabaseHelper.columnMaterialStatus)));
      materialInfo.setTypeId(cursor.getString(cursor.getColumnIndex(DatabaseHelper.columnMaterialTypeId)));
      materialInfo.setUsers(cursor.getString(cursor.getColumnIndex(DatabaseHelper.columnMaterialUsers)));
      list.add(materialInfo);
    }
  }

  /**
   * Does the same full-table scan as getAllMaterials but keeps only the full-name column. A name
   * stored in two rows appears twice in the list, in row order.
   */
  public final synchronized ArrayList<String> getAllMaterialNames()
  {
    ArrayList list = new ArrayList();
    this.database = this.dbHelper.getReadableDatabase();
    Cursor cursor = this.database.query("ModleData", null, null, null, null, null, null);
    cursor.moveToFirst();
    int i = 0;
    while (true)
    {
      if (i >= cursor.getCount())
      {
        cursor.close();
        this.database.close();
        return list;
      }
      cursor.moveToPosition(i);
      list.add(cursor.getString(cursor.getColumnIndex(DatabaseHelper.columnMaterialFullName)));
      i++;
    }
  }

  /**
   * Matches ModleData rows on the full-name column and reads only the first match. Unlike
   * getAllMaterials, it also copies type description and display config, for ten fields in all.
   * When nothing matches, the caller gets a fresh MaterialInfo on which no setter was called,
   * never null, so callers must test its fields rather than the reference.
   */
  public final synchronized MaterialInfo getMaterialByName(String fullName)
  {
    this.database = this.dbHelper.getReadableDatabase();
    // The name is passed as a bound argument for the "=?" placeholder, so quotes or other SQL
    // characters in it need no escaping.
    Cursor cursor = this.database.query("ModleData", null, DatabaseHelper.columnMaterialFullName + "=?", new String[] { fullName }, null, null, null);
    MaterialInfo materialInfo = new MaterialInfo();
    if ((cursor != null) && (cursor.getCount() > 0))
    {
      cursor.moveToFirst();
      // Both calls land on row 0. The row is known to exist because the count was checked just
      // above.
      cursor.moveToPosition(0);
      materialInfo.setGender(cursor.getString(cursor.getColumnIndex(DatabaseHelper.columnMaterialGender)));
      materialInfo.setMaterialFileURL(cursor.getString(cursor.getColumnIndex(DatabaseHelper.columnMaterialFileUrl)));
      materialInfo.setMaterialFullName(cursor.getString(cursor.getColumnIndex(DatabaseHelper.columnMaterialFullName)));
      materialInfo.setMaterialImgFileURL(cursor.getString(cursor.getColumnIndex(DatabaseHelper.columnMaterialImgFileUrl)));
      materialInfo.setMaterialImgFullName(cursor.getString(cursor.getColumnIndex(DatabaseHelper.columnMaterialImgFullName)));
      materialInfo.setStatus(cursor.getString(cursor.getColumnIndex(DatabaseHelper.columnMaterialStatus)));
      materialInfo.setTypeId(cursor.getString(cursor.getColumnIndex(DatabaseHelper.columnMaterialTypeId)));
      materialInfo.setTypeDesc(cursor.getString(cursor.getColumnIndex(DatabaseHelper.columnMaterialTypeDesc)));
      materialInfo.setUsers(cursor.getString(cursor.getColumnIndex(DatabaseHelper.columnMaterialUsers)));
      materialInfo.setDisplayConfig(cursor.getString(cursor.getColumnIndex(DatabaseHelper.columnDisplayConfig)));
      cursor.close();
      this.database.close();
    }
    return materialInfo;
  }

  /**
   * Returns every ModleData row whose status column equals the given string, filled with the same
   * ten fields as getMaterialByName. updateMaterialStatus writes "1", so passing "1" selects every
   * row that method has touched, along with any row inserted with that status.
   */
  public final synchronized List<MaterialInfo> getMaterialsByStatus(String status)
  {
    this.database = this.dbHelper.getReadableDatabase();
    ArrayList list = new ArrayList();
    // The status is compared as text. "1" and "01" are different values here.
    Cursor cursor = this.database.query("ModleData", null, DatabaseHelper.columnMaterialStatus + "=?", new String[] { status }, null, null, null);
    // When no row matches, the loop is skipped and the method falls through to return the empty
    // list.
    if ((cursor != null) && (cursor.getCount() > 0))
    {
      cursor.moveToFirst();
      for (int i = 0; ; i++)
      {
        if (i >= cursor.getCount())
        {
          cursor.close();
          this.database.close();
          return list;
        }
        cursor.moveToPosition(i);
        MaterialInfo materialInfo = new MaterialInfo();
        materialInfo.setGender(cursor.getString(cursor.getColumnIndex(DatabaseHelper.columnMaterialGender)));
        materialInfo.setMaterialFileURL(cursor.getString(cursor.getColumnIndex(DatabaseHelper.columnMaterialFileUrl)));
        materialInfo.setMaterialFullName(cursor.getString(cursor.getColumnIndex(DatabaseHelper.columnMaterialFullName)));
        materialInfo.setMaterialImgFileURL(cursor.getString(cursor.getColumnIndex(DatabaseHelper.columnMaterialImgFileUrl)));
        materialInfo.setMaterialImgFullName(cursor.getString(cursor.getColumnIndex(DatabaseHelper.columnMaterialImgFullName)));
        materialInfo.setStatus(cursor.getString(cursor.getColumnIndex(DatabaseHelper.columnMaterialStatus)));
        materialInfo.setTypeId(cursor.getString(cursor.getColumnIndex(DatabaseHelper.columnMaterialTypeId)));
        materialInfo.setTypeDesc(cursor.getString(cursor.getColumnIndex(DatabaseHelper.columnMaterialTypeDesc)));
        materialInfo.setUsers(cursor.getString(cursor.getColumnIndex(DatabaseHelper.columnMaterialUsers)));
        materialInfo.setDisplayConfig(cursor.getString(cursor.getColumnIndex(DatabaseHelper.columnDisplayConfig)));
        list.add(materialInfo);
      }
    }
    return list;
  }

  /**
   * Both conditions must hold, because they are joined with "and". For example, type "a" with
   * gender "b" returns only rows holding exactly those two strings. There is no count check before
   * the loop: with zero rows, the first test exits at once and still closes the cursor and
   * database.
   */
  public final synchronized List<MaterialInfo> getMaterialsByTypeAndGender(String typeId, String gender)
  {
    ArrayList list = new ArrayList();
    this.database = this.dbHelper.getReadableDatabase();
    Cursor cursor = this.database.query("ModleData", null, DatabaseHelper.columnMaterialTypeId + "=? and " + DatabaseHelper.columnMaterialGender + "=?", new String[] { typeId, gender }, null, null, null);
    cursor.moveToFirst();
    for (int i = 0; ; i++)
    {
      if (i >= cursor.getCount())
      {
        cursor.close();
        this.database.close();
        return list;
      }
      cursor.moveToPosition(i);
      MaterialInfo materialInfo = new MaterialInfo();
      materialInfo.setGender(cursor.getString(cursor.getColumnIndex(DatabaseHelper.columnMaterialGender)));
      materialInfo.setMaterialFileURL(cursor.getString(cursor.getColumnIndex(DatabaseHelper.columnMaterialFileUrl)));
      materialInfo.setMaterialFullName(cursor.getString(cursor.getColumnIndex(DatabaseHelper.columnMaterialFullName)));
      materialInfo.setMaterialImgFileURL(cursor.getString(cursor.getColumnIndex(DatabaseHelper.columnMaterialImgFileUrl)));
      materialInfo.setMaterialImgFullName(cursor.getString(cursor.getColumnIndex(DatabaseHelper.columnMaterialImgFullName)));
      materialInfo.setStatus(cursor.getString(cursor.getColumnIndex(DatabaseHelper.columnMaterialStatus)));
      materialInfo.setTypeId(cursor.getString(cursor.getColumnIndex(DatabaseHelper.columnMaterialTypeId)));
      materialInfo.setTypeDesc(cursor.getString(cursor.getColumnIndex(DatabaseHelper.columnMaterialTypeDesc)));
      materialInfo.setUsers(cursor.getString(cursor.getColumnIndex(DatabaseHelper.columnMaterialUsers)));
      materialInfo.setDisplayConfig(cursor.getString(cursor.getColumnIndex(DatabaseHelper.columnDisplayConfig)));
      list.add(materialInfo);
    }
  }

  /**
   * Stores fifteen DBModleInfo fields as a new Modle row. The face measurements, background,
   * child, complexion, create time and user columns are not part of this insert. They are filled
   * only if some other writer sets them.
   */
  public final synchronized long insertModel(DBModleInfo modleInfo)
  {
    ContentValues values = new ContentValues();
    values.put(DatabaseHelper.columnCoat, modleInfo.getCoat());
    values.put(DatabaseHelper.columnTrousers, modleInfo.getTrousers());
    values.put(DatabaseHelper.columnHairStyle, modleInfo.getHairStyle());
    values.put(DatabaseHelper.columnFileUrl, modleInfo.getFileURL());
    values.put(DatabaseHelper.columnFullName, modleInfo.getFullName());
    values.put(DatabaseHelper.columnShoe, modleInfo.getShoe());
    values.put(DatabaseHelper.columnSuit, modleInfo.getSuit());
    values.put(DatabaseHelper.columnGender, modleInfo.getGender());
    values.put(DatabaseHelper.columnImgFullName, modleInfo.getImgFullName());
    values.put(DatabaseHelper.columnScreenshotsImage, modleInfo.getScreenshotsImage());
    values.put(DatabaseHelper.columnScreenshotsImageFile, modleInfo.getScreenshotsImageFile());
    values.put(DatabaseHelper.columnStatus, modleInfo.getStatus());
    values.put(DatabaseHelper.columnTitle, modleInfo.getTitle());
    values.put(DatabaseHelper.columnEyeglasses, modleInfo.getEyeglasses());
    // The update time is passed as a Long, so the column receives an integer. getModelByName and
    // getAllModels read it back with getLong.
    values.put(DatabaseHelper.columnUpdateTime, Long.valueOf(modleInfo.getUpdateTime()));
    // The values are built before the database is opened, so the connection is held only for the
    // insert itself.
    this.database = this.dbHelper.getWritableDatabase();
    // SQLiteDatabase.insert reports SQL errors itself by returning -1. rowId stays at 0 only when
    // some other exception escapes the call and is printed below. The database is closed on both
    // paths.
    long rowId = 0L;
    try
    {
      rowId = this.database.insert("Modle", null, values);
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    this.database.close();
    return rowId;
  }

  /**
   * Reads the first row with this model name into a partly filled DBModleInfo, or returns null
   * when no row has this name.
   */
  public final synchronized DBModleInfo getModelByName(String fullName)
  {
    this.database = this.dbHelper.getReadableDatabase();
    // The model name is bound to the placeholder, so any characters in it are matched literally.
    Cursor cursor = this.database.query("Modle", null, DatabaseHelper.columnFullName + "=?", new String[] { fullName }, null, null, null);
    // moveToFirst returns false on an empty cursor, so this one test both detects that nothing
    // matched and positions the cursor on the first match.
    if (!cursor.moveToFirst())
    {
      cursor.close();
      this.database.close();
      return null;
    }
    // Hair style, update time, clothes, status, name, gender, coat, eyeglasses, title and image
    // name are filled. File URL, screenshots and face measurements stay unset. Use
    // getModelDetailsByName when every column is needed.
    DBModleInfo modleInfo = new DBModleInfo();
    modleInfo.setHairStyle(cursor.getString(cursor.getColumnIndex(DatabaseHelper.columnHairStyle)));
    modleInfo.setUpdateTime(cursor.getLong(cursor.getColumnIndex(DatabaseHelper.columnUpdateTime)));
    modleInfo.setTrousers(cursor.getString(cursor.getColumnIndex(DatabaseHelper.columnTrousers)));
    modleInfo.setSuit(cursor.getString(cursor.getColumnIndex(DatabaseHelper.columnSuit)));
    modleInfo.setShoe(cursor.getString(cursor.getColumnIndex(DatabaseHelper.columnShoe)));
    modleInfo.setStatus(cursor.getString(cursor.getColumnIndex(DatabaseHelper.columnStatus)));
    modleInfo.setFullName(cursor.getString(cursor.getColumnIndex(DatabaseHelper.columnFullName)));
    modleInfo.setGender(cursor.getString(cursor.getColumnIndex(DatabaseHelper.columnGender)));
    modleInfo.setCoat(cursor.getString(cursor.getColumnIndex(DatabaseHelper.columnCoat)));
    modleInfo.setEyeglasses(cursor.getString(cursor.getColumnIndex(DatabaseHelper.columnEyeglasses)));
    modleInfo.setTitle(cursor.getString(cursor.getColumnIndex(DatabaseHelper.columnTitle)));
    modleInfo.setImgFullName(cursor.getString(cursor.getColumnIndex(DatabaseHelper.columnImgFullName)));
    cursor.close();
    this.database.close();
    return modleInfo;
  }

  /**
   * 通过名字获取模特详情
   */
  public final synchronized List<DBModleInfo> getModelDetailsByName(String modelName) {
      // Unlike getModelByName, this returns every row with the name, each as its own bean. An
      // empty list, not null, means no row matched.
      List<DBModleInfo> modleInfos = new ArrayList<DBModleInfo>();
      database = dbHelper.getReadableDatabase();
      Cursor cursor = database.query("Modle", null, DatabaseHelper.columnFullName + "=?",
              new String[]{modelName}, null, null, null);
      // Each row is then reached by its absolute position i, so this first move only starts the
      // cursor off at row 0.
      cursor.moveToFirst();
      for (int i = 0; i < cursor.getCount(); i++) {
          cursor.moveToPosition(i);
          // Title and image full name are not read in this loop and stay unset on each bean;
          // getAllModels reads both.
          DBModleInfo modleInfo = new DBModleInfo();
          modleInfo.setBackground(cursor.getString(cursor.getColumnIndex(DatabaseHelper.columnBackground)));//背景
          modleInfo.setCheek_width(cursor.getString(cursor.getColumnIndex(DatabaseHelper.columnCheekWidth)));//脸颊宽度
          // The value just read is also passed to FaceboxApp.FACE_MAP.put under the column-name constant.
          // This happens once per row, so with several matching rows the calls for the last row
          // are made last.
          FaceboxApp.FACE_MAP.put(DatabaseHelper.columnCheekWidth, cursor.getString(cursor.getColumnIndex(DatabaseHelper.columnCheekWidth)));
          modleInfo.setCheekbone_height(cursor.getString(cursor.getColumnIndex(DatabaseHelper.columnCheekboneHeight)));//颧骨高度
          FaceboxApp.FACE_MAP.put(DatabaseHelper.columnCheekboneHeight, cursor.getString(cursor.getColumnIndex(DatabaseHelper.columnCheekboneHeight)));
          // Child, background, coat, complexion, create time, expression, file URL, clothing, user
          // and status go only into the bean. Only the 24 face-measurement columns are also put
          // into FACE_MAP.
          modleInfo.setChild(cursor.getString(cursor.getColumnIndex(DatabaseHelper.columnChild)));//小孩
          modleInfo.setChin_corner(cursor.getString(cursor.getColumnIndex(DatabaseHelper.columnChinCorner)));//下巴角
          FaceboxApp.FACE_MAP.put(DatabaseHelper.columnChinCorner, cursor.getString(cursor.getColumnIndex(DatabaseHelper.columnChinCorner)));
          modleInfo.setChin_full(cursor.getString(cursor.getColumnIndex(DatabaseHelper.columnChinFull)));//下颚形状
          FaceboxApp.FACE_MAP.put(DatabaseHelper.columnChinFull, cursor.getString(cursor.getColumnIndex(DatabaseHelper.columnChinFull)));
          modleInfo.setChin_length(cursor.getString(cursor.getColumnIndex(DatabaseHelper.columnChinLength)));//下巴长度
          FaceboxApp.FACE_MAP.put(DatabaseHelper.columnChinLength, cursor.getString(cursor.getColumnIndex(DatabaseHelper.columnChinLength)));
          modleInfo.setChin_point(cursor.getString(cursor.getColumnIndex(DatabaseHelper.columnChinPoint)));//下颚形态
          FaceboxApp.FACE_MAP.put(DatabaseHelper.columnChinPoint, cursor.getString(cursor.getColumnIndex(DatabaseHelper.columnChinPoint)));
          modleInfo.setChin_width(cursor.getString(cursor.getColumnIndex(DatabaseHelper.columnChinWidth)));//下颚宽度
          FaceboxApp.FACE_MAP.put(DatabaseHelper.columnChinWidth, cursor.getString(cursor.getColumnIndex(DatabaseHelper.columnChinWidth)));
          modleInfo.setCoat(cursor.getString(cursor.getColumnIndex(DatabaseHelper.columnCoat)));//外套
          modleInfo.setComplexion(cursor.getString(cursor.getColumnIndex(DatabaseHelper.columnComplexion)));//肤色
          // Create time is read as a string here, while update time further down is read with
          // getLong, so the two time columns are handled as different types.
          modleInfo.setCreateTime(cursor.getString(cursor.getColumnIndex(DatabaseHelper.columnCreateTime)));//创建时间
          modleInfo.setEye_distance(cursor.getString(cursor.getColumnIndex(DatabaseHelper.columnEyeDistance)));//眼睛距离
          FaceboxApp.FACE_MAP.put(DatabaseHelper.columnEyeDistance, cursor.getString(cursor.getColumnIndex(DatabaseHelper.columnEyeDistance)));
          modleInfo.setEyebrow_eye(cursor.getString(cursor.getColumnIndex(DatabaseHelper.columnEyebrowEye)));//眉眼距离
          FaceboxApp.FACE_MAP.put(DatabaseHelper.columnEyebrowEye, cursor.getString(cursor.getColumnIndex(DatabaseHelper.columnEyebrowEye)));
          modleInfo.setEyebrow_height(cursor.getString(cursor.getColumnIndex(DatabaseHelper.columnEyebrowHeight)));//眉毛高度
          FaceboxApp.FACE_MAP.put(DatabaseHelper.columnEyebrowHeight, cursor.getString(cursor.getColumnIndex(DatabaseHelper.columnEyebrowHeight)));
          modleInfo.setEyebrow_lean(cursor.getString(cursor.getColumnIndex(DatabaseHelper.columnEyebrowLean)));//眉毛倾斜
          FaceboxApp.FACE_MAP.put(DatabaseHelper.columnEyebrowLean, cursor.getString(cursor.getColumnIndex(DatabaseHelper.columnEyebrowLean)));
          modleInfo.setEyeglasses(cursor.getString(cursor.getColumnIndex(DatabaseHelper.columnEyeglasses)));//眼镜
          // The expression is kept as the raw string from the column. Nothing here looks it up in
          // post_table.
          modleInfo.setFacialExpression(cursor.getString(cursor.getColumnIndex(DatabaseHelper.columnFacialExpression)));//模特表情
          modleInfo.setFileURL(cursor.getString(cursor.getColumnIndex(DatabaseHelper.columnFileUrl)));//模特文件URL
          modleInfo.setForehead_height(cursor.getString(cursor.getColumnIndex(DatabaseHelper.columnForeheadHeight)));//额头高度
          FaceboxApp.FACE_MAP.put(DatabaseHelper.columnForeheadHeight, cursor.getString(cursor.getColumnIndex(DatabaseHelper.columnForeheadHeight)));
          modleInfo.setFullName(cursor.getString(cursor.getColumnIndex(DatabaseHelper.columnFullName)));//模特全名
          modleInfo.setGender(cursor.getString(cursor.getColumnIndex(DatabaseHelper.columnGender)));//模特性别
          modleInfo.setHairStyle(cursor.getString(cursor.getColumnIndex(DatabaseHelper.columnHairStyle)));//发型
          modleInfo.setMouth_corner(cursor.getString(cursor.getColumnIndex(DatabaseHelper.columnMouthCorner)));//嘴角
          FaceboxApp.FACE_MAP.put(DatabaseHelper.columnMouthCorner, cursor.getString(cursor.getColumnIndex(DatabaseHelper.columnMouthCorner)));
          modleInfo.setMouth_height(cursor.getString(cursor.getColumnIndex(DatabaseHelper.columnMouthHeight)));//嘴巴高度
          FaceboxApp.FACE_MAP.put(DatabaseHelper.columnMouthHeight, cursor.getString(cursor.getColumnIndex(DatabaseHelper.columnMouthHeight)));
          modleInfo.setMouth_lowlip(cursor.getString(cursor.getColumnIndex(DatabaseHelper.columnMouthLowlip)));//下嘴唇
          FaceboxApp.FACE_MAP.put(DatabaseHelper.columnMouthLowlip, cursor.getString(cursor.getColumnIndex(DatabaseHelper.columnMouthLowlip)));
          modleInfo.setMouth_philtrum(cursor.getString(cursor.getColumnIndex(DatabaseHelper.columnMouthPhiltrum)));//人中
          FaceboxApp.FACE_MAP.put(DatabaseHelper.columnMouthPhiltrum, cursor.getString(cursor.getColumnIndex(DatabaseHelper.columnMouthPhiltrum)));
          modleInfo.setMouth_upperlip(cursor.getString(cursor.getColumnIndex(DatabaseHelper.columnMouthUpperlip)));//上嘴唇
          FaceboxApp.FACE_MAP.put(DatabaseHelper.columnMouthUpperlip, cursor.getString(cursor.getColumnIndex(DatabaseHelper.columnMouthUpperlip)));
          modleInfo.setMouth_width(cursor.getString(cursor.getColumnIndex(DatabaseHelper.columnMouthWidth)));//嘴巴宽度
          FaceboxApp.FACE_MAP.put(DatabaseHelper.columnMouthWidth, cursor.getString(cursor.getColumnIndex(DatabaseHelper.columnMouthWidth)));
          modleInfo.setNose_base(cursor.getString(cursor.getColumnIndex(DatabaseHelper.columnNoseBase)));//鼻基
          FaceboxApp.FACE_MAP.put(DatabaseHelper.columnNoseBase, cursor.getString(cursor.getColumnIndex(DatabaseHelper.columnNoseBase)));
          modleInfo.setNose_bridge(cursor.getString(cursor.getColumnIndex(DatabaseHelper.columnNoseBridge)));//鼻梁
          FaceboxApp.FACE_MAP.put(DatabaseHelper.columnNoseBridge, cursor.getString(cursor.getColumnIndex(DatabaseHelper.columnNoseBridge)));
          modleInfo.setNose_head(cursor.getString(cursor.getColumnIndex(DatabaseHelper.columnNoseHead)));//鼻头
          FaceboxApp.FACE_MAP.put(DatabaseHelper.columnNoseHead, cursor.getString(cursor.getColumnIndex(DatabaseHelper.columnNoseHead)));
          modleInfo.setNose_height(cursor.getString(cursor.getColumnIndex(DatabaseHelper.columnNoseHeight)));//鼻子高度
          FaceboxApp.FACE_MAP.put(DatabaseHelper.columnNoseHeight, cursor.getString(cursor.getColumnIndex(DatabaseHelper.columnNoseHeight)));
          modleInfo.setNose_size(cursor.getString(cursor.getColumnIndex(DatabaseHelper.columnNoseSize)));//鼻子大小
          FaceboxApp.FACE_MAP.put(DatabaseHelper.columnNoseSize, cursor.getString(cursor.getColumnIndex(DatabaseHelper.columnNoseSize)));
          modleInfo.setNose_width(cursor.getString(cursor.getColumnIndex(DatabaseHelper.columnNoseWidth)));//鼻子宽度
          FaceboxApp.FACE_MAP.put(DatabaseHelper.columnNoseWidth, cursor.getString(cursor.getColumnIndex(DatabaseHelper.columnNoseWidth)));
          modleInfo.setUser(cursor.getString(cursor.getColumnIndex(DatabaseHelper.columnUser)));//用户
          modleInfo.setUpdateTime(cursor.getLong(cursor.getColumnIndex(DatabaseHelper.columnUpdateTime)));//更新时间
          modleInfo.setTrousers(cursor.getString(cursor.getColumnIndex(DatabaseHelper.columnTrousers)));//裤子
          modleInfo.setSuit(cursor.getString(cursor.getColumnIndex(DatabaseHelper.columnSuit)));//套装
          modleInfo.setScreenshotsImage(cursor.getString(cursor.getColumnIndex(DatabaseHelper.columnScreenshotsImage)));//截图
          modleInfo.setScreenshotsImageFile(cursor.getString(cursor.getColumnIndex(DatabaseHelper.columnScreenshotsImageFile)));
          // The screenshot full name is read here and in getAllModels, but no method in this class
          // writes that column.
          modleInfo.setScreenshotsImageFullName(cursor.getString(cursor.getColumnIndex(DatabaseHelper.columnScreenshotsImageFullName)));
          modleInfo.setShoe(cursor.getString(cursor.getColumnIndex(DatabaseHelper.columnShoe)));//鞋子
          modleInfo.setStatus(cursor.getString(cursor.getColumnIndex(DatabaseHelper.columnStatus)));//状态
          modleInfos.add(modleInfo);
      }
      cursor.close();
      database.close();
      return modleInfos;
  }

  /**
   * Returns the model rows whose status equals the given value, as getAllModels reads them.
   */
  public final List<DBModleInfo> getModelsByStatus(String status)
  {
    // Filtering happens in Java after a full read, so each call also runs getAllModels' FACE_MAP
    // puts for every row, not just the matching ones. status must not be null, because equals is
    // called on it. A row whose status column is null simply fails the match. Results keep
    // getAllModels' order, highest id first. This method is not synchronized itself; the instance
    // lock is held only while getAllModels runs.
    ArrayList list = new ArrayList();
    for (DBModleInfo modleInfo : getAllModels())
      if (status.equals(modleInfo.getStatus()))
        list.add(modleInfo);
    return list;
  }

  /**
   * Reads every Modle row, highest id first, into a fully populated DBModleInfo. This is the only
   * model reader that fills every column read elsewhere, including title and image full name. An
   * empty table returns an empty list and leaves FACE_MAP untouched.
   */
  public final synchronized List<DBModleInfo> getAllModels()
  {
    ArrayList list = new ArrayList();
    this.database = this.dbHelper.getReadableDatabase();
    // The "id desc" order sorts by the id column, largest first. For example, ids 5, 7 and 9 are
    // read as 9, 7, 5.
    Cursor cursor = this.database.query("Modle", null, null, null, null, null, "id desc");
    cursor.moveToFirst();
    for (int i = 0; ; i++)
    {
      if (i >= cursor.getCount())
      {
        cursor.close();
        this.database.close();
        return list;
      }
      cursor.moveToPosition(i);
      DBModleInfo modleInfo = new DBModleInfo();
      modleInfo.setBackground(cursor.getString(cursor.getColumnIndex(DatabaseHelper.columnBackground)));//背景
      // Title is set here and again near the end of the row. Both calls read the same column, so
      // the second leaves the value unchanged.
      modleInfo.setTitle(cursor.getString(cursor.getColumnIndex(DatabaseHelper.columnTitle)));
      modleInfo.setCheek_width(cursor.getString(cursor.getColumnIndex(DatabaseHelper.columnCheekWidth)));
      // The same FaceboxApp.FACE_MAP.put calls as in getModelDetailsByName, made once per row. Since rows
      // arrive in descending id order, the row with the lowest id is handled last.
      FaceboxApp.FACE_MAP.put(DatabaseHelper.columnCheekWidth, cursor.getString(cursor.getColumnIndex(DatabaseHelper.columnCheekWidth)));
      modleInfo.setCheekbone_height(cursor.getString(cursor.getColumnIndex(DatabaseHelper.columnCheekboneHeight)));
      FaceboxApp.FACE_MAP.put(DatabaseHelper.columnCheekboneHeight, cursor.getString(cursor.getColumnIndex(DatabaseHelper.columnCheekboneHeight)));
      modleInfo.setChild(cursor.getString(cursor.getColumnIndex(DatabaseHelper.columnChild)));
      modleInfo.setChin_corner(cursor.getString(cursor.getColumnIndex(DatabaseHelper.columnChinCorner)));
      FaceboxApp.FACE_MAP.put(DatabaseHelper.columnChinCorner, cursor.getString(cursor.getColumnIndex(DatabaseHelper.columnChinCorner)));
      modleInfo.setChin_full(cursor.getString(cursor.getColumnIndex(DatabaseHelper.columnChinFull)));
      FaceboxApp.FACE_MAP.put(DatabaseHelper.columnChinFull, cursor.getString(cursor.getColumnIndex(DatabaseHelper.columnChinFull)));
      modleInfo.setChin_length(cursor.getString(cursor.getColumnIndex(DatabaseHelper.columnChinLength)));
      FaceboxApp.FACE_MAP.put(DatabaseHelper.columnChinLength, cursor.getString(cursor.getColumnIndex(DatabaseHelper.columnChinLength)));
      modleInfo.setChin_point(cursor.getString(cursor.getColumnIndex(DatabaseHelper.columnChinPoint)));
      FaceboxApp.FACE_MAP.put(DatabaseHelper.columnChinPoint, cursor.getString(cursor.getColumnIndex(DatabaseHelper.columnChinPoint)));
      modleInfo.setChin_width(cursor.getString(cursor.getColumnIndex(DatabaseHelper.columnChinWidth)));
      FaceboxApp.FACE_MAP.put(DatabaseHelper.columnChinWidth, cursor.getString(cursor.getColumnIndex(DatabaseHelper.columnChinWidth)));
      modleInfo.setCoat(cursor.getString(cursor.getColumnIndex(DatabaseHelper.columnCoat)));
      modleInfo.setComplexion(cursor.getString(cursor.getColumnIndex(DatabaseHelper.columnComplexion)));
      modleInfo.setCreateTime(cursor.getString(cursor.getColumnIndex(DatabaseHelper.columnCreateTime)));
      modleInfo.setEye_distance(cursor.getString(cursor.getColumnIndex(DatabaseHelper.columnEyeDistance)));
      FaceboxApp.FACE_MAP.put(DatabaseHelper.columnEyeDistance, cursor.getString(cursor.getColumnIndex(DatabaseHelper.columnEyeDistance)));
      modleInfo.setEyebrow_eye(cursor.getString(cursor.getColumnIndex(DatabaseHelper.columnEyebrowEye)));
      FaceboxApp.FACE_MAP.put(DatabaseHelper.columnEyebrowEye, cursor.getString(cursor.getColumnIndex(DatabaseHelper.columnEyebrowEye)));
      modleInfo.setEyebrow_height(cursor.getString(cursor.getColumnIndex(DatabaseHelper.columnEyebrowHeight)));
      FaceboxApp.FACE_MAP.put(DatabaseHelper.columnEyebrowHeight, cursor.getString(cursor.getColumnIndex(DatabaseHelper.columnEyebrowHeight)));
      modleInfo.setEyebrow_lean(cursor.getString(cursor.getColumnIndex(DatabaseHelper.columnEyebrowLean)));
      FaceboxApp.FACE_MAP.put(DatabaseHelper.columnEyebrowLean, cursor.getString(cursor.getColumnIndex(DatabaseHelper.columnEyebrowLean)));
      modleInfo.setEyeglasses(cursor.getString(cursor.getColumnIndex(DatabaseHelper.columnEyeglasses)));
      modleInfo.setFacialExpression(cursor.getString(cursor.getColumnIndex(DatabaseHelper.columnFacialExpression)));
      modleInfo.setFileURL(cursor.getString(cursor.getColumnIndex(DatabaseHelper.columnFileUrl)));
      modleInfo.setForehead_height(cursor.getString(cursor.getColumnIndex(DatabaseHelper.columnForeheadHeight)));
      FaceboxApp.FACE_MAP.put(DatabaseHelper.columnForeheadHeight, cursor.getString(cursor.getColumnIndex(DatabaseHelper.columnForeheadHeight)));
      modleInfo.setFullName(cursor.getString(cursor.getColumnIndex(DatabaseHelper.columnFullName)));
      modleInfo.setGender(cursor.getString(cursor.getColumnIndex(DatabaseHelper.columnGender)));
      modleInfo.setHairStyle(cursor.getString(cursor.getColumnIndex(DatabaseHelper.columnHairStyle)));
      modleInfo.setMouth_corner(cursor.getString(cursor.getColumnIndex(DatabaseHelper.columnMouthCorner)));
      FaceboxApp.FACE_MAP.put(DatabaseHelper.columnMouthCorner, cursor.getString(cursor.getColumnIndex(DatabaseHelper.columnMouthCorner)));
      modleInfo.setMouth_height(cursor.getString(cursor.getColumnIndex(DatabaseHelper.columnMouthHeight)));
      FaceboxApp.FACE_MAP.put(DatabaseHelper.columnMouthHeight, cursor.getString(cursor.getColumnIndex(DatabaseHelper.columnMouthHeight)));
      modleInfo.setMouth_lowlip(cursor.getString(cursor.getColumnIndex(DatabaseHelper.columnMouthLowlip)));
      FaceboxApp.FACE_MAP.put(DatabaseHelper.columnMouthLowlip, cursor.getString(cursor.getColumnIndex(DatabaseHelper.columnMouthLowlip)));
      modleInfo.setMouth_philtrum(cursor.getString(cursor.getColumnIndex(DatabaseHelper.columnMouthPhiltrum)));
      FaceboxApp.FACE_MAP.put(DatabaseHelper.columnMouthPhiltrum, cursor.getString(cursor.getColumnIndex(DatabaseHelper.columnMouthPhiltrum)));
      modleInfo.setMouth_upperlip(cursor.getString(cursor.getColumnIndex(DatabaseHelper.columnMouthUpperlip)));
      FaceboxApp.FACE_MAP.put(DatabaseHelper.columnMouthUpperlip, cursor.getString(cursor.getColumnIndex(DatabaseHelper.columnMouthUpperlip)));
      modleInfo.setMouth_width(cursor.getString(cursor.getColumnIndex(DatabaseHelper.columnMouthWidth)));
      FaceboxApp.FACE_MAP.put(DatabaseHelper.columnMouthWidth, cursor.getString(cursor.getColumnIndex(DatabaseHelper.columnMouthWidth)));
      modleInfo.setNose_base(cursor.getString(cursor.getColumnIndex(DatabaseHelper.columnNoseBase)));
      FaceboxApp.FACE_MAP.put(DatabaseHelper.columnNoseBase, cursor.getString(cursor.getColumnIndex(DatabaseHelper.columnNoseBase)));
      modleInfo.setNose_bridge(cursor.getString(cursor.getColumnIndex(DatabaseHelper.columnNoseBridge)));
      FaceboxApp.FACE_MAP.put(DatabaseHelper.columnNoseBridge, cursor.getString(cursor.getColumnIndex(DatabaseHelper.columnNoseBridge)));
      modleInfo.setNose_head(cursor.getString(cursor.getColumnIndex(DatabaseHelper.columnNoseHead)));
      FaceboxApp.FACE_MAP.put(DatabaseHelper.columnNoseHead, cursor.getString(cursor.getColumnIndex(DatabaseHelper.columnNoseHead)));
      modleInfo.setNose_height(cursor.getString(cursor.getColumnIndex(DatabaseHelper.columnNoseHeight)));
      FaceboxApp.FACE_MAP.put(DatabaseHelper.columnNoseHeight, cursor.getString(cursor.getColumnIndex(DatabaseHelper.columnNoseHeight)));
      modleInfo.setNose_size(cursor.getString(cursor.getColumnIndex(DatabaseHelper.columnNoseSize)));
      FaceboxApp.FACE_MAP.put(DatabaseHelper.columnNoseSize, cursor.getString(cursor.getColumnIndex(DatabaseHelper.columnNoseSize)));
      modleInfo.setNose_width(cursor.getString(cursor.getColumnIndex(DatabaseHelper.columnNoseWidth)));
      FaceboxApp.FACE_MAP.put(DatabaseHelper.columnNoseWidth, cursor.getString(cursor.getColumnIndex(DatabaseHelper.columnNoseWidth)));
      modleInfo.setUser(cursor.getString(cursor.getColumnIndex(DatabaseHelper.columnUser)));
      modleInfo.setUpdateTime(cursor.getLong(cursor.getColumnIndex(DatabaseHelper.columnUpdateTime)));
      modleInfo.setTrousers(cursor.getString(cursor.getColumnIndex(DatabaseHelper.columnTrousers)));
      modleInfo.setSuit(cursor.getString(cursor.getColumnIndex(DatabaseHelper.columnSuit)));
      modleInfo.setScreenshotsImage(cursor.getString(cursor.getColumnIndex(DatabaseHelper.columnScreenshotsImage)));
      modleInfo.setScreenshotsImageFile(cursor.getString(cursor.getColumnIndex(DatabaseHelper.columnScreenshotsImageFile)));
      modleInfo.setScreenshotsImageFullName(cursor.getString(cursor.getColumnIndex(DatabaseHelper.columnScreenshotsImageFullName)));
      modleInfo.setShoe(cursor.getString(cursor.getColumnIndex(DatabaseHelper.columnShoe)));
      modleInfo.setStatus(cursor.getString(cursor.getColumnIndex(DatabaseHelper.columnStatus)));
      modleInfo.setTitle(cursor.getString(cursor.getColumnIndex(DatabaseHelper.columnTitle)));
      modleInfo.setImgFullName(cursor.getString(cursor.getColumnIndex(DatabaseHelper.columnImgFullName)));
      list.add(modleInfo);
    }
  }

  /**
   * Sets status to the fixed "1" and replaces display config on every ModleData row with this full
   * name. Type, files and other columns are left as they were.
   */
  public final synchronized long updateMaterialStatus(String fullName, String displayConfig)
  {
    this.database = this.dbHelper.getWritableDatabase();
    ContentValues values = new ContentValues();
    values.put(DatabaseHelper.columnMaterialStatus, "1");
    values.put(DatabaseHelper.columnDisplayConfig, displayConfig);
    // update returns the number of rows changed, so 0 means no material has this name and 2 means
    // the name was stored twice. The log line below prints that count.
    long rows = this.database.update("ModleData", values, DatabaseHelper.columnMaterialFullName + "=?", new String[] { fullName });
    Log.d("haha", "ahaha-------" + rows);
    this.database.close();
    return rows;
  }

  /**
   * Changes only the status column of the named Modle rows, to "1". Afterwards
   * getModelsByStatus("1") includes them. The return value is the count of rows changed, 0 when
   * the name is unknown.
   */
  public final synchronized long markModelDownloaded(String fullName)
  {
    Log.d("devlog", "当前下载的————————————————" + fullName);
    this.database = this.dbHelper.getWritableDatabase();
    ContentValues values = new ContentValues();
    values.put(DatabaseHelper.columnStatus, "1");
    long rows = this.database.update("Modle", values, DatabaseHelper.columnFullName + "=?", new String[] { fullName });
    this.database.close();
    return rows;
  }

  /**
   * Writes the new title and sets status to "1" in the same update. Retitling a model therefore
   * also marks it the same way markModelDownloaded does.
   */
  public final synchronized long updateModelTitle(String fullName, String title)
  {
    this.database = this.dbHelper.getWritableDatabase();
    ContentValues values = new ContentValues();
    values.put(DatabaseHelper.columnTitle, title);
    values.put(DatabaseHelper.columnStatus, "1");
    long rows = this.database.update("Modle", values, DatabaseHelper.columnFullName + "=?", new String[] { fullName });
    this.database.close();
    return rows;
  }

  /**
   * Copies coat, trousers, hair style, eyeglasses, suit and shoe onto the rows named oldName. The
   * name column is not among the values, so the rows keep oldName. Gender, title, status and the
   * other fields in modleInfo are not used.
   */
  public final synchronized long updateModel(DBModleInfo modleInfo, String oldName)
  {
    this.database = this.dbHelper.getWritableDatabase();
    ContentValues values = new ContentValues();
    values.put(DatabaseHelper.columnCoat, modleInfo.getCoat());
    values.put(DatabaseHelper.columnTrousers, modleInfo.getTrousers());
    values.put(DatabaseHelper.columnHairStyle, modleInfo.getHairStyle());
    values.put(DatabaseHelper.columnEyeglasses, modleInfo.getEyeglasses());
    values.put(DatabaseHelper.columnSuit, modleInfo.getSuit());
    values.put(DatabaseHelper.columnShoe, modleInfo.getShoe());
    // Every row whose full name equals oldName gets the same six values. The count of such rows is
    // returned.
    long rows = this.database.update("Modle", values, DatabaseHelper.columnFullName + "=?", new String[] { oldName });
        this.database.close();
    return rows;
  }

  /**
   * Removes every Modle row whose full name equals oldName. The count of deleted rows is returned,
   * 0 when none matched.
   */
  public final synchronized long deleteModel(String oldName)
  {
    this.database = this.dbHelper.getWritableDatabase();
    long rows = this.database.delete("Modle", DatabaseHelper.columnFullName + "=?", new String[] { oldName });
    this.database.close();
    return rows;
  }

  /**
   * Removes every ModleData row with this full name and returns how many were deleted.
   */
  public final synchronized long deleteMaterial(String fullName)
  {
    this.database = this.dbHelper.getWritableDatabase();
    long rows = this.database.delete("ModleData", DatabaseHelper.columnMaterialFullName + "=?", new String[] { fullName });
    this.database.close();
    return rows;
  }

  /**
   * Stores twelve fields as a new post_table row. The expression-gender value is written to two
   * columns, the expression-gender column and the plain gender column. getFacialExpressions
   * filters on the plain gender column.
   */
  public final synchronized long insertFacialExpression(FacialExpressionInfo facialExpressionInfo)
  {
    ContentValues values = new ContentValues();
    values.put(DatabaseHelper.columnPostTypeId, facialExpressionInfo.getTypeId());
    values.put(DatabaseHelper.columnPostTypeDesc, facialExpressionInfo.getTypeDesc());
    values.put(DatabaseHelper.columnPostFullName, facialExpressionInfo.getFacialFilefullName());
    values.put(DatabaseHelper.columnPostDownUrl, facialExpressionInfo.getFacialFileurl());
    values.put(DatabaseHelper.columnPostImageFullName, facialExpressionInfo.getFacialExpressionImgFullname());
    values.put(DatabaseHelper.columnPostImageUrl, facialExpressionInfo.getFacialImgFileurl());
    values.put(DatabaseHelper.columnPostPriority, facialExpressionInfo.getPriority());
    values.put(DatabaseHelper.columnPostStatus, facialExpressionInfo.getStatus());
    values.put(DatabaseHelper.columnPostExpressionGender, facialExpressionInfo.getFacialExpressionGender());
    values.put(DatabaseHelper.columnPostDes, facialExpressionInfo.getFacialExpressionDesc());
    values.put(DatabaseHelper.columnPostGender, facialExpressionInfo.getFacialExpressionGender());
    values.put(DatabaseHelper.columnPostCoordinate, facialExpressionInfo.getCoordinate());
    this.database = this.dbHelper.getWritableDatabase();
    // The row id from insert is not kept. The method returns 0 whether the insert added a row or
    // failed with -1.
    this.database.insert("post_table", null, values);
    return 0L;
  }

  /**
   * Selects post_table rows with this type id whose plain gender column matches the given gender,
   * each as a FacialExpressionInfo. With no match, the method returns an empty list.
   */
  public final synchronized List<FacialExpressionInfo> getFacialExpressions(String typeId, String gender)
  {
    this.database = this.dbHelper.getReadableDatabase();
    ArrayList list = new ArrayList();
    // The type id and gender are joined with "and", so a row needs both values to be selected.
    Cursor cursor = this.database.query("post_table", null, DatabaseHelper.columnPostTypeId + "=? and " + DatabaseHelper.columnPostGender + "=?", new String[] { typeId, gender }, null, null, null);
    if ((cursor != null) && (cursor.getCount() > 0))
    {
      cursor.moveToFirst();
      for (int i = 0; ; i++)
      {
        if (i >= cursor.getCount())
        {
          cursor.close();
          this.database.close();
          return list;
        }
        cursor.moveToPosition(i);
        FacialExpressionInfo facialExpressionInfo = new FacialExpressionInfo();
        facialExpressionInfo.setCoordinate(cursor.getString(cursor.getColumnIndex(DatabaseHelper.columnPostCoordinate)));
        facialExpressionInfo.setFacialExpressionDesc(cursor.getString(cursor.getColumnIndex(DatabaseHelper.columnPostDes)));
        facialExpressionInfo.setFacialFilefullName(cursor.getString(cursor.getColumnIndex(DatabaseHelper.columnPostFullName)));
        facialExpressionInfo.setFacialExpressionGender(cursor.getString(cursor.getColumnIndex(DatabaseHelper.columnPostExpressionGender)));
        facialExpressionInfo.setFacialFileurl(cursor.getString(cursor.getColumnIndex(DatabaseHelper.columnPostDownUrl)));
        facialExpressionInfo.setStatus(cursor.getString(cursor.getColumnIndex(DatabaseHelper.columnPostStatus)));
        facialExpressionInfo.setTypeId(cursor.getString(cursor.getColumnIndex(DatabaseHelper.columnPostTypeId)));
        facialExpressionInfo.setTypeDesc(cursor.getString(cursor.getColumnIndex(DatabaseHelper.columnPostTypeDesc)));
        facialExpressionInfo.setPriority(cursor.getString(cursor.getColumnIndex(DatabaseHelper.columnPostPriority)));
        // This second gender setter call overwrites the value just read from the expression-gender
        // column with the plain gender column. Rows written by insertFacialExpression hold the
        // same value in both columns, so for them the result is unchanged.
        facialExpressionInfo.setFacialExpressionGender(cursor.getString(cursor.getColumnIndex(DatabaseHelper.columnPostGender)));
        facialExpressionInfo.setFacialImgFileurl(cursor.getString(cursor.getColumnIndex(DatabaseHelper.columnPostImageUrl)));
        // The file URL is read a second time from the same download column, so the value does not
        // change.
        facialExpressionInfo.setFacialFileurl(cursor.getString(cursor.getColumnIndex(DatabaseHelper.columnPostDownUrl)));
        list.add(facialExpressionInfo);
      }
    }
    return list;
  }

  /**
   * 获取face和pose表情的总个数
   */
  public final synchronized long countFacialExpressions() {
      // Returns the number of post_table rows whose type id is "face" plus those whose type id is
      // "pose". For example, 3 face rows and 2 pose rows give 5, and rows with any other type id
      // are not counted. Full rows are fetched only to take their counts.
      this.database = this.dbHelper.getReadableDatabase();
      Cursor faceCursor = this.database.query("post_table", null, DatabaseHelper.columnPostTypeId + "=?", new String[]{"face"}, null, null, null);
      // Both cursors stay open together on the same database. They are closed before the database
      // itself.
      Cursor poseCursor = this.database.query("post_table", null, DatabaseHelper.columnPostTypeId + "=?", new String[]{"pose"}, null, null, null);
      long count = 0;
      if (faceCursor != null) {
          count = faceCursor.getCount();
      }
      if (poseCursor != null) {
          count += poseCursor.getCount();
      }
      faceCursor.close();
      poseCursor.close();
      this.database.close();
      return count;
  }

  /**
   * Uses the same column mapping as getFacialExpressions, but with the type id fixed to "face" and
   * no gender filter. The file URL is read only once per row.
   */
  public final synchronized ArrayList<FacialExpressionInfo> getFaceExpressions()
  {
    this.database = this.dbHelper.getReadableDatabase();
    ArrayList list = new ArrayList();
    // Only rows whose type id is exactly "face" are selected. Pose rows come from
    // getPoseExpressions.
    Cursor cursor = this.database.query("post_table", null, DatabaseHelper.columnPostTypeId + "=?", new String[] { "face" }, null, null, null);
    if ((cursor != null) && (cursor.getCount() > 0))
    {
      cursor.moveToFirst();
      for (int i = 0; ; i++)
      {
        if (i >= cursor.getCount())
        {
          cursor.close();
          this.database.close();
          return list;
        }
        cursor.moveToPosition(i);
        FacialExpressionInfo facialExpressionInfo = new FacialExpressionInfo();
        facialExpressionInfo.setCoordinate(cursor.getString(cursor.getColumnIndex(DatabaseHelper.columnPostCoordinate)));
        facialExpressionInfo.setFacialExpressionDesc(cursor.getString(cursor.getColumnIndex(DatabaseHelper.columnPostDes)));
        facialExpressionInfo.setFacialFilefullName(cursor.getString(cursor.getColumnIndex(DatabaseHelper.columnPostFullName)));
        facialExpressionInfo.setFacialExpressionGender(cursor.getString(cursor.getColumnIndex(DatabaseHelper.columnPostExpressionGender)));
        facialExpressionInfo.setFacialFileurl(cursor.getString(cursor.getColumnIndex(DatabaseHelper.columnPostDownUrl)));
        facialExpressionInfo.setStatus(cursor.getString(cursor.getColumnIndex(DatabaseHelper.columnPostStatus)));
        facialExpressionInfo.setTypeId(cursor.getString(cursor.getColumnIndex(DatabaseHelper.columnPostTypeId)));
        facialExpressionInfo.setTypeDesc(cursor.getString(cursor.getColumnIndex(DatabaseHelper.columnPostTypeDesc)));
        facialExpressionInfo.setPriority(cursor.getString(cursor.getColumnIndex(DatabaseHelper.columnPostPriority)));
        facialExpressionInfo.setFacialExpressionGender(cursor.getString(cursor.getColumnIndex(DatabaseHelper.columnPostGender)));
        facialExpressionInfo.setFacialImgFileurl(cursor.getString(cursor.getColumnIndex(DatabaseHelper.columnPostImageUrl)));
        list.add(facialExpressionInfo);
      }
    }
    return list;
  }

  /**
   * Deletes by the post full-name column. Every row with that name is removed, and the count of
   * deleted rows is returned.
   */
  public final synchronized long deleteFacialExpression(String fullName)
  {
    this.database = this.dbHelper.getWritableDatabase();
    long rows = this.database.delete("post_table", DatabaseHelper.columnPostFullName + "=?", new String[] { fullName });
    this.database.close();
    return rows;
  }

  /**
   * Mirrors getFaceExpressions for type id "pose", with the same fields and the same empty-list
   * result when nothing matches.
   */
  public final synchronized ArrayList<FacialExpressionInfo> getPoseExpressions()
  {
    this.database = this.dbHelper.getReadableDatabase();
    ArrayList list = new ArrayList();
    Cursor cursor = this.database.query("post_table", null, DatabaseHelper.columnPostTypeId + "=?", new String[] { "pose" }, null, null, null);
    if ((cursor != null) && (cursor.getCount() > 0))
    {
      cursor.moveToFirst();
      for (int i = 0; ; i++)
      {
        if (i >= cursor.getCount())
        {
          cursor.close();
          this.database.close();
          return list;
        }
        cursor.moveToPosition(i);
        FacialExpressionInfo facialExpressionInfo = new FacialExpressionInfo();
        facialExpressionInfo.setCoordinate(cursor.getString(cursor.getColumnIndex(DatabaseHelper.columnPostCoordinate)));
        facialExpressionInfo.setFacialExpressionDesc(cursor.getString(cursor.getColumnIndex(DatabaseHelper.columnPostDes)));
        facialExpressionInfo.setFacialFilefullName(cursor.getString(cursor.getColumnIndex(DatabaseHelper.columnPostFullName)));
        facialExpressionInfo.setFacialExpressionGender(cursor.getString(cursor.getColumnIndex(DatabaseHelper.columnPostExpressionGender)));
        facialExpressionInfo.setFacialFileurl(cursor.getString(cursor.getColumnIndex(DatabaseHelper.columnPostDownUrl)));
        facialExpressionInfo.setStatus(cursor.getString(cursor.getColumnIndex(DatabaseHelper.columnPostStatus)));
        facialExpressionInfo.setTypeId(cursor.getString(cursor.getColumnIndex(DatabaseHelper.columnPostTypeId)));
        facialExpressionInfo.setTypeDesc(cursor.getString(cursor.getColumnIndex(DatabaseHelper.columnPostTypeDesc)));
        facialExpressionInfo.setPriority(cursor.getString(cursor.getColumnIndex(DatabaseHelper.columnPostPriority)));
        facialExpressionInfo.setFacialExpressionGender(cursor.getString(cursor.getColumnIndex(DatabaseHelper.columnPostGender)));
        facialExpressionInfo.setFacialImgFileurl(cursor.getString(cursor.getColumnIndex(DatabaseHelper.columnPostImageUrl)));
        list.add(facialExpressionInfo);
      }
    }
    return list;
  }

  // 更新指定fullName的表情状态
  public final synchronized long updateFacialExpressionStatus(String fullName, String postStatus) {
    // The caller's status string is stored as given. Unlike the model updaters, nothing fixes it
    // to "1". The number of rows updated is returned.
    Log.d("devlog", "当前下载的————————————————" + fullName);
    database = dbHelper.getWritableDatabase();
    ContentValues values = new ContentValues();
    values.put(DatabaseHelper.columnPostStatus, postStatus);
    long rows = database.update("post_table", values, DatabaseHelper.columnPostFullName + "=?", new String[] { fullName });
    database.close();
    return rows;
  }
    // 更新指定fullName的表情状态和文件地址
  public final synchronized long updateFacialExpressionFile(String fullName, String filePath, String postStatus) {
      // The download-URL column is overwritten with filePath. After this call, the expression
      // readers above pass that path to setFacialFileurl in place of the earlier URL.
      Log.d("devlog", "当前下载的————————————————" + fullName);
      database = dbHelper.getWritableDatabase();
      ContentValues cv = new ContentValues();
      cv.put(DatabaseHelper.columnPostStatus, postStatus);
      cv.put(DatabaseHelper.columnPostDownUrl, filePath);
      // Status and path change together in one update, so a matching row never has one without the
      // other. The count of updated rows is returned.
      long rows = database.update("post_table", cv, DatabaseHelper.columnPostFullName + "=?", new String[] { fullName });
      database.close();
      return rows;
  }
}
