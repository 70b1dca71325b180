/*
 * Keeps one process-wide instance holding an open session on each of safe.db, data.db and
 * native.db; init builds it and getInstance hands it out.
 */
package com.garvara.manager;

import android.content.Context;

/**
 * Holds the sessions of the app's three local databases: lc (the signed-in user), dao (content
 * caches) and sc (search history). A start-up step opens them.
 */
public class DataManager {
    /**
     * volatile so a thread calling getInstance sees the instance that init stored on another
     * thread.
     */
    private static volatile DataManager instance = null;

    private final com.garvara.lc.DaoSession safeDaoSession;
    private final com.garvara.dao.DaoSession dataDaoSession;
    private final com.garvara.sc.DaoSession nativeDaoSession;

    /**
     * Each database is opened writable right here, creating the file if needed, so construction
     * does disk work.
     */
    private DataManager(Context context) {
        safeDaoSession = new com.garvara.lc.DaoMaster(new com.garvara.lc.DaoMaster.DevOpenHelper(
                context, "safe.db", null).getWritableDatabase()).newSession();
        dataDaoSession = new com.garvara.dao.DaoMaster(new com.garvara.dao.DaoMaster.DevOpenHelper(
                context, "data.db", null).getWritableDatabase()).newSession();
        nativeDaoSession = new com.garvara.sc.DaoMaster(new com.garvara.sc.DaoMaster.DevOpenHelper(
                context, "native.db", null).getWritableDatabase()).newSession();
    }

    /**
     * Each call builds a new instance with new sessions, replacing the previous one.
     */
    public static void init(Context context) {
        instance = new DataManager(context);
    }

    /**
     * Returns null until init has run.
     */
    public static DataManager getInstance() {
        return instance;
    }

    public com.garvara.lc.DaoSession getSafeDaoSession() {
        return safeDaoSession;
    }

    public com.garvara.dao.DaoSession getDataDaoSession() {
        return dataDaoSession;
    }

    public com.garvara.sc.DaoSession getNativeDaoSession() {
        return nativeDaoSession;
    }
}
