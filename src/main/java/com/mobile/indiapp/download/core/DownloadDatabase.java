/*
 * Stores download tasks and their segments in two SQLite tables of one database, reached through a
 * single shared instance. Tasks are matched by their unique_id text and segments by unique_id plus
 * segId. The toContentValues helpers turn model objects into rows for inserts and bulk updates,
 * and the load methods rebuild objects by reading columns by position. Writes return 0 on success,
 * -1 when SQLite inserted or matched nothing, and -2 when an exception was caught. Reads return
 * null when the query throws.
 */
package com.mobile.indiapp.download.core;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.support.v4.util.ArrayMap;

import com.mobile.indiapp.common.NineAppsApplication;
import com.mobile.indiapp.database.BaseDatabaseHelper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 *         downloader数据库
 */
public class DownloadDatabase extends BaseDatabaseHelper {

	/**
	 * Version 3 is the highest case handled in upgradeStep; raising it without adding a matching
	 * case would leave the schema unchanged on upgrade.
	 */
	private DownloadDatabase(Context context) {
		super(context,  "downloader", null, 3);
		database = openDatabase();
	}

	private static DownloadDatabase instance = null;

	/**
	 * Creates the helper on the first call; later calls return the same object, so all callers
	 * share one database handle.
	 */
	public static DownloadDatabase getInstance(){
		if(null == instance){
			synchronized (DownloadDatabase.class) {
				if(null == instance){
					instance = new DownloadDatabase(NineAppsApplication.getAppContext());
				}
			}
		}
		return instance;
	}

	/**
	 * These strings are the table names in every statement here. onCreate only runs for a new
	 * database, so a changed name would not match tables already on disk.
	 */
	public static String taskTableName = "dowload_task";
	public static String segmentTableName = "dowload_seg";
	

