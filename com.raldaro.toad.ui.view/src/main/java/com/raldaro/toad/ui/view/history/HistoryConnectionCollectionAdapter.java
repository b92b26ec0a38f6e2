/*
 * Refreshes the SQL recall view's viewer whenever a model is added to, changed in or removed from
 * a connection collection, so the history tree follows connection changes. Each of the three
 * callbacks checks the viewer for null first, so events that arrive while getViewer returns null
 * are ignored.
 */
package com.raldaro.toad.ui.view.history;

import com.raldaro.toad.model.IConnectionCollectionListener;
import com.raldaro.toad.model.IModel;
import com.raldaro.toad.model.IModelCollection;
import com.raldaro.toad.model.events.ModelProperty;
import com.raldaro.toad.ui.util.ModelCollectionAdapterUI;

import org.eclipse.swt.widgets.Control;

class HistoryConnectionCollectionAdapter extends ModelCollectionAdapterUI implements IConnectionCollectionListener
{
	private final SqlRecallPart view;
	
	public HistoryConnectionCollectionAdapter(SqlRecallPart toadextSqlHistoryView, Control control)
	{
		// The control goes to ModelCollectionAdapterUI; the view is kept so each callback can
		// reach its viewer.
		super(control);
		this.view = toadextSqlHistoryView;
	}

	@Override
	public void modelAdded(IModelCollection<?> collection, IModel cn)
	{
		if (view.getViewer() != null)
		{
			view.getViewer().refresh();
		}
	}
	
	@Override
	protected void modelChanged(IModel model, ModelProperty property)
	{
		if (view.getViewer() != null)
		{
			view.getViewer().refresh();
		}
	}	

	@Override
	public void modelRemoved(IModelCollection<?> collection, IModel cn)
	{
		if (view.getViewer() != null)
		{
			view.getViewer().refresh();
		}
	}
}
