/*
 * On creation, looks through ActivityManager's activity list for a running SplashActivity and
 * calls its getTimer before super.onCreate. It then shows an empty layout.
 */
package com.eldatia.mobile_mall.module.common.activity;

import android.app.Activity;
import android.os.Bundle;

import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.app_manager.ActivityManager;
import com.torsanix.utils.ext.ListUtils;

import java.util.List;

public class MobLinkEmptyActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        List<Activity> list = ActivityManager.getInstance().getActivityList();
        if(!ListUtils.isEmpty(list)){
            for(int i=0;i<list.size();i++){
                Activity activity = list.get(i);
                // Only the first SplashActivity found is used; the loop stops there.
                if(activity instanceof SplashActivity){
                    ((SplashActivity)list.get(i)).getTimer();
                    break;
                }
            }
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_empty);

    }


}