    @Override
    public void onCreate(SQLiteDatabase db) {

    	// The loaders use select * and read columns by index, so this column order must match
    	// their indices. priority is last at index 15, and the version 3 ALTER TABLE also appends
    	// it at the end, so index 15 holds for both new and upgraded databases.
    	String createDownTaskSQL = "CREATE TABLE " + taskTableName 
                + "(_id INTEGER PRIMARY KEY AUTOINCREMENT," //下载任务所在的表id,主键
                + "unique_id TEXT, " 		//下载任务唯一标识
                + "download_url TEXT, "		//下载任务的下载地址
                + "local_path TEXT, " 		//文件的最终存放地址
                + "temp_path TEXT, " 		//文件的暂存地址
                + "icon_url TEXT, " 		//icon的地址
                + "show_name TEXT, " 		//文件显示名称
                + "file_size INTEGER, "		//总文件大小(即所有分块的集合)
                + "download_size INTEGER, "		//已下载大小
                + "res_type INTEGER, "		//下载的类型
                + "state INTEGER, " 		//下载任务的状态 
                + "time BIGINT, "			//下载最后修改时间
                + "err_code INTEGER, " 		//下载任务在失败的时候errcode
                + "bp_support BOOLEAN, "	//bp是否支持
                + "extend_map TEXT, "		//扩展字段,字符串型  
                + "priority INTEGER" 		//下载的优先级
                +");";
    	
    	// loadAllSegments and loadSegments read these columns by index 0 to 6, so their order must
    	// stay as written.
    	String spliteSQL = "CREATE TABLE " + segmentTableName 
                + "("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"	//自增id,主键
                + "unique_id TEXT, " 		//下载任务唯一标识
                + "segId INTEGER, " 		//分块ID
                + "offset INTEGER, " 		//起始位置
                + "segSize INTEGER, "		//该分块的大小
                + "downloadSize INTEGER, "	//已下载大小
                + "state INTEGER" 			//分块的状态 	
                +");";
		db.execSQL(createDownTaskSQL);
		db.execSQL(spliteSQL);
    }
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // apply each version step until one rebuilds the tables
        for (int version = oldVersion + 1; version <= newVersion; version++) {
            // Example: from version 1 to 3, step 2 drops and recreates both tables with the
            // current schema, which already includes priority, and returns true, so step 3 is
            // skipped. From version 2 to 3, only step 3 runs and adds priority.
            if(upgradeStep(db, version)){
            	break;
            }
        }
        
    }
    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    	// drop the tables and rebuild them
    	db.execSQL("DROP TABLE IF EXISTS " + taskTableName);
    	// Any downgrade discards every stored task and segment.
    	db.execSQL("DROP TABLE IF EXISTS " + segmentTableName);
        onCreate(db);
    }
    
    /**
     * Returns true only when the step rebuilt the tables from the current schema, which tells
     * onUpgrade that no later step is needed.
     */
    private boolean upgradeStep(SQLiteDatabase db, int version){
    	boolean result = false;
		switch (version) {
		//升级到版本2时重建表
		case 2:
			db.execSQL("DROP TABLE IF EXISTS " + taskTableName);
			db.execSQL("DROP TABLE IF EXISTS " + segmentTableName);
	        onCreate(db);
	        result = true;
	        break;
		case 3:
			addColumnIfNotExists(db,taskTableName,"priority","INTEGER");
			break;
		}
		return result;
    	
    }
    
    
    /**
     * The keys must match the column names in onCreate. _id is left out so SQLite assigns it, and
     * parseTasks reads bp_support back as getInt > 0.
     */
    public static ContentValues toContentValues(DownloadTaskInfo taskInfo){
    	ContentValues result = new ContentValues();
		result.put("unique_id",taskInfo.getResId());
		result.put("download_url", taskInfo.getDownloadUrl());
		result.put("local_path", taskInfo.getLocalPath());
		result.put("temp_path", taskInfo.getTempPath());
		result.put("icon_url", taskInfo.getIconUrl());
		result.put("show_name", taskInfo.getShowName());
		result.put("file_size", taskInfo.getFileSize());
		result.put("download_size", taskInfo.getDownloadSize());
		result.put("res_type", taskInfo.getResType());
		result.put("state", taskInfo.getState());
		result.put("time", taskInfo.getTime());
		result.put("err_code", taskInfo.getErrCode());
		result.put("bp_support", taskInfo.isBpSupport());
		result.put("extend_map", taskInfo.getExtendMap());
		result.put("priority", taskInfo.getPriority());
    	return result;
    }
    
    /**
     * Used for segment inserts and by updateSegments, which writes every one of these columns into
     * the matched row.
     */
    public static ContentValues toContentValues(DownloadSegment downloadSegment){
    	ContentValues result = new ContentValues();
		result.put("unique_id",downloadSegment.getResId());
		result.put("segId", downloadSegment.getSegId());
		result.put("offset", downloadSegment.getOffset());
		result.put("segSize", downloadSegment.getSegSize());
		result.put("downloadSize", downloadSegment.getDownloadSize());
		result.put("state", downloadSegment.getState());
		return result;
    }
    
    
	/**
	 * @Title: loadAllTasks 
	 * @Description: 查询所有任务 
	 * Map<uniId,DownloadTaskInfo>
	 * @return
	 */

	public ArrayMap<String, DownloadTaskInfo> loadAllTasks(){
		// Returns a map keyed by unique_id, or an empty map when the table has no rows. If two
		// rows share a unique_id, the later row replaces the earlier one in the map.
		Cursor cursor = null;;
		ArrayMap<String, DownloadTaskInfo> result = null;
		try {
			String sql = "select * from "+ taskTableName;
			cursor = database.rawQuery(sql, null);
			
			result = parseTasks(cursor);
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			if(cursor != null){
				cursor.close();
			}
		}
		return result;
	}
	
	/**
	 * @Title: loadTask 
	 * @Description: 根据uniId查询任务 
	 * @param uniId
	 * @return
	 */

	public DownloadTaskInfo loadTask(String uniId){
		Cursor cursor = null;;
		DownloadTaskInfo result = null;
		try {
			String sql = "select * from "+ taskTableName + " where unique_id = ?";
			// uniId is bound as a parameter, not concatenated into the SQL.
			cursor = database.rawQuery(sql, new String[]{uniId});
			
			// get returns null when no row matched, so a missing task and a failed query both give
			// null.
			result = parseTasks(cursor).get(uniId);
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			if(cursor != null){
				cursor.close();
			}
		}
		return result;
	}
	
	/**
	 * @Title: parseTasks 
	 * @Description: 解析出任务
	 * @param cursor
	 * @return
	 */

	public ArrayMap<String, DownloadTaskInfo> parseTasks(Cursor cursor){
		// Reads the cursor but does not close it; the caller owns the cursor. The setters run out
		// of index order, which is harmless because each reads an explicit column index.
		ArrayMap<String, DownloadTaskInfo> result = new ArrayMap<String, DownloadTaskInfo>();
		while(cursor.moveToNext()){
			DownloadTaskInfo temp = new DownloadTaskInfo();
			temp.setId(cursor.getLong(0));			//_id
			temp.setResId(cursor.getString(1));			//unique_id
			temp.setDownloadUrl(cursor.getString(2));			//download_url
			temp.setLocalPath(cursor.getString(3));			//local_path
			temp.setIconUrl(cursor.getString(5));			//icon_url
			temp.setFileSize(cursor.getInt(7));				//file_size
			temp.setDownloadSize(cursor.getInt(8));				//download_size
			temp.setTempPath(cursor.getString(4));			//temp_path
			temp.setShowName(cursor.getString(6));			//show_name
			temp.setResType(cursor.getInt(9));				//res_type
			temp.setState(cursor.getInt(10));				//state
			temp.setTime(cursor.getLong(11));			//time
			temp.setErrCode(cursor.getInt(12));				//err_code
			temp.setBpSupport(cursor.getInt(13) > 0);	//bp_support
			String extendMap = cursor.getString(14);
			temp.setExtendMap(extendMap);			//extend_map
			// The raw string is kept on the task and also handed to loadExtendMap.
			temp.loadExtendMap(extendMap);
			
			result.put(temp.getResId(), temp);
			// Setting priority after the put still reaches the stored entry, because the map holds
			// the same object.
			temp.setPriority(cursor.getInt(15));         //下载的优先级
		}
		return result;
	}
	
	
	/**
	 * @Title: loadAllSegments 
	 * @Description: 查询所有的分块 
	 * CopyOnWriteArrayList<DownloadSegment>
	 * @return
	 */

	public ArrayMap<String, CopyOnWriteArrayList<DownloadSegment>>loadAllSegments(){
		Cursor cursor = null;
		ArrayMap<String, CopyOnWriteArrayList<DownloadSegment>> result = null;
		try {
			String sql = "select * from "+ segmentTableName;
			cursor = database.rawQuery(sql, null);

			// The map is created only after the query succeeds, so an empty table gives an empty
			// map while a thrown exception gives null.
			result = new ArrayMap<String, CopyOnWriteArrayList<DownloadSegment>>();
			while(cursor.moveToNext()){
				DownloadSegment temp = new DownloadSegment();
				temp.setId((long)cursor.getInt(0));		//_id
				temp.setResId(cursor.getString(1));		//unique_id
				temp.setSegId(cursor.getInt(2));			//segId
				temp.setDownloadSize(cursor.getInt(5));			//downloadSize
				temp.setOffset(cursor.getInt(3));			//offset
				temp.setSegSize(cursor.getInt(4));			//segSize
				temp.setState(cursor.getInt(6));			//state
				String uniId = temp.getResId();
				// Groups rows by task in cursor order. Example: rows (A,0), (A,1), (B,0) give
				// {A:[0,1], B:[0]}.
				CopyOnWriteArrayList<DownloadSegment> segList = result.get(uniId);
				if(segList == null){
					segList = new CopyOnWriteArrayList<DownloadSegment>();
					result.put(uniId, segList);
				}
				segList.add(temp);
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}finally{
			if(cursor != null){
				cursor.close();
			}
		}
		return result;
	}

	/**
	 * @Title: loadSegments 
	 * @Description: 根据uniId查询分块 
	 * List<DownloadSegment>
	 * @param uniId
	 * @return
	 */

	public List<DownloadSegment>loadSegments(String uniId){
		Cursor cursor = null;
		List<DownloadSegment> result = null;
		try {
			String sql = "select * from "+ segmentTableName + " where unique_id = ?";
			cursor = database.rawQuery(sql, new String[]{uniId});

			while(cursor.moveToNext()){
				// The list is created only at the first row, so a task with no segments returns
				// null, the same as a failed query.
				if(result == null) {
					result = new CopyOnWriteArrayList<DownloadSegment>();
				}
				DownloadSegment temp = new DownloadSegment();
				temp.setId((long)cursor.getInt(0));		//_id
				temp.setResId(cursor.getString(1));		//unique_id
				temp.setSegId(cursor.getInt(2));			//segId
				temp.setOffset(cursor.getInt(3));			//offset
				temp.setSegSize(cursor.getInt(4));			//segSize
				// downloadSize is read here as in loadAllSegments.
				temp.setDownloadSize(cursor.getInt(5));			//downloadSize
				temp.setState(cursor.getInt(6));			//state
				result.add(temp);
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}finally{
			if(cursor != null){
				cursor.close();
			}
		}
		return result;
	}

	/**
	 * @Title: insertTask 
	 * @Description: 添加任务
	 * @param taskInfo
	 * @return
	 */
	public int insertTask(DownloadTaskInfo taskInfo){
		try {
			ContentValues values  = toContentValues(taskInfo);
			// insert returns -1 when SQLite rejects the row. Otherwise the new row id is written
			// back into taskInfo.
			long rowId = database.insert(taskTableName, null, values);
			if(rowId == -1){
			    return -1;
            }
            taskInfo.setId(rowId);
		} catch (Exception e) {
			e.printStackTrace();
			return -2;
		}
		return 0;
	}
	
	/**
	 * @Title: insertTasks 
	 * @Description: 添加多个任务 
	 * @param taskInfos
	 * @return
	 */
	public int insertTasks(List<DownloadTaskInfo> taskInfos){
		try {
            // All inserts share one transaction. Returning -1 skips setTransactionSuccessful, so
            // endTransaction in finally rolls back every insert made by this call.
            database.beginTransaction();
			for(DownloadTaskInfo taskInfo: taskInfos){
				ContentValues values  = toContentValues(taskInfo);
				long rowId = database.insert(taskTableName, null, values);
				if(rowId == -1){
					return -1;
				}
				taskInfo.setId(rowId);
			}
			database.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
			return -2;
		} finally {
            database.endTransaction();
		}
		return 0;
	}
	
	/**
	 * @Title: deleteTask 
	 * @Description: 删除任务 
	 * @param uniId
	 * @return
	 */
	public int deleteTask(String uniId){
		try {
			// Only task rows are removed; segment rows with the same unique_id stay until
			// deleteSegments is called. Returns -1 when no task row matched.
			int result = database.delete(taskTableName, "unique_id=?", new String[]{uniId});
			return result > 0 ? 0 : -1;
		} catch (Exception e) {
			return -2;
		}
	}
	
	/**
	 * @Title: updateTask 
	 * @Description: 更新任务 
	 * @param uniId
	 * @param contentValues
	 * @return
	 */
	public int updateTask(String uniId, ContentValues contentValues){
		try {
			// Only the columns present in contentValues change. Example: updateDownloadSize on a
			// unique_id with no row affects 0 rows and returns -1.
			int result  = database.update(taskTableName, contentValues, "unique_id=?", new String[]{uniId});
			return result > 0 ? 0 : -1;
		} catch (Exception e) {
			e.printStackTrace();
			return -2;
		}
	}
	
	/**
	 * @Title: updateTaskSizeInfo
	 * @Description: 更新task的size和bp信息 
	 * @param uniId
	 * @param fileSize
	 * @param bpSupport
	 * @param extendMap
	 * @return
	 */
	public int updateTaskSizeInfo(String uniId, int fileSize, boolean bpSupport, String extendMap){
		// Leaves download_size, state and the other columns untouched.
		ContentValues values = new ContentValues();
		values.put("file_size", fileSize);
		values.put("bp_support", bpSupport);
		values.put("extend_map", extendMap);
		return updateTask(uniId, values);
	}
	
	/**
	 * @Title: updateTaskState
	 * @Description: 更新task的状态
	 * @param uniId
	 * @param state
	 * @param errCode
	 * @param extendMap
	 * @return
	 */
	public int updateTaskState(String uniId, int state, int errCode, String extendMap){
		// Writes state, err_code and extend_map in a single update.
		ContentValues values = new ContentValues();
		values.put("state", state);
		values.put("err_code", errCode);
		values.put("extend_map", extendMap);

		return updateTask(uniId, values);
	}
	/**
	 * @Title: updateDownloadSize
	 * @Description: 更新task的已下载大小
	 * @param uniId
	 * @param downloadSize
	 * @return
	 */
	public int updateDownloadSize(String uniId, int downloadSize){
		ContentValues values = new ContentValues();
		values.put("download_size", downloadSize);
		return updateTask(uniId, values);
	}

	/**
	 * @Title: updateDownloadUrl
	 * @Description: 更新downloadUrl
	 * @param uniId
	 * @param downloadUrl
	 * @return
	 */
	public int updateDownloadUrl(String uniId, String downloadUrl){
		ContentValues values = new ContentValues();
		values.put("download_url", downloadUrl);
		return updateTask(uniId, values);
	}

	/**
	 * @Title: updateExtendMap
	 * @Description: 更新扩展字段
	 * @param uniId
	 * @param extendMap
	 * @return
	 */
	public int updateExtendMap(String uniId, String extendMap){
		ContentValues values = new ContentValues();
		values.put("extend_map", extendMap);
		return updateTask(uniId, values);
	}
	
	/**
	 * @Title: insertSegment 
	 * @Description: 增加分块的信息
	 * @param segment
	 * @return
	 */
	public int insertSegment(DownloadSegment segment){
		try {
            // Returning -1 skips setTransactionSuccessful, so endTransaction in finally rolls the
            // insert back. On success the new row id goes into segment.
            database.beginTransaction();
			ContentValues values  = toContentValues(segment);
			long rowId = database.insert(segmentTableName, null, values);
            if(rowId == -1){
                return -1;
            } else {
				segment.setId(rowId);
                database.setTransactionSuccessful();
            }
        } catch (Exception e) {
			e.printStackTrace();
			return -2;
		} finally {
			database.endTransaction();
		}
		return 0;
	}
	
	/**
	 * @Title: insertSegments 
	 * @Description: 插入多个分块的信息 
	 * @param segments
	 * @return
	 */
	public int insertSegments(List<DownloadSegment> segments){
		try {
            database.beginTransaction();
			// Each segment gets its row id as it is inserted. A failed insert rolls back all of
			// them through endTransaction.
			for(DownloadSegment segment : segments){
				ContentValues values  = toContentValues(segment);
				long rowId = database.insert(segmentTableName, null, values);
				if(rowId == -1){
					return -1;
				}
				segment.setId(rowId);
			}
			database.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
			return -2;
		} finally {
            database.endTransaction();
		}
		return 0;
	}
	
	/**
	 * @Title: updateSegment 
	 * @Description: 更新分块的信息 
	 * @param uniId
	 * @param segId
	 * @param contentValues
	 * @return
	 */
	public int updateSegment(String uniId, int segId, ContentValues contentValues){
		try {
			// uniId is bound, while segId is appended as an integer. Example: segId 2 gives
			// "unique_id=? and segId=2".
			int result  = database.update(segmentTableName, contentValues, "unique_id=?" +
										" and segId=" + segId
									, new String[]{uniId});
			return result > 0 ? 0 : -1;
		} catch (Exception e) {
			e.printStackTrace();
			return -2;
		}
	}
	/**
	 * @Title: updateSegmentSize
	 * @Description: 更新分块的大小
	 * @param uniId
	 * @param segId
	 * @param segSize
	 * @return
	 */
	public int updateSegmentSize(String uniId, int segId, int segSize){
		ContentValues values = new ContentValues();
		values.put("segSize", segSize);
		return updateSegment(uniId, segId, values);
	}
	
	/**
	 * @Title: updateSegments 
	 * @Description: 更新多个分块信息 
	 * @param segments
	 * @return
	 */
	public int updateSegments(List<DownloadSegment> segments){
		try {
            database.beginTransaction();
			for(DownloadSegment segment : segments){
				ContentValues values  = toContentValues(segment);
				// The returned value is the count of updated rows. A segment with no matching row
				// yields 0, which passes the -1 check, so it is skipped without failing the batch.
				long rowId = database.updateWithOnConflict(segmentTableName,values, "unique_id=?" +
                                " and segId=" + segment.getSegId()
                        , new String[]{segment.getResId()}, SQLiteDatabase.CONFLICT_IGNORE);
                if(rowId == -1){
                    return -1;
				}
			}
			database.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
			return -2;
		} finally {
            database.endTransaction();
		}
		return 0;
	}
	
	/**
	 * @Title: deleteSegments 
	 * @Description: 删除所有segment 
	 * @param uniId
	 * @return
	 */
	public int deleteSegments(String uniId){
		try {
			// A task that has no segment rows returns -1 even though nothing is left to delete.
			int result = database.delete(segmentTableName, "unique_id=?", new String[]{uniId});
			return result > 0 ? 0 : -1;
		} catch (Exception e) {
			e.printStackTrace();
			return -2;
		}
	}

	/**
	 * @Title: updateTaskPaths 
	 * @Description: 更新task路径
	 * @param resId
	 * @param localPath
	 * @param tempPath
	 * @return
	 */
	public int updateTaskPaths(String resId, String localPath, String tempPath) {
		// Updates both paths in one statement through updateTask, with the same return codes.
		ContentValues values = new ContentValues();
		values.put("local_path", localPath);
		values.put("temp_path", tempPath);
		return updateTask(resId, values);
	}
}
