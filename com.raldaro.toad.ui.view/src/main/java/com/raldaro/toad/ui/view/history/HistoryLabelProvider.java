/*
 * Supplies the text, icon and font for each cell of the history grid, for two kinds of row:
 * connection UUIDs and history items. A connection row shows the connection's display name and a
 * connected or disconnected icon, in the first column only, and uses a bold font. An item row
 * shows the formatted SQL, the schema, the timestamp and the execution count in columns 0 to 3,
 * with an icon picked from its status and pin state.
 */
package com.raldaro.toad.ui.view.history;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.qp5.impl.QP5;
import com.raldaro.toad.services.IConnectionService;
import com.raldaro.toad.ui.images.ImageAdapter;
import com.raldaro.toad.ui.viewer.SimpleTableLabelProvider;
import com.raldaro.toad.util.LocaleDateFormatter;

import java.util.UUID;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.graphics.Image;

final class HistoryLabelProvider extends SimpleTableLabelProvider
{
	/**
	 * Bold font built on the first request from getFont and reused after that; this provider owns
	 * it and releases it in dispose.
	 */
	private Font font;
	private final SqlRecallPart toadextSqlHistoryView;
	private final IConnectionService connectionService;
	
	HistoryLabelProvider(SqlRecallPart toadextSqlHistoryView, IConnectionService connectionService)
	{
		this.toadextSqlHistoryView = toadextSqlHistoryView;
		this.connectionService = connectionService;
	}
	
	@SuppressWarnings("resource")
	@Override
	public void dispose()
	{
		if (font != null) font.dispose();
	}
	
	@Override
	public Image getColumnImage(Object element, int columnIndex)
	{
		if (columnIndex == 0)
		{
			if (element instanceof UUID)
			{
				IConnector cn = connectionService.getConnection((UUID) element);
				// The icon shows whether the connection is currently logged on.
				return cn.isLoggedOn() ? ImageAdapter.CONNECTION_CONNECTED.getImage() : ImageAdapter.CONNECTION_DISCONNECTED.getImage();
			}
			else
			{
				ISqlHistoryItem item = (ISqlHistoryItem) element;
				// RUNNING and FAILED each have their own images; any other status value, SUCCEEDS
				// included, gets the success image, and each of the three has a pinned variant.
				switch (item.getStatus())
				{
					case ISqlHistoryItem.RUNNING:
						return  item.isPinned() ? ImageAdapter.RUNNING_PINNED.getImage() : ImageAdapter.RUNNING.getImage();
					case ISqlHistoryItem.FAILED:
						return  item.isPinned() ? ImageAdapter.FAULTY_PINNED.getImage() : ImageAdapter.FAULTY.getImage();
					default:
						return  item.isPinned() ? ImageAdapter.SUCCEEDS_PINNED.getImage() : ImageAdapter.SUCCEEDS.getImage();					
				}
			}			
		}
		return null;
	}

	@Override
	public String getColumnText(Object element, int columnIndex)
	{
		if (element instanceof UUID)
		{
			if (columnIndex == 0)
			{
				IConnector cn = connectionService.getConnection((UUID) element);
				return cn.getDisplayName();		
			}
			else
			{
				// Connection rows stay blank outside the first column.
				return "";
			}
		}
		
		ISqlHistoryItem item = (ISqlHistoryItem) element;
		switch (columnIndex)
		{
		case 0:
			IConnector cn = connectionService.getConnection(item.getUUID());
			// The first column shows the normalized source, passed to QP5's format call for the
			// connection's language, rather than the raw SQL source.
			return QP5.executeWithResult(cn.getLanguage(), qp5 -> qp5.format(item.getNormalizedSource()));
		case 1:
			return item.getSchemaName();
		case 2:
			return LocaleDateFormatter.getInstance().formatDateTime(item.getTimestamp());
		case 3:
			return Integer.toString(item.getExecutions());
		}
		// A column index above 3 yields null.
		return null;
	}

	@SuppressWarnings("resource")
	@Override
	public Font getFont(Object element, int columnIndex)
	{
		if (element instanceof UUID && columnIndex == 0)
		{
			if (font == null)
			{
				// Takes the first FontData of the grid's current font and makes it bold, so the
				// bold font matches the grid's face and size.
				FontData fd = toadextSqlHistoryView.getViewer().getGrid().getFont().getFontData()[0];
				fd.setStyle(SWT.BOLD);
				font = new Font(toadextSqlHistoryView.getViewer().getControl().getDisplay(), fd);
			}
			return font;
		}
		return null;
	}
}
