/*
 * Supplies the column-list actions of the view wizard: adding and editing expression columns
 * through a dialog, changing a column's aggregation, removing columns, and putting every column in
 * or out of the select list. Each action updates the WDbView's column collections and the
 * inherited observableList together, then calls columnsChanged once so listeners on the view
 * refresh. Subclasses supply the shell the dialogs open on. The bulk select actions run their
 * updates inside a ListChangeTransaction on the observable list and the view input listener, and
 * close it in a finally block.
 */
package com.raldaro.toad.ui.wizards.view;

import com.raldaro.toad.ui.wizards.ManualSortingListUserInteraction;
import com.raldaro.toad.ui.wizards.model.databinding.observable.ListChangeTransaction;
import com.raldaro.toad.ui.wizards.model.databinding.observable.PageViewerInputChangeListener;
import com.raldaro.toad.ui.wizards.model.view.QueryColumnAggregation;
import com.raldaro.toad.ui.wizards.model.view.QueryColumnType;
import com.raldaro.toad.ui.wizards.model.view.WDbView;
import com.raldaro.toad.ui.wizards.model.view.WQueryColumn;
import com.raldaro.toad.ui.wizards.view.dialogs.AggregationDialog;
import com.raldaro.toad.ui.wizards.view.dialogs.ExpressionColumnDialog;

import java.util.Iterator;
import java.util.List;

import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Shell;

public abstract class NewViewColumnsUserInteraction extends ManualSortingListUserInteraction
{
	/**
	 * Builds a fresh expression column that shares the view's text helper, and lets the dialog
	 * fill it in. On OK the column goes into the condition, order-by and observable lists and is
	 * returned. On cancel it returns null and leaves the view unchanged.
	 */
	public WQueryColumn addColumn(ISelection selection, WDbView dbView)
	{
		ExpressionColumnDialog dialog = new ExpressionColumnDialog(getParentShell());
		WQueryColumn queryColumn = new WQueryColumn();
		
		queryColumn.setTextHelper(dbView.getTextHelper());
		queryColumn.setType(QueryColumnType.EXPRESSION_COLUMN);
		dialog.setCurrentView(dbView);
		dialog.setCurrentColumn(queryColumn);
		
		if (dialog.open() == Window.OK)
		{
			dialog.updateQueryColumn(queryColumn);
			dbView.getConditionColumns().add(queryColumn);
			dbView.getOrderByColumns().add(queryColumn);
			observableList.add(queryColumn);
			dbView.columnsChanged();
			
			return queryColumn;
		}
		
		return null;
	}
	
	public void editAggregation(ISelection selection, WDbView dbView)
    {
		// Unchecked cast: callers must pass a structured selection whose elements are WQueryColumn
		// instances.
		IStructuredSelection structuredSelection = ((IStructuredSelection) selection);
	    
	    if (!structuredSelection.isEmpty() && structuredSelection.size() == 1)
        {
            WQueryColumn currentColumn = (WQueryColumn) structuredSelection.getFirstElement();
            
            // Asterisk and expression columns cannot take an aggregation, so selecting one of them
            // does nothing here.
            if (!currentColumn.getColumnType().equals(QueryColumnType.ASTERISK_DBSTORAGE)
            	&& !currentColumn.getColumnType().equals(QueryColumnType.EXPRESSION_COLUMN))
            {
            	// The dialog edits a copy, so cancelling leaves the column's real aggregation
            	// untouched. The copy is applied only on OK and only if it differs from the
            	// current one.
            	QueryColumnAggregation queryColumnAggregation = currentColumn.getAggregation().createCopy();
                AggregationDialog aggregationDialog = new AggregationDialog(getParentShell());
                
                aggregationDialog.setCurrentColumn(currentColumn);
                aggregationDialog.setCurrentAggregation(queryColumnAggregation);
                
                if (aggregationDialog.open() == Window.OK && !queryColumnAggregation.equals(currentColumn.getAggregation()))
                {
                    currentColumn.setAggregation(queryColumnAggregation);
                    String columnAliasName = null;
                    
                    // With an aggregation, the alias is derived from the expression and the column
                    // name. For example, expression SUM and column PRICE give the input SUM_PRICE,
                    // which goes through getNameFromInputString. With type NONE, a null alias is
                    // passed instead.
                    if (queryColumnAggregation.getType() != QueryColumnAggregation.AggregationType.NONE)
                    {
                        columnAliasName = dbView.getTextHelper().getNameFromInputString(
                        		String.format("%s_%s", queryColumnAggregation.getExpression(), currentColumn.getName()));
                    }
                    
                    // The alias is regenerated first; condition and order-by columns are then
                    // resynced before listeners are told the columns changed.
                    dbView.generateColumnAliasName(dbView.getColumns(), currentColumn, columnAliasName);
                    dbView.updateConditionOrderByColumns();
                    dbView.columnsChanged();
                }
            }
        }
	}
	
