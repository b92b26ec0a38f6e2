package com.raldaro.toad.postgre.core;

import com.raldaro.toad.core.parser.DefaultTextHelper;
import com.raldaro.toad.model.ModelName;

import java.util.Locale;
import java.util.Set;
import java.util.regex.Pattern;

/**
 * Text helper of PostgreSQL names: an unquoted name is folded to lower case, so a name needs
 * quotes ('"', inner quotes doubled) unless it is lower case letters, digits, '_' and '$' and no
 * key word; literals are quoted with '\'' (inner quotes doubled); names are at most 63 characters
 * and have no database link part.
 */
public class PgTextHelper extends DefaultTextHelper {

	private static final PgTextHelper INSTANCE = new PgTextHelper();

	/** NAMEDATALEN - 1: longer names are truncated by the server. */
	private static final int MAX_NAME_LENGTH = 63;

	/**
	 * A lower case letter or '_' first, then '$' and digits as well. For example, my_tab$1 is
	 * simple, but Orders (it would fold to orders) and order (a key word) need quotes.
	 */
	private static final Pattern SIMPLE_NAME_PATTERN = Pattern.compile("[a-z_][a-z0-9_$]*");

	/** A quoted part (doubled quotes inside) or a run of characters up to the next ".". */
	private static final Pattern TOKENIZE_PATTERN = Pattern.compile("\"(?:[^\"]|\"\")*\"|[^.\"]+");

	/** Quoted parts, or characters other than operators and list characters; blanks are allowed, as in the type names
	 * double precision or character varying. */
	private static final Pattern NAME_PATTERN = Pattern.compile("^(?:\"(?:[^\"]|\"\")*\"|[^;,()'=<>+*/|\"])*$");

	/** The key words that are not unreserved (pg_get_keywords() of PostgreSQL 15, catcode other than 'U'). */
	private static final Set<String> KEY_WORDS = Set.of(
			"all", "analyse", "analyze", "and", "any", "array", "as", "asc", "asymmetric", "authorization",
			"between", "bigint", "binary", "bit", "boolean", "both", "case", "cast", "char", "character",
			"check", "coalesce", "collate", "collation", "column", "concurrently", "constraint", "create",
			"cross", "current_catalog", "current_date", "current_role", "current_schema", "current_time",
			"current_timestamp", "current_user", "dec", "decimal", "default", "deferrable", "desc", "distinct",
			"do", "else", "end", "except", "exists", "extract", "false", "fetch", "float", "for", "foreign",
			"freeze", "from", "full", "grant", "greatest", "group", "grouping", "having", "ilike", "in",
			"initially", "inner", "inout", "int", "integer", "intersect", "interval", "into", "is", "isnull",
			"join", "lateral", "leading", "least", "left", "like", "limit", "localtime", "localtimestamp",
			"national", "natural", "nchar", "none", "normalize", "not", "notnull", "null", "nullif", "numeric",
			"offset", "on", "only", "or", "order", "out", "outer", "overlaps", "overlay", "placing", "position",
			"precision", "primary", "real", "references", "returning", "right", "row", "select", "session_user",
			"setof", "similar", "smallint", "some", "substring", "symmetric", "table", "tablesample", "then",
			"time", "timestamp", "to", "trailing", "treat", "trim", "true", "union", "unique", "user", "using",
			"values", "varchar", "variadic", "verbose", "when", "where", "window", "with", "xmlattributes",
			"xmlconcat", "xmlelement", "xmlexists", "xmlforest", "xmlnamespaces", "xmlparse", "xmlpi",
			"xmlroot", "xmlserialize", "xmltable");

	protected PgTextHelper() {
	}

	public static PgTextHelper getInstance() {
		return INSTANCE;
	}

	/** A quoted input keeps its case without the quotes, an unquoted one is folded to lower case. */
	@Override
	public String getNameFromInputString(String name) {
		return isQuoted(name) ? makeUnquoted(name) : name.toLowerCase(Locale.ROOT);
	}

	@Override
	public boolean isSimpleName(String name) {
		// null is never simple. The key word check compares the exact name, so it only applies to
		// names that have already passed the lower case pattern.
		return name != null && SIMPLE_NAME_PATTERN.matcher(name).matches() && !KEY_WORDS.contains(name);
	}

	@Override
	public int getMaxNameLength() {
		return MAX_NAME_LENGTH;
	}

	@Override
	public ModelName createModelName(String name) {
		return new ModelName(name, this);
	}

	@Override
	public Pattern getNamePattern() {
		// The pattern is anchored to the whole input, and a quoted part may hold any character.
		// For example, "a;b" is accepted and a;b is not.
		return NAME_PATTERN;
	}

	@Override
	public Pattern getTokenizePattern() {
		// A dot inside quotes does not split. For example, public."My.Table" gives the tokens
		// public and "My.Table".
		return TOKENIZE_PATTERN;
	}
}
