/*
 * Lets the user compose a list of interval entries such as "5 DAY" from a spinner count and a unit
 * combo, and returns them as strings. The values list is the single shared state: the list viewer
 * displays it, and Add, Replace and Delete change it and then refresh the viewer. okPressed
 * reloads it from the list widget before closing. setValues fills it before opening to start from
 * existing entries, and getValues reads it afterwards.
 */
package com.raldaro.toad.mysql.ui.dialogs;

import com.raldaro.toad.ui.databinding.DataBindingFactory;
import com.raldaro.toad.ui.dialogs.TDialog;

import java.util.ArrayList;
import java.util.Collections;

import org.eclipse.core.databinding.DataBindingContext;
import org.eclipse.jface.databinding.viewers.ObservableListContentProvider;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.layout.GridLayoutFactory;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.ListViewer;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.List;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Spinner;

public class SelectIntervalDialog extends TDialog
{
    /**
     * These are the units offered in the format combo. Their order matters because the default
     * selection picks a unit by index.
     */
    private static final String[] INTERVALS = { "SECOND", "MINUTE", "HOUR", "DAY", "WEEK", "MONTH",
            "QUARTER", "YEAR" };

    private List intervalList;
    /**
     * This list is never reassigned; setValues and okPressed refill it in place.
     */
    private final java.util.List<String> values = new ArrayList<>();
    private Button deleteBtn;
    private Button addBtn;
    private Button replaceBtn;

    private DataBindingContext selectionBindingContext;
    private ListViewer intervalListViewer;

    public SelectIntervalDialog(Shell parentShell)
    {
        super(parentShell);
    }

    public String getWindowTitle()
    {
        return "Interval Composition"; //$NON-NLS-1$
    }

    @Override
    protected void setShellStyle(int newShellStyle)
    {
        // Adds SWT.RESIZE to whatever style the base class asks for, so the dialog can be resized.
        super.setShellStyle(newShellStyle | SWT.RESIZE);
    }

