/*
 * Supplies the EDB list of object kinds offered on the database search page. It reuses the
 * PostgreSQL search helper for everything else and saves the chosen sources under an EDB-specific
 * dialog settings key.
 */
package com.raldaro.toad.edb.ui;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.model.ModelType;
import com.raldaro.toad.postgre.ui.search.PgDatabaseSearchHelper;
import com.raldaro.toad.ui.images.ImageAdapter;

public class EdbDatabaseSearchHelper extends PgDatabaseSearchHelper {
    /**
     * Returned by getDialogSettingsSearchSourcesKey as the name under which the search source
     * choice is kept in the dialog settings.
     */
    private static final String searchSourcesKey = "edbSearchSources";

    public EdbDatabaseSearchHelper(IConnector connector) {
        super(connector);
    }

    @Override
    protected void fillSearchSources() {
        searchSources.add(new SearchSource("View", ModelType.VIEW, ImageAdapter.VIEW));
        searchSources.add(new SearchSource("Materialized View", ModelType.MATERIALIZED_VIEW, ImageAdapter.MATERIALIZED_VIEW));
        searchSources.add(new SearchSource("Procedure", ModelType.PROCEDURE, ImageAdapter.PROCEDURE));
        searchSources.add(new SearchSource("Function", ModelType.FUNCTION, ImageAdapter.FUNCTION));
        searchSources.add(new SearchSource("Trigger function", ModelType.TRIGGER_FUNCTION, ImageAdapter.TRIGGER_FUNCTION));
        searchSources.add(new SearchSource("Package", ModelType.PACKAGE, ImageAdapter.PACKAGE));
        searchSources.add(new SearchSource("User Type", ModelType.TYPE, ImageAdapter.TYPE));
        searchSources.add(new SearchSource("Trigger", ModelType.TRIGGER, ImageAdapter.TRIGGER));
        searchSources.add(new SearchSource("Aggregate", ModelType.AGGREGATE, ImageAdapter.AGGREGATE));
    }

    @Override
    public String getDialogSettingsSearchSourcesKey() {
        return searchSourcesKey;
    }
}
