/*
 * Shows the comparison rules of one database platform inside a titled group, rebuilding them each
 * time a new platform is set. setDbPlatform looks up the platform's compare UI and loads its
 * settings. It then creates the settings widget with a context menu whose select, unselect and
 * restore actions all act on those same settings and widget, and finally resizes the shell.
 */
package com.raldaro.toad.compare.ui.wizard;

import com.raldaro.toad.compare.settings.CompareUISettings;
import com.raldaro.toad.compare.ui.CompareUiRegistry;
import com.raldaro.toad.compare.ui.ICompareUI;
import com.raldaro.toad.compare.ui.editor.outline.RestoreDefaults;
import com.raldaro.toad.compare.ui.editor.outline.SelectAllAction;
import com.raldaro.toad.compare.ui.editor.outline.UnselectAllAction;
import com.raldaro.toad.dbmodel.platform.IPlatform;

import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;

/**
 * Composite showing the comparison rules of the selected database platform.
 */
public class CompareSettingsComposite extends Composite
{
    private IPlatform dbPlatform;
    /**
     * Created during field initialisation, which runs after the superclass constructor, so this
     * composite is already a usable parent.
     */
    private final Group rulesGroup = new Group(this, SWT.NONE);
    private CompareUISettings compareSettings;
    private Composite compareSettingsWidget;

    public CompareSettingsComposite(Composite parent)
    {
        super(parent, SWT.NONE);
        rulesGroup.setText("Comparison Rules");
        rulesGroup.setLayout(new GridLayout());
        rulesGroup.setLayoutData(GridDataFactory.fillDefaults().grab(true, false).create());
    }

    public IPlatform getDbPlatform()
    {
        return dbPlatform;
    }

    public synchronized void setDbPlatform(IPlatform dbPlatform)
    {
        // A null platform is ignored, leaving the current platform, settings and widget in place.
        if (dbPlatform == null)
        {
            return;
        }

        // The previous widget is disposed so the group shows only one rule set at a time.
        if (compareSettingsWidget != null)
        {
            compareSettingsWidget.dispose();
        }

        this.dbPlatform = dbPlatform;
        ICompareUI compareUI = CompareUiRegistry.getInstance().getCompareUI(dbPlatform);
        compareSettings = compareUI.getCompareSettings(true);
        MenuManager rulesMenuManager = new MenuManager();

        compareSettingsWidget = compareUI.getSettingsWidget(rulesGroup, compareSettings.getCompareSettings(), null,
                rulesMenuManager.createContextMenu(rulesGroup));
        rulesMenuManager.add(new SelectAllAction(null, compareSettings.getCompareSettings(), compareSettingsWidget));
        rulesMenuManager.add(new UnselectAllAction(null, compareSettings.getCompareSettings(), compareSettingsWidget));
        rulesMenuManager.add(new Separator());
        rulesMenuManager.add(new RestoreDefaults(null, compareSettings.getCompareSettings(), compareSettingsWidget));

        rulesGroup.layout();
        // Packing the shell resizes the dialog to fit a rule set of a different size.
        getShell().pack();
    }

    /**
     * Null until setDbPlatform has been called with a non-null platform.
     */
    public CompareUISettings getCompareSettings()
    {
        return compareSettings;
    }
}
