/*
 * The device's media store for the start and the tests (not part of the app): a new image row gets
 * a file in the device's picture folder, which a query reports in the DATA column, as Android's
 * media provider does for an app that inserts a row before taking a photo. The camera (LaunchApp)
 * writes its picture into that file.
 */
package com.fg114.main;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class MediaStoreProvider extends ContentProvider {

    private final Map<Long, File> files = new HashMap<Long, File>();

    @Override
    public boolean onCreate() {
        return true;
    }

    /** The file of an image row. */
    public File fileOf(Uri uri) {
        return files.get(ContentUris.parseId(uri));
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        long id = files.size() + 1;
        File dir = new File(getContext().getExternalFilesDir(null), "DCIM");
        dir.mkdirs();
        files.put(id, new File(dir, "IMG_" + id + ".png"));
        return ContentUris.withAppendedId(uri, id);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        MatrixCursor cursor = new MatrixCursor(new String[] {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA});
        File file = fileOf(uri);
        if (file != null) {
            cursor.addRow(new Object[] {ContentUris.parseId(uri), file.getPath()});
        }
        return cursor;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return files.remove(ContentUris.parseId(uri)) == null ? 0 : 1;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        return "image/png";
    }
}
