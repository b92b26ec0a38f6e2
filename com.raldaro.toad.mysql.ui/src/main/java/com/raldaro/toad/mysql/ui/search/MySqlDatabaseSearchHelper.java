/*
 * Supplies the MySQL settings for the shared database search by overriding the base helper's
 * hooks. fillSearchSources appends five object kinds to the inherited searchSources list,
 * getContainersLabelName names the container level, and getDialogSettingsSearchSourcesKey gives
 * the key for the saved source choice.
 */
package com.raldaro.toad.mysql.ui.search;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.model.ModelType;
import com.raldaro.toad.ui.images.ImageAdapter;
import com.raldaro.toad.ui.search.DatabaseSearchHelper;

public class MySqlDatabaseSearchHelper extends DatabaseSearchHelper {
    /**
     * A distinct key keeps this helper's saved source selection apart from entries stored under
     * other keys.
     */
    private static final String searchSourcesKey = "mysqlSearchSources";

    public MySqlDatabaseSearchHelper(IConnector connector) {
        super(connector);
    }

    @Override
    protected void fillSearchSources() {
        // Each source pairs a display label with the model type to search and its icon, and
        // sources are appended in this order.
        searchSources.add(new SearchSource("View", ModelType.VIEW, ImageAdapter.VIEW));
        searchSources.add(new SearchSource("Procedure", ModelType.PROCEDURE, ImageAdapter.PROCEDURE));
        searchSources.add(new SearchSource("Function", ModelType.FUNCTION, ImageAdapter.FUNCTION));
        searchSources.add(new SearchSource("Trigger", ModelType.TRIGGER, ImageAdapter.TRIGGER));
        searchSources.add(new SearchSource("Event", ModelType.EVENT, ImageAdapter.EVENT));
    }

    @Override
    public String getContainersLabelName() {
        return "Database";
    }

    @Override
    public String getDialogSettingsSearchSourcesKey() {
        return searchSourcesKey;
    }

}
