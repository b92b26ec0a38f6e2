package com.raldaro.toad.ui.detailbrowser;

public interface IRefreshablePart {
  /**
   * perform refresh part data implementation
   * 
   * 
   */
  void doRefresh();
}
