/*
 * Opens a detail browser for each user selected in the privileges part, once the MySQL privileges
 * feature passes its license check. The command is enabled whenever at least one user is selected.
 */
package com.raldaro.toad.mysql.ui.e4.detailbrowser.privileges.handlers;

import com.raldaro.toad.core.license.feature.Feature;
import com.raldaro.toad.core.license.feature.FeatureContext;
import com.raldaro.toad.core.license.feature.FeatureSupport;
import com.raldaro.toad.core.license.feature.IFeatureContext;
import com.raldaro.toad.model.DatabaseSystem;
import com.raldaro.toad.model.IDbo;
import com.raldaro.toad.mysql.ui.e4.detailbrowser.PrivilegesPart;
import com.raldaro.toad.ui.license.FeatureSupportUiHelper;
import com.raldaro.toad.ui.services.e4.EditorsFactory;

import java.util.Map;

import javax.inject.Inject;

import org.eclipse.e4.core.contexts.IEclipseContext;
import org.eclipse.e4.core.di.annotations.CanExecute;
import org.eclipse.e4.core.di.annotations.Execute;

public class OpenUserDetailHandler
{

    private final IFeatureContext context = new FeatureContext(Feature.PRIVILEGES, DatabaseSystem.MYSQL);
    /**
     * Injected by the framework and used to open the detail browsers.
     */
    @Inject
    private EditorsFactory editorsFactory;

    @Execute
    private void execute(final PrivilegesPart part, final IEclipseContext e4context, final FeatureSupport featureSupport)
    {
        if (FeatureSupportUiHelper.featureAvailableCheck(this.context, e4context, featureSupport))
        {
            // Each selected user is itself a database object, so it is handed straight to the
            // factory. For example, two selected users open two browsers.
            part.getSelectedUsers().forEach(this::createDetailBrowser);
        }
    }

    private void createDetailBrowser(final IDbo dbo)
    {
        // The extra data map comes from Map.of, so it is immutable and is shared by every browser
        // this handler opens.
        this.editorsFactory.createDetailBrowser(dbo, Map.of("SOURCE", "Detail Browser"));
    }

    @CanExecute
    private boolean canExecute(final PrivilegesPart part)
    {
        return !part.getSelectedUsers().isEmpty();
    }
}
