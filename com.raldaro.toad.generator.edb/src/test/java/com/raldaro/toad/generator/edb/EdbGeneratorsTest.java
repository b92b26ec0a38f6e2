/*
 * Compares two public EDB synonyms that differ only in the object they point to. A single
 * difference item on the object name, resolved right to left, is added to a model difference; the
 * source synonym's own CREATE script and the script of the model built by
 * EdbChangeSynonymModelApplicator are then checked.
 */
package com.raldaro.toad.generator.edb;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.raldaro.toad.compare.difference.ModelDifference;
import com.raldaro.toad.compare.difference.ModelDifferenceItem;
import com.raldaro.toad.dbmodel.api.IContainer;
import com.raldaro.toad.dbmodel.api.IModelDifferenceItem.ResolutionDirection;
import com.raldaro.toad.dbmodel.edb.impl.edb.synonym.EdbSynonym;
import com.raldaro.toad.dbmodel.edb.impl.edb10.Edb10DbModel;
import com.raldaro.toad.dbmodel.impl.differrence.DifferenceType;
import com.raldaro.toad.dbmodel.postgre.compare.settings.PostgreCompareSettings;
import com.raldaro.toad.generator.edb.change.applicator.EdbChangeSynonymModelApplicator;
import com.raldaro.toad.generator.settings.GeneratorSettingsFactory;

import org.junit.jupiter.api.Test;

/**
 * Scripts of an EDB synonym: its CREATE script, and the CREATE script of the synonym the resolved
 * differences of a comparison turn it into.
 */
class EdbGeneratorsTest {

	/**
	 * Both sides share the name "emp_syn" and the owner "hr" and are public, so the object name is
	 * the only difference.
	 */
	private static EdbSynonym synonym(IContainer schema, String objectName) {
		EdbSynonym synonym = new EdbSynonym("emp_syn", "hr", objectName, schema);
		synonym.setPublic(true);
		return synonym;
	}

	@Test
	void changedSynonymIsCreatedForTheOtherSidesObject() throws Exception {
		// Both synonyms sit in one schema container of an EDB 10 model made without a connection.
		IContainer schema = new Edb10DbModel(null).newContainer("app");
		EdbSynonym source = synonym(schema, "emp");
		ModelDifference difference = new ModelDifference(source, synonym(schema, "staff"), new PostgreCompareSettings());
		// The item's source value "emp" and target value "staff" match the two synonyms' object
		// names.
		ModelDifferenceItem item = new ModelDifferenceItem("emp", "staff", difference, DifferenceType.SYNONYM_OBJECT_NAME);
		item.resolve(ResolutionDirection.RIGHT_TO_LEFT);
		difference.addDifference(item);

		// The source synonym's own script still points to hr.emp.
		assertEquals("CREATE OR REPLACE PUBLIC SYNONYM emp_syn FOR hr.emp;",
				new EdbGeneratorProvider().getGeneratorHelper(source).getCreateScript(GeneratorSettingsFactory.getSettings()).getScript());
		// With isSource true, the source side is changed and takes the target's object name, so
		// the script points to hr.staff.
		assertEquals("CREATE OR REPLACE PUBLIC SYNONYM emp_syn FOR hr.staff;", new EdbGeneratorProvider()
				.getGeneratorHelper(EdbChangeSynonymModelApplicator.getInstance().createChangedModel(difference, true, null, null))
				.getCreateScript(GeneratorSettingsFactory.getSettings()).getScript());
	}
}
