/*
 * Labels the column name column of the row identification table. It shows each result set column's
 * name and picks its icon by visiting the column, so the icon depends on whether the column is
 * editable and a primary key.
 */
package com.raldaro.toad.ui.execution.result.missingrowidentification;

import com.raldaro.toad.execution.result.statementanalysis.IEditableResultSetColumnVisitor;
import com.raldaro.toad.execution.result.statementanalysis.api.IEditableResultSetColumn;
import com.raldaro.toad.execution.result.statementanalysis.api.IResultSetColumn;
import com.raldaro.toad.execution.result.statementanalysis.api.IResultSetColumnVisitor;
import com.raldaro.toad.ui.images.ImageAdapter;

import org.eclipse.jface.viewers.ColumnLabelProvider;
import org.eclipse.swt.graphics.Image;

class NameColumnLabelProvider extends ColumnLabelProvider
{

	@Override
	public String getText(Object element)
	{
		IResultSetColumn column = (IResultSetColumn)element;
		return column.getColumnName();
	}

	@Override
	public Image getImage(Object element)
	{
		// A new visitor is created on each call, so its image starts out empty every time.
		return new ColumnsImageProvider().getImage((IResultSetColumn)element);
	}

	private class ColumnsImageProvider implements IResultSetColumnVisitor, IEditableResultSetColumnVisitor
	{
		/**
		 * Plain, non-editable columns keep this empty icon, because their visit does nothing.
		 */
		private Image image = ImageAdapter.EMPTY_16.getImage();
		
		@Override
		public void visit(IEditableResultSetColumn editableResultSetColumn)
		{
			// An editable column gets the primary key column icon when its model column is a
			// primary key, and the plain column icon otherwise.
			if (editableResultSetColumn.getColumn().isPrimaryKeyColumn())
				image = ImageAdapter.COLUMN_PKEY.getImage();
			else
				image = ImageAdapter.COLUMN.getImage();
			
		}

		@Override
		public void visit(IResultSetColumn resultSetColumn)
		{
			// Nothing to do	
		}
		
		public Image getImage(IResultSetColumn column)
		{
			column.accept(this);
			return image;
		}

	}
}
