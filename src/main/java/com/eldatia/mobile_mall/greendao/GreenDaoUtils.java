/*
 * Gives lazily opened greenDAO access to a separate "dataCollection.db" database that stores
 * EventBean records, plus one routine that writes message-center data through DbManager's database
 * instead. An event is inserted on the async session, and a completed operation starts
 * RecordIntentService. Batches are read with queryEventList(num) and removed with delete(num), and
 * both take up to num rows with no ordering. Sessions are static and created on first use. close()
 * resets them, but it leaves the database open while async work is still pending.
 */
package com.eldatia.mobile_mall.greendao;

import com.alibaba.fastjson.JSON;
import com.eldatia.mobile_mall.Monitor.RecordIntentService;
import com.eldatia.mobile_mall.app_manager.ApplicationHelper;
import com.eldatia.mobile_mall.greendao.db.DaoMaster;
import com.eldatia.mobile_mall.greendao.db.DaoSession;
import com.eldatia.mobile_mall.greendao.entity.EventBean;
import com.eldatia.mobile_mall.greendao.entity.MessageCenterBean;
import com.eldatia.mobile_mall.greendao.entity.MessageCenterListBean;
import com.torsanix.utils.LogUtil;
import com.torsanix.utils.ext.ListUtils;

import java.util.List;

import org.greenrobot.greendao.async.AsyncOperation;
import org.greenrobot.greendao.async.AsyncOperationListener;
import org.greenrobot.greendao.async.AsyncSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.query.QueryBuilder;

public class GreenDaoUtils {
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

    private static AsyncSession asyncSession;
    private static DaoSession daoSession;

    public static DaoSession getDaoSession() {
        if (daoSession == null) {

            // Same double-checked creation as in DbManager, using the same lock object.
            synchronized (GreenDaoUtils.class) {

                if (daoSession == null) {
                    DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(ApplicationHelper.getInstance().getContext(),
                            "dataCollection.db", null);
                    Database db = helper.getWritableDb();
                    daoSession = new DaoMaster(db).newSession();
                }

            }
        }
        return daoSession;

    }

    public static AsyncSession getAsyncSession() {
        if (asyncSession == null) {

            synchronized (GreenDaoUtils.class) {

                if (asyncSession == null) {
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
        if(daoSession != null && daoSession.getDatabase() != null){
            // 异步操作未完成时不关闭数据库
            if(asyncSession != null && !asyncSession.isCompleted()){
                LogUtil.d("dbtrace","greenDao没退出");
                return;
            }
            daoSession.getDatabase().close();
            daoSession = null;
            asyncSession = null;
            LogUtil.d("dbtrace","greenDao退出了");
        }

    }

    public static void insertAsy(EventBean eventBean){
        AsyncSession async = getAsyncSession();
        // The listener is set on the shared session and replaces any earlier one. greenDAO calls
        // it on the async worker thread for each operation that completes afterwards, not only for
        // this insert.
        AsyncOperationListener asyncOperationListener = new AsyncOperationListener() {
            @Override
            public void onAsyncOperationCompleted(AsyncOperation operation) {
                // Starts the recording service once the queued operation has completed.
                RecordIntentService.startMe(ApplicationHelper.getInstance().getContext());
            }
        };
        async.setListener(asyncOperationListener);
        async.insert(eventBean);
    }


    public static List<EventBean> queryEventList(int num){
        // limit(num) without an order returns up to num rows in the database's default order; a
        // num of 0 gives an empty list.
        QueryBuilder<EventBean> queryBuilder = getDaoSession().getEventBeanDao().queryBuilder().limit(num);
        List<EventBean> list = queryBuilder.list();
        return list;
    }


    public static void delete(int num){
        // Loads up to num rows with the same limit-only query as queryEventList and deletes them in
        // one transaction, synchronously on the caller's thread.
        List<EventBean> eventBeanList = getDaoSession().getEventBeanDao().queryBuilder().limit(num).list();
        getDaoSession().getEventBeanDao().deleteInTx(eventBeanList);

    }



    public static void queryCountAsy(){
        AsyncSession async = getAsyncSession();
        AsyncOperationListener asyncOperationListener = new AsyncOperationListener() {
            @Override
            public void onAsyncOperationCompleted(AsyncOperation operation) {
                Long l = (Long) operation.getResult();
            }
        };
        async.setListener(asyncOperationListener);
        async.count(EventBean.class);
    }

    public static long queryCount(){
        // Synchronous row count, run on the caller's thread.
        return getDaoSession().getEventBeanDao().count();
    }


    public static void insertDBData(final List<MessageCenterBean> beans) {
        // Works on DbManager's mall database, not this class's event database. runInTx queues the
        // runnable on the async worker and wraps it in one transaction.
        DbManager.getAsyncSession().runInTx(new Runnable() {
            @Override
            public void run() {

                try {
                    boolean changed = false;
                    //获取消息中心，服务器中心，促销通知中心分类的每一项中的Maxid，和数据返回的每个对象的Maxid比较，只有任一类别不一致时才把返回的数据更新到数据库
                    if (!ListUtils.isEmpty(beans)) {

                        // getMaxId returns "" when a type has no local row, so any server maxId
                        // other than an empty string counts as a change for that type.
                        String localMsgMaxId = MessageCenterHelper.getMaxId("1");
                        String localServeMaxId = MessageCenterHelper.getMaxId("2");
                        String localSaleMaxId = MessageCenterHelper.getMaxId("3");
                        int size = beans.size();
                        for (int j = 0; j < size; j++) {
                            String type = beans.get(j).getType();
                            String maxId = beans.get(j).getMaxId();
                            // Example: the local ids are "10", "7" and "3", and the server beans
                            // are type "1" with maxId "10" and type "2" with maxId "8". The first
                            // bean matches and the second differs, so changed is set and the loop
                            // stops. A bean of any other type never sets changed.
                            if (("1".equals(type) && !localMsgMaxId.equals(maxId)) ||
                                    ("2".equals(type) && !localServeMaxId.equals(maxId)) ||
                                    ("3".equals(type) && !localSaleMaxId.equals(maxId))) {

                                changed = true;
                                break;
                            }
                        }

                        // When anything differs, every bean, and every notice parsed from each
                        // bean's JSON notices string, is upserted, not just the categories that
                        // changed.
                        if (changed) {
                            for (MessageCenterBean bean : beans) {
                                DbManager.getDaoSession().insertOrReplace(bean);
                            }
                            int listSize = beans.size();
                            for (int i = 0; i < listSize; i++) {
                                List<MessageCenterListBean> listMsg = JSON.parseArray(beans.get(i).getNotices(), MessageCenterListBean.class);
                                for (MessageCenterListBean msg : listMsg) {
                                    DbManager.getDaoSession().insertOrReplace(msg);
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }
}
