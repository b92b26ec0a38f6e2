/*
 * Runs MySQL and PostgreSQL scripts through the native parser and checks the statement texts,
 * types, names and terminators. Also checks content assist, the full parse info at a caret, the
 * token list and the formatter. The library is set up once before all tests, and each test opens
 * and closes its own QP5.
 */
package com.raldaro.toad.qp5j;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.raldaro.toad.model.Category;
import com.raldaro.toad.qp5.ChunkType;
import com.raldaro.toad.qp5.IParseInfo;
import com.raldaro.toad.qp5.IToken;
import com.raldaro.toad.qp5.Language;
import com.raldaro.toad.qp5.eclipse.QP5Registry;
import com.raldaro.toad.qp5.impl.QP5;
import com.raldaro.toad.qp5.internal.QP5Internal;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import qp5j.Formatter;

/**
 * Splits scripts into statements through libQP5.so (built into target/classes, on java.library.path)
 * the way the worksheet does: QP5.parse, then the executable regions of the parse tree.
 */
class LibQP5ChunkerTest {

	/**
	 * The ";" inside the body, including the one in the line comment, must not end the statement;
	 * the whole text up to END is expected as one statement.
	 */
	private static final String MYSQL_PROCEDURE = "CREATE PROCEDURE `db`.p1(IN a INT)\n"
			+ "BEGIN\n"
			+ "  DECLARE v INT DEFAULT 0; -- ;\n"
			+ "  IF a > 0 THEN SET v = CASE WHEN a > 1 THEN 2 ELSE 1 END; END IF;\n"
			+ "  SELECT v;\n"
			+ "END";
	/**
	 * Used after DELIMITER $$, so the ";" in its body stays inside and "$$" ends it.
	 */
	private static final String MYSQL_FUNCTION = "CREATE FUNCTION f2() RETURNS INT DETERMINISTIC\nBEGIN\n  RETURN 1;\nEND";

	@BeforeAll
	static void loadLibrary() throws Exception {
		// The assertTrue makes the setup itself fail at once if the registry is not ready.
		QP5Registry.createTestInstance(() -> QP5Internal.init(new Win64QP5NativeLoader()));
		assertTrue(QP5Registry.isReady());
	}

	private static List<IParseInfo> statements(Language language, String script) {
		try (QP5 qp5 = new QP5(language)) {
			// The regions are copied into a list inside the try, before the QP5 is closed.
			return new ArrayList<>(qp5.parse(script, 0, script.length()).getExecutableRegions());
		}
	}

	private static List<String> texts(List<IParseInfo> statements) {
		List<String> texts = new ArrayList<>();
		statements.forEach(s -> texts.add(s.getText()));
		return texts;
	}

	@Test
	void splitsMySqlScript() {
		// Every ";" in comments, quotes, backticks or after the escaped quote must be ignored.
		// Because of the non-ASCII and surrogate-pair characters, offsets are checked in UTF-16
		// chars, as String.indexOf counts them.
		String script = "-- Grüße ☃ 𝄞;\n"
				+ "SELECT 'a;b', \"c;d\", `e;f` FROM t WHERE x = 'it\\'s; 𝄞'; # hash; comment\n"
				+ "/* block; comment */ INSERT INTO t VALUES ('€');\n"
				+ MYSQL_PROCEDURE + ";\n"
				+ "DELIMITER $$\n"
				+ MYSQL_FUNCTION + "$$\n"
				+ "DELIMITER ;\n"
				+ "DROP TABLE IF EXISTS t1, t2;\n";
		List<IParseInfo> statements = statements(Language.MYSQL, script);

		// The texts leave out terminators and the comments around statements, and the DELIMITER
		// lines yield no statement.
		assertEquals(List.of("SELECT 'a;b', \"c;d\", `e;f` FROM t WHERE x = 'it\\'s; 𝄞'", "INSERT INTO t VALUES ('€')",
				MYSQL_PROCEDURE, MYSQL_FUNCTION, "DROP TABLE IF EXISTS t1, t2"), texts(statements));
		assertEquals(ChunkType.CREATE_PROCEDURE, statements.get(2).getType());
		assertEquals("`db`.p1", statements.get(2).getName());
		// The function's terminator starts right after its END, where "$$" begins, and is 2 chars
		// long.
		assertEquals(script.indexOf(MYSQL_FUNCTION) + MYSQL_FUNCTION.length(), statements.get(3).getTerminatorOffset());
		assertEquals(2, statements.get(3).getTerminatorSize());
		assertEquals(ChunkType.DROP_TABLE, statements.get(4).getType());
	}

