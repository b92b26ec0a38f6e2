/*
 * Adds Redshift to the platform-specific UI: a preferences tab holding a Redshift driver table,
 * and a radio tool item for choosing the database system of a new connection. The tool item and
 * the ConnectionBean stay in sync both ways. A listener on the bean's databaseSystem property sets
 * the item's selection, and selecting the item writes REDSHIFT into the bean and publishes a
 * description text. The listener is removed when the item is disposed.
 */
package com.raldaro.toad.redshift.ui;

import com.raldaro.toad.model.DatabaseSystem;
import com.raldaro.toad.ui.connection.wizards.ConnectionBean;
import com.raldaro.toad.ui.factory.IDatabasePlatformContributor;
import com.raldaro.toad.ui.images.ImageAdapter;
import com.raldaro.toad.ui.quest.QuestUrl;
import com.raldaro.toad.ui.widgets.IDriverTable;
import com.raldaro.toad.util.functions.ConditionResolver;

import java.beans.PropertyChangeListener;
import java.util.List;
import java.util.function.Consumer;

import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.layout.GridLayoutFactory;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TabItem;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;

public class RedshiftDatabasePlatformContributor implements IDatabasePlatformContributor {

    @Override
    public void contributePreferences(TabFolder folder, List<IDriverTable> driverTables) {
        // The tab shows content only after setControl below, and that control must be a child of
        // the same folder.
        TabItem driverTabItem = new TabItem(folder, SWT.NONE);
        driverTabItem.setText("Redshift (Beta)");
        driverTabItem.setImage(ImageAdapter.REDSHIFT_SMALL.getImage());

        Composite cmp = new Composite(folder, SWT.NONE);
        GridLayoutFactory.fillDefaults().margins(5, 10).applyTo(cmp);
        GridDataFactory.fillDefaults().grab(true, false).applyTo(cmp);

        driverTabItem.setControl(cmp);
        // The table is handed back through driverTables, so the caller holds it alongside any
        // other entries in that list.
        RedshiftDriverTable driverTable = new RedshiftDriverTable(cmp, "Default Driver:");
        driverTables.add(driverTable);
    }

    @Override
    public ToolItem contributePlatformSelectinItem(ToolBar parent, ConnectionBean connectionBean, Consumer<String> descriptionConsumer) {
        ToolItem platformTool = new ToolItem(parent, SWT.RADIO);
        platformTool.setImage(ImageAdapter.REDSHIFT.getImage());
        platformTool.setText(DatabaseSystem.REDSHIFT.getDisplayName());
        
        // Compares the enum by identity, so any other system, or null, clears this radio item's
        // selection.
        PropertyChangeListener changeListener = evt -> platformTool.setSelection(evt.getNewValue() == DatabaseSystem.REDSHIFT);
        
        connectionBean.addPropertyChangeListener("databaseSystem", changeListener);
        platformTool.addSelectionListener(new SelectionAdapter() {
            public void widgetSelected(SelectionEvent e) {
                // SWT radio items also send a selection event when they are deselected, so only
                // the newly selected item updates the bean and the description.
                if (!platformTool.getSelection()) {
                    return;
                }
                connectionBean.setDatabaseSystem(DatabaseSystem.REDSHIFT);
                // NLS.bind fills the {0} placeholder with the release-notes URL, which becomes the
                // link target in the description.
                descriptionConsumer.accept(NLS.bind("Define new connection settings for your Amazon Redshift database.\n\n"
                        + "Amazon Redshift platform support is currently delivered as a beta.  "
                        + "Please see the <a href=\"{0}\">release notes</a> for details about Redshift specific objects "
                        + "and other product features that are not yet available.", QuestUrl.QUEST_SUPPORT_RELEASE_NOTES.getUrl()));
            }
        });
        // Without this removal the bean would keep calling setSelection on an item that has been
        // disposed.
        platformTool.addDisposeListener(e -> connectionBean.removePropertyChangeListener("databaseSystem", changeListener));
        
        // The initial state is set by hand because no property event fires for the value the bean
        // already holds: REDSHIFT shows the description at once and selects the item.
        boolean selected = connectionBean.getDatabaseSystem() == DatabaseSystem.REDSHIFT;
        ConditionResolver.of(selected).ifTrue(() -> descriptionConsumer.accept(NLS.bind(
                "Define new connection settings for your Amazon Redshift database.\n\n"
                + "Amazon Redshift platform support is currently delivered as a beta.  "
                + "Please see the <a href=\"{0}\">release notes</a> for details about Redshift specific objects "
                + "and other product features that are not yet available.", QuestUrl.QUEST_SUPPORT_RELEASE_NOTES.getUrl())));
        platformTool.setSelection(selected);
        return platformTool;
    }

    @Override
    public DatabaseSystem getDatabaseSystem() {
        return DatabaseSystem.REDSHIFT;
    }
}
