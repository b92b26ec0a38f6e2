/*
 * Modal, resizable title-area dialog that lists the input arguments of an executable object so the
 * user can set them before running it. createDialogArea builds an ExecutableArgumentsViewer for
 * the executable, through an anonymous HighlightedRowSelectionTableViewer, and limits it to input
 * values. The OK button is relabelled Run..., so a return code of Window.OK means the user chose
 * to run. The initial height is capped so that a long argument list does not open an oversized
 * window.
 */
package com.raldaro.toad.ui.dialogs;

import com.raldaro.toad.ui.images.ImageAdapter;
import com.raldaro.toad.ui.run.AbstractExecutableObject;
import com.raldaro.toad.ui.run.input.ExecutableArgumentsViewer;
import com.raldaro.toad.ui.util.widget.factory.LayoutFactory;
import com.raldaro.toad.ui.widgets.HighlightedRowSelectionTableViewer;

import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;

public class SetExecutableInputParametersDialog extends TTitleAreaDialog {

    private final AbstractExecutableObject executable;

    public SetExecutableInputParametersDialog(Shell activeShell, AbstractExecutableObject executable) {
        super(activeShell);
        // SHELL_TRIM adds the title bar, close, minimize, maximize and resize controls, while
        // APPLICATION_MODAL blocks the rest of the application until the dialog closes.
        setShellStyle(SWT.SHELL_TRIM | SWT.APPLICATION_MODAL);
        this.executable = executable;
    }

    @Override
    public String getWindowTitle() {
        return "Set Input Parameters";
    }
    
    @Override
    public Image getWindowImage() {
        return ImageAdapter.RUN.getImage();
    }

    @Override
    protected Control createDialogArea(Composite parent) {
        Control result = super.createDialogArea(parent);
        Composite mainComposite = new Composite((Composite) result, SWT.NONE);
        mainComposite.setLayout(LayoutFactory.createGridLayout(1, 0, 0, 0, 0));
        mainComposite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
        // The anonymous subclass overrides createViewer so that the wrapper builds an
        // ExecutableArgumentsViewer bound to this dialog's executable; getViewer then returns that
        // viewer, which makes the cast hold.
        ExecutableArgumentsViewer viewer = (ExecutableArgumentsViewer) new HighlightedRowSelectionTableViewer(mainComposite, SWT.MULTI | SWT.BORDER | SWT.FULL_SELECTION) {
            @Override
            protected ExecutableArgumentsViewer createViewer() {
                return new ExecutableArgumentsViewer(this, viewerStyle, executable);
            }
        }.getViewer();
        viewer.getTable().setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
        // Restricts the viewer to input values only.
        viewer.showInputValuesOnly();
        return result;
    }

    @Override
    protected Control createContents(Composite parent) {
        Composite mainComposite = (Composite) super.createContents(parent);
        return mainComposite;
    }

    @Override
    public String getDefaultMessage() {
        // The type name is lower-cased mid-sentence. For example, a type display name of Procedure
        // and an object named P1 give: Set input parameters for procedure P1.
        return String.format("Set input parameters for %s %s", executable.getType().getDisplayName().toLowerCase(), executable.getDisplayName());
    }

    @Override
    public String getDefaultTitle() {
        return "Set Input Parameters";
    }

    @Override
    protected void createButtonsForButtonBar(Composite parent) {
        super.createButtonsForButtonBar(parent);
        // Looked up after the base class has created the buttons, because before then getButton
        // has nothing to return.
        Button okButton = getButton(Window.OK);
        okButton.setText("Run...");
    }
    
    @Override
    protected Point getInitialSize() {
        Point initSize = super.getInitialSize();
        // Keeps the computed width but limits the height to 800 pixels; for example, a computed
        // 600 by 950 becomes 600 by 800, while a height of 500 stays 500.
        return new Point(initSize.x, Math.min(initSize.y, 800));
    }

}
