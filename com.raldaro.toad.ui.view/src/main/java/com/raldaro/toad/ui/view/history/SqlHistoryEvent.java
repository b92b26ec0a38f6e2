/*
 * Event whose source is the history service that changed; getSource narrows the return type, so
 * listeners need no cast.
 */
package com.raldaro.toad.ui.view.history;

import java.util.EventObject;

public class SqlHistoryEvent extends EventObject
{
	private static final long serialVersionUID = 1L;

public SqlHistoryEvent(ISqlHistoryService source)
 {
  super(source);
 }
 
 @Override
  public ISqlHistoryService getSource()
 {
  return (ISqlHistoryService) super.getSource();
 }
}
