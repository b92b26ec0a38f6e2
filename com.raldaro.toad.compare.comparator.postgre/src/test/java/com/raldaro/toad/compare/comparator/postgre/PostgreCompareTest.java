/*
 * Runs an end-to-end compare of two in-memory PostgreSQL 9.4 schemas and checks the difference
 * items reported for each object type. Both schemas hold one table orders with a column note and
 * one sequence orders_seq. They differ in three ways: the type of note, the sequence increment,
 * and an extra column that exists only in the target. The difference map comes from
 * NonUiCompareHelper, and describe turns each list into one comparable string.
 */
package com.raldaro.toad.compare.comparator.postgre;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.raldaro.toad.compare.CompareTestRegistry;
import com.raldaro.toad.compare.NonUiCompareHelper;
import com.raldaro.toad.dbmodel.api.DatabaseObjectType;
import com.raldaro.toad.dbmodel.api.IModelDifference;
import com.raldaro.toad.dbmodel.postgre.api.postgre.IPostgreContainer;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.column.PostgreColumn;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.column.PostgreDataType;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.sequence.PostgreSequence;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.table.PostgreTable;
import com.raldaro.toad.dbmodel.postgre.impl.postgre94.database.Postgre94DbModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class PostgreCompareTest {

	@BeforeAll
	static void installRegistry() throws Exception {
		// Runs once for the whole class, before any test calls the compare helper.
		CompareTestRegistry.install();
	}

	@Test
	void twoSchemasAreComparedObjectByObject() {
		IPostgreContainer source = container("public", "text", 1L);
		IPostgreContainer target = container("staging", "integer", 5L);
		// The target table gets a second column, extra, at position 1, so one column exists only
		// on the target side.
		target.getTables().get("orders").addColumn(column(target, "extra", 1, "integer"));

		Map<DatabaseObjectType, ArrayList<IModelDifference>> diffs = new NonUiCompareHelper().searchForDiffs(source, target);

		// Two items are expected. The note column changes from text to integer, and the column
		// extra has no source counterpart, so its source text prints as the word null.
		assertEquals("COLUMN_DATA_TYPE text->integer, COLUMN null->extra", describe(diffs.get(DatabaseObjectType.TABLE)));
		// An increment of 1 in the source and 5 in the target gives exactly one sequence item.
		assertEquals("SEQUENCE_INCREMENT 1->5", describe(diffs.get(DatabaseObjectType.SEQUENCE)));
	}

	/**
	 * Flattens every difference of one object type into its items and renders each as TYPE
	 * source->target, joined by a comma and a space. String concatenation prints a null text as
	 * null.
	 */
	private static String describe(List<IModelDifference> differences) {
		return differences.stream().flatMap(d -> d.getModelDifferenceItems().stream())
				.map(i -> i.getDifferenceType() + " " + i.getSourceText() + "->" + i.getTargetText()).collect(Collectors.joining(", "));
	}

	/**
	 * Builds a named schema from a 9.4 model created with a null argument. The table and the
	 * sequence are registered in the container maps under their own names, with only the note type
	 * and the increment varying per call.
	 */
	private static IPostgreContainer container(String name, String noteType, long increment) {
		IPostgreContainer container = (IPostgreContainer) new Postgre94DbModel(null).newContainer(name);
		PostgreTable table = new PostgreTable("orders", container);
		table.addColumn(column(container, "note", 0, noteType));
		container.getTables().put(table.getName(), table);
		PostgreSequence sequence = new PostgreSequence("orders_seq", container);
		sequence.setIncrement(increment);
		container.getSequences().put(sequence.getName(), sequence);
		return container;
	}

	/**
	 * Creates the column for table orders at the given position and sets its data type from the
	 * type name.
	 */
	private static PostgreColumn column(IPostgreContainer container, String name, int position, String type) {
		PostgreColumn column = new PostgreColumn(name, container, "orders", position);
		column.setDataType(new PostgreDataType(type));
		return column;
	}
}
