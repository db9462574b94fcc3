/*
 * Queries and maintains the message-center tables in DbManager's database. These are the category
 * rows (MessageCenterBean, looked up by type together with its maxId) and the notice rows
 * (MessageCenterListBean, filtered by type or read flag and ordered by StartTime). The synchronous
 * helpers run on the caller's thread, while the paged list and the trimming in insertMessage go
 * through the shared async session and get their results on the main thread. insertMessage upserts
 * the notices, then queues a query for older rows to delete, and it posts an
 * "update_notice_num_flag" EventBus event after each change.
 */
package com.eldatia.mobile_mall.greendao;

import android.text.TextUtils;

import com.eldatia.mobile_mall.greendao.db.MessageCenterBeanDao;
import com.eldatia.mobile_mall.greendao.db.MessageCenterListBeanDao;
import com.eldatia.mobile_mall.greendao.entity.MessageCenterBean;
import com.eldatia.mobile_mall.greendao.entity.MessageCenterListBean;
import com.torsanix.androideventbus.EventBus;
import com.torsanix.model.common_entity.SalesPromotionBean;
import com.torsanix.utils.ext.ListUtils;

import java.util.List;

import org.greenrobot.greendao.async.AsyncOperation;
import org.greenrobot.greendao.async.AsyncOperationListener;
import org.greenrobot.greendao.async.AsyncSession;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

public class MessageCenterHelper {

    /**
     * 根据type 查询数据库指定type的数据
     * @param type
     * @return
     */
    public static List<MessageCenterListBean> getMessageCenterList(String type) {
        QueryBuilder<MessageCenterListBean> queryBuilder = DbManager.getDaoSession().getMessageCenterListBeanDao().queryBuilder().where(MessageCenterListBeanDao.Properties.Type.eq(type));
        List<MessageCenterListBean> list = queryBuilder.list();
        // Returns null, not an empty list, when nothing matches, so callers must check for null.
        return ListUtils.isEmpty(list) ? null : list;
    }

    public static int getNnReadNum(String type, String isRead) {
        List<MessageCenterListBean> list = getMessageCenterList(type);
        int result = 0;
        if (!ListUtils.isEmpty(list)) {
            for (MessageCenterListBean bean : list) {
                // Counts the matching rows in memory. Each row's isRead must be non-null, because
                // equals is called on it.
                if (bean.getIsRead().equals(isRead)) {
                    result++;
                }
            }
        }

        return result;
    }

    /**
     * 查询指定已读状态的消息数量
     * @param isRead
     * @return
     */
    public static int getAllNum(String isRead) {
        // Counts across all types; an empty result gives 0.
        QueryBuilder<MessageCenterListBean> queryBuilder = DbManager.getDaoSession().getMessageCenterListBeanDao().queryBuilder().where(MessageCenterListBeanDao
                .Properties.IsRead.eq(isRead));
        List<MessageCenterListBean> beans = queryBuilder.list();
        if (ListUtils.isEmpty(beans)) {
            return 0;
        } else {
            return beans.size();
        }
    }

    /**
     * 根据type查询MaxId
     * @param type
     * @return
     */
    public static String getMaxId(String type) {
        QueryBuilder<MessageCenterBean> queryBuilder = DbManager.getDaoSession().getMessageCenterBeanDao().queryBuilder().where
                (MessageCenterBeanDao.Properties.Type.eq(type));
        // unique() expects at most one row per type, since greenDAO throws when more than one
        // matches; when there is no row, the method returns "".
        MessageCenterBean unique = queryBuilder.unique();
        return unique == null ? "" : unique.getMaxId();
    }

    public static void updateData(MessageCenterListBean bean){
        // update writes by primary key, so it changes only a row already stored under the bean's
        // key.
        DbManager.getDaoSession().update(bean);
    }

