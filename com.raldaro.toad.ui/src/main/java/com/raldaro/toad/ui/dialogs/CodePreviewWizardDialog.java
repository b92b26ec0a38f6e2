/*
 * Wizard dialog that carries the same code preview toggle and tray as the title area variant, with
 * the wizard supplying the connector, the binding context and the observable values that drive the
 * preview. The tray is created in configureShell so it exists before the toggle can be pressed,
 * and bindings are set up once the contents are built. Opening and closing the tray are wrapped so
 * a maximized shell is first restored, the tray change applied, and the shell maximized again. The
 * wizard passed in must be a CodePreviewWizard and its pages ICodePreviewWizardPage, since
 * getWizard and getCurrentPage cast to them.
 */
package com.raldaro.toad.ui.dialogs;

import com.raldaro.toad.ui.images.ImageAdapter;
import com.raldaro.toad.ui.trays.CodePreviewTray;
import com.raldaro.toad.ui.wizards.CodePreviewWizard;
import com.raldaro.toad.ui.wizards.ICodePreviewDialog;
import com.raldaro.toad.util.functions.ConditionResolver;

import java.util.List;

import org.eclipse.core.databinding.DataBindingContext;
import org.eclipse.core.databinding.observable.IObservable;
import org.eclipse.jface.dialogs.DialogTray;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;

public class CodePreviewWizardDialog extends TWizardDialog implements ICodeProvider {

    /**
     * Final and fixed at construction; getCode asks it for fresh text on every call.
     */
    private final ICodePreviewGenerator codePreviewGenerator;
    private Button codePreviewButton;
    private CodePreviewTray codePreviewTray;

    public CodePreviewWizardDialog(Shell parentShell, CodePreviewWizard codePreviewWizard, ICodePreviewGenerator codePreviewGenerator) {
        super(parentShell, codePreviewWizard);
        this.codePreviewGenerator = codePreviewGenerator;
    }

    @Override
    public void closeTray() {
        // Picks the branch from the shell's maximized state at the moment of the call.
        ConditionResolver.of(isMaximized())
                .ifTrue(this::closeTrayAndMaximize)
                .ifFalse(super::closeTray);
    }

    /**
     * The tray change is applied on a restored shell and the shell is then maximized again, so a
     * maximized dialog stays maximized with the new layout.
     */
    private void closeTrayAndMaximize() {
        getShell().setMaximized(false);
        super.closeTray();
        getShell().setMaximized(true);
    }

    @Override
    protected void configureShell(Shell newShell) {
        super.configureShell(newShell);

        codePreviewTray = createCodePreviewTray();
    }

    /**
     * One extra column per added button keeps it on the same row as the rest of the button bar.
     */
    protected void createAdditionalButtons(Composite parent) {
        ((GridLayout) parent.getLayout()).numColumns++;

        codePreviewButton = new Button(parent, SWT.TOGGLE);
        codePreviewButton.setText(getCodePreviewButtonText());
        codePreviewButton.setFont(JFaceResources.getDialogFont());
        codePreviewButton.setImage(ImageAdapter.CODE_PREVIEW.getImage());

        codePreviewButton.addSelectionListener(new SelectionAdapter() {
            @Override
            public void widgetSelected(SelectionEvent event) {
                // A non-null getTray() means a tray is showing, so the press closes it; setActive
                // is updated before the tray changes in both directions.
                if (getTray() == null) {
                    codePreviewTray.setActive(true);
                    openTray(codePreviewTray);
                } else {
                    codePreviewTray.setActive(false);
                    closeTray();
                }
            }
        });

        setButtonLayoutData(codePreviewButton);
    }

    @Override
    protected final void createButtonsForButtonBar(Composite parent) {
        ((GridLayout)parent.getLayout()).makeColumnsEqualWidth = false;

        GridData data = new GridData(GridData.FILL, GridData.FILL, true, false);
        parent.setLayoutData(data);

        createAdditionalButtons(parent);

        // Spacer taking one column and all spare width, which pushes the standard wizard buttons
        // to the right edge.
        Composite composite = new Composite(parent, SWT.NONE);
        composite.setLayout(new GridLayout());
        composite.setLayoutData(new GridData(GridData.FILL, GridData.FILL, true, false));

        ((GridLayout) parent.getLayout()).numColumns++;

        super.createButtonsForButtonBar(parent);
    }

    /**
     * Protected so subclasses can supply a different tray; it runs from configureShell, where the
     * wizard is already set by the constructor.
     */
    protected CodePreviewTray createCodePreviewTray() {
        return new CodePreviewTray(getWizard().getConnector(), this);
    }

    @Override
    protected Control createContents(Composite parent) {
        Control createContents = super.createContents(parent);

        // Bindings are initialized only after super.createContents has built the dialog's
        // controls.
        initializePreviewCodeValueBindings(getWizard().getBindingContext());

        return createContents;
    }

    @Override
    public DataBindingContext getBindingContext() {
        return getWizard().getBindingContext();
    }

    @Override
    public String getCode() {
        return codePreviewGenerator.generateCodePreview();
    }

    public Button getCodePreviewButton() {
        return codePreviewButton;
    }

    protected String getCodePreviewButtonText() {
        return "Code Preview";
    }

    @Override
    public List<IObservable> getCodePreviewObservableValues() {
        return getWizard().getCodePreviewObservableValues();
    }

    @Override
    public ICodePreviewDialog getCodePreviewWidget() {
        return codePreviewTray;
    }

    @Override
    public ICodePreviewWizardPage getCurrentPage() {
        // Throws ClassCastException if the current page does not implement ICodePreviewWizardPage.
        return (ICodePreviewWizardPage) super.getCurrentPage();
    }

    @Override
    protected CodePreviewWizard getWizard() {
        return (CodePreviewWizard) super.getWizard();
    }

    private boolean isMaximized() {
        return getShell().getMaximized();
    }

    @Override
    public void openTray(DialogTray tray) {
        ConditionResolver.of(isMaximized())
                .ifTrue(() -> openTrayAndMaximize(tray))
                .ifFalse(() -> super.openTray(tray));
    }

    /**
     * Same restore, change, maximize sequence as closeTrayAndMaximize, applied to opening.
     */
    private void openTrayAndMaximize(DialogTray tray) {
        getShell().setMaximized(false);
        super.openTray(tray);
        getShell().setMaximized(true);
    }
}
