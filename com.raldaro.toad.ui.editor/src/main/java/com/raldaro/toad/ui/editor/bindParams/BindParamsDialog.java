/*
 * Lets the user edit the values of a list of bind parameters one at a time. The table lists the
 * parameters in list order, so its selection index picks the BindParameter that getParam returns.
 * The value box, calendar button and number toggle all write to that parameter, and typed text is
 * copied into it on every key release. The script below is shown in a source viewer, where each
 * occurrence of the selected parameter is drawn white on black over syntax colours cached in
 * styleRanges.
 */
package com.raldaro.toad.ui.editor.bindParams;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.ui.UIRegistry;
import com.raldaro.toad.ui.dialogs.DateTimeDialog;
import com.raldaro.toad.ui.dialogs.TDialog;
import com.raldaro.toad.ui.e4.services.E4Services;
import com.raldaro.toad.ui.images.ImageAdapter;
import com.raldaro.toad.ui.sourceviewer.api.ITeeSourceViewer;
import com.raldaro.toad.ui.sqlviewer.AbstractSourceViewer;
import com.raldaro.toad.ui.sqlviewer.configuration.TeePresentationReconciler;
import com.raldaro.toad.ui.util.widget.factory.LayoutFactory;
import com.raldaro.toad.util.LocaleDateFormatter;

import java.util.List;
import java.util.Optional;

import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.text.presentation.IPresentationReconciler;
import org.eclipse.jface.text.source.ISourceViewer;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyleRange;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.Text;

public class BindParamsDialog extends TDialog {

	/**
	 * Opens a date picker preset with whether the selected parameter includes time. On OK, the
	 * date is formatted as date-time or as date alone, following the dialog's final choice. It is
	 * then shown in the value box, the parameter is flagged as a date-typed bind variable, and the
	 * text is stored as the parameter's value.
	 */
	private final class CalendarSelectionAdapter extends SelectionAdapter {
		@Override
		public void widgetSelected(SelectionEvent e) {
			DateTimeDialog dlg = new DateTimeDialog(shell, getParam().includeTime());
			dlg.open();
			if (dlg.getReturnCode() == Window.OK) {
				final String fDate;
				if(dlg.includeTime()) {
					fDate = LocaleDateFormatter.getInstance().formatDateTime(dlg.getDate().getTime());
				} else {
					fDate = LocaleDateFormatter.getInstance().formatDate(dlg.getDate().getTime());
				}
				txtValue.setText(fDate);
				BindParameter param = getParam();
				if (param != null) {
					param.setDateTypeBindVariable(true);
					param.setIncludeTime(dlg.includeTime());
				}
				setValueToParam();
			}
		}
	}

	/**
	 * Copies on key release because at key press the text box has not yet changed.
	 */
	private final class TextValueKeyListenerAdapter extends KeyAdapter {
		@Override
		public void keyReleased(KeyEvent e) {
			super.keyReleased(e);
			setValueToParam();
		}
		@Override
		public void keyPressed(KeyEvent e) {
			// Enter or keypad Enter submits the dialog unless exactly one of MOD1, MOD2 or MOD3 is
			// held; for example, MOD1 with Enter reaches the text box instead.
			if ( ( (e.keyCode == SWT.CR) || (e.keyCode == SWT.KEYPAD_CR) ) && !isModEnabled(e)) {
				okPressed();
			} else {
				super.keyPressed(e);
			}
		}
		/**
		 * Returns true only when stateMask equals a single modifier exactly, so no modifier or a
		 * combination such as MOD1|MOD2 gives false.
		 */
		private boolean isModEnabled(KeyEvent event) {
	        if ((event.stateMask != SWT.MOD1) &&
	            (event.stateMask != SWT.MOD2) &&
	            (event.stateMask != SWT.MOD3)) {
	        	return false;
	        }
			return true;
	    }

	}

	/**
	 * Loads the clicked parameter into the value box with its text selected for overwrite. It also
	 * redraws the script highlight for that parameter and syncs the number toggle to its numeric
	 * flag.
	 */
	private final class TableSelectionListenerAdapter extends SelectionAdapter {
		@Override
		public void widgetSelected(SelectionEvent e) {
			if (e.item.getData() instanceof BindParameter) {
				BindParameter parameter = (BindParameter) e.item.getData();
				txtValue.setText(parameter.getValue());
				txtValue.setFocus();
				txtValue.selectAll();
				//Highlight the occurrences of the selected parameter in the script
				highlightSelectedText(parameter, sourceViewer.getTextWidget());
				valueAsNumberButton.setSelection(parameter.isNumericType());
			}
			super.widgetSelected(e);
		}
	}

