/*
 * Parses a fixed script with the native QP5 parser and wraps the tree and a Document in proxy
 * objects. This lets LegacyStatementsExecutionResolver run without a UI. The tests check which
 * statements each execution mode, selection and caret pick, and how ParseInfoToCommandAdapter
 * treats the terminator. loadParser must run before resolver, and WorksheetExecutionLiveTest calls
 * both for its own script.
 */
package com.raldaro.toad.ui.sql.viewer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.raldaro.toad.qp5.ChunkType;
import com.raldaro.toad.qp5.IParseInfo;
import com.raldaro.toad.qp5.IParseTree;
import com.raldaro.toad.qp5.Language;
import com.raldaro.toad.qp5.eclipse.QP5Registry;
import com.raldaro.toad.qp5.impl.QP5;
import com.raldaro.toad.qp5.internal.QP5Internal;
import com.raldaro.toad.qp5j.Win64QP5NativeLoader;
import com.raldaro.toad.ui.editor.IStatementsExecutionResolver.EExecutionMode;
import com.raldaro.toad.ui.parser.api.ITextParser;
import com.raldaro.toad.ui.sourceviewer.api.ITeeSourceViewer;
import com.raldaro.toad.ui.worksheet.execution.ParseInfoToCommandAdapter;

import java.lang.reflect.Proxy;
import java.util.List;
import java.util.stream.Collectors;

import org.eclipse.jface.text.Document;
import org.eclipse.swt.graphics.Point;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Picks the statements to execute from a worksheet script as the worksheet does: the text is split
 * by libQP5.so (the stand-in parser built by com.raldaro.toad.qp5j, on java.library.path) and
 * LegacyStatementsExecutionResolver chooses among the executable regions by selection and caret.
 */
public class LegacyStatementsExecutionResolverTest {

	/**
	 * The semicolon inside 'x;y' is quoted, so it must not split the statement.
	 */
	public static final String FIRST = "SELECT 40 + 2 AS answer, 'x;y' AS text";
	static final String SECOND = "UPDATE t SET x = 'a;b' WHERE id = 2";
	/**
	 * The procedure body has its own inner semicolon and must still come out as one statement.
	 */
	static final String PROCEDURE = "CREATE PROCEDURE p()\nBEGIN\n  SELECT 1;\nEND";
	/**
	 * The comment line also contains a semicolon, and EXECUTE_ALL must not yield it as a
	 * statement.
	 */
	static final String SCRIPT = FIRST + ";\n-- comment;\n" + SECOND + ";\n" + PROCEDURE + ";\n";

	@BeforeAll
	public static void loadParser() throws Exception {
		// Builds the parser registry from the native loader; the assertion below stops the tests
		// at once if the library did not load.
		QP5Registry.createTestInstance(() -> QP5Internal.init(new Win64QP5NativeLoader()));
		assertTrue(QP5Registry.isReady(), "libQP5.so is not on java.library.path");
	}

	/** A resolver over a viewer showing the script with the given selection (a caret when length is 0). */
	public static LegacyStatementsExecutionResolver resolver(Language language, String script, int offset, int length) {
		IParseTree tree;
		// The parser is closed once the tree is built, and only the tree is kept.
		try (QP5 qp5 = new QP5(language)) {
			tree = qp5.parse(script, 0, script.length());
		}
		// The proxy parser answers getParseTree with the tree and returns null for any other call.
		ITextParser parser = (ITextParser) Proxy.newProxyInstance(ITextParser.class.getClassLoader(),
				new Class<?>[] { ITextParser.class }, (proxy, method, args) -> method.getName().equals("getParseTree") ? tree : null);
		Document document = new Document(script);
		ITeeSourceViewer viewer = (ITeeSourceViewer) Proxy.newProxyInstance(ITeeSourceViewer.class.getClassLoader(),
				new Class<?>[] { ITeeSourceViewer.class }, (proxy, method, args) -> {
					// Any call other than the three handled here throws, so a resolver that needs
					// more of the viewer fails visibly.
					switch (method.getName()) {
					case "getDocument":
						return document;
					case "getTextParser":
						return parser;
					case "getSelectedRange":
						// The Point carries the selection as offset in x and length in y.
						return new Point(offset, length);
					default:
						throw new UnsupportedOperationException(method.getName());
					}
				});
		return new LegacyStatementsExecutionResolver(viewer);
	}

	private static List<String> texts(List<IParseInfo> statements) {
		return statements.stream().map(IParseInfo::getText).collect(Collectors.toList());
	}

	@Test
	void picksTheStatementsOfEachMode() {
		// Puts the caret inside the second statement with no selection.
		int inSecond = SCRIPT.indexOf("SET x");
		LegacyStatementsExecutionResolver resolver = resolver(Language.MYSQL, SCRIPT, inSecond, 0);

		assertEquals(List.of(FIRST, SECOND, PROCEDURE), texts(resolver.getStatementsToExecute(EExecutionMode.EXECUTE_ALL)));
		assertEquals(List.of(SECOND), texts(resolver.getStatementsToExecute(EExecutionMode.EXECUTE)));
		// The range up to the caret includes the statement that contains it; the range from the
		// caret starts with that statement.
		assertEquals(List.of(FIRST, SECOND), texts(resolver.getChunksToCurrentPosition(inSecond)));
		assertEquals(List.of(SECOND, PROCEDURE), texts(resolver.getChunksFromCurrentPosition(inSecond)));
	}

	@Test
	void selectionInsideOneStatementRunsOnlyTheSelectedText() {
		// Selects the first 13 characters of FIRST, which lie inside a single statement.
		List<IParseInfo> partial = resolver(Language.MYSQL, SCRIPT, 0, "SELECT 40 + 2".length())
				.getStatementsToExecute(EExecutionMode.EXECUTE);
		assertEquals(List.of("SELECT 40 + 2"), texts(partial));
		// The selected fragment is not a parsed statement, so its type is UNKNOWN.
		assertEquals(ChunkType.UNKNOWN, partial.get(0).getType());

		// A selection reaching into the next statement takes both statements whole.
		int end = SCRIPT.indexOf("WHERE");
		// The selection runs from offset 5 to the start of WHERE in SECOND.
		assertEquals(List.of(FIRST, SECOND), texts(resolver(Language.MYSQL, SCRIPT, 5, end - 5).getStatementsToExecute(EExecutionMode.EXECUTE)));
	}

	@Test
	void commandsDropTheTerminatorExceptForCompilableUnits() {
		List<IParseInfo> all = resolver(Language.MYSQL, SCRIPT, 0, 0).getStatementsToExecute(EExecutionMode.EXECUTE_ALL);
		ParseInfoToCommandAdapter adapter = new ParseInfoToCommandAdapter();

		// A plain query comes back without its trailing semicolon.
		assertEquals(FIRST, adapter.getCommand(all.get(0)).getSource());
		// A procedure keeps its semicolon.
		assertEquals(PROCEDURE + ";", adapter.getCommand(all.get(2)).getSource());
	}
}
