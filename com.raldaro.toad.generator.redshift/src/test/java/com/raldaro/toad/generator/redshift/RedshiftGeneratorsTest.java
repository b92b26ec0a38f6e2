/*
 * Unit test that needs no server. It builds a Redshift schema model from a RedshiftDbModel given
 * null and a one-parameter SQL function whose only extension is the language. It then checks the
 * create and drop scripts from RedshiftGeneratorProvider against fixed strings.
 */
package com.raldaro.toad.generator.redshift;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.raldaro.toad.dbmodel.api.IContainer;
import com.raldaro.toad.dbmodel.postgre.api.postgre.routine.IPostgreRoutineParameter;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.routine.PostgreFunction;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.routine.PostgreFunctionReturn;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.routine.PostgreLanguageRoutineExtension;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.routine.PostgreRoutineParameter;
import com.raldaro.toad.dbmodel.redshift.impl.redshift.database.RedshiftDbModel;
import com.raldaro.toad.dbmodel.util.ArrangeableComparator;
import com.raldaro.toad.generator.create.IGeneratorHelper;
import com.raldaro.toad.generator.settings.GeneratorSettingsFactory;

import java.util.SortedSet;
import java.util.TreeSet;

import org.junit.jupiter.api.Test;

/**
 * Redshift functions are created as on PostgreSQL and dropped by their argument types without IF
 * EXISTS, which Redshift does not take for functions.
 */
class RedshiftGeneratorsTest {

	@Test
	void functionIsCreatedAsOnPostgresAndDroppedBySignature() throws Exception {
		// The model gets null because no connection is used; newContainer supplies the public
		// schema the function belongs to.
		IContainer schema = new RedshiftDbModel(null).newContainer("public");
		SortedSet<IPostgreRoutineParameter> parameters = new TreeSet<>(new ArrangeableComparator());
		parameters.add(new PostgreRoutineParameter("a", null, "integer", 0));
		SortedSet<IPostgreRoutineParameter> returned = new TreeSet<>(new ArrangeableComparator());
		returned.add(new PostgreRoutineParameter("integer", 0));
		PostgreFunction function = new PostgreFunction("twice", schema, "SELECT $1 * 2", parameters, new PostgreFunctionReturn(returned, false, false));
		function.addExtension(new PostgreLanguageRoutineExtension("sql"));
		IGeneratorHelper helper = new RedshiftGeneratorProvider().getGeneratorHelper(function);

		// Only LANGUAGE appears among the attributes because the function has no other extension.
		// The body contains $1 but not $BODY$, so the first tag is used.
		assertEquals("CREATE OR REPLACE FUNCTION twice ( a integer) RETURNS integer LANGUAGE sql AS $BODY$SELECT $1 * 2$BODY$;",
				helper.getCreateScript(GeneratorSettingsFactory.getSettings()).getScript());
		// The drop addresses the function by its argument type integer, not by the parameter name
		// a.
		assertEquals("DROP FUNCTION twice(integer);", helper.getDropScript(GeneratorSettingsFactory.getSettings()).toString());
	}
}
