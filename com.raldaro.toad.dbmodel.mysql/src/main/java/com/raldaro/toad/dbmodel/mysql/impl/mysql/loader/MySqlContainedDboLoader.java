/*
 * Builds MySQL commands for contained objects, optionally limited to a set of names. When the
 * query carries a "WHERE 1 = 1" placeholder, that placeholder is swapped for an OR chain of
 * case-sensitive column matches. Otherwise, or when the set is empty or too large, the plain
 * command is returned.
 */
package com.raldaro.toad.dbmodel.mysql.impl.mysql.loader;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.dbmodel.impl.loader.ContainedDboLoader;
import com.raldaro.toad.dbmodel.mysql.impl.mysql.loader.ql.MySqlDbModelQueryLibrary;
import com.raldaro.toad.execution.IExecutable;
import com.raldaro.toad.execution.sql.Executable;
import com.raldaro.toad.util.CollectionUtil;
import com.raldaro.toad.util.string.Str;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.regex.Pattern;

public abstract class MySqlContainedDboLoader<T> extends ContainedDboLoader<T> {

	private static final long serialVersionUID = 5225489273714011167L;

	protected String getQuery(String name, IConnector db) {
		return MySqlDbModelQueryLibrary.getInstance().getQuery(name);
	}

	@Override
	protected IExecutable getFilteredSqlCommand(String queryKey, IConnector db, String columnName, Object... keys) {

		String unfilteredQuery = getQuery(queryKey, db);

		String filteredQuery;
		List< Object > allKeys = new ArrayList< Object >();
		Set< String > namesFilter = getNamesFilter();
		// The lock is held while the set is checked and walked, so writers locking the same set
		// cannot change it partway through.
		synchronized(namesFilter) {
			if (namesFilter.isEmpty() || !querySupportsFiltering(unfilteredQuery) || namesFilter.size() > FILTER_LIMIT) {// TODO : tune this number
				return getSqlCommand(queryKey, db, keys);
			}

			// BINARY makes the MySQL comparison case-sensitive. For names {a, b} on column c this
			// builds "WHERE (BINARY c = ?", then a line-broken "OR BINARY c = ?", then ")", and
			// adds the bind values a and b.
			String subWhere = "WHERE (BINARY %s = ?";
			String orAddition = Str.NEW_LINE + "\t\t\tOR BINARY %s = ?";

			Iterator< String > names = namesFilter.iterator();
			String name = names.next();
			String newWhere = String.format(subWhere, columnName);
			allKeys.add(name);

			while (names.hasNext()) {
				name = names.next();
				newWhere += String.format(orAddition, columnName);
				allKeys.add(name);
			}

			newWhere += ")"; // close the brackets
			// Only the first placeholder is replaced, keeping any optional BINARY and ignoring
			// case.
			filteredQuery = unfilteredQuery.replaceFirst("(?i)WHERE\\s+(BINARY\\s+)?1\\s*=\\s*1", newWhere);
		}

		// Name values are bound before the caller's keys, so the placeholder must come before any
		// other "?" in the query.
		allKeys.addAll(Arrays.asList(keys));
		return new Executable(filteredQuery, CollectionUtil.collectionToArray(allKeys, Object.class));
	}

	private boolean querySupportsFiltering(final String query) {
		// DOTALL lets the match run across line breaks, so the placeholder may sit anywhere in a
		// multi-line query.
		final Pattern compile = Pattern.compile("^.*WHERE\\s+(BINARY\\s+)?1\\s*=\\s*1.*?$", Pattern.DOTALL | Pattern.CASE_INSENSITIVE);
		return compile.matcher(query).matches();
	}
	
}
