package com.raldaro.toad.dbmodel.util;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.raldaro.toad.qp5.Language;
import com.raldaro.toad.qp5.eclipse.QP5Registry;
import com.raldaro.toad.qp5.internal.QP5Internal;
import com.raldaro.toad.qp5j.Win64QP5NativeLoader;

import org.junit.jupiter.api.Test;

/**
 * Picks the body out of a PostgreSQL CREATE statement with the XPath expressions the PostgreSQL
 * compare and change generators pass, through libQP5.so (the stand-in parser built by
 * com.raldaro.toad.qp5j, on java.library.path).
 */
class ProceduralDboParserTest {

	@Test
	void findsThePostgreSqlFunctionBodyInsideItsDollarQuotes() throws Exception {
		// The parser registry is set up before any ProceduralDboParser is built, and the parsers
		// below rely on it.
		QP5Registry.createTestInstance(() -> QP5Internal.init(new Win64QP5NativeLoader()));
		String body = "\nBEGIN\n  RETURN a + 1;\nEND;\n";
		// The expected body keeps its leading and trailing newlines, so the parser must return the
		// text between the $BODY$ tags unchanged.
		String script = "CREATE OR REPLACE FUNCTION public.f(a integer, b text DEFAULT 'x')\n RETURNS integer\n LANGUAGE plpgsql\nAS $BODY$" + body + "$BODY$;";

		assertEquals(body, new ProceduralDboParser(Language.POSTGRESQL, "//CREATE/FUNCTION_BODY/BLOCK").getObjectBody(script));
		// This expression takes the query after AS and leaves out the trailing WITH NO DATA.
		assertEquals("SELECT id FROM t", new ProceduralDboParser(Language.POSTGRESQL, "/PARSEINFO/CHUNK/CREATE/*/CREATE_AS/EXPR")
				.getObjectBody("CREATE MATERIALIZED VIEW public.mv AS SELECT id FROM t WITH NO DATA"));
	}
}
