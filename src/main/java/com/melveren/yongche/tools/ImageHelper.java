/*
 * Lists the device's gallery images grouped by album, newest first, through a process-wide
 * instance that caches the last query. Callers ask for the bucket list and request a refresh when
 * the gallery may have changed. The cached list is the same object across calls until a refresh
 * replaces it.
 */
package com.melveren.yongche.tools;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.melveren.yongche.model.response.CustomImageBucket;
import com.melveren.yongche.model.response.CustomImageItem;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 概述：手机相册的图片，按相册（bucket）分组，新图在前
 */
public class ImageHelper {

    /**
     * One instance per process; it keeps only the ContentResolver of the application context.
     */
    private static ImageHelper instance;

    private final ContentResolver resolver;
    /**
     * The cached result; null until the first query, then returned to every caller as the same
     * list.
     */
    private List<CustomImageBucket> buckets;

    private ImageHelper(Context context) {
        resolver = context.getContentResolver();
    }

    public static synchronized ImageHelper getInstance(Context context) {
        if (instance == null) {
            // The application context is kept so the instance never holds an Activity alive.
            instance = new ImageHelper(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * 相册列表；refresh为true或尚未读取时重新查询媒体库。每个相册的imageList是ArrayList（可序列化）。
     */
    public synchronized List<CustomImageBucket> getImagesBucketList(boolean refresh) {
        if (refresh || buckets == null) {
            buckets = queryBuckets();
        }
        return buckets;
    }

    private List<CustomImageBucket> queryBuckets() {
        // LinkedHashMap keeps buckets in the order first seen; because rows arrive newest first,
        // the album with the newest image comes first and each album's images stay newest first.
        Map<String, CustomImageBucket> map = new LinkedHashMap<>();
        String[] columns = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_ID,
                MediaStore.Images.Media.BUCKET_DISPLAY_NAME};
        Cursor cursor = null;
        try {
            cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns, null, null,
                    MediaStore.Images.Media.DATE_MODIFIED + " DESC");
            if (cursor != null) {
                int dataIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                int idIndex = cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_ID);
                int nameIndex = cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
                while (cursor.moveToNext()) {
                    String path = cursor.getString(dataIndex);
                    // Rows whose file no longer exists on disk are skipped.
                    if (path == null || !new File(path).exists()) {
                        continue;
                    }
                    String bucketId = cursor.getString(idIndex);
                    CustomImageBucket bucket = map.get(bucketId);
                    if (bucket == null) {
                        bucket = new CustomImageBucket();
                        // The album name is taken from the first row seen for that bucket id.
                        bucket.bucketName = cursor.getString(nameIndex);
                        bucket.imageList = new ArrayList<>();
                        map.put(bucketId, bucket);
                    }
                    CustomImageItem item = new CustomImageItem();
                    item.sourcePath = path;
                    bucket.imageList.add(item);
                }
            }
        } catch (SecurityException e) {
            // Without the storage permission the list is empty.
            e.printStackTrace();
        } finally {
            // Closed in finally so the cursor is released on every path, including the exception.
            if (cursor != null) {
                cursor.close();
            }
        }
        // A new ArrayList of the buckets, detached from the map.
        return new ArrayList<>(map.values());
    }
}
