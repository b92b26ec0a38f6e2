/*
 * Recognises PostgreSQL statements that change or drop containers, and extracts the names that a
 * search_path assignment sets. Queries are checked against case-insensitive patterns that must
 * match the whole query. The names are split on commas and unquoted. A quoted $user entry is
 * replaced by the connector's user name, so setConnector must be called before such a name is
 * processed.
 */
package com.raldaro.toad.postgre.util;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.model.DatabaseSystem;
import com.raldaro.toad.postgre.core.PgTextHelper;
import com.raldaro.toad.services.IContainerChangeStatementDecider;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public class PostgreContainerChangeStatementDecider implements IContainerChangeStatementDecider {

	/**
	 * Group 2 captures everything after TO or =, so set search_path to a, "B" yields a, "B";
	 * because . excludes line breaks, a query spanning lines does not match.
	 */
	private final Pattern SET = Pattern.compile("^set\\s+search_path(\\s+to\\s+|\\s*=\\s*)(.*)", Pattern.CASE_INSENSITIVE);
	private final Pattern DROP_DATABASE = Pattern.compile("^drop database .*", Pattern.CASE_INSENSITIVE);
	private final Pattern DROP_SCHEMA = Pattern.compile("^drop schema .*", Pattern.CASE_INSENSITIVE);
	private final Pattern USER_ALIAS = Pattern.compile("(\"|')\\$user(\"|')");

	IConnector connector;

	public boolean isChangeContainerStatement(String query) {
		Matcher matcher = SET.matcher(query);
		if (matcher.matches()) {
			return true;
		}
		return false;
	}

	@Override
	public List<String> getChangedContainersNames(String query) throws Exception {
		Matcher matcher = SET.matcher(query);
		if (matcher.matches()) {
			// Splitting absorbs whitespace around each comma, so a, "B" gives a and "B", which are
			// then unquoted.
			return Stream.of(matcher.group(2).split("\\s*,\\s*")).map(this::processName).collect(Collectors.toList());
		} else {
			// A query that does not match throws instead of returning an empty list.
			throw new Exception("Cannot get changed container name");
		}
	}

	private String processName(String name) {
		// Only a whole $user in single or double quotes is swapped; a bare $user goes through
		// literal unquoting.
		if (USER_ALIAS.matcher(name).matches()) {
			return connector.getUserName();
		} else {
			if(PgTextHelper.getInstance().isQuoted(name)) {
				return PgTextHelper.getInstance().makeUnquoted(name);
			} else {
				return PgTextHelper.getInstance().makeUnquotedLiteral(name);
			}
		}
	}

	public boolean isDeleteContainerStatement(String query) {
		// Both drop patterns require exactly one space after the keyword.
		if (DROP_DATABASE.matcher(query).matches()) {
			return true;
		}
		if (DROP_SCHEMA.matcher(query).matches()) {
			return true;
		}
		return false;	
	}

	public Enum<DatabaseSystem> getDatabaseSystem() {
		return DatabaseSystem.POSTGRESQL;
	}

	public void setConnector(IConnector connector) {
		this.connector = connector;
	}

}
