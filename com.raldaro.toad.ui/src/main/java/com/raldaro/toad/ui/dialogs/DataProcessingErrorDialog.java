/*
 * Asks the user how to handle a record that failed processing: process it or skip it, with a check
 * box that applies the choice to all remaining records. The text adapter supplies the title, hint
 * and button labels, and the error message is shown read-only. Pressing either custom button sets
 * result flags and closes the dialog through okPressed; callers then read getProcessRecord,
 * getProcessAllRecords and getSkipAllRecords. The flags start false, so a dialog closed any other
 * way reports neither processing nor skipping.
 */
package com.raldaro.toad.ui.dialogs;

import com.raldaro.toad.ui.util.widget.factory.LabelFactory;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

public class DataProcessingErrorDialog extends TDialog {

    /**
     * Custom IDs, distinct from each other, routed through buttonPressed.
     */
    private static final int UPDATE_BUTTON_ID = 111;
    private static final int SKIP_BUTTON_ID = 112;
    /**
     * Result flags, written only in buttonPressed.
     */
    private boolean processRecord = false;
    private boolean processAllRecords = false;
    private boolean skipAll = false;
    private Button skipAllButton;
    private final String errorMessage;
    private final IDataProcessingErrorDialogTextAdapter dialogTextAdapter;

    public DataProcessingErrorDialog(Shell parentShell, IDataProcessingErrorDialogTextAdapter dialogTextAdapter, String errorMessage) {
        super(parentShell);
        this.dialogTextAdapter = dialogTextAdapter;
        this.errorMessage = errorMessage;
    }

    public final boolean getProcessRecord() {
        return processRecord;
    }

    public final boolean getProcessAllRecords() {
        return processAllRecords;
    }

    public final boolean getSkipAllRecords() {
        return skipAll;
    }

    @Override
    protected void createButtonsForButtonBar(Composite parent) {
        GridData gridData = new GridData();
        gridData.horizontalAlignment = GridData.FILL;
        gridData.grabExcessHorizontalSpace = true;

        parent.setLayoutData(gridData);

        ((GridLayout) parent.getLayout()).numColumns++;
        // The increment just before, together with the one inside createButton, makes room for
        // both this check box and the nested composite; the box starts selected, so by default a
        // choice applies to all records.
        skipAllButton = createButton(parent, dialogTextAdapter.getAllButtonLabel());

        // Nested composite aligned to the end so the two command buttons line up at the right,
        // apart from the check box.
        Composite buttonsComposite = new Composite(parent, SWT.NONE);
        GridLayout gridLayout = new GridLayout();
        gridLayout.marginWidth = 0;
        buttonsComposite.setLayout(gridLayout);

        gridData = new GridData();
        gridData.horizontalAlignment = GridData.END;
        gridData.grabExcessHorizontalSpace = true;
        gridData.grabExcessVerticalSpace = true;
        buttonsComposite.setLayoutData(gridData);

        createButton(buttonsComposite, UPDATE_BUTTON_ID, dialogTextAdapter.getOkButtonLabel(), false);
        // The skip button is the default, so pressing Enter skips the record.
        createButton(buttonsComposite, SKIP_BUTTON_ID, dialogTextAdapter.getCancelButtonLabel(), true);
    }

    /**
     * Adds a check box rather than a push button; it widens the parent's layout by one column and
     * turns off equal widths so each column takes its own width.
     */
    private Button createButton(Composite parent, String label) {
        ((GridLayout)parent.getLayout()).makeColumnsEqualWidth = false;
        ((GridLayout)parent.getLayout()).numColumns++;

        Button button = new Button(parent, SWT.CHECK);
        button.setText(label);
        button.setSelection(true);

        setButtonLayoutData(button);
        return button;
    }

    protected void buttonPressed(int buttonId) {
        // For example, pressing the process button with the box checked gives processRecord true
        // and processAllRecords true; pressing skip with the box cleared leaves all three flags
        // false, meaning skip only this record.
        switch (buttonId) {
            case UPDATE_BUTTON_ID:
                processRecord = true;
                processAllRecords = skipAllButton.getSelection();
                break;
            case SKIP_BUTTON_ID:
                skipAll = skipAllButton.getSelection();
                break;
            default:
                super.buttonPressed(buttonId);
        }

        // Every path through the switch ends here, so the dialog closes with OK status whichever
        // button was pressed.
        okPressed();
    }

    @Override
    protected Control createDialogArea(Composite parent) {
        Composite composite = (Composite) super.createDialogArea(parent);

        Label titleLabel = new Label(composite, SWT.NONE);
        setBoldFont(titleLabel);
        titleLabel.setText(dialogTextAdapter.getTtile());

        Label possibilityLabel = new Label(composite, SWT.NONE);
        possibilityLabel.setText(dialogTextAdapter.getPossibilityLabel());

        LabelFactory.createEmptyLabel(composite);

        Label dataPreview = new Label(composite, SWT.NONE);
        dataPreview.setText("Data Preview:");

        // Read-only multi-line field, 150 pixels high, showing the error message under the data
        // preview label.
        Text text = new Text(composite, SWT.BORDER | SWT.MULTI | SWT.READ_ONLY);
        GridData gridData = new GridData(GridData.VERTICAL_ALIGN_CENTER);
        gridData.heightHint = 150;
        text.setLayoutData(gridData);
        text.setText(errorMessage);

        return composite;
    }

    @Override
    public String getWindowTitle() {
        return "Data Processing Error";
    }

    private void setBoldFont(Label lb) {
        // Copies the name and height of the label's first font data and changes only the style to
        // bold.
        FontData fontData = lb.getFont().getFontData()[0];
        final Font boldFont = new Font(lb.getDisplay(), new FontData(fontData.getName(), fontData.getHeight(), SWT.BOLD));
        lb.setFont(boldFont);
        // The font is in use by the label, so release it together with the label
        lb.addDisposeListener(event -> boldFont.dispose());
    }
}
