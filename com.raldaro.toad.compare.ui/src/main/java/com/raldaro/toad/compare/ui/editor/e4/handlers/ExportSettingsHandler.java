/*
 * Saves the editor's current schema-compare configuration to a file the user chooses. execute
 * shows a save dialog offering "settings" with a *.json filter and confirms any overwrite. It then
 * builds a Configuration from three parts of the editor input and hands it to SettingsSerializer.
 * The three parts are the compare-enabled state of each object type from the differences, the
 * ignored difference types stored in the platform's dialog settings, and the rule map of the
 * compare settings.
 */
package com.raldaro.toad.compare.ui.editor.e4.handlers;

import com.raldaro.toad.compare.config.SettingsSerializer;
import com.raldaro.toad.compare.config.model.Configuration;
import com.raldaro.toad.compare.ui.CompareUiPlugin;
import com.raldaro.toad.compare.ui.CompareUiRegistry;
import com.raldaro.toad.compare.ui.ICompareUI;
import com.raldaro.toad.compare.ui.difference.model.IObjectDifference;
import com.raldaro.toad.compare.ui.editor.SchemaCompareEditorInput;
import com.raldaro.toad.dbmodel.compare.settings.CompareSettings;
import com.raldaro.toad.dbmodel.impl.differrence.DifferenceType;
import com.raldaro.toad.dbmodel.impl.differrence.DifferenceTypeRegistry;
import com.raldaro.toad.dbmodel.platform.IPlatform;
import com.raldaro.toad.ui.dialogs.SheetMessageDialog;
import com.raldaro.toad.util.string.Str;

import java.io.File;

import javax.inject.Named;

import org.eclipse.e4.core.di.annotations.Execute;
import org.eclipse.e4.ui.services.IServiceConstants;
import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Shell;

public class ExportSettingsHandler
{
    @Execute
    public void execute(SchemaCompareEditorInput input, @Named(IServiceConstants.ACTIVE_SHELL) Shell shell)
    {
        FileDialog fileDialog = createFileDialog(shell, "settings");
        
        String fileName = getFileName(fileDialog);
        // getFileName returns null when the user cancels either dialog, and in that case nothing
        // is stored.
        if (!Str.isEmpty(fileName))
        {
            SettingsSerializer.store(getConfiguration(input), fileName);
        }
    }

    private Configuration getConfiguration(SchemaCompareEditorInput input)
    {
        Configuration configuration = new Configuration();

        convertTypes(input, configuration);
        convertIgnoreDifferenceType(input, configuration);
        convertSettings(input, configuration);

        return configuration;
    }

    private void convertSettings(SchemaCompareEditorInput input, Configuration configuration)
    {
        CompareSettings compareSettings = input.getCompareUISettings().getCompareSettings();
        configuration.getCompareSettings().addRules(compareSettings.getSettingMap());
    }

    /**
     * The platform comes from the source container's model. It selects both the compare UI, whose
     * settings id names the dialog settings section, and the difference types to scan. A type is
     * added as ignored when its enum name is stored as true; IDialogSettings.getBoolean yields
     * false for a missing key, so types never set are not ignored.
     */
    private void convertIgnoreDifferenceType(SchemaCompareEditorInput input, Configuration configuration)
    {
        IPlatform platform = input.getSourceContainer().getDbModel().getPlatform();
        ICompareUI ui = CompareUiRegistry.getInstance().getCompareUI(platform);
        IDialogSettings dSettings = CompareUiPlugin.getSettings(ui.getIgnoreDifferenceTypeSettingsId());

        for (DifferenceType diffType : DifferenceTypeRegistry.getInstance().getDifferenceTypes(platform.getDbSystem()))
        {
            if (dSettings.getBoolean(diffType.name()))
            {
                configuration.getCompareSettings().addIgnoredDifferenceType(diffType);
            }
        }
    }

    /**
     * Adds one entry per difference, keyed by the lower-cased type name (TABLE becomes table) with
     * that difference's compare-enabled flag; addType is called once per difference, not once per
     * type.
     */
    private void convertTypes(SchemaCompareEditorInput input, Configuration configuration)
    {
        for (IObjectDifference oDiff : input.getDifferences())
        {
            configuration.getCompareSettings().addType(oDiff.getType().name().toLowerCase(), oDiff.isCompareEnable());
        }
    }

    private FileDialog createFileDialog(Shell parent, String fileName)
    {
        FileDialog dialog = new FileDialog(parent, SWT.SAVE);
        dialog.setFilterExtensions(new String[] { "*.json" });
        dialog.setFileName(fileName);
        return dialog;
    }

    /**
     * Same confirmation loop as the script export: No reopens the save dialog, while Cancel or
     * closing the dialog returns null. The overwrite question uses the file dialog's parent shell.
     */
    private String getFileName(final FileDialog dialog)
    {
        String filename = "";
        for (boolean isFilenameConfirmed = false; !isFilenameConfirmed;)
        {
            filename = dialog.open();
            if (filename == null)
            {
                return null;
            }

            File file = new File(filename);
            if (file.exists())
            {
                // Button indices: 0 = Yes, 1 = No, 2 = Cancel
                switch (SheetMessageDialog.openQuestionWithCancel(dialog.getParent(), "Overwrite", NLS.bind("File {0} already exists. Do you want to replace it?", filename)))
                {
                    case 0:
                        isFilenameConfirmed = true;
                        break;
                    case 1:
                        break;
                    case 2:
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