    /**
     * 查询列表并降序排列
     * @return
     */
    public static List<MessageCenterListBean> descList(String type){
        // Newest first by StartTime; returns null when the type has no rows.
        QueryBuilder<MessageCenterListBean> queryBuilder = DbManager.getDaoSession().getMessageCenterListBeanDao().queryBuilder().where(MessageCenterListBeanDao.Properties.Type.eq
                (type)).orderDesc(MessageCenterListBeanDao.Properties.StartTime);
        List<MessageCenterListBean> listBeen = queryBuilder.list();
        return ListUtils.isEmpty(listBeen) ? null : listBeen;
    }
    /**
     * 根据type分页查询数据库
     * @param type
     * @param page
     */
    public static void getMessageCenterListAsyByPage(String type, int page, final MessageCenterListBeanDataListener listenert) {
        // Pages are zero-based with 20 rows each, so page 2 gives offset 40, which is rows 41 to
        // 60.
        int offset = page * 20;
        int limit = 20;
        org.greenrobot.greendao.async.AsyncSession asyncSession = DbManager.getAsyncSession();
        AsyncOperationListener operationListener = new AsyncOperationListener() {
            @Override
            public void onAsyncOperationCompleted(AsyncOperation operation) {
                // A null listener still runs the query but throws the result away.
                if(listenert != null){
                    List<MessageCenterListBean> beans = (List<MessageCenterListBean>) operation.getResult();
                    listenert.onMessageListBeanData(beans);
                }
            }
        };
        //主线程设置监听
        asyncSession.setListenerMainThread(operationListener);
        Query<MessageCenterListBean> query = DbManager.getDaoSession().getMessageCenterListBeanDao().queryBuilder().where(MessageCenterListBeanDao.Properties.Type.eq(type))
                .orderDesc(MessageCenterListBeanDao.Properties.StartTime).offset(offset).limit(limit).build();
        // The query runs on the async worker. setListenerMainThread is session-wide, so the
        // listener above fires on the main thread with this page, or an empty list past the end,
        // and it also stays registered for later operations on the shared session until another
        // method replaces it.
        asyncSession.queryList(query);

    }

    /**
     * 异步获取消息中心列表的接口
     */
    public  interface MessageCenterListBeanDataListener{
        void onMessageListBeanData(List<MessageCenterListBean> list);
    }


    /**
     * 根据type查询最新一条数据
     * @param type
     * @return
     */
    public static String queryLastestData(String type) {
        Query<MessageCenterListBean> query = DbManager.getDaoSession().getMessageCenterListBeanDao().queryBuilder().where(MessageCenterListBeanDao.Properties.Type.eq(type))
                .orderDesc(MessageCenterListBeanDao.Properties.StartTime).limit(1).build();
        // limit(1) with StartTime in descending order picks the newest notice. The method returns
        // that notice's title, or "" when the type has no notices.
        List<MessageCenterListBean> list = query.list();
        if (!ListUtils.isEmpty(list)) {
            MessageCenterListBean bean = list.get(0);
            return bean.getTitle();
        }
        return "";
    }

    public static void updateMaxId(String type, String maxId) {
        //更新本地maxId

        QueryBuilder<MessageCenterBean> queryBuilderMax = DbManager.getDaoSession().getMessageCenterBeanDao().queryBuilder().where
                (MessageCenterBeanDao.Properties.Type.eq(type));
        MessageCenterBean unique = queryBuilderMax.unique();
        // Nothing happens when the type has no category row or when maxId is null or empty; no new
        // row is created.
        if (unique != null) {


            if (!TextUtils.isEmpty(maxId)) {
                unique.setMaxId(maxId);
                DbManager.getDaoSession().update(unique);
            }


        }
    }

    /**
     * 插入数据到数据库
     * @param type
     * @param list
     * @param isNeedCloseDb
     */
    public static void insertMessage(final String type, List<MessageCenterListBean> list, final boolean isNeedCloseDb){
        if(!ListUtils.isEmpty(list)){
            // The upsert runs in one transaction on the caller's thread before the trim is queued.
            // The event is posted only when rows were passed in.
            DbManager.getDaoSession().getMessageCenterListBeanDao().insertOrReplaceInTx(list);
            EventBus.getDefault().post(new SalesPromotionBean("1"),"update_notice_num_flag");
        }

        //删除最新100条以外的数据
        AsyncSession asyncSession = DbManager.getAsyncSession();
        AsyncOperationListener listener = new AsyncOperationListener() {
            @Override
            public void onAsyncOperationCompleted(AsyncOperation operation) {
                List<MessageCenterListBean> result = (List<MessageCenterListBean>) operation.getResult();
                if(!ListUtils.isEmpty(result)){
                    // The delete runs on the main thread inside the callback. The database is
                    // closed only when something was deleted, and the next DbManager getter call
                    // opens it again.
                    DbManager.getDaoSession().getMessageCenterListBeanDao().deleteInTx(result);
                    if (isNeedCloseDb) {
                        DbManager.close();
                    }
                    EventBus.getDefault().post(new SalesPromotionBean("1"),"update_notice_num_flag");
                }

            }
        };
        asyncSession.setListenerMainThread(listener);
        // Skips the newest 100 rows of the type and fetches the next 100. For example, with 350
        // rows, rows 101 to 200 are deleted and 250 remain, so one call removes at most 100 rows.
        Query<MessageCenterListBean> build = DbManager.getDaoSession().getMessageCenterListBeanDao().queryBuilder().where
                (MessageCenterListBeanDao.Properties.Type.eq(type)).orderDesc(MessageCenterListBeanDao.Properties.StartTime).offset(100).limit
                (100).build();
        asyncSession.queryList(build);

    }

}
