/*
 * Parses SQL statements with the QP5 parser for the MySQL language and checks what
 * StatementTypeResolver and QuerySourceNameProvider conclude from them. The parser is set up once
 * for the class. Each statement is wrapped in a fresh StatementAnalysisDTO whose model object is a
 * dynamic proxy, and editability is read from the resolved statement type.
 */
package com.raldaro.toad.execution.result.statementanalysis.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.raldaro.toad.core.EmptyConnector;
import com.raldaro.toad.core.parser.DefaultTextHelper;
import com.raldaro.toad.execution.result.statementanalysis.api.StatementAnalysisDTO;
import com.raldaro.toad.execution.result.statementanalysis.select.QuerySourceNameProvider;
import com.raldaro.toad.execution.result.statementanalysis.select.types.SelectQueryTypeAnalyzerFactory;
import com.raldaro.toad.model.IDbo;
import com.raldaro.toad.model.settings.IIdentifierCaseSensitivity;
import com.raldaro.toad.model.search.IModelFinder;
import com.raldaro.toad.qp5.Language;
import com.raldaro.toad.qp5.eclipse.QP5Registry;
import com.raldaro.toad.qp5.impl.QP5;
import com.raldaro.toad.qp5.internal.QP5Internal;
import com.raldaro.toad.qp5j.Win64QP5NativeLoader;

import java.lang.reflect.Proxy;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Decides whether a result can be edited as the result grid does: the statement is parsed by
 * libQP5.so (the stand-in parser built by com.raldaro.toad.qp5j, on java.library.path), no model
 * object matches its source, so a SELECT from one table counts as editable.
 */
class StatementTypeResolverTest {

	@BeforeAll
	static void loadParser() throws Exception {
		// Builds the test parser instance from a native loader. The check below stops the class
		// with a clear message if loading failed.
		QP5Registry.createTestInstance(() -> QP5Internal.init(new Win64QP5NativeLoader()));
		assertTrue(QP5Registry.isReady(), "libQP5.so is not on java.library.path");
	}

	/**
	 * The proxy answers getConnector with the empty connector and returns null for every other
	 * IDbo method. The same proxy is passed for both model arguments.
	 */
	private static StatementAnalysisDTO dto(String statement) {
		IDbo model = (IDbo) Proxy.newProxyInstance(IDbo.class.getClassLoader(), new Class<?>[] { IDbo.class },
				(proxy, method, args) -> method.getName().equals("getConnector") ? EmptyConnector.getInstance() : null);
		return new StatementAnalysisDTO(statement, IModelFinder.OFFLINE_FINDER, List.of("COUNT"), model, model, DefaultTextHelper.getInstance(),
				() -> new QP5(Language.MYSQL), "", null, IIdentifierCaseSensitivity.CASE_SENSITIVE);
	}

	/**
	 * Reads only isEditingSupported from the statement type that the resolver and the select
	 * analyzer factory work out.
	 */
	private static boolean editable(String statement) throws Exception {
		StatementAnalysisDTO dto = dto(statement);
		return new StatementTypeResolver(dto, new SelectQueryTypeAnalyzerFactory(dto)).getStatementType().isEditingSupported();
	}

	@Test
	void aSelectFromOneTableIsEditableAndNamesItsTable() throws Exception {
		// The alias e and the schema prefix hr should resolve to the table emp in schema hr.
		String select = "SELECT e.id, e.name AS n FROM hr.emp e WHERE e.id > 1 ORDER BY e.name";
		assertTrue(editable(select));
		QuerySourceNameProvider source = new QuerySourceNameProvider(dto(select));
		assertEquals("emp", source.getSourceName());
		assertEquals("hr", source.getSchemaName());

		// A join, an aggregate and a UNION each make the result not editable, even though every
		// statement reads from emp.
		assertFalse(editable("SELECT a.id FROM emp a JOIN dept d ON d.id = a.dept_id"));
		assertFalse(editable("SELECT COUNT(*) FROM emp"));
		assertFalse(editable("SELECT id FROM emp UNION SELECT id FROM dept"));
	}

	/** Two unqualified tables in the FROM list: the source is the first, and neither is taken for a schema. */
	@Test
	void aSelectFromTwoTablesNamesTheFirstWithoutASchema() {
		// With two comma-separated tables the source is emp. No schema is named, so getSchemaName
		// gives null.
		QuerySourceNameProvider source = new QuerySourceNameProvider(dto("SELECT e.id, d.name FROM emp e, dept d"));
		assertEquals("emp", source.getSourceName());
		assertNull(source.getSchemaName());
	}
}
