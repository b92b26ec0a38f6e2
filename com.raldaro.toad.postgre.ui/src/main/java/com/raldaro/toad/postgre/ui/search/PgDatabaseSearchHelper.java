/*
 * Lists the kinds of PostgreSQL objects a database search can look in, each with a label, a model
 * type and an icon, and names the dialog-settings key under which the search choices are stored.
 * The base helper owns the searchSources list and the connector cn; this class only fills that
 * list and supplies the key.
 */
package com.raldaro.toad.postgre.ui.search;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.core.Version;
import com.raldaro.toad.model.ModelType;
import com.raldaro.toad.ui.images.ImageAdapter;
import com.raldaro.toad.ui.search.DatabaseSearchHelper;

public class PgDatabaseSearchHelper extends DatabaseSearchHelper {

    /**
     * Returned by getDialogSettingsSearchSourcesKey as the dialog-settings key for this helper's
     * choices.
     */
    private static final String searchSourcesKey = "pgSearchSources";

    public PgDatabaseSearchHelper(IConnector cn) {
        super(cn);
    }

    protected void fillSearchSources() {
        this.searchSources.add(new SearchSource("View", ModelType.VIEW, ImageAdapter.VIEW));
        this.searchSources.add(new SearchSource("Materialized View", ModelType.MATERIALIZED_VIEW, ImageAdapter.MATERIALIZED_VIEW));
        this.searchSources.add(new SearchSource("Function", ModelType.FUNCTION, ImageAdapter.FUNCTION));
        this.searchSources.add(new SearchSource("Trigger function", ModelType.TRIGGER_FUNCTION, ImageAdapter.TRIGGER_FUNCTION));
        // Procedures are offered only when the server is version 11.0.0 or later. A 10.x server
        // gets seven sources, and an 11.0 server gets eight, with Procedure placed after Trigger
        // function.
        if(cn.getVersion().isSameOrHigher(new Version(11, 0, 0))) {
            this.searchSources.add(new SearchSource("Procedure", ModelType.PROCEDURE, ImageAdapter.PROCEDURE));
        }
        this.searchSources.add(new SearchSource("User Type", ModelType.TYPE, ImageAdapter.TYPE));
        this.searchSources.add(new SearchSource("Trigger", ModelType.TRIGGER, ImageAdapter.TRIGGER));
        this.searchSources.add(new SearchSource("Aggregate", ModelType.AGGREGATE, ImageAdapter.AGGREGATE));
    }

    @Override
    public String getDialogSettingsSearchSourcesKey() {
        return searchSourcesKey;
    }
}
