/*
 * Checks that the highlight spans computed for a short PostgreSQL script reach its final token.
 * The parser registry gets a test instance, a parser is opened for the script, and the last span
 * returned must cover exactly the trailing table name.
 */
package com.raldaro.toad.compare.generator;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.raldaro.toad.qp5.Language;
import com.raldaro.toad.qp5.eclipse.QP5Registry;
import com.raldaro.toad.qp5.impl.QP5;
import com.raldaro.toad.qp5.internal.QP5Internal;
import com.raldaro.toad.qp5j.Win64QP5NativeLoader;

import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * Highlights of a compare report's script, found by libQP5.so (the stand-in parser built by
 * com.raldaro.toad.qp5j, on java.library.path).
 */
class HighlightsCalculatorTest {

	@Test
	void theLastTokenIsHighlightedToo() throws Exception {
		// The registry's test instance is created before the parser on the next lines is opened.
		QP5Registry.createTestInstance(() -> QP5Internal.init(new Win64QP5NativeLoader()));
		String script = "SELECT a FROM t";
		try (QP5 qp5 = new QP5(Language.POSTGRESQL)) {
			List<ColorableObject> spans = new HighlightsCalculator(script).apply(qp5);
			ColorableObject last = spans.get(spans.size() - 1);
			assertEquals("t", script.substring(last.getStartOffset(), last.getEndOffset()));
		}
	}
}
