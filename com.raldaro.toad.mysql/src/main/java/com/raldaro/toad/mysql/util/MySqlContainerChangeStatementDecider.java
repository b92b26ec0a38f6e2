package com.raldaro.toad.mysql.util;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.model.DatabaseSystem;
import com.raldaro.toad.mysql.core.MySqlTextHelper;
import com.raldaro.toad.services.IContainerChangeStatementDecider;

import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Recognises "USE db" as the statement that changes the current database and "DROP DATABASE" /
 * "DROP SCHEMA" as the ones that delete one.
 */
public class MySqlContainerChangeStatementDecider implements IContainerChangeStatementDecider {

	/** Group 1 is the database name, quoted or not, without a trailing ";". */
	private static final Pattern USE = Pattern.compile("^\\s*use\\s+(`(?:[^`]|``)*`|[^\\s;]+)\\s*;?\\s*$", Pattern.CASE_INSENSITIVE);
	/**
	 * DOTALL lets the rest span lines, so a DROP DATABASE written over several lines still
	 * matches. The name itself is never read.
	 */
	private static final Pattern DROP = Pattern.compile("^\\s*drop\\s+(database|schema)\\s+.*", Pattern.CASE_INSENSITIVE | Pattern.DOTALL);

	@Override
	public boolean isChangeContainerStatement(String statement) {
		// matches() requires the whole text to be one USE. So "use a; select 1", or a comment
		// after the name, does not count.
		return USE.matcher(statement).matches();
	}

	@Override
	public boolean isDeleteContainerStatement(String statement) {
		return DROP.matcher(statement).matches();
	}

	@Override
	public Enum<DatabaseSystem> getDatabaseSystem() {
		return DatabaseSystem.MYSQL;
	}

	@Override
	public List<String> getChangedContainersNames(String statement) throws Exception {
		Matcher matcher = USE.matcher(statement);
		// Any text that is not a single USE ends here, so callers check isChangeContainerStatement
		// first.
		if (!matcher.matches()) {
			throw new Exception("Cannot get changed container name");
		}
		// Group 1 still carries its backquotes, e.g. `my db`, so it is unquoted before it is
		// returned.
		return Collections.singletonList(MySqlTextHelper.getInstance().makeUnquoted(matcher.group(1)));
	}

	/** MySQL database names are read without the connector. */
	@Override
	public void setConnector(IConnector connector) {
	}
}
