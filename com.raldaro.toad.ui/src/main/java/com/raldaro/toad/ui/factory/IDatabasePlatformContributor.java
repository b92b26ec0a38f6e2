package com.raldaro.toad.ui.factory;

import com.raldaro.toad.model.DatabaseSystem;
import com.raldaro.toad.ui.connection.wizards.ConnectionBean;
import com.raldaro.toad.ui.widgets.IDriverTable;

import java.util.List;
import java.util.function.Consumer;

import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;

/**
 * Allows plugins to contribute to the connection dialog.
 *
 */
public interface IDatabasePlatformContributor {

    /**
     * create and register a tab item with connection settings widgets.
     *
     * @param database tabFolder Connection dialog tab folder
     * @param driverTables registered driver tables
     */
    void contributePreferences(TabFolder database, List<IDriverTable> driverTables);

    /**
     * Contribute to connection selection toolbar item of connection wizard.
     * When user select those items, {@link Consumer} is executed
     *
     * @param toolbar catalog toolbar, parent of created toolitem
     * @param clone connection clone which will be edited
     * @param afterExecuteConsumer consumer that retrieves connection platform
     *
     * @return toolbar item
     */
    ToolItem contributePlatformSelectinItem(ToolBar toolbar, ConnectionBean clone, Consumer<String> afterExecuteConsumer);

    /**
     *
     * @return what database system contributor uses.
     */
    DatabaseSystem getDatabaseSystem();

}
