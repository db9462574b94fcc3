/*
 * Shows one module's categories as a left-hand list beside a CategoryFragment that displays the
 * selected category. The intent gives the module id and, optionally, a category to preselect.
 * bindData prepares an empty list and adapter, then posts a request to MainCategoryPresenter.
 * setDataForLeftCategory fills the shared mDatas list, attaches the adapter and selects the
 * matching entry, or the first one. Later taps move the highlight and push the tapped category
 * into the fragment.
 */
package com.eldatia.mobile_mall.module.module_category;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.basic_mvp.BasePresenter;
import com.eldatia.mobile_mall.basic_mvp.BasicActivity;
import com.eldatia.mobile_mall.module.module_category.adapter.LeftTypeListAdapter;
import com.eldatia.mobile_mall.module.module_category.fragment.CategoryFragment;
import com.eldatia.mobile_mall.module.module_category.presenter.MainCategoryPresenter;
import com.eldatia.mobile_mall.module.module_category.view.IMainCategoryView;
import com.eldatia.mobile_mall.module.search.activity.GlobalSearchActivity;
import com.eldatia.mobile_mall.utils.Utils;
import com.torsanix.model.category_entity.ModuleCategoryBean;
import com.torsanix.utils.ext.ListUtils;

import java.util.ArrayList;
import java.util.List;

public class ModuleCategoryActivity extends BasicActivity implements IMainCategoryView {


    private static final String MODULE_ID = "moduleId";
    private static final String CATEGORY = "category";

    /**
     * Empty defaults matter: when no category extra is given, mCategoryId stays empty, and the
     * lookup is skipped in favour of position 0.
     */
    String mModuleId = "";
    String mCategoryId = "";
    private ImageView mIvBack;
    private LinearLayout mLinearSearch;
    private ListView mListView;
    private LinearLayout mLinearContainer;

    /**
     * The fragment is assigned inside the transaction in initView. It is the single target of
     * every setCategoryData call.
     */
    private CategoryFragment mCategoryFragment;

