/*
 * Keeps a newest-first history of at most 10 category paths, each a List<CategoryBean>, stored as
 * one HistoryBean under key "public_product_category". getCategory loads the bean once and keeps
 * it in mBean with a non-null list. addHistoryCategory edits that shared object in place and
 * writes it only when asked, so unsaved entries still show through getCategory on the same
 * instance.
 */
package com.eldatia.mobile_mall.databases.business;

import com.eldatia.mobile_mall.app_manager.ApplicationHelper;
import com.eldatia.mobile_mall.databases.base_logic.BasePrefDao;
import com.eldatia.mobile_mall.network_helper.GsonUtils;
import com.torsanix.model.common_entity.HistoryBean;
import com.torsanix.model.shop_entity.CategoryBean;
import com.torsanix.utils.ext.AppTools;

import java.util.ArrayList;
import java.util.List;

/**
 * 分类查询 浏览记录缓存
 */

public class CategoryHistoryOperation extends BasePrefDao<HistoryBean> {
    private static final String CACHE_NAME = "category_cache_history";

    /**
     * After the first getCategory call this object is reused and not read from the store again.
     */
    private HistoryBean mBean;

    public CategoryHistoryOperation() {
        super(CACHE_NAME, AppTools.getVersionCode(ApplicationHelper.getInstance().getContext()), HistoryBean.class);
    }

    public void setCategory(HistoryBean bean) {
        setCacheWithKey("public_product_category", GsonUtils.parseToString(bean));
    }

    public HistoryBean getCategory() {
        if (mBean != null) {
            return mBean;
        }
        mBean = getFromCacheWithKey("public_product_category");
        if (mBean == null) {
            mBean = new HistoryBean();
        }
        // Ensures callers always get a non-null list.
        if (mBean.getCategoryBeans() == null) {
            mBean.setCategoryBeans(new ArrayList<List<CategoryBean>>());
        }
        return mBean;
    }

    public void addHistoryCategory(List<CategoryBean> category, boolean saveToFile) {
        HistoryBean _bean = getCategory();

        List<List<CategoryBean>> _list = _bean.getCategoryBeans();
        if (_list == null) {
            _list = new ArrayList<>();
        }

        // 查找是否有内容重复的历史记录
        int _index = container(_list, category);

        // Removing the match and then inserting at 0 moves it to the front: [A, B, C] plus B gives
        // [B, A, C].
        if (_index >= 0) {
            _list.remove(_index);
        }
        // 再次添加记录
        _list.add(0, category);

        // 超出记录数限制则移除
        if (_list.size() > 10) {
            _list.remove(_list.size() - 1);
        }

        // With saveToFile false the change lives only in mBean.
        if (saveToFile) {
            setCategory(_bean);
        }
    }

    /**
     * Returns the index of the first stored path that contains every element of category, by
     * CategoryBean equality, so a stored [X, Y, Z] matches a new [X, Y]; an empty category matches
     * the first non-null entry.
     */
    private int container(List<List<CategoryBean>> list, List<CategoryBean> category) {
        if (list == null || category == null) {
            return -1;
        }

        int count = list.size();

        for (int i = 0; i < count; i++) {
            List<CategoryBean> _category = list.get(i);
            // Null entries are skipped.
            if (_category == null) {
                continue;
            }

            if (_category.containsAll(category)) {
                return i;
            }
        }

        return -1;
    }
}
