/*
 * Runs a callback and logs its wall-clock run time in milliseconds under the tag "test".
 */
package com.eldatia.mobile_mall.page_speed;

import android.util.Log;

public class Util {
   public static void countTime(CallBack callBack){
        long t = System.currentTimeMillis();
        callBack.doSometing();
       Log.i("test", String.format("方法使用时间 %d ms", (System.currentTimeMillis() - t)));
    }
}