    private MainCategoryPresenter mPresenter;
    private LeftTypeListAdapter mLeftAdapter;
    /**
     * This same list instance is shared with mLeftAdapter. It is cleared and refilled in place,
     * never replaced, so the adapter always sees current data.
     */
    List<ModuleCategoryBean.ModuleCategory.SecondCategoryBean> mDatas;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContent(R.layout.activity_module_category);
    }

    @Override
    public void initView() {
        mIvBack = (ImageView) Utils.findViewById(this,R.id.iv_back);
        mLinearSearch = (LinearLayout) Utils.findViewById(this,R.id.linear_search);
        mLinearContainer = (LinearLayout) Utils.findViewById(this,R.id.linear_container);
        mListView = (ListView) Utils.findViewById(this,R.id.listview);

        // commitAllowingStateLoss commits even if the activity state has already been saved, where
        // a plain commit would throw.
        getSupportFragmentManager().beginTransaction()
                .add(R.id.fragment_container,mCategoryFragment = new CategoryFragment())
                .commitAllowingStateLoss();

    }


    @Override
    public void getDataFromIntent(Intent intent) {
        mModuleId = intent.getStringExtra(MODULE_ID);
        if(intent.hasExtra(CATEGORY)){
            mCategoryId = intent.getStringExtra(CATEGORY);
        }
    }

    @Override
    public void bindData() {

        // The container stays hidden until setDataForLeftCategory receives a non-null result.
        mLinearContainer.setVisibility(View.INVISIBLE);

        mDatas = new ArrayList<>();
        mLeftAdapter = new LeftTypeListAdapter(this,mDatas,R.layout.item_listview_left_type);

        // The fetch is queued on the list view's message loop with a 10 ms delay, so it runs only
        // after bindData has returned.
        mListView.postDelayed(new Runnable() {
            @Override
            public void run() {
                mPresenter.getModuleCategory(mModuleId);
            }
        },10);

    }

    @Override
    public void setListener() {
        mIvBack.setOnClickListener(this);
        mLinearSearch.setOnClickListener(this);

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {


                ModuleCategoryBean.ModuleCategory.SecondCategoryBean
                  categoryBean = (ModuleCategoryBean.ModuleCategory.SecondCategoryBean) parent.getItemAtPosition(position);//将Object强转
                // Tapping the row that is already selected does nothing, so the fragment is not
                // reloaded with the same category.
                if(mLeftAdapter.getPosition() == position){
                    return;
                }

                if (Build.VERSION.SDK_INT >= 11) {//判断系统版本
                    //smoothScrollToPositionFromTop是让ListView平滑移动到指定项，并使该项与顶部对齐
                    mListView.smoothScrollToPositionFromTop(position, 0);
                } else {
                    //setSelection()作用是让ListView跳转到指定项，并使该项与顶部对齐
                    mListView.setSelection(position);
                }

                // The adapter's position drives the highlight, and the fragment then receives the
                // tapped bean.
                mLeftAdapter.setPositon(position);
                mCategoryFragment.setCategoryData(categoryBean);

            }
        });

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()){
            case R.id.iv_back:
                onBackPressed();
                break;

            case R.id.linear_search:
                GlobalSearchActivity.startMe(this);
                break;

        }


    }

    @Override
    public BasePresenter getPresenter() {

        // Created lazily and kept, so every call returns the same presenter instance.
        if(mPresenter == null){
            mPresenter = new MainCategoryPresenter(this,this);
        }
        return mPresenter;
    }

    @Override
    public void reloadDataIfNetworkError() {
        // Repeats the same request with the module id from the intent.
        mPresenter.getModuleCategory(mModuleId);
    }

    @Override
    public void setDataForLeftCategory(ModuleCategoryBean.ModuleCategory result) {

        // A null result is handled as a network error, and the container stays invisible.
        if(result == null){
            onNetworkError();
            return;
        }


        mLinearContainer.setVisibility(View.VISIBLE);

        mDatas.clear();

        // getCategoryVoList must not be null, because ArrayList.addAll throws NullPointerException
        // on a null collection.
        mDatas.addAll(result.getCategoryVoList());

        mListView.setAdapter(mLeftAdapter);

        // With an empty list, nothing is selected and the fragment keeps its previous content.
        if(!ListUtils.isEmpty(mDatas)){

            int position = 0 ;

            if(!TextUtils.isEmpty(mCategoryId)){

                // For example, with ids ["a", "b", "c"] and mCategoryId "b", the search returns 1,
                // so the second row is highlighted and shown. An id that is not in the list falls
                // back to 0.
                position = findPositionById(mCategoryId,mDatas);

            }

            mLeftAdapter.setPositon(position);
            mCategoryFragment.setCategoryData(result.getCategoryVoList().get(position));
        }

    }

    /**
     * Linear search that returns the first index whose categoryId equals the given id, or 0 when
     * there is no match. categoryId must be non-null, which the caller ensures by checking it is
     * non-empty.
     */
    private int findPositionById(String categoryId, List<ModuleCategoryBean.ModuleCategory.SecondCategoryBean> datas) {

        int count = datas.size();

        for (int i = 0; i < count; i++) {

            if(categoryId.equals(datas.get(i).categoryId)){
                return i;
            }
        }

        return 0;
    }

    /**
     * Opens the screen without a category extra, so the first category is selected once data
     * loads.
     */
    public static void startMe(Context context,String moduleId){

        Intent intent = new Intent(context,ModuleCategoryActivity.class);
        intent.putExtra(MODULE_ID,moduleId);
        context.startActivity(intent);
    }

    /**
     * Opens the screen with a category to preselect. An id that is not found still selects the
     * first entry.
     */
    public static void startMe(Context context,String moduleId,String categoryId){

        Intent intent = new Intent(context,ModuleCategoryActivity.class);
        intent.putExtra(MODULE_ID,moduleId);
        intent.putExtra(CATEGORY,categoryId);
        context.startActivity(intent);
    }

    @Override
    public void onNetworkError() {
        // Defers entirely to the base activity's network-error handling.
        super.onNetworkError();
    }
}