	/**
	 * Ignores the viewer input and returns the dialog's parameter list, which is what makes table
	 * row indexes match list indexes.
	 */
	private final class ViewerContentProvider implements IStructuredContentProvider {

		@Override
		public void dispose() {
		}

		@Override
		public Object[] getElements(Object inputElement) {
			return params.toArray();
		}

		@Override
		public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
		}

	}

    private final class NumberSelectionAdapter extends SelectionAdapter {
        @Override
        public void widgetSelected(SelectionEvent e) {
            boolean numericType = valueAsNumberButton.getSelection();
            BindParameter param = getParam();
            if (param != null) {
                param.setNumericType(numericType);
            }
        }
    }

	private final IConnector cn;
    private final List<BindParameter> params;
    private final String script;
    private final Shell shell;

    private ISourceViewer sourceViewer;
    private Text txtValue;
	private Table table;
	private TableViewer viewer;
    private Label statusLabel;
    /**
     * These are the script's syntax colours as captured from the viewer. Each highlight restores
     * them first, so the previous parameter's marks disappear.
     */
    private StyleRange[] styleRanges = null;
    private Button valueAsNumberButton;


	/**
	 * Adds SWT.RESIZE to the inherited shell style. The list is kept as passed, so edits go into
	 * the caller's BindParameter objects.
	 */
	public BindParamsDialog(Shell shell, List<BindParameter> params, String script, IConnector cn) {
		super(shell);
		setShellStyle(getShellStyle() | SWT.RESIZE);
		this.shell = shell;
		this.cn = cn;
		this.params = params;
		this.script = script;
	}

    @Override
	public String getWindowTitle() {
		return "Bind Variables";
	}

	private void createCalendar(Composite parent) {
		Button date = new Button(parent, SWT.FLAT | SWT.PUSH);
		date.setLayoutData(new GridData(SWT.TOP, SWT.LEFT, false, false));
		date.setImage(ImageAdapter.CALENDAR.getImage());
		date.addSelectionListener(new CalendarSelectionAdapter());
	}

    @Override
	protected Control createDialogArea(Composite parent) {
		GridData gdHor = new GridData(GridData.FILL_HORIZONTAL);

		Composite comp = new Composite(parent, SWT.FLAT);
		comp.setLayout(LayoutFactory.createGridLayout(1, 15, 15, 15, 15));
		GridDataFactory.fillDefaults().hint(800, 500).applyTo(comp);

		Composite topComp = new Composite(comp, SWT.FLAT);

		topComp.setLayout(LayoutFactory.createGridLayout(3, 0, 10, 0, 0));
		topComp.setLayoutData(gdHor);

		Composite tableComp = new Composite(topComp, SWT.FLAT);
		tableComp.setLayout(LayoutFactory.createGridLayout(1, 5, 5, 0, 0));
		tableComp.setLayoutData(new GridData(SWT.FLAT, SWT.FLAT, false, false));
		createLabel(tableComp, "Variable:");
		createTableViewer(tableComp);

		Composite valueComp = new Composite(topComp, SWT.FLAT);
		valueComp.setLayout(LayoutFactory.createGridLayout(1, 14, 5, 0, 0));
		valueComp.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		Composite valComp = new Composite(valueComp, SWT.FLAT);
		valComp.setLayout(LayoutFactory.createGridLayout(1, 5, 5, 0, 0));
		valComp.setLayoutData(new GridData(GridData.FILL_BOTH));
		createLabel(valComp, "Value:");
		txtValue = new Text(valComp, SWT.BORDER | SWT.V_SCROLL | SWT.WRAP | SWT.MULTI);
		txtValue.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		txtValue.setFocus();
		txtValue.addKeyListener(new TextValueKeyListenerAdapter());
		// A multi-line Text would otherwise take Tab as input; setting doit lets Tab and Shift+Tab
		// move focus instead.
		txtValue.addTraverseListener(e -> {
			if (e.detail == SWT.TRAVERSE_TAB_NEXT || e.detail == SWT.TRAVERSE_TAB_PREVIOUS) {
				e.doit = true;
			}
		});

		Composite calendarComp = new Composite(topComp, SWT.FLAT);
		calendarComp.setLayout(LayoutFactory.createGridLayout(1, 5, 0, 0, 0));
		calendarComp.setLayoutData(new GridData(GridData.FILL_VERTICAL));
		createLabel(calendarComp, ""); //$NON-NLS-N$
		createCalendar(calendarComp);
        createNumber(calendarComp);

		Composite sqlComp = new Composite(comp, SWT.FLAT);
		sqlComp.setLayout(LayoutFactory.createGridLayout(1, 0, 15, 0, 0));
		sqlComp.setLayoutData(new GridData(GridData.FILL_BOTH));
		sourceViewer = UIRegistry.createSourceViewer(sqlComp, cn, true, false, false);

		// The script text and the highlight listener are set up only when the factory returned an
		// AbstractSourceViewer, which is then used as an ITeeSourceViewer with a
		// TeePresentationReconciler.
		if (sourceViewer instanceof AbstractSourceViewer) {
			((ITeeSourceViewer) sourceViewer).getControl().setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
			((ITeeSourceViewer) sourceViewer).setText(script, false);

			IPresentationReconciler reconciler = ((ITeeSourceViewer) sourceViewer).getPresentationReconciler();
			((TeePresentationReconciler) reconciler).addPresentationListener(() -> {
                // After each repaint of the default partition, the fresh syntax colours become the
                // new base. The first parameter is then re-highlighted through asyncExec, so its
                // marks are applied after the current event.
                styleRanges = sourceViewer.getTextWidget().getStyleRanges();
                if (styleRanges != null) {
                    E4Services.getUISynchronize().asyncExec(() -> {
                        highlightSelectedText(params.get(0), sourceViewer.getTextWidget());
                    });
                }
			}, "__dftl_partition_content_type");
		}

		statusLabel = createLabel(comp, "");
		statusLabel.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		statusLabel.setForeground((statusLabel.getDisplay()).getSystemColor(SWT.COLOR_RED));

		// This reads row 0, so at least one parameter must exist; getItem(0) throws on an empty
		// table.
		txtValue.setText(((BindParameter) table.getItem(0).getData()).getValue());
		txtValue.selectAll();
		// Within this area, Tab moves only through the top row and skips the script viewer and the
		// status label.
		comp.setTabList(new Control[] { topComp });
		// Selecting a row from code fires no selection event, so the number toggle is synced here
		// by hand.
		table.setSelection(0);
		valueAsNumberButton.setSelection(getParam().isNumericType());

		return parent;
	}

    private void createNumber(Composite parent) {
        valueAsNumberButton = new Button(parent, SWT.FLAT | SWT.TOGGLE);
        valueAsNumberButton.setLayoutData(new GridData(SWT.TOP, SWT.LEFT, false, false));
        valueAsNumberButton.setImage(ImageAdapter.JSON_INT32.getImage());
        valueAsNumberButton.setToolTipText("Value will be formatted as a number.");
        valueAsNumberButton.addSelectionListener(new NumberSelectionAdapter());
    }

    private Label createLabel(Composite parent, String label) {
		Label lb = new Label(parent, SWT.TOP);
		lb.setText(label);
		return lb;
	}

	/**
	 * The 120-pixel height hint and 170-pixel minimum width keep the list compact. setInput with
	 * an empty string only makes the content provider fetch the parameter list, since the provider
	 * ignores its input.
	 */
	private void createTableViewer(Composite comp) {
		table = new Table(comp, SWT.FLAT | SWT.BORDER);
		table.setLinesVisible(false);
		table.setHeaderVisible(false);
		GridData gd = new GridData(SWT.FILL, SWT.FILL, true, true);
		gd.heightHint = 120;
		gd.minimumWidth = 170;
		table.setLayoutData(gd);

		viewer = new TableViewer(table);
		viewer.setContentProvider(new ViewerContentProvider());
		table.addSelectionListener(new TableSelectionListenerAdapter());
		viewer.setInput("");
	}

	/**
	 * The table's selection index, which is -1 when nothing is selected, is used directly as the
	 * index into params.
	 */
	private BindParameter getParam() {
		int paramIndex = table.getSelectionIndex();
		return params.get(paramIndex);
	}

	/**
	 * Refreshes the table after storing the value so the row shows the new text.
	 */
	private void setValueToParam() {
		BindParameter param = getParam();
		param.setValue(txtValue.getText());
		viewer.refresh();
	}

    /**
     * Restores the cached colours, taking them from the widget (or an empty array) if none are
     * cached yet, then overlays one range per occurrence. For offsets 10 and 42 with length 5,
     * characters 10–14 and 42–46 are marked.
     */
    private void highlightSelectedText(BindParameter parameter, StyledText widget) {
        if (styleRanges == null) {
            styleRanges = Optional.ofNullable(widget.getStyleRanges()).orElseGet(() -> new StyleRange[0]);
        }
        widget.setStyleRanges(styleRanges);

        Display display = Display.getDefault();
        for (Long offset : parameter.getOffsets()) {
            StyleRange styleRange = new StyleRange();
            styleRange.start = offset.intValue();
            styleRange.length = (int) parameter.getLength();
            styleRange.foreground = display.getSystemColor(SWT.COLOR_WHITE);
            styleRange.background = display.getSystemColor(SWT.COLOR_BLACK);
            widget.setStyleRange(styleRange);
        }
    }
}
