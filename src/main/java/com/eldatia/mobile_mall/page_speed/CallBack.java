/*
 * Single parameterless action whose running time Util.countTime measures and logs.
 */
package com.eldatia.mobile_mall.page_speed;

public interface CallBack {
  public  void doSometing();
}
