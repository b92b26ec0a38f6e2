package com.raldaro.toad.redshift.ui.search;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.ui.search.DatabaseSearchHelper;

public class RedshiftDatabaseSearchHelper extends DatabaseSearchHelper {

	/**
	 * Key for storing and loading search data in the dialog settings
	 */
	private static final String SEARCH_SORCE_KEY = "redshiftSearchSources";

	/**
	 * Initialize search helper
	 *
	 * @param connector Connector
	 */
	public RedshiftDatabaseSearchHelper( IConnector connector ) {
		super( connector );
	}

	/**
	 * Left empty, so this helper registers no search sources of its own.
	 */
	@Override
	protected void fillSearchSources() {
	}

	/**
	 * The key is specific to Redshift, so its saved search sources stay apart from those of other
	 * helpers.
	 */
	@Override
	public String getDialogSettingsSearchSourcesKey() {
		return SEARCH_SORCE_KEY;
	}

}
