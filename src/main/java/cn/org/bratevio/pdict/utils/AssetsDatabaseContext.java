/*
 * Wraps a Context so that database lookups point at the app's external files folder when there is
 * one, and fall back to the normal database folder otherwise.
 */
package cn.org.bratevio.pdict.utils;

import android.content.Context;
import android.content.ContextWrapper;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;

/**
 * Context through which the database copied out of assets is found and opened. Its database
 * files live in the app's folder on external storage (the SD card), or in the usual database
 * folder when there is none.
 */
public class AssetsDatabaseContext extends ContextWrapper {

    public AssetsDatabaseContext(Context base) {
        super(base);
    }

    @Override
    public File getDatabasePath(String name) {
        // getExternalFilesDir returns null when external storage is unavailable, which picks the
        // fallback. The copy and the open helper must use this same class to agree on the file.
        File folder = getExternalFilesDir(null);
        return folder == null ? super.getDatabasePath(name) : new File(folder, name);
    }

    /**
     * Older SQLiteOpenHelpers open their database here rather than through getDatabasePath.
     */
    @Override
    public SQLiteDatabase openOrCreateDatabase(String name, int mode, SQLiteDatabase.CursorFactory factory, DatabaseErrorHandler errorHandler) {
        // mode is ignored, and the path comes from getDatabasePath, so the file opened is the one
        // chosen above.
        return SQLiteDatabase.openOrCreateDatabase(getDatabasePath(name).getPath(), factory, errorHandler);
    }
}
