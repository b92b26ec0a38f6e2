/*
 * Base for dialogs that edit a foreign key constraint. createDialogArea asks the subclass first
 * for the column structure and then for the composite that shows it, and then lays out the parent
 * again. Code preview observables come from that composite, and two helpers join the key's local
 * or referenced column names.
 */
package com.raldaro.toad.ui.dialogs;

import com.raldaro.toad.model.IForeignKey;
import com.raldaro.toad.ui.widgets.AbstractFKConstraintComposite;
import com.raldaro.toad.ui.wizards.model.structure.ForeignKeyColumnsStructure;
import com.raldaro.toad.util.string.Str;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.databinding.observable.IObservable;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;

public abstract class EditForeignKeyConstraintDialog extends EditConstraintDialog 
{
	/**
	 * Assigned only in createDialogArea, so getCodePreviewObservableValues throws a
	 * NullPointerException if it is called before the dialog area exists.
	 */
	protected AbstractFKConstraintComposite	fkComposite;
	protected ForeignKeyColumnsStructure	fkStructure;
	
	public EditForeignKeyConstraintDialog(final Shell parentShell, final IForeignKey dbo)
	{
		super(parentShell, dbo);
	}

	@Override
	public List<IObservable> getCodePreviewObservableValues()
	{
		return fkComposite.getWidgetObservables();
	}

	@Override
	protected Control createDialogArea(final Composite parent)
	{
		final Composite area = (Composite) super.createDialogArea(parent);
		{
			// The structure is created before the composite, so createFkComposite can use
			// fkStructure.
			fkStructure = createFkStructure();
			fkComposite = createFkComposite(area);
		}
		// The parent is laid out again so the newly added composite gets its size.
		parent.layout();
		return area;
	}
	
	protected abstract AbstractFKConstraintComposite createFkComposite(Composite parent);
	protected abstract ForeignKeyColumnsStructure createFkStructure();
	
	protected String getReferencedColumnNames()
	{
		List<String> colNames = new ArrayList<String>();
		// Walks the relations in order and joins each referenced column's script name with ", ",
		// so referenced columns A and B give "A, B".
		for(IForeignKey.Relation rel : ((IForeignKey) dbo).getRelations())
			colNames.add(rel.getReferencedColumn().getScriptName(false));
		
		return Str.join(", ", colNames);			
	}
	
	protected String getColumnNames()
	{
		List<String> colNames = new ArrayList<String>();
		// Same as getReferencedColumnNames, but uses each relation's local column.
		for(IForeignKey.Relation rel : ((IForeignKey) dbo).getRelations())
			colNames.add(rel.getColumn().getScriptName(false));
		
		return Str.join(", ", colNames);			
	}	
}
