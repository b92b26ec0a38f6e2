/*
 * Callback contract letting settings actions make a widget redisplay its current state.
 */
package com.raldaro.toad.compare.ui.editor.outline;

public interface ICompareSettingsWidget
{
	public void refresh();
}
