/*
 * Gives the whole process lazily opened greenDAO access to the mall database named by
 * MallApplication.DB_NAME. getDaoSession() opens the database through the generated DevOpenHelper
 * on first use and keeps one session in a static field. getAsyncSession() builds a single async
 * session on top of that session. close() closes the database and clears both fields, so the next
 * getter call opens it again.
 */
package com.eldatia.mobile_mall.greendao;

import com.eldatia.mobile_mall.MallApplication;
import com.eldatia.mobile_mall.app_manager.ApplicationHelper;
import com.eldatia.mobile_mall.greendao.db.DaoMaster;
import com.eldatia.mobile_mall.greendao.db.DaoSession;

import org.greenrobot.greendao.async.AsyncSession;
import org.greenrobot.greendao.database.Database;

public class DbManager {
    /**
     * 一个 AsyncSession 使用一个 BlockingQueue 连接到一个单一的线程。
     * 这个 BlockingQueue 处理所有 AsyncList——一的时间传递一操作。
     * BlockingQueue 有它自己背后的 工作线程，并且 AsyncSession 有两个线程可用:
     * 一个线程用于 DAO 写入一个线程用于读取操作。
     * 因为数据库锁定机制，AsyncSession支持同一时刻多个读取操作，但是只有一个写入操作。
     * 注意异步操作正常情况下不会使用实体缓存。
     * 这是故意这样以避免使用过时数据或用户界面显示。
     * 注意：因为多个线程不同步操作实体缓存不会用于异步操作：
     *  实体被加载或插入以异步方式将不会被缓存。
     * 因此，导航到实体的相关实体将工作正常”延迟加载”，但是因为 AbstractDaoMaster 有一个 entity-to-session 映射，
     *  你必须使用 AbstractDao 最初的操作异步实体。
     * 在获得实体的异步操作，使用延迟加载和列表将工作。当吐实体从数据库读取（因此没有使用缓存)
     * 或者被异步操作插入，使用延迟加载时将抛出一个 DaoException”会话与实体会话不匹配”的实体。
     */

    private static org.greenrobot.greendao.async.AsyncSession asyncSession;
    private static DaoSession daoSession;

    public static DaoSession getDaoSession() {
        if (daoSession == null) {

            // Double-checked creation. The lock is the GreenDaoUtils class object, which that
            // class also locks, so creating the sessions for either database is serialised on the
            // same monitor.
            synchronized (GreenDaoUtils.class) {

                if (daoSession == null) {
                    DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(ApplicationHelper.getInstance().getContext(),
                            MallApplication.DB_NAME, null);
                    Database db = helper.getWritableDb();
                    daoSession = new DaoMaster(db).newSession();
                }

            }
        }
        return daoSession;

    }

    /**
     * 获取异步执行数据库操作的会话，不存在时创建
     * @return
     */
    public static AsyncSession getAsyncSession() {
        if (asyncSession == null) {

            synchronized (GreenDaoUtils.class) {

                if (asyncSession == null) {
                    // The sync session is created first because the async session is started from
                    // it.
                    if (daoSession == null) {
                        getDaoSession();
                    }
                    asyncSession = daoSession.startAsyncSession();
                }

            }
        }
        return asyncSession;
    }

    public static void close(){
        // Does nothing when no session is open. Clearing both fields makes the getters open a new
        // database and a new async session on their next call.
        if(daoSession != null && daoSession.getDatabase() != null){
            daoSession.getDatabase().close();
            daoSession = null;
            asyncSession = null;
        }

    }
}
