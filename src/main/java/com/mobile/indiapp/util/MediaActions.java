/*
 * Static helpers behind media actions. They queue music through MusicDownloader, show a dialog for
 * setting a ringtone, open wallpaper and sticker detail screens, apply a wallpaper, open a file
 * through an ACTION_VIEW intent, and drop stickers whose download task is in state five.
 * setRingtoneForType writes the file's MediaStore row and then makes that row the system default
 * for one RingtoneManager type.
 */
package com.mobile.indiapp.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;

import com.mobile.indiapp.activity.DiscoverStickerDetailActivity;
import com.mobile.indiapp.activity.WallpaperDetailActivity;
import com.mobile.indiapp.bean.MusicInfoBean;
import com.mobile.indiapp.bean.Sticker;
import com.mobile.indiapp.download.core.DownloadManager;
import com.mobile.indiapp.download.core.DownloadTaskInfo;
import com.mobile.indiapp.service.StatisticsManager;
import com.obogeap.mogen.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MediaActions {
    public static void downloadMusic(Context context, String title, String url, String logTag) {
        // A single URL becomes a one-item list, used as both tag and download address, and is
        // handed to downloadList with index 0.
        List<MusicInfoBean> listMusic = new ArrayList<MusicInfoBean>();
        MusicInfoBean musicInfoBean = new MusicInfoBean();
        musicInfoBean.setUrlTag(url);
        musicInfoBean.setDownloadUrl(url);
        musicInfoBean.setName(title);
        listMusic.add(musicInfoBean);
        MusicDownloader.downloadList(context, listMusic, 0);
    }

    public static void startDownload(Context context, String musicJson, String title) {
        MusicDownloader.download(context, musicJson, title);
    }

    public static void showSetRingtoneDialog(Activity activity, String filePath, String fileName, String type) {
        // The dialog is built only when AndroidUtils2.isActivityAlive accepts the activity.
        if (AndroidUtils2.isActivityAlive(activity)) {
            AlertDialog alertDialog = new AlertDialog.Builder(activity).create();
            // show() runs before setContentView because AlertDialog builds its own content when
            // first shown. A layout set earlier would be replaced; set afterwards, the custom
            // layout stays and findViewById can find its views.
            alertDialog.show();
            alertDialog.setCanceledOnTouchOutside(true);
            Window window = alertDialog.getWindow();
            window.setContentView(R.layout.set_ringtone_alert_dialog);
            //checkboxes
            CheckBox cbRingtone = (CheckBox) window.findViewById(R.id.cbringtone);
            CheckBox cbNotification = (CheckBox) window.findViewById(R.id.cbnotification);
            CheckBox cbAlarm = (CheckBox) window.findViewById(R.id.cbalarm);
            //cancel/ok
            Button btnCancel = (Button) window.findViewById(R.id.set_ringtone_alert_cancel);
            btnCancel.setOnClickListener(new CancelClickListener(alertDialog));
            Button btnOk = (Button) window.findViewById(R.id.set_ringtone_alert_ok);
            // The OK listener receives the dialog, the three checkboxes, the activity and the file
            // path, name and type string.
            btnOk.setOnClickListener(new RingtoneClickListener(alertDialog, cbRingtone, activity, filePath, fileName, type, cbNotification, cbAlarm));
        }
    }

    public static void openWallpaperDetail(Context context,String filePath,String title){
        // The statistic is reported before the detail screen starts; page type 10001 matches the
        // report's first argument.
        StatisticsManager.getInstance().report("10001", "5_4_0_0_0");
        Bundle extras = new Bundle();
        extras.putString("intent_file_path", filePath);
        extras.putString("intent_name", title);
        extras.putInt("intent_page_type", 10001);
        WallpaperDetailActivity.start(context, extras);
    }


    public static void setWallpaper( Activity activity,String filePath){
        // The file is first decoded at screen size, and then both that bitmap and the path go to
        // BitmapUtils.setWallpaper.
        BitmapUtils.setWallpaper(activity,filePath,BitmapUtils.decodeScreenSizedFile(activity, filePath));
    }
    
    static void setRingtoneForType(Activity activity,String filePath,String title,int type) {
    	//step 1:insert or update data into database 
    	ContentValues values = new ContentValues();
    	// Step 1 builds the row: file path, title and a generic audio MIME type, plus role flags
    	// chosen by type below.
    	values.put(MediaStore.MediaColumns.DATA, filePath);
    	values.put(MediaStore.MediaColumns.TITLE, title);
    	values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/*");
    	
    	Uri uri = MediaStore.Audio.Media.getContentUriForPath(filePath);
    	// Each supported type sets exactly one role flag true and IS_MUSIC false; for example,
    	// TYPE_NOTIFICATION gives IS_NOTIFICATION true and the other three false. Any other type
    	// leaves the role flags out of values.
    	switch (type) {
		case RingtoneManager.TYPE_RINGTONE:
			values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
			values.put(MediaStore.Audio.Media.IS_NOTIFICATION, false);
			values.put(MediaStore.Audio.Media.IS_ALARM, false);
			values.put(MediaStore.Audio.Media.IS_MUSIC, false);
			break;
		case RingtoneManager.TYPE_NOTIFICATION:
			values.put(MediaStore.Audio.Media.IS_RINGTONE, false);
			values.put(MediaStore.Audio.Media.IS_NOTIFICATION, true);
			values.put(MediaStore.Audio.Media.IS_ALARM, false);
			values.put(MediaStore.Audio.Media.IS_MUSIC, false);
			break;
		case RingtoneManager.TYPE_ALARM:
			values.put(MediaStore.Audio.Media.IS_RINGTONE, false);
			values.put(MediaStore.Audio.Media.IS_NOTIFICATION, false);
			values.put(MediaStore.Audio.Media.IS_ALARM, true);
			values.put(MediaStore.Audio.Media.IS_MUSIC, false);
			break;
		}
    	
    	// Looks up an existing row by file path, so a file already in MediaStore is updated rather
    	// than inserted again.
    	Cursor cursor = activity.getContentResolver().query(uri, null, MediaStore.MediaColumns.DATA + "=?", new String[]{filePath}, null);
		if(cursor.moveToFirst() && cursor.getCount() > 0){
			String _id = cursor.getString(0);
			activity.getContentResolver().update(uri, values, MediaStore.MediaColumns.DATA + "=?", new String[]{filePath});
		}else{
			// When no row exists, the first cursor is closed, the row is inserted, and the query
			// is repeated so the cursor points at the new row.
			cursor.close();
			activity.getContentResolver().insert(uri, values);
			cursor = activity.getContentResolver().query(uri, null, MediaStore.MediaColumns.DATA + "=?", new String[]{filePath}, null);
			cursor.moveToFirst();
		}
		//step 2:set default ring ,alarm or notification
		Uri newUri = ContentUris.withAppendedId(uri, Long.valueOf(cursor.getString(0)));
		// Column 0 of the found or inserted row has already been read into newUri, so the cursor
		// can close before that URI becomes the default for type.
		cursor.close();
		RingtoneManager.setActualDefaultRingtoneUri(activity, type, newUri);
	}
    
    public static void openFile(Context context, String path) {
        try {
            Intent intent = new Intent();
            File file = new File(path);
            // The MIME type is looked up in AndroidUtils.DEFAULT_PARAMS by extension; for example,
            // "song.mp3" looks up "mp3".
            String type = AndroidUtils.DEFAULT_PARAMS.get(getFileExtension(file));
            // FLAG_ACTIVITY_NEW_TASK lets this start an activity from a non-Activity context such
            // as the application.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setAction(android.content.Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.fromFile(file), type);
            context.startActivity(intent);
        } catch (Exception e) {
            // Any failure, such as no app handling the intent, is printed and nothing else
            // happens.
            e.printStackTrace();
        }
    }
    
    public static void openFileWithChooser(Context context, String path) {
    	try {
    		Intent intent = new Intent();
    		File file = new File(path);
    		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    		intent.setAction(android.content.Intent.ACTION_VIEW);
    		intent.setDataAndType(Uri.fromFile(file), "*/*");
    		context.startActivity(intent);
    	} catch (Exception e) {
    		e.printStackTrace();
    	}
    }

    private static String getFileExtension(File file) {
        String extName = "";
        String fileName = file.getName();
        int dotIndex = fileName.lastIndexOf(".");
        // A dot at index 0 marks a hidden name, not an extension. ".nomedia" gives "", "a.tar.gz"
        // gives "gz", "file." gives "", and a name with no dot gives "".
        if (dotIndex != -1 && dotIndex != 0) {
            extName = fileName.substring(dotIndex + 1);
        }
        return extName;
    }

    public static void openStickerDetail(Context context,DownloadTaskInfo taskInfo) {
        // The task is converted to one Sticker and opened at index 0 with the DOWNLOADED source
        // and its stat tag.
        Sticker sticker = Sticker.convertToSticker(taskInfo);
        ArrayList<Sticker> stickerList=new ArrayList<Sticker>(1);
        stickerList.add(sticker);
        DiscoverStickerDetailActivity.start(context, "DOWNLOADED", "75_10_0_0_0", stickerList, 0);
    }

    public static List<Sticker> filterNotDownloaded(List<Sticker> list) {
        List<Sticker> result=null;
        // Returns null, not an empty list, when ListUtil.isNotEmpty rejects the input.
        if (ListUtil.isNotEmpty(list)) {
            result=new ArrayList<Sticker>();
            for (int i = 0; i < list.size(); i++) {
                Sticker sticker = list.get(i);
                DownloadTaskInfo taskInfo = DownloadManager.getInstance().getTaskInfo(sticker.getPublishId());
                // A sticker is kept when DownloadManager has no task for its publish id, or when
                // its task is not in state five.
                if(taskInfo==null||!taskInfo.isStateFive())
                    result.add(sticker);
            }
        }
        return result;
    }
}
