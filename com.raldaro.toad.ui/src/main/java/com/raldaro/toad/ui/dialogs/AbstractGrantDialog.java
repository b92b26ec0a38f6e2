/*
 * Shows a grid with one row per grantee and one column per privilege type; each cell holds No, Yes
 * or Grant and is edited through a read-only combo placed over a table cursor. Each Privilege
 * keeps its loaded value and its edited value as indexes into GRANT_VALUES, and setCellColor
 * styles a cell by whether those values differ. The grants map must be filled before the dialog
 * area is built, because the table takes its values then. Applying a combo calls the abstract
 * changeValue and regenerates the preview from getScript, and OK applies any open combo before
 * closing.
 */
package com.raldaro.toad.ui.dialogs;

import com.raldaro.toad.execution.sql.SqlScript;
import com.raldaro.toad.model.GrantType;
import com.raldaro.toad.model.IDbo;
import com.raldaro.toad.model.IGrantable;
import com.raldaro.toad.model.IRole;
import com.raldaro.toad.model.visitor.DboNameFactory;
import com.raldaro.toad.ui.e4.services.E4Services;
import com.raldaro.toad.ui.filters.TViewerFilter;
import com.raldaro.toad.ui.filters.ViewerFilterPanel;
import com.raldaro.toad.ui.images.ImageAdapter;
import com.raldaro.toad.ui.util.swt.KeyListenerBuilder;
import com.raldaro.toad.ui.util.widget.factory.FontFactory;
import com.raldaro.toad.ui.util.widget.factory.LayoutFactory;
import com.raldaro.toad.ui.viewer.SimpleTableContentProvider;
import com.raldaro.toad.ui.viewer.SimpleTableLabelProvider;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.jface.preference.JFacePreferences;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerSorter;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CCombo;
import org.eclipse.swt.custom.ControlEditor;
import org.eclipse.swt.custom.TableCursor;
import org.eclipse.swt.events.FocusAdapter;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.TraverseEvent;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;

public abstract class AbstractGrantDialog extends SinglePropertyEditExecutorDialog {

	/**
	 * When built by getPrivilegeSet, privileges runs parallel to usedPrivs, so table column c
	 * shows privileges[c - 1].
	 */
	protected static class Grant {
		public final IDbo grantee;
		public final Privilege[] privileges;

		public Grant(IRole grantee, Privilege[] privileges) {
			this.grantee = grantee;
			this.privileges = privileges;
		}

		/**
		 * Searches linearly by type name; a name not in the array throws IllegalArgumentException
		 * instead of returning null.
		 */
		public Privilege getPrivilege(String name) {
			for (Privilege element : privileges) {
				if (element.type.getName().equals(name)) {
					return element;
				}
			}
			throw new IllegalArgumentException();
		}
	}

	/**
	 * Values index GRANT_VALUES, where 0 is No, 1 is Yes and 2 is Grant; a value outside 0 to 2
	 * makes the label provider throw.
	 */
	public static class Privilege {
		public Integer newValue = 0;
		public Integer oldValue = 0;
		public final GrantType type;

		public Privilege(GrantType type) {
			this.type = type;
		}

		/**
		 * Setting both values makes the cell start out as unchanged.
		 */
		public void init(Integer value) {
			oldValue = newValue = value;
		}
	}

	protected CCombo ctlEdit = null;
	protected TableCursor cursor;
	/**
	 * Cell last opened by createCellEditor; the column count includes the Grantee column, so the
	 * privilege index is editorCol - 1.
	 */
	protected int editorCol;
	protected int editorRow;
	protected final Map<String, Grant> grants = new HashMap<String, Grant>();
	protected Composite innerDialogArea;
	protected Table table;
	protected final GrantType[] usedPrivs;
	protected TableViewer viewer;
	private static final String FILTER_HISTORY_DIALOG_SETTING_PATTERN = "GrantDialog";

	protected String getHistoryDialogSettingPattern() {
		return FILTER_HISTORY_DIALOG_SETTING_PATTERN;
	}

	protected final static String GRANT_NO = "No";
	protected final static String GRANT_YES = "Yes";
	protected final static String GRANT_YES_WITH_GRANT = "Grant";

	/**
	 * Order matters, because each text's position is the privilege value it stands for.
	 */
	protected final static String[] GRANT_VALUES = { GRANT_NO, GRANT_YES, GRANT_YES_WITH_GRANT };

	public AbstractGrantDialog(Shell parent, IGrantable dbo) {
		super(parent, dbo);
		usedPrivs = dbo.getUsedPrivilegeTypes();
	}

	protected abstract void changeValue();

	@Override
	public boolean close() {
		if (ctlEdit != null && !ctlEdit.isDisposed()) {
			ctlEdit.dispose();
		}
		return super.close();
	}

	/**
	 * Esc disposes the combo without applying its value, and the focus listener skips combos that
	 * are already disposed.
	 */
	private void escPressed() {
		ctlEdit.dispose();
		table.setFocus();
	}

	private void enterPressed() {
		valueChanged();
		table.setFocus();
	}

