/*
 * Lets a content assist be asked to hide itself.
 */
package com.raldaro.toad.ui.contentassist;

public interface IHideableContentAssist {
  void requestHide();
}