	/**
	 * Only expression and asterisk columns are editable through the expression dialog; other
	 * column types are ignored. The column is modified in place and only on OK.
	 */
	public void editColumn(ISelection selection, WDbView dbView)
    {
		IStructuredSelection structuredSelection = ((IStructuredSelection) selection);
	    
	    if (!structuredSelection.isEmpty() && structuredSelection.size() == 1)
        {
            WQueryColumn currentColumn = (WQueryColumn) structuredSelection.getFirstElement();
            
            if (currentColumn.getColumnType().equals(QueryColumnType.EXPRESSION_COLUMN)
            	|| currentColumn.getColumnType().equals(QueryColumnType.ASTERISK_DBSTORAGE))
            {
            	ExpressionColumnDialog dialog = new ExpressionColumnDialog(getParentShell());
            	
            	dialog.setCurrentView(dbView);
            	dialog.setCurrentColumn(currentColumn);
            	
            	if (dialog.open() == Window.OK)
            	{
            		dialog.updateQueryColumn(currentColumn);
            		dbView.columnsChanged();
            	}
            }
        }
	}
	
    /**
     * Shell used as the parent of every dialog this class opens.
     */
    protected abstract Shell getParentShell();
    
	/**
	 * Every selected expression or asterisk column is dropped from all four lists; other column
	 * types are skipped silently. columnsChanged fires once after the loop, even if nothing was
	 * removed.
	 */
	public void removeColumns(ISelection selection, WDbView dbView)
	{
		IStructuredSelection structuredSelection = ((IStructuredSelection) selection);

		if (!structuredSelection.isEmpty() && structuredSelection.size() >= 1)
	    {
	        @SuppressWarnings("unchecked")
			List<Object> currentSelection = structuredSelection.toList();
	        
	        for (Object item : currentSelection)
	        {
	        	WQueryColumn currentColumn = (WQueryColumn) item;
	        	
	        	if (currentColumn.getColumnType().equals(QueryColumnType.EXPRESSION_COLUMN)
	                || currentColumn.getColumnType().equals(QueryColumnType.ASTERISK_DBSTORAGE))
				{
		            dbView.getColumns().remove(currentColumn);
		            dbView.getConditionColumns().remove(currentColumn);
		            dbView.getOrderByColumns().remove(currentColumn);
		            observableList.remove(currentColumn);
				}
	        }
	        
			dbView.columnsChanged();
	    }
	}

	/**
	 * Marks every column in the observable list as selected. The condition and order-by columns
	 * are resynced after each change.
	 */
	public void selectAll(WDbView dbView)
	{
		ListChangeTransaction.getInstance().startTransaction(observableList,
			(PageViewerInputChangeListener) viewInputChangeListener);
		
		try
		{
			Iterator<?> iterator = observableList.iterator();
	        
	        while (iterator.hasNext())
	        {
	        	WQueryColumn currentColumn =  (WQueryColumn) iterator.next();
	            
	        	currentColumn.setIsInSelect(true);
	        	dbView.updateConditionOrderByColumns();
	        }
		}
		finally
		{
			// finish runs in finally, so the transaction is closed even if a cast or update throws
			// partway through.
			ListChangeTransaction.getInstance().finish();
		}
		
		dbView.columnsChanged();
	}
	
	/**
	 * Mirror of selectAll: it clears the in-select flag on every column under the same
	 * transaction.
	 */
	public void unselectAll(WDbView dbView)
	{
		ListChangeTransaction.getInstance().startTransaction(observableList,
			(PageViewerInputChangeListener) viewInputChangeListener);
		
		try
		{
			Iterator<?> iterator = observableList.iterator();
	        
	        while (iterator.hasNext())
	        {
	        	WQueryColumn currentColumn =  (WQueryColumn) iterator.next();
	            
	        	currentColumn.setIsInSelect(false);
	        	dbView.updateConditionOrderByColumns();
	        }
		}
		finally
		{
			ListChangeTransaction.getInstance().finish();
		}
		
		dbView.columnsChanged();
	}
}
