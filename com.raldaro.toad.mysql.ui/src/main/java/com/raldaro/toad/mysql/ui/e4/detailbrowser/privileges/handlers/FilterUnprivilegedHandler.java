/*
 * Toggles a per-part filter flag kept in the part's transient data and mirrors it onto the checked
 * state of a menu or tool item. Executing the command flips the flag, updates the item and asks
 * the privileges part to refresh its viewer. The enablement check only resyncs the item, so it
 * always shows the current flag.
 */
package com.raldaro.toad.mysql.ui.e4.detailbrowser.privileges.handlers;

import com.raldaro.toad.core.license.feature.Feature;
import com.raldaro.toad.core.license.feature.FeatureContext;
import com.raldaro.toad.core.license.feature.FeatureSupport;
import com.raldaro.toad.core.license.feature.IFeatureContext;
import com.raldaro.toad.model.DatabaseSystem;
import com.raldaro.toad.mysql.ui.e4.detailbrowser.PrivilegesPart;
import com.raldaro.toad.ui.license.FeatureSupportUiHelper;

import org.eclipse.e4.core.contexts.IEclipseContext;
import org.eclipse.e4.core.di.annotations.CanExecute;
import org.eclipse.e4.core.di.annotations.Execute;
import org.eclipse.e4.ui.model.application.ui.basic.MPart;
import org.eclipse.e4.ui.model.application.ui.menu.MItem;

public class FilterUnprivilegedHandler
{

    /**
     * License context for the MySQL privileges feature, built once per handler instance and
     * checked before each toggle.
     */
    private final IFeatureContext context = new FeatureContext(Feature.PRIVILEGES, DatabaseSystem.MYSQL);

    @Execute
    private void execute(final MPart part, final PrivilegesPart privilegesPart, final MItem item, final IEclipseContext e4context, final FeatureSupport featureSupport)
    {

        if (!FeatureSupportUiHelper.featureAvailableCheck(this.context, e4context, featureSupport))
        {
            return;
        }

        // The key must already hold a Boolean. Map.replace writes nothing for an absent key, and
        // negating a missing value fails when it is unboxed.
        final Boolean oldState = (Boolean) part.getTransientData().get(PrivilegesPart.FILTER_UNPRIVILEGED_STATE);
        part.getTransientData().replace(PrivilegesPart.FILTER_UNPRIVILEGED_STATE, !oldState);
        // The item is resynced right after the flip so that its checked state matches the new
        // value before the viewer is refreshed.
        updateSelectedState(part, item);
        privilegesPart.refreshViewer();
    }

    @CanExecute
    private boolean canExecute(final MPart part, final MItem item)
    {
        updateSelectedState(part, item);
        return true;
    }

    private void updateSelectedState(final MPart part, final MItem item)
    {
        item.setSelected(((Boolean) part.getTransientData().get(PrivilegesPart.FILTER_UNPRIVILEGED_STATE)).booleanValue());
    }
}
