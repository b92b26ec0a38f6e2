/*
 * Adds MySQL to two shared UI spots: a preferences tab that holds a MySQL driver table, and a
 * radio tool item that picks MySQL as a connection's database system. The tool item and the
 * ConnectionBean are kept in step both ways. Selecting the item writes MYSQL into the bean and
 * pushes a description text. A "databaseSystem" property listener re-checks or unchecks the item
 * whenever the bean changes, and that listener is removed when the item is disposed.
 */
package com.raldaro.toad.mysql.ui;

import com.raldaro.toad.model.DatabaseSystem;
import com.raldaro.toad.mysql.ui.widgets.MySqlDriverTable;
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

public class MySqlDatabasePlatformContributor implements IDatabasePlatformContributor {

  public void contributePreferences(final TabFolder folder, final List<IDriverTable> tables) {
    TabItem item = new TabItem(folder, SWT.NONE);
    item.setText("MySQL");
    item.setImage(ImageAdapter.MYSQL_16.getImage());
    Composite cmp = new Composite(folder, SWT.NONE);
    GridLayoutFactory.fillDefaults().margins(5, 10).applyTo(cmp);
    GridDataFactory.fillDefaults().grab(true, false).applyTo(cmp);
    item.setControl(cmp);
    // The caller's list gathers one driver table per contributor, and this table is built inside
    // the tab's composite.
    tables.add(new MySqlDriverTable(cmp, "Default Driver:"));
  }

  public ToolItem contributePlatformSelectinItem(final ToolBar parent, final ConnectionBean connectionBean,
      final Consumer<String> descriptionConsumer) {
    final ToolItem item = new ToolItem(parent, SWT.RADIO);
    item.setImage(ImageAdapter.MYSQL.getImage());
    item.setText(DatabaseSystem.MYSQL.getDisplayName());

    // Any new value other than MYSQL, null included, unchecks the item, so switching platforms
    // elsewhere clears this radio.
    final PropertyChangeListener listener =
        evt -> item.setSelection(evt.getNewValue() == DatabaseSystem.MYSQL);
    connectionBean.addPropertyChangeListener("databaseSystem", listener);

    item.addSelectionListener(new SelectionAdapter() {
      public void widgetSelected(final SelectionEvent e) {
        // SWT also sends a selection event to the radio item that loses its check, so this guard
        // makes only the newly checked item update the bean.
        if (!item.getSelection()) {
          return;
        }
        connectionBean.setDatabaseSystem(DatabaseSystem.MYSQL);
        descriptionConsumer.accept("Define new connection settings for your MySQL or MariaDB database.");
      }
    });

    // Without this, the bean would keep a listener that calls setSelection on a disposed widget.
    item.addDisposeListener(e -> connectionBean.removePropertyChangeListener("databaseSystem", listener));

    // setSelection does not fire widgetSelected, so the description for an already-MySQL bean has
    // to be pushed here by hand.
    boolean selected = connectionBean.getDatabaseSystem() == DatabaseSystem.MYSQL;
    ConditionResolver.of(selected).ifTrue(() ->
        descriptionConsumer.accept("Define new connection settings for your MySQL or MariaDB database."));
    item.setSelection(selected);
    return item;
  }

  public DatabaseSystem getDatabaseSystem() {
    return DatabaseSystem.MYSQL;
  }
}