	/**
	 * Moves the table selection to the cursor's row and records the cell before building a combo
	 * for it. For column 0 no combo is built and the previous ctlEdit, possibly null or disposed,
	 * is returned, which is why callers check both the column and disposal.
	 */
	protected Control createCellEditor() {
		final TableItem row = cursor.getRow();
		final int column = cursor.getColumn();
		table.setSelection(new TableItem[] { row });
		editorRow = table.getSelectionIndex();
		editorCol = column;
		if (column > 0) {
			// Only one combo exists at a time, so an earlier one is disposed first.
			if (ctlEdit != null && !ctlEdit.isDisposed()) {
				ctlEdit.dispose();
			}
			ctlEdit = new CCombo(cursor, 8388608 | SWT.READ_ONLY);
			ctlEdit.setItems(getGrantValues((Grant)row.getData()));
			ctlEdit.setText(row.getText(column));
			ctlEdit.setEnabled(isEditorEnabled((Grant)row.getData(), column - 1));
			KeyListenerBuilder keyListenerBuilder = KeyListenerBuilder.enterPressed(this::enterPressed);
			keyListenerBuilder.pressed(this::escPressed, SWT.ESC);
			ctlEdit.addKeyListener(keyListenerBuilder.build());

			// Blocks every traversal except Return, so Tab and similar keys cannot move focus out
			// of the combo while editing.
			ctlEdit.addTraverseListener((TraverseEvent e) -> {
				if (e.keyCode != SWT.CR) {
					e.doit = false;
				}
			});
			// Leaving the combo applies its value, unless the combo has already been disposed.
			ctlEdit.addFocusListener(new FocusAdapter() {
				@Override
				public void focusLost(FocusEvent e) {
					if (ctlEdit != null && !ctlEdit.isDisposed()) {
						valueChanged();
					}
				}
			});
		}
		return ctlEdit;
	}

