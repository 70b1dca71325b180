/*
 * Callbacks a tab gets from its hosting activity: activation, re-activation, repeat clicks, back
 * presses and data passed through onCallUp.
 */
package com.garvara.component;

import android.os.Bundle;

public interface ITabs {

  /**
   * Tab所在的Activity被回调
   */
  public void onTabActive();
  
  /**
   * Tab所在的Activity已经被激活，再次被激活
   */
  public void onTabReActiveByExternal();
  
  /**
   * 当前选择的tab被再次点击时的回调
   */
  public void tabClickedWhenActive();
  
  /**
   * 当前Tab选中是，被回调
   *
   */
  public boolean onBackPressed();
  
  public void onCallUp(Bundle data);
  
}
