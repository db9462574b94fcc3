/*
 * Holds two fixed lists of help topics. Each topic has an index, a title and a help-page URL. The
 * lists are built in initModel and handed to the view on request, with no network calls or events.
 */
package com.eldatia.mobile_mall.module.personal_center.presenter;

import android.content.Context;

import com.eldatia.mobile_mall.basic_mvp.BasePresenter;
import com.eldatia.mobile_mall.module.personal_center.view.IServiceTabView;
import com.torsanix.model.common_entity.ProblemItemBean;

import java.util.ArrayList;
import java.util.List;

public class ServiceTabPresenter extends BasePresenter<IServiceTabView> {
    /**
     * The presenter's own reference to the view, assigned in the constructor. Both setDataFor
     * methods go through it.
     */
    IServiceTabView mViewCallback;
    List<ProblemItemBean> mOrderProblemList;
    List<ProblemItemBean> mBuyProblemList;
    public ServiceTabPresenter(Context context, IServiceTabView viewCallback) {
        super(context, viewCallback);
        mViewCallback = viewCallback;

    }

    @Override
    public void onCreate() {

    }

    @Override
    public void onDestroy() {

    }

    /**
     * Both setDataFor methods pass these fields as they are, so they hand the view null until this
     * has run.
     */
    @Override
    protected void initModel() {
        mOrderProblemList=new ArrayList<>();
        mBuyProblemList=new ArrayList<>();
        // Ids restart at 0 in each list and follow the insertion order 0 to 3. The orderPro pages
        // go into mBuyProblemList.
        ProblemItemBean problemItemBean1=new ProblemItemBean(0,"物流配送","https://m.shop.example/user/orderPro1.html");
        ProblemItemBean problemItemBean2=new ProblemItemBean(1,"售后咨询","https://m.shop.example/user/orderPro2.html");
        ProblemItemBean problemItemBean3=new ProblemItemBean(2,"退款问题","https://m.shop.example/user/orderPro3.html");
        ProblemItemBean problemItemBean4=new ProblemItemBean(3,"退货换货","https://m.shop.example/user/orderPro4.html");
        mBuyProblemList.add(problemItemBean1);
        mBuyProblemList.add(problemItemBean2);
        mBuyProblemList.add(problemItemBean3);
        mBuyProblemList.add(problemItemBean4);

        // The shoppingPro pages go into mOrderProblemList.
        ProblemItemBean problemItemBean5=new ProblemItemBean(0,"订单修改","https://m.shop.example/user/shoppingPro1.html");
        ProblemItemBean problemItemBean6=new ProblemItemBean(1,"选购商品","https://m.shop.example/user/shoppingPro2.html");
        ProblemItemBean problemItemBean7=new ProblemItemBean(2,"结算支付","https://m.shop.example/user/shoppingPro3.html");
        ProblemItemBean problemItemBean8=new ProblemItemBean(3,"积分返点","https://m.shop.example/user/shoppingPro4.html");
        mOrderProblemList.add(problemItemBean5);
        mOrderProblemList.add(problemItemBean6);
        mOrderProblemList.add(problemItemBean7);
        mOrderProblemList.add(problemItemBean8);


    }

    /**
     * Passes the same list instance on every call, so any change the view makes to it persists.
     */
    public void setDataForOrderListView(){
        mViewCallback.setDataForOrderProblem(mOrderProblemList);

    }

    public void setDataForBuyListView(){
        mViewCallback.setDataForBuyProblem(mBuyProblemList);
    }

}
