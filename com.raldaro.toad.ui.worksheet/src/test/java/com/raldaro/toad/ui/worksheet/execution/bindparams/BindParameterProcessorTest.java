/*
 * Checks that the parser, once it is loaded, reports named and positional markers in the order
 * they appear, each with its first offset, and skips markers inside a quoted string or a line
 * comment.
 */
package com.raldaro.toad.ui.worksheet.execution.bindparams;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.raldaro.toad.core.EmptyConnector;
import com.raldaro.toad.qp5.Language;
import com.raldaro.toad.qp5.eclipse.QP5Registry;
import com.raldaro.toad.qp5.internal.QP5Internal;
import com.raldaro.toad.qp5j.Win64QP5NativeLoader;
import com.raldaro.toad.ui.editor.bindParams.BindParameter;
import com.raldaro.toad.ui.worksheet.service.SqlParserFactory;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Finds the parameters of a worksheet statement as Execute does before it asks for their values:
 * the script is parsed by libQP5.so (the stand-in parser built by com.raldaro.toad.qp5j, on
 * java.library.path) through the worksheet's parser factory.
 */
class BindParameterProcessorTest {

	@BeforeAll
	static void loadParser() throws Exception {
		// The registry's test instance initializes through the native loader, so a missing library
		// shows up as the assertion message below and not as a parse failure.
		QP5Registry.createTestInstance(() -> QP5Internal.init(new Win64QP5NativeLoader()));
		assertTrue(QP5Registry.isReady(), "libQP5.so is not on java.library.path");
	}

	@Test
	void findsNamedAndPositionalParametersOutsideQuotesAndComments() {
		// The quoted ':no ?' and the markers after -- must not be found, while :pid occurs twice
		// so that repeats are reported and not merged.
		String script = "SELECT * FROM emp WHERE id = :pid AND name <> ? AND note = ':no ?' -- :nor ?\n  AND boss = :pid";
		BindParameterProcessor processor = new BindParameterProcessor(EmptyConnector.getInstance(), new SqlParserFactory().getParser(Language.MYSQL), null);

		// findParameters works on the parse tree, so the script is parsed first.
		List<BindParameter> params = processor.findParameters(processor.getParseTree(script));

		// Names follow text order, and the repeated :pid is listed twice.
		assertEquals(List.of(":pid", "?", ":pid"), params.stream().map(BindParameter::getName).collect(Collectors.toList()));
		// Only each parameter's first offset is compared, e.g. 29 for the first :pid and 46 for
		// the ? in this script.
		assertEquals(List.of((long) script.indexOf(":pid"), (long) script.indexOf("?"), (long) script.lastIndexOf(":pid")),
				params.stream().map(p -> p.getOffsets().get(0)).collect(Collectors.toList()));
	}
}
