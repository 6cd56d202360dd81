package com.zenvovan.mttxrpo.db;

import android.content.Context;
import android.content.ContextWrapper;

import java.io.File;

/**
 * Context that DbManager opens the database through on API 28 and above. The database file is
 * kept under the external files directory, as SharePreferenceStore does with the preferences.
 */
public class DatabaseContext extends ContextWrapper {

    public DatabaseContext(Context base) {
        super(base);
    }

    /**
     * On API 28 and above SQLiteOpenHelper opens its file only through this path.
     */
    @Override
    public File getDatabasePath(String name) {
        File file = new File(getExternalFilesDir("").getAbsolutePath() + "/database", name);
        file.getParentFile().mkdirs();
        return file;
    }
}
