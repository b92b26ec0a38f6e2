/*
 * Adds PostgreSQL to two shared screens: a preferences tab that holds a driver table, and a radio
 * tool item that picks the platform on a ConnectionBean. The tool item and the bean keep each
 * other in step. Choosing the item writes POSTGRESQL into the bean and sends a description to the
 * caller. Any change of the bean's databaseSystem property updates the item's check. The bean
 * listener lives only as long as the item, since disposing the item removes it.
 */
package com.raldaro.toad.postgre.ui;

import com.raldaro.toad.model.DatabaseSystem;
import com.raldaro.toad.postgre.ui.widgets.PgDriverTable;
import com.raldaro.toad.ui.connection.wizards.ConnectionBean;
import com.raldaro.toad.ui.factory.IDatabasePlatformContributor;
import com.raldaro.toad.ui.images.ImageAdapter;
import com.raldaro.toad.ui.widgets.IDriverTable;
import com.raldaro.toad.util.functions.ConditionResolver;

import java.beans.PropertyChangeListener;
import java.util.List;
import java.util.function.Consumer;

import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.layout.GridLayoutFactory;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TabItem;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;

public class PgDatabasePlatformContributor implements IDatabasePlatformContributor {
    @Override
    public void contributePreferences(TabFolder tabFolder, List<IDriverTable> driverTables) {
        TabItem item = new TabItem(tabFolder, SWT.NONE);
        item.setText("PostgreSQL");
        item.setImage(ImageAdapter.POSTGRES_16.getImage());
        Composite cmp = new Composite(tabFolder, SWT.NONE);
        GridLayoutFactory.fillDefaults().margins(5, 10).applyTo(cmp);

        // the composite takes all available horizontal space
        GridDataFactory.fillDefaults().grab(true, false).applyTo(cmp);

        item.setControl(cmp);

        // now add the content to the new tab item
        driverTables.add(new PgDriverTable(cmp, "Default Driver:"));
    }

    @Override
    public ToolItem contributePlatformSelectinItem(ToolBar parent, final ConnectionBean connectionBean,
            Consumer<String> descriptionConsumer) {
        ToolItem item = new ToolItem(parent, SWT.RADIO);
        item.setImage(ImageAdapter.POSTGRES.getImage());
        item.setText(DatabaseSystem.POSTGRESQL.getDisplayName());

        // Each change of the bean's system, from any source, sets the check to whether the new
        // value is PostgreSQL, so picking another platform clears this item.
        PropertyChangeListener listener = evt -> item
                .setSelection(evt.getNewValue() == DatabaseSystem.POSTGRESQL);

        connectionBean.addPropertyChangeListener("databaseSystem", listener);

        item.addSelectionListener(new SelectionAdapter() {
            @Override
            public void widgetSelected(SelectionEvent e) {
                // SWT radio items also fire a selection event when they are switched off, so only
                // the event that turns this item on updates the bean and the description.
                if (!item.getSelection()) {
                    return;
                }
                connectionBean.setDatabaseSystem(DatabaseSystem.POSTGRESQL);
                descriptionConsumer.accept("Define new connection settings for your PostgreSQL database.");
            }
        });

        item.addDisposeListener(e -> connectionBean.removePropertyChangeListener("databaseSystem", listener));

        // The item starts in step with the bean's current system, and the description is sent here
        // only when PostgreSQL is already chosen.
        boolean selected = connectionBean.getDatabaseSystem() == DatabaseSystem.POSTGRESQL;
        ConditionResolver.of(selected)
                .ifTrue(() -> descriptionConsumer.accept("Define new connection settings for your PostgreSQL database."));

        item.setSelection(selected);

        return item;
    }

    @Override
    public DatabaseSystem getDatabaseSystem() {
        return DatabaseSystem.POSTGRESQL;
    }
}
