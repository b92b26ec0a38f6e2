/*
 * Opens the script generation settings dialog for the object shown in the privileges part, using
 * the option set that the UI registry keeps for privileged objects. Execution first passes the
 * MySQL privileges license check, and it does nothing when the part shows no object. The command
 * is enabled only for an object that is not a MySQL server.
 */
package com.raldaro.toad.mysql.ui.e4.detailbrowser.privileges.handlers;

import com.raldaro.toad.core.license.feature.Feature;
import com.raldaro.toad.core.license.feature.FeatureContext;
import com.raldaro.toad.core.license.feature.FeatureSupport;
import com.raldaro.toad.core.license.feature.IFeatureContext;
import com.raldaro.toad.model.DatabaseSystem;
import com.raldaro.toad.model.IDbo;
import com.raldaro.toad.mysql.model.IMySqlServer;
import com.raldaro.toad.mysql.ui.dialogs.MySqlScriptGenerationSettingsDialog;
import com.raldaro.toad.mysql.ui.e4.detailbrowser.PrivilegesPart;
import com.raldaro.toad.ui.UIRegistry;
import com.raldaro.toad.ui.detailbrowser.OptionSet;
import com.raldaro.toad.ui.license.FeatureSupportUiHelper;

import java.util.concurrent.atomic.AtomicBoolean;

import javax.inject.Named;

import org.eclipse.e4.core.contexts.IEclipseContext;
import org.eclipse.e4.core.di.annotations.CanExecute;
import org.eclipse.e4.core.di.annotations.Execute;
import org.eclipse.swt.widgets.Shell;

public class ScriptSettingsHandler
{

    private final IFeatureContext context = new FeatureContext(Feature.PRIVILEGES, DatabaseSystem.MYSQL);

    @Execute
    private void execute(final PrivilegesPart part, final IEclipseContext e4context, @Named("activeShell") final Shell shell, final FeatureSupport featureSupport)
    {
        if (!FeatureSupportUiHelper.featureAvailableCheck(this.context, e4context, featureSupport))
        {
            return;
        }

        part.getDbo().ifPresent(dbo -> execute(shell, dbo));
    }

    private void execute(final Shell shell, final IDbo dbo)
    {
        new MySqlScriptGenerationSettingsDialog(shell, getOptionSet(dbo)).open();
    }

    @CanExecute
    private boolean canExecute(final PrivilegesPart part)
    {
        // A lambda cannot assign a local variable, so the result is carried in an AtomicBoolean.
        // It stays false when the part has no object.
        final AtomicBoolean canExecute = new AtomicBoolean(false);
        // For example, a server object gives false, and any other object gives true.
        part.getDbo().ifPresent(dbo -> canExecute.set(!(dbo instanceof IMySqlServer)));

        return canExecute.get();
    }

    private OptionSet getOptionSet(final IDbo dbo)
    {
        return UIRegistry.getPrivilegedOptionSet(dbo);
    }
}
