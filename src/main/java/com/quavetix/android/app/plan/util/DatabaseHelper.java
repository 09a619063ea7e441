package com.quavetix.android.app.plan.util;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.AndroidConnectionSource;
import com.j256.ormlite.android.AndroidDatabaseConnection;
import com.j256.ormlite.android.DatabaseTableConfigUtil;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.DaoManager;
import com.j256.ormlite.support.DatabaseConnection;
import com.j256.ormlite.table.DatabaseTableConfig;
import com.readystatesoftware.sqliteasset.SQLiteAssetHelper;

import java.sql.SQLException;

/**
 * SQLiteAssetHelper subclass that serves ORMLite DAOs through one AndroidConnectionSource wrapping
 * this helper. The database is named "data".
 */
public class DatabaseHelper extends SQLiteAssetHelper
{
    
    protected AndroidConnectionSource connectionSource;
    
    private static final String DATABASE_NAME = "data";
    
    public DatabaseHelper(Context context, int i)
    {
        super(context, "data", null, i);
        connectionSource = new AndroidConnectionSource(this);
    }
    
    public void close()
    {
        super.close();
    }
    
    /**
     * DaoManager caches DAOs, so repeated calls return the same instance. A table config is used
     * when DatabaseTableConfigUtil finds one. The cast to D is unchecked.
     */
    public <D extends Dao<T, ?>, T> D getDao(Class<T> class1)
        throws SQLException
    {
        Dao dao = DaoManager.lookupDao(connectionSource, class1);
        if (dao == null)
        {
            DatabaseTableConfig config = DatabaseTableConfigUtil.fromClass(connectionSource, class1);
            if (config == null)
            {
                dao = DaoManager.createDao(connectionSource, class1);
            }
            else
            {
                dao = DaoManager.createDao(connectionSource, config);
            }
        }
        return (D) dao;
    }
}
