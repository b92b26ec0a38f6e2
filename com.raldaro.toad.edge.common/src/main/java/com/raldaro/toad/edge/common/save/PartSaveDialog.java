/*
 * Asks whether to save one dirty part, offering Save, Don't Save and Cancel with standard
 * workbench message strings. It turns the clicked button into the e4 Save value that the caller
 * acts on.
 */
package com.raldaro.toad.edge.common.save;

import org.eclipse.e4.ui.model.application.ui.basic.MPart;
import org.eclipse.e4.ui.workbench.modeling.ISaveHandler.Save;
import org.eclipse.jface.action.LegacyActionTools;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.internal.WorkbenchMessages;

/**
 * Represents the <code>PartSaveDialog</code>.
 */
public class PartSaveDialog { 
    private final Shell shell;
    private final MPart dirtyPart;
 
    /**
     * Creates a new <code>PartSaveDialog</code> instance
     * @param shell the <code>shell</code> to be set as dialog parent
     */
    public PartSaveDialog(Shell shell, MPart dirtyPart) {
        this.shell = shell;
        this.dirtyPart = dirtyPart;
    }
 
    /**
     * Opens the dialog.
     * @return the type of save
     */
    public Save open() {
        // escapeMnemonics doubles any '&' in the part label so it shows as text instead of
        // underlining the next letter.
        String message = NLS.bind (WorkbenchMessages.EditorManager_saveChangesQuestion, 
                LegacyActionTools.escapeMnemonics(dirtyPart.getLabel())); 
        // Default button index 0 makes Save the default.
        MessageDialog dialog = new MessageDialog
                              (shell, WorkbenchMessages.Save_Resource, null, message,
                               MessageDialog.QUESTION, 0,  
                               new String[] {WorkbenchMessages.SaveableHelper_Save,
                                             WorkbenchMessages.SaveableHelper_Dont_Save,
                                             WorkbenchMessages.SaveableHelper_Cancel  }) {
                @Override
                protected int getShellStyle() {
                    // Adding SWT.SHEET lets platforms that support sheets attach the dialog to its
                    // parent window.
                    return super.getShellStyle() | SWT.SHEET;
                }
        };
        return convertToSave(dialog.open());
    }
 
    /**
     * Indexes follow the button array: 0 (Save) gives YES and 1 (Don't Save) gives NO. Any other
     * value, for example closing the dialog without pressing a button, gives CANCEL.
     */
    private Save convertToSave(int dialogResult) {
        if(dialogResult == 0) {
            return Save.YES;
        } else if(dialogResult == 1) {
            return Save.NO;
        } else {
            return Save.CANCEL;
        }
    }
}
