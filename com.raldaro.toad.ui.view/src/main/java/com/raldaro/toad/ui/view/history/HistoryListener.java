/*
 * Reacts to SQL history changes by refreshing the recall view's viewer inside a Runnable passed to
 * asyncExec of the UI synchronizer. When the first content appears, the tree is also expanded and
 * the columns are packed.
 */
package com.raldaro.toad.ui.view.history;

import com.raldaro.toad.ui.e4.services.E4Services;

final class HistoryListener implements ISqlHistoryListener
{
	private final SqlRecallPart toadextSqlHistoryView;
	
	HistoryListener(SqlRecallPart toadextSqlHistoryView)
	{
		this.toadextSqlHistoryView = toadextSqlHistoryView;
	}
	
	@Override
	public void changed(SqlHistoryEvent event)
	{
		E4Services.getUISynchronize().asyncExec(
			() ->
			{
				// The grid is empty before the refresh only when this is the first content, so
				// expandAll and packColumns run once, and later refreshes keep the user's
				// expansion state.
				boolean expand = toadextSqlHistoryView.getViewer().getGrid().getItemCount() == 0;
				toadextSqlHistoryView.getViewer().refresh();
				if (expand)
				{
					toadextSqlHistoryView.getViewer().expandAll();
					toadextSqlHistoryView.packColumns();
				}
			}
		);
	}
}
