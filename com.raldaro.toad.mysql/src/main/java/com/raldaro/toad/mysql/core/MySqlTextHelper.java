package com.raldaro.toad.mysql.core;

import com.raldaro.toad.core.parser.DefaultTextHelper;
import com.raldaro.toad.model.ModelName;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;
import java.util.regex.Pattern;

/**
 * Text helper of MySQL and MariaDB names: identifiers are quoted with '`' (inner backticks
 * doubled), literals with '\'' (backslashes and quotes escaped), unquoted names keep their case, and
 * reserved words and names with other characters than letters, digits, '_' and '$' are quoted.
 */
public class MySqlTextHelper extends DefaultTextHelper {

	private static final MySqlTextHelper INSTANCE = new MySqlTextHelper();

	private static final char QUOTE = '`';
	/**
	 * Longest identifier MySQL accepts for databases, tables and columns, in characters.
	 */
	private static final int MAX_NAME_LENGTH = 64;

	/** A quoted part (doubled backticks inside) or a run of characters up to the next ".". */
	private static final Pattern TOKENIZE_PATTERN = Pattern.compile("`(?:[^`]|``)*`|[^.`]+");
	/** Quoted parts, or characters other than blanks, operators and list characters. */
	private static final Pattern NAME_PATTERN = Pattern.compile("^(?:`(?:[^`]|``)*`|[^\\s;,()'=<>+*/|`\"])*$");
	/**
	 * A simple name starts with a letter, '_' or '$' and goes on with letters, digits, '_' and
	 * '$'; "1abc" and "a-b" are not simple.
	 */
	private static final Pattern SIMPLE_NAME_PATTERN = Pattern.compile("[A-Za-z_$][A-Za-z0-9_$]*");

	/** Reserved words of MySQL and MariaDB, which must be quoted when used as names. */
	private static final Set<String> RESERVED_WORDS = new HashSet<>(Arrays.asList((
			"ACCESSIBLE ADD ALL ALTER ANALYZE AND AS ASC ASENSITIVE BEFORE BETWEEN BIGINT BINARY BLOB BOTH BY CALL "
			+ "CASCADE CASE CHANGE CHAR CHARACTER CHECK COLLATE COLUMN CONDITION CONSTRAINT CONTINUE CONVERT CREATE "
			+ "CROSS CUBE CUME_DIST CURRENT_DATE CURRENT_ROLE CURRENT_TIME CURRENT_TIMESTAMP CURRENT_USER CURSOR "
			+ "DATABASE DATABASES DAY_HOUR DAY_MICROSECOND DAY_MINUTE DAY_SECOND DEC DECIMAL DECLARE DEFAULT DELAYED "
			+ "DELETE DENSE_RANK DESC DESCRIBE DETERMINISTIC DISTINCT DISTINCTROW DIV DOUBLE DROP DUAL EACH ELSE "
			+ "ELSEIF EMPTY ENCLOSED ESCAPED EXCEPT EXISTS EXIT EXPLAIN FALSE FETCH FIRST_VALUE FLOAT FLOAT4 FLOAT8 "
			+ "FOR FORCE FOREIGN FROM FULLTEXT FUNCTION GENERATED GET GRANT GROUP GROUPING GROUPS HAVING HIGH_PRIORITY "
			+ "HOUR_MICROSECOND HOUR_MINUTE HOUR_SECOND IF IGNORE IN INDEX INFILE INNER INOUT INSENSITIVE INSERT INT "
			+ "INT1 INT2 INT3 INT4 INT8 INTEGER INTERSECT INTERVAL INTO IO_AFTER_GTIDS IO_BEFORE_GTIDS IS ITERATE JOIN "
			+ "JSON_TABLE KEY KEYS KILL LAG LAST_VALUE LATERAL LEAD LEADING LEAVE LEFT LIKE LIMIT LINEAR LINES LOAD "
			+ "LOCALTIME LOCALTIMESTAMP LOCK LONG LONGBLOB LONGTEXT LOOP LOW_PRIORITY MASTER_BIND "
			+ "MASTER_SSL_VERIFY_SERVER_CERT MATCH MAXVALUE MEDIUMBLOB MEDIUMINT MEDIUMTEXT MIDDLEINT "
			+ "MINUTE_MICROSECOND MINUTE_SECOND MOD MODIFIES NATURAL NOT NO_WRITE_TO_BINLOG NTH_VALUE NTILE NULL "
			+ "NUMERIC OF OFFSET ON OPTIMIZE OPTIMIZER_COSTS OPTION OPTIONALLY OR ORDER OUT OUTER OUTFILE OVER "
			+ "PARTITION PERCENT_RANK PRECISION PRIMARY PROCEDURE PURGE RANGE RANK READ READS READ_WRITE REAL "
			+ "RECURSIVE REFERENCES REGEXP RELEASE RENAME REPEAT REPLACE REQUIRE RESIGNAL RESTRICT RETURN RETURNING "
			+ "REVOKE RIGHT RLIKE ROW ROWS ROW_NUMBER SCHEMA SCHEMAS SECOND_MICROSECOND SELECT SENSITIVE SEPARATOR "
			+ "SET SHOW SIGNAL SMALLINT SPATIAL SPECIFIC SQL SQLEXCEPTION SQLSTATE SQLWARNING SQL_BIG_RESULT "
			+ "SQL_CALC_FOUND_ROWS SQL_SMALL_RESULT SSL STARTING STORED STRAIGHT_JOIN SYSTEM TABLE TERMINATED THEN "
			+ "TINYBLOB TINYINT TINYTEXT TO TRAILING TRIGGER TRUE UNDO UNION UNIQUE UNLOCK UNSIGNED UPDATE USAGE USE "
			+ "USING UTC_DATE UTC_TIME UTC_TIMESTAMP VALUES VARBINARY VARCHAR VARCHARACTER VARYING VIRTUAL WHEN WHERE "
			+ "WHILE WINDOW WITH WRITE XOR YEAR_MONTH ZEROFILL").split(" ")));

