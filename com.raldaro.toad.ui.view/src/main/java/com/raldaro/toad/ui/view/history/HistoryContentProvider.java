/*
 * Builds a two-level tree for the history view: the roots are connection UUIDs and their children
 * are the history items run on that connection. getElements rebuilds a UUID-to-items map from the
 * history service on every call, and getChildren only reads that map, so getChildren relies on
 * getElements having run first.
 */
package com.raldaro.toad.ui.view.history;

import com.raldaro.toad.services.IConnectionService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.Viewer;

final class HistoryContentProvider implements ITreeContentProvider
{
	private final SqlRecallPart toadextSqlHistoryView;
	private final IConnectionService connectionService;
	/**
	 * Set only by getElements; null before its first call.
	 */
	private Map<UUID,List<ISqlHistoryItem>> connectionEntries;
	
	HistoryContentProvider(SqlRecallPart toadextSqlHistoryView, IConnectionService connectionService)
	{
		this.toadextSqlHistoryView = toadextSqlHistoryView;
		this.connectionService = connectionService;
	}

	@Override
	public void dispose() { }

	@Override
	public Object[] getChildren(Object parentElement)
	{
		List<ISqlHistoryItem> list = connectionEntries.get(parentElement);
		return list == null ? new Object[0] : list.toArray();
	}

	@Override
	public Object[] getElements(Object inputElement)
	{
		connectionEntries = new HashMap<>();
		for(ISqlHistoryItem item : toadextSqlHistoryView.sqlHistoryService.getItems())
		{
			List<ISqlHistoryItem> entries = connectionEntries.get(item.getUUID());
			// Items whose UUID the connection service does not resolve are dropped. For example,
			// items A on u1, B on an unknown u2 and C on u1 give the map {u1: [A, C]} and the
			// roots [u1].
			if(connectionService.getConnection(item.getUUID()) != null)
			{
				if (entries == null) 
				{
					entries = new ArrayList<>();
					connectionEntries.put(item.getUUID(), entries);
				}
				entries.add(item);
			}
		}
		// Roots come out in HashMap key order; nothing here sorts them.
		return connectionEntries.keySet().toArray();
	}

	@Override
	public Object getParent(Object element)
	{
		if (element instanceof SqlHistoryItem)
		{
			return ((ISqlHistoryItem) element).getUUID();
		}
		return null;
	}

	@Override
	public boolean hasChildren(Object element)
	{
		// Only UUID roots report children; history items are always leaves. getElements creates a
		// key only when it adds an item, so every root has at least one child.
		return element instanceof UUID ? true : false;
	}

	@Override
	public void inputChanged(Viewer viewer, Object oldInput, Object newInput) { }
}