	/**
	 * changeValue updates the model first, then the preview text is replaced with a newly
	 * generated script.
	 */
	protected void valueChanged() {
		changeValue();
		getCodePreviewWidget().getViewerTextObservable().setValue(getScript().getSource());
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		Composite composite = (Composite) super.createDialogArea(parent);

		innerDialogArea = new Composite(composite, 8388608);
		innerDialogArea.setLayout(new GridLayout(1, false));
		innerDialogArea.setLayoutData(LayoutFactory.getGridDataFillHorizontalVertical());

		final ViewerFilterPanel filterPanel = new ViewerFilterPanel(innerDialogArea, getHistoryDialogSettingPattern());

		viewer = new TableViewer(innerDialogArea, 8388608 | SWT.BORDER | SWT.FULL_SELECTION);
		// The filter matches on the grantee's display name, the same text shown in the first
		// column.
		filterPanel.register(viewer, new TViewerFilter() {
			@Override
			protected String getValidatedObjectName(Object element) {
				return DboNameFactory.createDisplayName(((Grant)element).grantee);
			}
		});

		table = viewer.getTable();
		table.setHeaderVisible(true);
		table.setLinesVisible(true);
		GridData gdata = new GridData(SWT.FILL, SWT.FILL, true, true);
		gdata.heightHint = 300;
		table.setLayoutData(gdata);
		TableColumn col;
		col = new TableColumn(table, SWT.LEFT | SWT.NONE);
		col.setText("Grantee");
		col.setWidth(200);
		col.setResizable(true);

		for (GrantType element : usedPrivs) {
			col = new TableColumn(table, SWT.CENTER);
			col.setText(element.getDisplayName());
			col.setResizable(true);
			col.setWidth(60);
			// The column data holds the type name, which matches the GrantType.getName lookup used
			// by Grant.getPrivilege.
			col.setData(element.getName());
		}
		cursor = new TableCursor(table, SWT.NONE);
		// The editor stretches the combo over the whole cursor cell.
		final ControlEditor editor = new ControlEditor(cursor);
		editor.grabHorizontal = true;
		editor.grabVertical = true;
		// Moves the cursor to the newly selected row and keeps its current column.
		table.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(final SelectionEvent e) {
				cursor.setSelection(table.getSelectionIndex(), cursor.getColumn());
			}
		});

		// A click in the table applies an open combo before the selection moves.
		table.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseDown(MouseEvent e) {
				if (ctlEdit != null && !ctlEdit.isDisposed()) {
					valueChanged();
				}
			}
		});

		cursor.addSelectionListener(new SelectionAdapter() {

			// Return or double-click on the cursor opens the combo, and the editor is attached
			// only for privilege columns with a live combo.
			@Override
			public void widgetDefaultSelected(SelectionEvent e) {
				Control ct = createCellEditor();
				if (ct != null && cursor.getColumn() > 0 && !ct.isDisposed()) {
					editor.setEditor(ct);
					ct.setFocus();
				}
			}

			@Override
			public void widgetSelected(final SelectionEvent e) {
				table.setSelection(new TableItem[] { cursor.getRow() });
			}
		});

		cursor.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseDown(MouseEvent e) {
				Control ct = createCellEditor();
				if (ct != null && cursor.getColumn() > 0 && !ct.isDisposed()) {
					editor.setEditor(ct);
					ct.setFocus();
				}
			}
		});

		viewer.setLabelProvider(new SimpleTableLabelProvider() {
			@Override
			public Image getColumnImage(Object element, int columnIndex) {
				if (columnIndex == 0) {
					return AbstractGrantDialog.this.getImage(element);
				}
				return null;
			}

			@Override
			public String getColumnText(Object element, int columnIndex) {
				if (columnIndex == 0) {
					return DboNameFactory.createDisplayName(((Grant)element).grantee);
				} else {
					// Column c maps to privileges[c - 1] because column 0 holds the grantee.
					Privilege priv = ((Grant)element).privileges[columnIndex - 1];
					return GRANT_VALUES[priv.newValue.intValue()];
				}
			}
		});
		viewer.setContentProvider(new SimpleTableContentProvider() {
			private Object[] elements;

			@Override
			public Object[] getElements(Object inputElement) {
				return elements;
			}

			@Override
			public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
				// The input must be an Object array, and getElements returns that same array.
				this.elements = (Object[])newInput;
			}
		});

		viewer.setSorter(getSorter());
		// The table receives a snapshot of the grants map's values, so entries added to the map
		// later do not appear.
		viewer.setInput(grants.values().toArray());
		table.setSelection(0);
		cursor.setSelection(0, 0);
		cursor.setFocus();			
		
		// Styles every privilege cell once the rows exist; column 0 is skipped because j + 1
		// starts at 1.
		for (int itemIndex = 0; itemIndex < table.getItemCount(); itemIndex++) {
			Grant grant = (Grant)table.getItem(itemIndex).getData();
			for (int j = 0; j < grant.privileges.length; j++) {
				setCellColor(table.getItem(itemIndex), j + 1);
			}
		}
		innerDialogArea.layout();
		return composite;
	}

	protected String[] getGrantValues(Grant grant) {
		return GRANT_VALUES;
	}

	protected abstract Image getImage(Object element);

	protected Privilege[] getPrivilegeSet() {
		Privilege[] privs = new Privilege[usedPrivs.length];
		for (int i = 0; i < privs.length; ++i) {
			privs[i] = new Privilege(usedPrivs[i]);
		}
		return privs;
	}

	protected abstract ViewerSorter getSorter();

	protected boolean isEditorEnabled(Grant data, int privIndex) {
		return true;
	}

	@Override
	protected boolean isResizable() {
		return true;
	}

	protected abstract SqlScript makeScript(boolean isForPreview);

	@Override
	protected void okPressed() {
		if (ctlEdit != null && !ctlEdit.isDisposed()) {
			changeValue();
		}
		makeScript(true);
		super.okPressed();
	}

	/**
	 * Unchanged No cells use the normal foreground, unchanged Yes or Grant cells use the
	 * decorations color in bold, and changed cells use the counter color in italics. For example,
	 * old 0 and new 1 gives italics.
	 */
	protected void setCellColor(TableItem item, int column) {
		Grant grant = (Grant)item.getData();
		Privilege priv = grant.privileges[column - 1];
		Font font = item.getParent().getFont();
		Color color;
		if (priv.newValue.intValue() == priv.oldValue.intValue()) {
			if (priv.newValue.intValue() == 0) {
				color = Display.getDefault().getSystemColor(SWT.COLOR_WIDGET_FOREGROUND);
			} else {
				color = JFaceResources.getColorRegistry().get(JFacePreferences.DECORATIONS_COLOR);
				font = FontFactory.createFont(item.getParent(), SWT.BOLD);
			}
		} else {
			color = JFaceResources.getColorRegistry().get(JFacePreferences.COUNTER_COLOR);
			font = FontFactory.createFont(item.getParent(), SWT.ITALIC);
		}
		item.setForeground(column, color);
		item.setFont(column, font);
	}

	@Override
	protected SqlScript getScript() {
		final SqlScript script = new SqlScript();
		// makeScript runs on the UI thread through syncExec, so it can read widgets even when
		// getScript is called from another thread; the caller waits until it finishes.
		E4Services.getUISynchronize().syncExec(() -> script.append(makeScript(false)));
		return script;
	}

	@Override
	public Image getWindowImage() {
		return ImageAdapter.VIEW_EDIT_GRANTS.getImage();
	}
	
	@Override
	public String getDefaultTitle() {
		return NLS.bind("Grants for {0} {1}", dbo.getType().getDisplayName().toLowerCase(), dbo.toString());
	}

	@Override
	public String getDefaultMessage() {
		return NLS.bind("Set grants for {0} {1}", dbo.getType().getDisplayName().toLowerCase(), dbo.toString());
	}
	
	@Override
	public String getWindowTitle() {
		// Unlike the title and the message, the window title keeps the type name's original case.
		return NLS.bind("Grants for {0} {1}", dbo.getType().getDisplayName(), dbo.toString());
	}
}