	protected MySqlTextHelper() {
	}

	public static MySqlTextHelper getInstance() {
		return INSTANCE;
	}

	@Override
	public String makeQuotedLiteral(String value) {
		// Backslashes and quotes are both doubled: it's a\b becomes 'it''s a\\b'. A null value
		// throws NullPointerException.
		return "'" + value.replace("\\", "\\\\").replace("'", "''") + "'";
	}

	/**
	 * Strips the quotes of a '…' or "…" literal and resolves doubled quotes and backslash escapes;
	 * any other text is returned as it is.
	 */
	@Override
	public String makeUnquotedLiteral(String literal) {
		// Null and strings shorter than two characters come back unchanged, so a lone quote is not
		// read as a literal.
		if (literal == null || literal.length() < 2) {
			return literal;
		}
		char quote = literal.charAt(0);
		if ((quote != '\'' && quote != '"') || literal.charAt(literal.length() - 1) != quote) {
			return literal;
		}
		StringBuilder result = new StringBuilder();
		for (int i = 1; i < literal.length() - 1; i++) {
			char c = literal.charAt(i);
			// A backslash just before the closing quote has nothing to escape and is kept as a
			// backslash.
			if (c == '\\' && i + 2 < literal.length()) {
				char next = literal.charAt(++i);
				// \n, \t, \r and \0 become control characters, and any other escaped character
				// stands for itself (\' gives ', \\ gives \). For example, 'it''s\n' gives it's
				// followed by a newline.
				result.append(next == 'n' ? '\n' : next == 't' ? '\t' : next == 'r' ? '\r' : next == '0' ? '\0' : next);
			} else {
				result.append(c);
				// A doubled quote stands for one quote.
				if (c == quote && i + 2 < literal.length() && literal.charAt(i + 1) == quote) {
					i++;
				}
			}
		}
		return result.toString();
	}

	/** Names keep their case whether they are quoted or not. */
	@Override
	public String getNameFromInputString(String name) {
		return makeUnquoted(name);
	}

	@Override
	public int getMaxNameLength() {
		return MAX_NAME_LENGTH;
	}

	@Override
	public char getQuotationChar() {
		return QUOTE;
	}

	@Override
	public boolean isSimpleName(String name) {
		// Reserved words are checked in upper case with Locale.ROOT, so "select" is not simple and
		// the default locale cannot change the letters.
		return name != null && SIMPLE_NAME_PATTERN.matcher(name).matches() && !RESERVED_WORDS.contains(name.toUpperCase(Locale.ROOT));
	}

	@Override
	public ModelName createModelName(String name) {
		return new MySqlModelName(name);
	}

	@Override
	public Pattern getTokenizePattern() {
		return TOKENIZE_PATTERN;
	}

	@Override
	public Pattern getNamePattern() {
		return NAME_PATTERN;
	}
}
