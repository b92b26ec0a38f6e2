/*
 * Reads four private fields of a single CTabItem through ReflectionHelper, looking each up by name
 * and casting it to the type the tab renderer uses.
 */
package com.raldaro.toad.edge.common.renderers;

import com.raldaro.toad.util.ReflectionHelper;

import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.graphics.Rectangle;

/**
 * Reads the CTabItem state that SWT keeps package-private and the tab renderer needs.
 */
class CTabItemWrapper
{
	private final CTabItem item;

	CTabItemWrapper(CTabItem item)
	{
		this.item = item;
	}

	/**
	 * Each getter reads its field again on every call, so the value reflects the item's state at
	 * that moment.
	 */
	Rectangle getCloseRect()
	{
		return (Rectangle) ReflectionHelper.getField(CTabItem.class, item, "closeRect");
	}

	int getCloseImageState()
	{
		return (Integer) ReflectionHelper.getField(CTabItem.class, item, "closeImageState");
	}

	String getShortenedText()
	{
		return (String) ReflectionHelper.getField(CTabItem.class, item, "shortenedText");
	}

	int getShortenedTextWidth()
	{
		return (Integer) ReflectionHelper.getField(CTabItem.class, item, "shortenedTextWidth");
	}
}
