/*
 * Shows a modal warning whose title, message, link target and two button labels all come from one
 * configuration object. createDialogArea nests a two-column row that holds a warning icon beside a
 * wrapping SWT Link. createButtonsForButtonBar adds the left button under the configuration's code
 * and the right one as OK_ID. buttonPressed closes with the left code itself, so the caller tells
 * the two answers apart by the code the dialog returns.
 */
package com.raldaro.toad.ui.dialog.entitlement.downgrade;

import com.raldaro.toad.ui.dialogs.TDialog;
import com.raldaro.toad.ui.images.ImageAdapter;
import com.raldaro.toad.ui.util.url.URLHepler;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.layout.GridLayoutFactory;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Link;
import org.eclipse.swt.widgets.Shell;

public class LicenseProblemDialog extends TDialog {
    protected final ILicenseProblemDialogConfiguration config;

    public LicenseProblemDialog(Shell shell, ILicenseProblemDialogConfiguration config) {
        super(shell, false);
        this.config = config;
        // Only APPLICATION_MODAL and TITLE are set, so the shell gets no close, resize or minimize
        // trim and blocks the application's other windows until a button is pressed.
        setShellStyle(SWT.APPLICATION_MODAL | SWT.TITLE);
    }

    @Override
    public String getWindowTitle() {
        return config.getTitle();
    }

    @Override
    protected void createButtonsForButtonBar(Composite parent) {
        // The last argument makes the left button the default one, so pressing Enter chooses it.
        createButton(parent, config.getLeftButtonCode(), config.getLeftButtonText(), true);
        // The right button always gets OK_ID whatever its label says, so a variant labelled Exit
        // Application still comes back as OK.
        createButton(parent, IDialogConstants.OK_ID, config.getRightButtonText(), false);
    }

    @Override
    protected Control createDialogArea(Composite parent) {
        Composite composite = new Composite(parent, SWT.NONE);
        composite.setLayout(GridLayoutFactory.createFrom(new GridLayout(1, true)).margins(10, 10).spacing(10, 10).create());

        createTextComposite(composite);

        return composite;
    }

    private Control createTextComposite(Composite parent) {
        Composite textComposite = new Composite(parent, SWT.NONE);
        textComposite.setLayout(GridLayoutFactory.createFrom(new GridLayout(2, false)).margins(10, 10).spacing(10, 10).create());

        Label imageLabel = new Label(textComposite, SWT.NONE);
        // The icon keeps its natural size, is aligned to the top of its cell and is shifted 5
        // pixels down.
        imageLabel.setLayoutData(GridDataFactory.fillDefaults().indent(0, 5).align(SWT.BEGINNING, SWT.BEGINNING).grab(false, false).create());
        imageLabel.setImage(ImageAdapter.WARNING.getImage());

        createMessageTextArea(textComposite);

        return textComposite;
    }

    protected Composite createMessageTextArea(Composite textComposite) {
        Composite innerContainer = new Composite(textComposite, SWT.NONE);
        innerContainer.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
        innerContainer.setLayout(GridLayoutFactory.createFrom(new GridLayout(1, true)).margins(0, 0).create());

        Link link = new Link(innerContainer, SWT.WRAP);
        link.setLayoutData(new GridData(SWT.BEGINNING, SWT.BEGINNING, true, true));
        // SWT Link parses the <a> tags in this text, and SWT.WRAP lets long lines wrap within the
        // grabbed cell.
        link.setText(config.getMessage());

        link.addSelectionListener(new SelectionAdapter() {
            @Override
            public void widgetSelected(SelectionEvent e) {
                // The event's text is not inspected, so any anchor in the message opens the one
                // URL from the configuration.
                URLHepler.open(config.getURL());
            }
        });
        innerContainer.setFocus();

        return innerContainer;
    }

    @Override
    protected void buttonPressed(int buttonId) {
        // Setting the return code before close() makes the dialog hand LEFT_BUTTON_CODE back to
        // its opener; every other id, including OK_ID, goes to the inherited handling.
        if (buttonId == config.getLeftButtonCode()) {
            setReturnCode(config.getLeftButtonCode());
            close();
        } else {
            super.buttonPressed(buttonId);
        }

    }

}