    @Override
    protected Control createDialogArea(Composite parent)
    {
        final Composite main = (Composite) super.createDialogArea(parent);
        main.setLayout(GridLayoutFactory.swtDefaults().margins(10, 5).create());
        // The minimum size of 250 by 250 keeps the list and controls usable when the window is
        // shrunk.
        main.setLayoutData(GridDataFactory.swtDefaults().grab(true, true).minSize(250, 250).align(SWT.FILL, SWT.FILL).create());

        Composite cmp0 = new Composite(main, SWT.NONE);
        cmp0.setLayout(new GridLayout());
        cmp0.setLayoutData(new GridData(GridData.FILL_BOTH));

        intervalList = new List(cmp0, SWT.BORDER | SWT.V_SCROLL | SWT.H_SCROLL);

        intervalListViewer = new ListViewer(intervalList);
        final GridData gd = new GridData(GridData.FILL_BOTH);
        gd.heightHint = 100;
        intervalList.setLayoutData(gd);
        intervalListViewer.setContentProvider(new ObservableListContentProvider());
        intervalListViewer.setLabelProvider(new LabelProvider());
        // The viewer gets its items from values. Because the buttons change values directly, each
        // of them calls refresh afterwards.
        intervalListViewer.setInput(DataBindingFactory.createList(values));

        Composite cmp1 = new Composite(main, SWT.NONE);
        cmp1.setLayout(GridLayoutFactory.fillDefaults().numColumns(2).create());
        cmp1.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

        Label intervalLabel = new Label(cmp1, SWT.NONE);
        intervalLabel.setText("Interval:");

        Label formatLabel = new Label(cmp1, SWT.NONE);
        formatLabel.setText("Format:");
        formatLabel.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

        final Spinner intervalCounter = new Spinner(cmp1, SWT.BORDER);
        intervalCounter.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        // Counts run from 1 upward, so an entry never has a zero or negative count.
        intervalCounter.setMinimum(1);
        intervalCounter.setMaximum(Integer.MAX_VALUE);
        intervalCounter.setIncrement(1);
        final Combo intervalFormatCombo = new Combo(cmp1, SWT.READ_ONLY);
        intervalFormatCombo.setItems(INTERVALS);
        intervalFormatCombo.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        intervalFormatCombo.select(3); // select "DAY" by default

        Composite btnRowCmp = new Composite(main, SWT.NONE);
        btnRowCmp.setLayoutData(GridDataFactory.fillDefaults().grab(true, false).align(SWT.FILL, SWT.CENTER).create());
        btnRowCmp.setLayout(GridLayoutFactory.fillDefaults().numColumns(3).equalWidth(true).create());

        GridData btnRowData = GridDataFactory.fillDefaults().grab(true, false).align(SWT.FILL, SWT.CENTER).create();

        addBtn = new Button(btnRowCmp, SWT.PUSH);
        addBtn.setText("Add");
        addBtn.setLayoutData(btnRowData);

        // Appends the entry at the end, selects it and enables OK, which starts disabled when
        // values is empty.
        addBtn.addListener(SWT.Selection, (Event event) -> {
            values.add(getText(intervalCounter.getText(), intervalFormatCombo.getText()));
            intervalListViewer.refresh();
            intervalListViewer.setSelection(new StructuredSelection(values.get(values.size() - 1)));

            getButton(IDialogConstants.OK_ID).setEnabled(!values.isEmpty());
        });

        replaceBtn = new Button(btnRowCmp, SWT.PUSH);
        replaceBtn.setText("Replace");
        replaceBtn.setLayoutData(btnRowData);

        replaceBtn.addListener(SWT.Selection, (Event event) -> {
            // Replace keeps the entry's position. For example, with ["1 DAY", "2 HOUR"], index 1
            // selected and the controls set to 3 and MINUTE, the list becomes ["1 DAY", "3
            // MINUTE"] and index 1 stays selected.
            final int selectionIndex = intervalList.getSelectionIndex();

            values.remove(selectionIndex);
            values.add(selectionIndex, getText(intervalCounter.getText(), intervalFormatCombo.getText()));

            intervalListViewer.refresh();
            intervalListViewer.setSelection(new StructuredSelection(values.get(selectionIndex)));
        });

        deleteBtn = new Button(btnRowCmp, SWT.PUSH);
        deleteBtn.setText("Delete");
        deleteBtn.setLayoutData(btnRowData);

        deleteBtn.addListener(SWT.Selection, (Event event) -> {
            values.remove(intervalList.getSelectionIndex());
            intervalListViewer.refresh();
        });

        initDataBindings();

        return main;
    }

    /**
     * Joins count and unit with one space; for example, "5" and "DAY" give "5 DAY".
     */
    private String getText(String counter, String type)
    {
        return new StringBuilder(String.valueOf(counter)).append(" ").append(type).toString();
    }

    @Override
    protected void createButtonsForButtonBar(Composite parent)
    {
        createButton(parent, IDialogConstants.OK_ID, IDialogConstants.OK_LABEL, true);
        createButton(parent, IDialogConstants.CANCEL_ID, IDialogConstants.CANCEL_LABEL, false);

        // This runs while the dialog is being created, so values given to setValues beforehand
        // leave OK enabled from the start.
        getButton(IDialogConstants.OK_ID).setEnabled(!values.isEmpty());
    }

    private void initDataBindings()
    {
        selectionBindingContext = new DataBindingContext();
        // Delete and Replace are enabled through this binding context according to the viewer's
        // selection.
        DataBindingFactory.bindEnabledUponViewerSingleNotNullSelection(selectionBindingContext, deleteBtn, intervalListViewer);
        DataBindingFactory.bindEnabledUponViewerSingleNotNullSelection(selectionBindingContext, replaceBtn, intervalListViewer);
    }

    @Override
    protected void okPressed()
    {// set result to values list
        // The result is rebuilt from the items the list widget shows, in display order.
        values.clear();
        Collections.addAll(values, intervalList.getItems());
        super.okPressed();
    }

    public void setValues(java.util.List<String> values)
    {
        this.values.clear();
        // Copies into the existing list instead of keeping the caller's list, so later edits in
        // the dialog do not change the caller's list.
        this.values.addAll(values);
    }

    public java.util.List<String> getValues()
    {
        // Returns the live list itself, not a copy.
        return values;
    }
}
