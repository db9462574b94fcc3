/*
 * Screen that shows the activity_accountsetting layout through BasicActivity with no presenter;
 * its view, data and listener hooks do nothing, so the layout is displayed exactly as inflated.
 */
package com.eldatia.mobile_mall.page_speed;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.basic_mvp.BasePresenter;
import com.eldatia.mobile_mall.basic_mvp.BasicActivity;

public class Speed2Activity extends BasicActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
setContent(R.layout.activity_accountsetting);


    }

    @Override
    public BasePresenter getPresenter() {
        return null;
    }

    @Override
    public void initView() {

    }

    @Override
    public void bindData() {

    }

    @Override
    public void setListener() {

    }

    /**
     * The intent has no FLAG_ACTIVITY_NEW_TASK, so callers are expected to pass an Activity
     * context.
     */
    public static void startMe(Context context){
        context.startActivity(new Intent(context,Speed2Activity.class));
    }
}
