/*
 * Checks the change script for a table that differs only in its note column width and its engine.
 * Two containers each hold an orders table: the source has width 40 and InnoDB, the target has
 * width 80 and MyISAM. The test compares them, resolves every difference item from left to right,
 * asks the MySQL change table generator for the target table's script and checks it word for word.
 */
package com.raldaro.toad.compare.mysql;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.raldaro.toad.compare.CompareTestRegistry;
import com.raldaro.toad.compare.NonUiCompareHelper;
import com.raldaro.toad.dbmodel.api.DatabaseObjectType;
import com.raldaro.toad.dbmodel.api.IContainedObject;
import com.raldaro.toad.dbmodel.api.IModelDifference;
import com.raldaro.toad.dbmodel.api.IModelDifferenceItem.ResolutionDirection;
import com.raldaro.toad.dbmodel.mysql.api.mysql.IMySqlContainer;
import com.raldaro.toad.dbmodel.mysql.impl.mysql.table.MySqlEngine;
import com.raldaro.toad.generator.settings.GeneratorSettingsFactory;
import com.raldaro.toad.generator.settings.GeneratorSettingsConstants;
import com.raldaro.toad.generator.change.mysql.MySqlChangeTableGenerator;

import java.util.Map;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class MySqlSynchronizationScriptTest {

	/**
	 * Runs once for the class, so the registry is in place before any compare or generator call.
	 */
	@BeforeAll
	static void installRegistry() throws Exception {
		CompareTestRegistry.install();
	}

	@Test
	void differencesResolvedToTheTargetGiveItsAlterScript() {
		IMySqlContainer source = MySqlCompareTest.container("shop");
		MySqlCompareTest.table(source, "orders", 40, MySqlEngine.MySqlEngineEnum.InnoDB);
		IMySqlContainer target = MySqlCompareTest.container("shop_copy");
		MySqlCompareTest.table(target, "orders", 80, MySqlEngine.MySqlEngineEnum.MyISAM);

		// Only orders is in both containers, so the table list holds exactly one difference.
		IModelDifference orders = new NonUiCompareHelper().searchForDiffs(source, target).get(DatabaseObjectType.TABLE).get(0);
		// Left to right makes the source side win, so the script turns the target's orders into
		// the source's.
		orders.getModelDifferenceItems().forEach(item -> item.resolve(ResolutionDirection.LEFT_TO_RIGHT));
		Map<GeneratorSettingsConstants, Object> settings = GeneratorSettingsFactory.getSettings();

		String script = MySqlChangeTableGenerator.getInstance()
				.getChangeScript(orders, (IContainedObject) orders.getTargetModel(), false, settings, settings).toString();

		// Whitespace is collapsed to single spaces and trimmed, so only the words count and not
		// the generator's line breaks. The column change comes before the engine change.
		assertEquals("ALTER TABLE orders MODIFY COLUMN note varchar (40) NULL; ALTER TABLE orders ENGINE InnoDB ;",
				script.replaceAll("\\s+", " ").trim());
	}
}
