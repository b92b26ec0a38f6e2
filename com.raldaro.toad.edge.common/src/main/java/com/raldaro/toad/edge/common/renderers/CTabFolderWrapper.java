/*
 * Reads three private fields and calls one private method of a single CTabFolder through
 * ReflectionHelper, looking each up by name. Each result is cast to the type the tab renderer
 * uses, and the two toolbars come back as Optional.
 */
package com.raldaro.toad.edge.common.renderers;

import com.raldaro.toad.util.ReflectionHelper;

import java.util.Optional;

import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.widgets.ToolBar;

/**
 * Reads the CTabFolder state that SWT keeps package-private and the tab renderer needs.
 */
class CTabFolderWrapper
{
	private final CTabFolder folder;

	CTabFolderWrapper(CTabFolder folder)
	{
		this.folder = folder;
	}

	boolean getHighlight()
	{
		return (Boolean) ReflectionHelper.getField(CTabFolder.class, folder, "highlight");
	}

	boolean getShowClose()
	{
		return (Boolean) ReflectionHelper.getField(CTabFolder.class, folder, "showClose");
	}

	int getRightItemEdge(GC gc)
	{
		// The one argument, gc, is passed together with the GC parameter type that selects the
		// method.
		return (Integer) ReflectionHelper.invokeMethod(CTabFolder.class, folder, "getRightItemEdge", new Class<?>[] { GC.class }, new Object[] { gc });
	}

	Optional<ToolBar> getChevronTb()
	{
		// A null field value gives an empty Optional instead of null.
		return Optional.ofNullable((ToolBar) ReflectionHelper.getField(CTabFolder.class, folder, "chevronTb"));
	}

	Optional<ToolBar> getMinMaxTb()
	{
		return Optional.ofNullable((ToolBar) ReflectionHelper.getField(CTabFolder.class, folder, "minMaxTb"));
	}
}
