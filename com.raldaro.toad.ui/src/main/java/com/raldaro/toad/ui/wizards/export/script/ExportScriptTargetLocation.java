package com.raldaro.toad.ui.wizards.export.script;

import com.raldaro.toad.prefs.EdgePreferences;
import com.raldaro.toad.util.string.Str;

import org.eclipse.jface.dialogs.IDialogSettings;

/**
 * Export destination and path, loadable from dialog settings under the TARGET and PATH keys.
 */
public class ExportScriptTargetLocation {

    public static final String TARGET = "EXPORT_TARGET";
    public static final String PATH = "EXPORT_PATH";

    /**
     * Target
     */
    enum ExportScriptTarget
    {
        WORKSHEET, CLIPBOARD, FILE
    }

    /** Target script path */
    private String path = "";

    /** Destination target */
    private ExportScriptTarget target = ExportScriptTarget.FILE;

    /**
     * Set the path to the resulting file/folder
     * 
     * @param path the path to the folder
     */
    public void setPath(String path)
    {
        this.path = path;
    }

    public String getPath()
    {
        return path;
    }

    public ExportScriptTarget getTarget()
    {
        return target;
    }

    public void setTarget(ExportScriptTarget target)
    {
        this.target = target;
    }

    /**
     * Create together with loading values
     * 
     * @param section the dialog settings to load the values from, may be null
     * @return the created item
     */
    public static ExportScriptTargetLocation create(final IDialogSettings section)
    {
        String targetName = null;
        String path = null;
        if (section != null) {
            targetName = section.get(TARGET);
            path = section.get(PATH);
        }

        ExportScriptTargetLocation result = new ExportScriptTargetLocation();
        // valueOf throws IllegalArgumentException if the stored name matches no constant.
        result.setTarget(Str.isEmpty(targetName) ? ExportScriptTarget.WORKSHEET : ExportScriptTarget.valueOf(targetName));
        // Empty or missing path falls back to the documents data location preference.
        result.setPath(Str.isEmpty(path) ? EdgePreferences.getInstance().getDocumentsDataLocation() : path);

        return result;
    }
}
