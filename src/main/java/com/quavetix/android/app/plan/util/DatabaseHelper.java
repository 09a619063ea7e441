/*
 * Opens the SQLite database named "data" through SQLiteAssetHelper and wraps the helper in an
 * ORMLite connection source. getDao uses that source to return a cached DAO for an entity class or
 * to create one.
 */
package com.quavetix.android.app.plan.util;

import android.content.Context;

import com.j256.ormlite.android.AndroidConnectionSource;
import com.j256.ormlite.android.DatabaseTableConfigUtil;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.DaoManager;
import com.j256.ormlite.table.DatabaseTableConfig;
import com.readystatesoftware.sqliteasset.SQLiteAssetHelper;

import java.sql.SQLException;

public class DatabaseHelper extends SQLiteAssetHelper
{
    
    protected AndroidConnectionSource connectionSource;
    
    private static final String DATABASE_NAME = "data";
    
    public DatabaseHelper(Context context, int version)
    {
        super(context, DATABASE_NAME, null, version);
        // Built after super() because AndroidConnectionSource takes this helper as its database
        // source.
        connectionSource = new AndroidConnectionSource(this);
    }
    
    public void close()
    {
        super.close();
    }
    
    public <D extends Dao<T, ?>, T> D getDao(Class<T> entityClass)
        throws SQLException
    {
        // DaoManager caches DAOs per connection source and class, so a repeat call returns the
        // same DAO; otherwise a table config read from the class is used when one is found, else
        // createDao works from the class directly.
        Dao dao = DaoManager.lookupDao(connectionSource, entityClass);
        if (dao == null)
        {
            DatabaseTableConfig config = DatabaseTableConfigUtil.fromClass(connectionSource, entityClass);
            if (config == null)
            {
                dao = DaoManager.createDao(connectionSource, entityClass);
            }
            else
            {
                dao = DaoManager.createDao(connectionSource, config);
            }
        }
        return (D) dao;
    }
}
