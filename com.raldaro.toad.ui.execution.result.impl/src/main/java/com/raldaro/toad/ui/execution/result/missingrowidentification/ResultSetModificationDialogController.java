/*
 * Drives the dialog that adds missing row identification columns to a select statement. deploy
 * marks the invalid state, creates the dialog, wires providers and listeners, fills the combo and
 * opens it. Choosing a combo entry loads that entry's recommended columns into the table and
 * refreshes the code preview. Finish generates the statement again and asks the editing support to
 * replace the editor's statement with it. The preview and the replacement both use one generator,
 * which inserts only columns the query does not already define.
 */
package com.raldaro.toad.ui.execution.result.missingrowidentification;

import com.raldaro.toad.execution.result.statementanalysis.IEditableResultSetColumnVisitor;
import com.raldaro.toad.execution.result.statementanalysis.api.IEditableResultSetColumn;
import com.raldaro.toad.execution.result.statementanalysis.api.IResultSetColumn;
import com.raldaro.toad.execution.result.statementanalysis.api.IResultSetColumnVisitor;
import com.raldaro.toad.execution.result.statementanalysis.api.MissingRowIdentificationDTO;
import com.raldaro.toad.model.ISqlColumn;
import com.raldaro.toad.ui.execution.result.editing.api.IEditingSupport;
import com.raldaro.toad.util.logging.Logger;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;

public class ResultSetModificationDialogController
{
	private final ResultSetModificationDialog dialog;
	private final MissingRowIdentificationDTO missingRowIdentificationDTO;
	private final IEditingSupport editingSupport;
	private final SelectWithMissingRowIdentificationGenerator selectWithMissingRowIdentificationGenerator;
	
	public ResultSetModificationDialogController(ResultSetModificationDialog dialog, MissingRowIdentificationDTO missingRowIdentificationDTO, IEditingSupport editingSupport)
	{
		this.dialog = dialog;
		this.missingRowIdentificationDTO = missingRowIdentificationDTO;
		this.selectWithMissingRowIdentificationGenerator = new SelectWithMissingRowIdentificationGenerator(missingRowIdentificationDTO);
		this.editingSupport = editingSupport;
		
	}

	/**
	 * Order matters. The invalid state must be set before create so Finish is disabled, and
	 * providers, listeners and combo input all need the controls that create builds. The selection
	 * listener is added before the combo is filled, so selecting the first item also fills the
	 * table and the preview. The value of dialog.open is returned.
	 */
	public int deploy()
	{
		handleQueryModification();
		
		dialog.setCodePreviewGenerator(this::generateCode);
		dialog.create();
		dialog.initializeProviders(this);
		dialog.initializeListeners(this);
		setComboInput();
		return dialog.open();
	}

	private void handleQueryModification()
	{
		if (!editingSupport.isStatementInEditorUnchanged())
			dialog.setInvalidState(true);
	}
	
	private void setComboInput()
	{
		String[] comboInput = createComboInput();
		dialog.getComboViewer().setInput(comboInput);
		// With no recommendations the combo stays empty, nothing is selected, and the table gets
		// no input.
		if (comboInput.length > 0)
			dialog.getComboViewer().setSelection(new StructuredSelection(comboInput[0]), true);
	}

	private String[] createComboInput()
	{
		List<String> comboItems = new ArrayList<>();
		// Captions follow the iteration order of the recommendation map's keys, so the default
		// selection depends on that map.
		for (String caption : missingRowIdentificationDTO.getRecommendedRowIdentifications().keySet())
			comboItems.add(caption);
		return comboItems.toArray(new String[comboItems.size()]);
	}

	void comboSelectionChanged(SelectionChangedEvent event)
	{
		IStructuredSelection selection = (IStructuredSelection) event.getSelection();

		String selectedElement = (String) selection.getFirstElement();
		
		// Loads the recommended columns for the chosen caption. The preview is then regenerated
		// from this new table input.
		dialog.getTableViewer().setInput(missingRowIdentificationDTO
			.getRecommendedRowIdentifications().get(selectedElement));
		
		dialog.getCodePreviewWidget().getViewerTextObservable().setValue(generateCode());
	}

	void performFinishAction()
	{
		try
		{
			// Runs the finish work forked and cancellable. Errors from the run are only logged,
			// and the dialog's progress listener closes it when the run ends.
			dialog.run(true, true, this::doPerformFinish);
		}
		catch (InvocationTargetException | InterruptedException e)
		{
			Logger.getLogger(ResultSetModificationDialogController.class).error(e);
		}
	}
	
	private void doPerformFinish(IProgressMonitor monitor)
	{
		// Two work units: one before the statement is generated and one after the replacement
		// request.
		monitor.beginTask("Executing updated query", 2);
		
		monitor.worked(1);
		String newSelectStatement = generateCode();
		editingSupport.requestReplaceStatement(newSelectStatement);

		monitor.worked(1);
	}

	@SuppressWarnings("unchecked")
	private String generateCode()
	{
		// Reads back the table input set in comboSelectionChanged, so the code always reflects the
		// current combo choice.
		List<IResultSetColumn> columnList = (List<IResultSetColumn>) dialog.getTableViewer().getInput();
		QueryColumnsProvider provider = new QueryColumnsProvider();
		return selectWithMissingRowIdentificationGenerator.generateCode(provider.getEditableColumns(columnList));
	}
	
	boolean isColumnInQuery(ISqlColumn column)
	{
		return selectWithMissingRowIdentificationGenerator.isColumnInQuery(column);
	}
	
	/**
	 * Visitor that keeps plain result set columns but drops editable ones whose model column the
	 * query already defines, so only new columns are inserted.
	 */
	private class QueryColumnsProvider implements IResultSetColumnVisitor, IEditableResultSetColumnVisitor
	{
		private final List<IResultSetColumn> queryColumns = new ArrayList<>();
		
		@Override
		@SuppressWarnings({ "unchecked", "rawtypes" })
		public void visit(IEditableResultSetColumn editableResultSetColumn)
		{
			if (!isColumnInQuery(editableResultSetColumn.getColumn()))
				((List) queryColumns).add(editableResultSetColumn);
		}

		@Override
		public void visit(IResultSetColumn resultSetColumn)
		{
			queryColumns.add(resultSetColumn);
		}
		
		public List<IResultSetColumn> getEditableColumns(List<IResultSetColumn> resultSetColumns)
		{
			// Cleared first so that repeated calls on one provider do not pile up columns.
			queryColumns.clear();
			for (IResultSetColumn column : resultSetColumns)
				column.accept(this);
			
			return queryColumns;
		}
	}
}
