/*
 * Picks, from the given adapters, the one ranked first by the version comparator among those whose
 * major version does not exceed the server's major version. Example: adapters for majors 5 and 8
 * with server major 6 leave only the 5 adapter; with server major 4 the result is empty.
 */
package com.raldaro.toad.mysql.ui.properties;

import com.raldaro.toad.adapter.AbstractDatabaseAdapter;
import com.raldaro.toad.ui.widgets.SugestDriverProvider;

import java.util.List;
import java.util.Map;
import java.util.Optional;

public class MySqlSugestDriverProvider extends SugestDriverProvider {

	private final String majorVersion;

	public static MySqlSugestDriverProvider create(String majorVersion, List<AbstractDatabaseAdapter> drivers) {
		return new MySqlSugestDriverProvider(majorVersion, drivers);
	}
	
	private MySqlSugestDriverProvider(String majorVersion, List<AbstractDatabaseAdapter> drivers) {
		super(drivers);
		this.majorVersion = majorVersion;
	}
	
	public  Optional<AbstractDatabaseAdapter> findAdapter() {
		// A null or non-numeric majorVersion makes Integer.valueOf throw NumberFormatException.
		Integer major = Integer.valueOf(majorVersion);
		return getVersionAdaptersStream()
			.filter(entry -> entry.getValue().major <= major)
			.sorted(getSortByVersionDescComparator())
			.findFirst()
			.map(Map.Entry::getKey);
	}
}
