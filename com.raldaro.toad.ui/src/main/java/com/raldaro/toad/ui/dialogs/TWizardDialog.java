/*
 * Wizard dialog for TWizard wizards that applies the shared shell setup: a window image supplied
 * by the wizard, an EMPTY_32 title image, a packed minimum size, a centred location and a
 * DialogUtils button bar. It can also report its opening and closing to the EventBroker.
 * openWizardMonitored posts an open event, blocks in open() and then posts a close event carrying
 * the open time, the return code and the connector's UUID.
 */
package com.raldaro.toad.ui.dialogs;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.event.broker.EventBroker;
import com.raldaro.toad.event.specific.reactive.builder.WizardCloseEventBuilder;
import com.raldaro.toad.event.specific.reactive.builder.WizardOpenEventBuilder;
import com.raldaro.toad.ui.images.ImageAdapter;
import com.raldaro.toad.ui.wizards.TWizard;

import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;

public class TWizardDialog extends WizardDialog implements IDialog {
    public TWizardDialog(Shell parentShell, TWizard newWizard) {
        super(parentShell, newWizard);
    }

    @Override
    protected TWizard getWizard() {
        // The only constructor takes a TWizard, so the cast matches the wizard passed there.
        return (TWizard) super.getWizard();
    }

    @Override
    public Image getWindowImage() {
        return getWizard().getWizardImage();
    }

    @Override
    protected final void initializeBounds() {
        getShell().pack();
        resizeHasOccurred = false;
        super.initializeBounds();
        getShell().setMinimumSize(getInitialSize());
    }

    @Override
    protected Point getInitialLocation(Point initialSize) {
        return DialogUtils.calculateCenterLocation(getShell());
    }

    @Override
    protected void configureShell(Shell newShell) {
        super.configureShell(newShell);
        // getWindowImage asks the wizard, so the wizard given to the constructor supplies the
        // shell image.
        newShell.setImage(getWindowImage());
        setTitleImage(ImageAdapter.EMPTY_32.getImage());
    }

    @Override
    protected Control createContents(Composite parent) {
        Control createContents = super.createContents(parent);

        // Applied after super.createContents so the message area it acts on already exists.
        DialogUtils.disableMessageContextMenu(this);

        return createContents;
    }

    @Override
    public String getWindowTitle() {
        // No window title of its own; configureShell here does not read this value.
        return null;
    }

    @Override
    public final boolean isHelpAvailable() {
        // Final, so no subclass can turn the help control back on.
        return false;
    }

    @Override
    protected Control createButtonBar(Composite parent) {
        Composite composite = DialogUtils.createButtonBarComposite(parent);
        createButtonsForButtonBar(composite);
        return composite;
    }

    public void openWizardMonitored(String actionId, WizardCloseEventBuilder wizardCloseEventBuilder, IConnector connector) {
        // Timing starts before the open event is posted, so the duration covers posting plus the
        // whole time open() blocks until the dialog closes.
        long openTime = System.currentTimeMillis();

        WizardOpenEventBuilder wizardOpenEventBuilder = new WizardOpenEventBuilder(actionId);
        // connector must be non-null; its UUID is read here and again for the close event.
        wizardOpenEventBuilder.setConnectionUUID(connector.getUUID());

        EventBroker.getInstance().post(wizardOpenEventBuilder.build());

        int result = open();

        wizardCloseEventBuilder.duration(System.currentTimeMillis() - openTime);
        // The return code from open(), for example Window.OK or Window.CANCEL, goes into the close
        // event unchanged.
        wizardCloseEventBuilder.result(result);
        wizardCloseEventBuilder.setConnectionUUID(connector.getUUID());

        // The close event is posted only after open() returns normally; the builder passed in is
        // filled here and then built.
        EventBroker.getInstance().post(wizardCloseEventBuilder.build());
    }
}
