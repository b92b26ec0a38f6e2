/*
 * Plugs EDB into the shared connection and preferences UI. It adds a preferences tab holding an
 * EDB driver table, and a radio toolbar item in the platform chooser that stays in step with a
 * connection bean's database system in both directions. The item listens to the bean's
 * databaseSystem property, writes EDB to the bean when the user checks it, and drops its listener
 * when it is disposed.
 */
package com.raldaro.toad.edb.ui;

import com.raldaro.toad.model.DatabaseSystem;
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

public class EdbDatabasePlatformContributor implements IDatabasePlatformContributor {

    @Override
    public void contributePreferences(TabFolder tabFolder, List<IDriverTable> tables) {
        // The tab's control is a composite whose parent is the folder itself, which
        // TabItem.setControl requires. The new driver table is appended to the caller's list, so
        // the caller holds it alongside the tables other contributors add.
        TabItem edbItem = new TabItem(tabFolder, SWT.NONE);
        edbItem.setText("EnterpriseDB");
        edbItem.setImage(ImageAdapter.EDB_SMALL.getImage());
        Composite cmp = new Composite(tabFolder, SWT.NONE);
        GridLayoutFactory.fillDefaults().margins(5, 10).applyTo(cmp);
        GridDataFactory.fillDefaults().grab(true, false).applyTo(cmp);
        edbItem.setControl(cmp);
        tables.add(new EdbDriverTable(cmp, "Default Driver:"));
    }

    @Override
    public ToolItem contributePlatformSelectinItem(ToolBar parent, ConnectionBean connectionBean, Consumer<String> descriptionConsumer) {
        ToolItem item = new ToolItem(parent, SWT.RADIO);
        item.setImage(ImageAdapter.EDB.getImage());
        item.setText(DatabaseSystem.EDB.getDisplayName());

        // Keeps the radio item matched to the bean. Any change of databaseSystem checks the item
        // only when the new value is EDB, so choosing another platform unchecks it.
        PropertyChangeListener listener = evt -> item.setSelection(evt.getNewValue() == DatabaseSystem.EDB);
        connectionBean.addPropertyChangeListener("databaseSystem", listener);
        item.addSelectionListener(new SelectionAdapter() {
            @Override
            public void widgetSelected(SelectionEvent e) {
                // SWT radio items also fire a selection event when they become unchecked.
                // Returning here stops a deselection from writing EDB back into the bean.
                if (!item.getSelection()) {
                    return;
                }
                connectionBean.setDatabaseSystem(DatabaseSystem.EDB);
                descriptionConsumer.accept("Define new connection settings for your EDB Postgres Advanced Server database.");
            }
        });
        // Without this, the bean would keep a listener that calls into a disposed widget.
        item.addDisposeListener(e -> connectionBean.removePropertyChangeListener("databaseSystem", listener));

        // Sets the starting state. If the bean already names EDB, the description is sent and the
        // item is checked now, because no property change will arrive for a value that is already
        // set.
        boolean selected = connectionBean.getDatabaseSystem() == DatabaseSystem.EDB;
        ConditionResolver.of(selected)
                .ifTrue(() -> descriptionConsumer.accept("Define new connection settings for your EDB Postgres Advanced Server database."));

        item.setSelection(selected);
        return item;
    }

    @Override
    public DatabaseSystem getDatabaseSystem() {
        return DatabaseSystem.EDB;
    }

}
