package com.raldaro.toad.edge.common.handlers;

import com.raldaro.toad.prefs.EdgePreferences;
import com.raldaro.toad.ui.dialogs.SheetMessageDialog;
import com.raldaro.toad.ui.editor.FileType;

import java.io.File;

import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Shell;

/**
 * Shared file chooser setup and overwrite-confirmation loop for importing and exporting
 * connections as XML.
 */
public abstract class AbstractConnectionsImportExportProcessor
{
    protected FileDialog createFileDialog(final int style, final String title)
    {
        // May be null when no shell is active, in which case the dialog has no parent.
        final Shell parent = Display.getDefault().getActiveShell();
        final FileDialog dialog = new FileDialog(parent, style);
        dialog.setText(title);
        dialog.setFilterExtensions(getFilterExtensions());
        dialog.setFilterNames(getFilterNames());
        dialog.setFilterPath(EdgePreferences.getInstance().getDocumentsDataLocation());
        // Preselected base name; the XML filter supplies the expected extension.
        dialog.setFileName("connections"); //$NON-NLS-1$
        
        return dialog;
    }
    
    protected String[] getFilterExtensions()
    {
        return new String[] {"*.xml"}; //$NON-NLS-1$
    }
    
    protected String[] getFilterNames()
    {
        return new String[] { FileType.XML.getExtensionFilterName() };
    }
    
    /**
     * Returns the chosen path, or null when the file dialog or the overwrite question is
     * cancelled. The dialog reopens until the path is new or overwriting is confirmed.
     */
    protected String getFilename(final FileDialog dialog)
    {
        // The file path
        String filename = ""; //$NON-NLS-1$
        
        // Flag to say whether the user wants to overwrite the file or not
        boolean isFilenameConfirmed = false;
        
        // Open file dialog to get the filename
        while (!isFilenameConfirmed)
        {
            // Get the filename and return null if the dialog was cancelled
            filename = dialog.open();
            
            if (filename == null) 
            {
                return null;
            }
            
            // Check to see if the file currently exists
            final File file = new File(filename);
            
            if (file.exists())
            {
                // Ask the user if they want to overwrite the file
                final int result = SheetMessageDialog.openQuestionWithCancel(dialog.getParent(), "Overwrite",
                    NLS.bind("File {0} already exists. Do you want to replace it?", filename));
                
                // 0 confirms the overwrite, 2 cancels, anything else asks for another file
                if (result == 0) 
                {
                    isFilenameConfirmed = true;
                } 
                else if (result == 2) 
                {
                    return null;
                }
            }
            else
            {
                isFilenameConfirmed = true;
            }
        }
        
        return filename;
    }
}
