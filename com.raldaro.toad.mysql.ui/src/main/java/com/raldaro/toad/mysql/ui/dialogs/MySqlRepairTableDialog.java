/*
 * Asks the user to confirm a REPAIR TABLE action on one or more tables and to choose its QUICK,
 * EXTENDED and USE_FRM options. Each checkbox's listeners copy its state into a boolean field. The
 * caller reads those fields through quickRepair, extendedRepair and usefrmRepair, so the choices
 * can be read without touching the widgets. The table count given to the constructor only switches
 * texts between singular and plural.
 */
package com.raldaro.toad.mysql.ui.dialogs;

import com.raldaro.toad.ui.dialogs.TDialog;
import com.raldaro.toad.ui.images.ImageAdapter;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;

/**
 * MySql table repair options Dialog
 */
public class MySqlRepairTableDialog extends TDialog
{
    private Button chckboxQuick;
    private Button chckboxExtended;
    private Button chckboxUseFrm;

    /**
     * These are the defaults shown on first open: QUICK checked and the other two unchecked. The
     * checkboxes are initialised from these fields.
     */
    private boolean quick = true;
    private boolean extended = false;
    private boolean usefrm = false;

    /**
     * This is only compared with 1: a count of 2 or more gives plural texts, while 1, 0 or a
     * negative count gives singular ones.
     */
    private final int tableCount;

    public MySqlRepairTableDialog(int count)
    {
        // The parent is the active shell of the current thread's display, so the dialog must be
        // built on the UI thread; on any other thread Display.getCurrent returns null.
        super(Display.getCurrent().getActiveShell());
        this.tableCount = count;
    }

    @Override
    protected Control createDialogArea(Composite parent)
    {
        Composite composite = new Composite(parent, SWT.NONE);
        GridLayout gridLayout = new GridLayout(1, true);
        composite.setLayout(gridLayout);

        Label label = new Label(composite, SWT.NONE);
        label.setText("This action may take a long time.");
        label.setLayoutData(new GridData(SWT.CENTER, SWT.TOP, false, false));

        Label label2 = new Label(composite, SWT.NONE);
        // For example, a count of 3 asks about repairing selected tables, and a count of 1 asks
        // about the selected table.
        if (tableCount > 1)
        {
            label2.setText("Are you sure you want to repair selected tables?\n");
        }
        else
        {
            label2.setText("Are you sure you want to repair selected table?\n");
        }
        label2.setLayoutData(new GridData(SWT.CENTER, SWT.CENTER, false, false));

        Group options = new Group(composite, SWT.NONE);
        options.setText("Options");
        options.setLayout(gridLayout);
        GridData gridData = new GridData(SWT.FILL, 2, true, false);
        gridData.verticalSpan = 3;
        options.setLayoutData(gridData);

        // Options
        // QUICK
        chckboxQuick = new Button(options, SWT.CHECK);
        chckboxQuick.setToolTipText("If you use the QUICK option, REPAIR TABLE tries to repair only the index file, and not the data file.");
        chckboxQuick.setText("QUICK");
        chckboxQuick.setLayoutData(new GridData(SWT.LEFT, SWT.TOP, false, false));
        chckboxQuick.setSelection(quick);
        // Both default and plain selection events update the field, so the stored value follows
        // the checkbox whichever way it is toggled.
        chckboxQuick.addSelectionListener(new SelectionListener()
        {
            @Override
            public void widgetDefaultSelected(SelectionEvent e)
            {
                quick = chckboxQuick.getSelection();
            }

            @Override
            public void widgetSelected(SelectionEvent e)
            {
                quick = chckboxQuick.getSelection();
            }
        });

        // EXTENDED
        chckboxExtended = new Button(options, SWT.CHECK);
        chckboxExtended.setToolTipText("If you use the EXTENDED option, MySQL creates the index row by row instead of creating one index at a "
                + "time with sorting.");
        chckboxExtended.setText("EXTENDED");
        chckboxExtended.setLayoutData(new GridData(SWT.LEFT, SWT.TOP, false, false));
        chckboxExtended.setSelection(extended);
        // This follows the same pattern as QUICK: the field is updated on either selection event.
        chckboxExtended.addSelectionListener(new SelectionListener()
        {
            @Override
            public void widgetDefaultSelected(SelectionEvent e)
            {
                extended = chckboxExtended.getSelection();
            }

            @Override
            public void widgetSelected(SelectionEvent e)
            {
                extended = chckboxExtended.getSelection();
            }
        });

        // USE_FRM
        chckboxUseFrm = new Button(options, SWT.CHECK);
        chckboxUseFrm.setToolTipText("The USE_FRM option is available for use if the .MYI index file is missing or if its header is "
                + "corrupted.\nThis option tells MySQL not to trust the information in the .MYI file header and to re-create it using "
                + "information from the .frm file.");
        chckboxUseFrm.setText("USE_FRM");
        chckboxUseFrm.setLayoutData(new GridData(SWT.LEFT, SWT.TOP, false, false));
        chckboxUseFrm.setSelection(usefrm);
        // This follows the same pattern again, keeping usefrm in step with its checkbox.
        chckboxUseFrm.addSelectionListener(new SelectionListener()
        {
            @Override
            public void widgetDefaultSelected(SelectionEvent e)
            {
                usefrm = chckboxUseFrm.getSelection();
            }

            @Override
            public void widgetSelected(SelectionEvent e)
            {
                usefrm = chckboxUseFrm.getSelection();
            }
        });

        return parent;
    }

    public String getWindowTitle()
    {
        // The title uses the same rule as the confirmation text, so title and message agree on
        // singular or plural.
        if (tableCount > 1)
        {
            return "Repair tables";
        }
        else
        {
            return "Repair table";
        }
    }

    public Image getWindowImage()
    {
        return ImageAdapter.REBUILD.getImage();
    }

    /**
     * The values reflect the last checkbox state, or the field defaults if the dialog area was
     * never created.
     */
    public boolean extendedRepair()
    {
        return extended;
    }

    public boolean quickRepair()
    {
        return quick;
    }

    public boolean usefrmRepair()
    {
        return usefrm;
    }
}
