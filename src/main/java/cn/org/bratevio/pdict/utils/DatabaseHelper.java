/*
 * Manages the app's single ORMLite SQLite helper over a database file shipped in assets.
 * prepareDatabase copies the asset to the path the given context reports and must run before the
 * helper first opens it. getDatabaseHelper then hands out one shared instance and builds a new one
 * after a close. When no copied file exists, the helper creates the tables empty.
 */
package cn.org.bratevio.pdict.utils;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import cn.org.bratevio.pdict.model.SearchKeyHistory;
import cn.org.bratevio.pdict.model.SpeciesEntry;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.sql.SQLException;

/**
 * 数据库帮助类。数据库文件由prepareDatabase从assets拷贝而来，全应用共用一个实例。
 */
public class DatabaseHelper extends OrmLiteSqliteOpenHelper {
    /**
     * The database in assets carries this as its user_version, so opening it calls neither
     * onCreate nor onUpgrade.
     */
    private static final int DATABASE_VERSION = 1;

    /**
     * Shared instance, read and replaced only inside the synchronized getter.
     */
    private static DatabaseHelper databaseHelper;

    private DatabaseHelper(Context context) {
        super(context, ConstHelper.ASSET_SQLITE_DATABASE_FILE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Returns the shared instance, opening a new one when there is none or it has been closed.
     */
    public static synchronized DatabaseHelper getDatabaseHelper(Context context) {
        // The context is used only when a new instance is built. Later calls with other contexts
        // get the existing helper until it is closed.
        if (databaseHelper == null || !databaseHelper.isOpen()) {
            databaseHelper = new DatabaseHelper(context);
        }
        return databaseHelper;
    }

    /**
     * 将assets中的数据库拷贝到context打开数据库的位置，已有的文件被覆盖
     * @param context 打开数据库所用的Context
     */
    public static void prepareDatabase(Context context) {
        File databaseFile = context.getDatabasePath(ConstHelper.ASSET_SQLITE_DATABASE_FILE_NAME);
        // mkdirs returns false when the folder already exists, and that case needs no handling
        // here.
        databaseFile.getParentFile().mkdirs();
        try (InputStream in = context.getAssets().open(ConstHelper.ASSET_SQLITE_DATABASE_FILE_NAME);
             OutputStream out = new FileOutputStream(databaseFile)) {
            byte[] buffer = new byte[8192];
            int length;
            // read returns -1 at the end of the stream, which ends the loop. Each pass writes only
            // the bytes actually read, up to 8192.
            while ((length = in.read(buffer)) > 0) {
                out.write(buffer, 0, length);
            }
        } catch (IOException e) {
            // A failed copy is only logged, and the caller is not told.
            e.printStackTrace();
        }
    }

    /**
     * Runs only when no database was copied: the tables are then created empty.
     */
    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        try {
            TableUtils.createTableIfNotExists(connectionSource, SpeciesEntry.class);
            TableUtils.createTableIfNotExists(connectionSource, SearchKeyHistory.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
    }
}