	@Test
	void splitsPostgreSqlScript() {
		// The ";" and comment in the dollar-quoted body stay inside; the statement ends at the ";"
		// after plpgsql.
		String function = "CREATE OR REPLACE FUNCTION public.\"Straße\"(a int) RETURNS int AS $$\n"
				+ "BEGIN\n  RETURN a + 1; -- ;\nEND;\n$$ LANGUAGE plpgsql";
		// The tagged quote $body$ is not closed by the "$$" inside the string literal.
		String block = "DO $body$ BEGIN RAISE NOTICE 'x;y $$ z'; END $body$";
		String script = "/* outer /* nested; */ still; */\n"
				+ function + ";\n"
				+ block + ";\n"
				+ "SELECT E'it\\'s; ok', 'plain\\', $1 FROM \"t;1\";\n"
				+ "CREATE RULE r AS ON INSERT TO t DO INSTEAD (INSERT INTO u VALUES (1); INSERT INTO u VALUES (2))";
		List<IParseInfo> statements = statements(Language.POSTGRESQL, script);

		// The test expects 'plain\' to close at its second quote, while the E'' literal's \' does
		// not close. The ";" inside the rule's parentheses stay inside, and the last statement,
		// having no terminator, gets size 0.
		assertEquals(List.of(function, block, "SELECT E'it\\'s; ok', 'plain\\', $1 FROM \"t;1\"",
				"CREATE RULE r AS ON INSERT TO t DO INSTEAD (INSERT INTO u VALUES (1); INSERT INTO u VALUES (2))"), texts(statements));
		assertEquals(ChunkType.CREATE_FUNCTION, statements.get(0).getType());
		// The name keeps the schema and the identifier's double quotes.
		assertEquals("public.\"Straße\"", statements.get(0).getName());
		assertEquals(0, statements.get(3).getTerminatorSize());
	}

	/** As the worksheet asks at the caret after "where ": the table reference is one name of two parts. */
	@Test
	void contentAssistTakesASchemaQualifiedTableAsOneName() {
		String sql = "select * from s.t where ";
		try (QP5 qp5 = new QP5(Language.POSTGRESQL)) {
			qp5.parse(sql, 0, sql.length());
			// The caret is at the end of the text; the first TABLE_REFERENCE token's names()
			// splits "s.t" into its two parts.
			assertArrayEquals(new String[] { "s", "t" },
					qp5.getContentAssistInfo(sql.length(), sql).getTokens(Category.TABLE_REFERENCE).first().names());
		}
	}

	/** As the worksheet asks at the caret in the second statement (e.g. to quote the word there). */
	@Test
	void fullParseInfoOfALaterStatementHoldsItsTokens() {
		String sql = "select 1;\nselect host from mysql.user;";
		// "host" starts at 17, so the caret is 18, inside the word. getInfo picks the second
		// statement, whose offset and extended size bound the full parse.
		int caret = sql.indexOf("host") + 1;
		try (QP5 qp5 = new QP5(Language.MYSQL)) {
			IParseInfo second = (IParseInfo) qp5.parse(sql, 0, sql.length()).getInfo(caret);
			assertEquals("host", qp5.getFullParseInfo(caret, second.getOffset(), second.getExtSize(), sql, false).getTokenAt(caret).getText());
		}
	}

	@Test
	void tokensIncludeTheFirstAndLastWordsOfTheText() {
		// The tokens must start with "select" and end with "t", the words at both edges of the
		// text.
		String sql = "select a from t";
		try (QP5 qp5 = new QP5(Language.MYSQL)) {
			assertEquals(List.of("select", "a", "from", "t"),
					qp5.getTokens(qp5.parse(sql, 0, sql.length())).stream().map(IToken::getText).collect(Collectors.toList()));
		}
	}

	@Test
	void formatsEachClauseOnItsOwnLineAsTheOptionsAsk() {
		String script = "select 1 ;  -- one\n\nDELIMITER //\nselect  a, b from t where a = 1 and b = 2 order by a//\n-- end";
		try (QP5 qp5 = new QP5(Language.MYSQL)) {
			// The first statement keeps its blank before ";" and its comment, and the DELIMITER
			// line and closing comment pass through. Only the second statement is split into
			// clauses, with AND indented two spaces and keywords in upper case.
			assertEquals("SELECT 1 ;  -- one\n\nDELIMITER //\nSELECT a, b\nFROM t\nWHERE a = 1\n  AND b = 2\nORDER BY a//\n-- end",
					qp5.formatWithErrorHandling(script, () -> false));
			// These options change the shared default Formatter, so the finally block loads others
			// for the tests that follow, even when an assertion fails.
			Formatter.getDefault().loadXmlOptions("<KeywordCase>Lower</KeywordCase><IndentSize>4</IndentSize>");
			assertEquals("select a, b\nfrom t\nwhere a = 1\n    and b = 2\norder by a", qp5.format("SELECT a, b FROM t WHERE a = 1 AND b = 2 ORDER BY a"));
		} finally {
			Formatter.getDefault().loadXmlOptions("<OptionsGUI>5.182.0</OptionsGUI><Version>145</Version>");
		}
	}
}
