/*
 * Makes the result-save column editable. A single CheckboxCellEditor serves every row, and canEdit
 * limits editing to parts whose context holds a dirty result editor. Each edit replaces the part's
 * SaveableUserResponse with a new one that keeps the editor choice and takes the new result
 * choice. The editor then reports applyEditorValue back to this object, which redraws the table.
 */
package com.raldaro.toad.edge.common.save;

import com.raldaro.toad.ui.execution.result.multiplestatement.IE4ResultEditorPart;
import com.raldaro.toad.ui.util.SaveableUserResponse;

import org.eclipse.e4.core.contexts.IEclipseContext;
import org.eclipse.e4.ui.model.application.ui.basic.MPart;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.CheckboxCellEditor;
import org.eclipse.jface.viewers.EditingSupport;
import org.eclipse.jface.viewers.ICellEditorListener;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.SWT;

class ResultSaveDataEditingSupport extends EditingSupport implements ICellEditorListener {
	private final CheckboxCellEditor editor;
	
	ResultSaveDataEditingSupport(TableViewer viewer) {
		super(viewer);
		// CheckboxCellEditor creates no widget of its own, so a null parent is enough; activating
		// it flips its value.
		editor = new CheckboxCellEditor(null, SWT.CHECK);
		editor.addListener(this);
	}

	@Override
	protected CellEditor getCellEditor(Object element) {
		return editor;
	}

	@Override
	protected boolean canEdit(Object element) {
		MPart mPart = (MPart) element;
		IEclipseContext partContext = mPart.getContext();
		IE4ResultEditorPart resultEditorPart = partContext.get(IE4ResultEditorPart.class);
		return resultEditorPart != null && resultEditorPart.isDirty();
	}

	@Override
	protected Object getValue(Object element) {
		MPart mPart = (MPart) element;
		IEclipseContext partContext = mPart.getContext();
		// Unlike the label provider there is no null check, so a response must already be stored
		// in each editable row's context.
		SaveableUserResponse userResponse = partContext.get(SaveableUserResponse.class);
		return userResponse.isSaveResult();
	}

	@Override
	protected void setValue(Object element, Object value) {
		MPart mPart = (MPart) element;
		IEclipseContext partContext = mPart.getContext();
		SaveableUserResponse userResponse =	partContext.get(SaveableUserResponse.class);
		// The value is parsed from its text: Boolean.TRUE gives true, and anything not equal to
		// "true" (ignoring case) gives false.
		partContext.set(SaveableUserResponse.class, new SaveableUserResponse(userResponse.isSaveEditor(),
				Boolean.valueOf(value.toString()).booleanValue()));
	}

	@Override
	public void applyEditorValue() {
		// The redraw makes the label provider repaint the checkbox with the new state.
		getViewer().getControl().redraw();
	}

	@Override
	public void cancelEditor() {
		// Nothing to do
	}

	@Override
	public void editorValueChanged(boolean oldValidState, boolean newValidState) {
		// Nothing to do
	}
}
