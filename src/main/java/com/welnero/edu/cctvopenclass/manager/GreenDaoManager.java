/*
 * Lazily builds one database session on the first getInstance call and hands that same session to
 * every caller afterward.
 */
package com.welnero.edu.cctvopenclass.manager;

import com.admom.mygreendaotest.DaoMaster;
import com.admom.mygreendaotest.DaoSession;
import com.welnero.edu.cctvopenclass.App;

/**
 * Opens the app's greenDAO database (optional.db) once, through the Application context, and hands out
 * its session.
 */
public class GreenDaoManager {

    private static final String DB_NAME = "optional.db";
    private static GreenDaoManager mInstance;
    private final DaoSession mDaoSession;

    private GreenDaoManager() {
        // App.getInstance() is null until the Application's onCreate has run, so the first
        // getInstance call here must come after that.
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(App.getInstance(), DB_NAME);
        mDaoSession = new DaoMaster(helper.getWritableDb()).newSession();
    }

    /**
     * Synchronized so two threads making the first call cannot open two helpers.
     */
    public static synchronized GreenDaoManager getInstance() {
        if (mInstance == null) {
            mInstance = new GreenDaoManager();
        }
        return mInstance;
    }

    public DaoSession getSession() {
        return mDaoSession;
    }
}
