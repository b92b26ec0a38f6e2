/*
 * Gives a creator an anonymous WDbRoutine named touch as its dbObject. The test requires the name
 * of the model definition the creator builds to equal the name PgModelFinderNameVisitor derives
 * for a PgTriggerFunction named touch.
 */
package com.raldaro.toad.postgre.ui.wizards.model.generators;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.raldaro.toad.postgre.model.PgTriggerFunction;
import com.raldaro.toad.postgre.model.visitor.PgModelFinderNameVisitor;
import com.raldaro.toad.ui.wizards.model.WDbRoutine;
import com.raldaro.toad.ui.wizards.model.WDbStoredObject;

import org.junit.jupiter.api.Test;

/**
 * The object the wizard looks up after Finish, to open its details, named as the model finder names it.
 */
class PgFunctionCreatorTest {

	@Test
	void looksUpANewTriggerFunctionByTheNameTheModelFinderGivesIt() {
		// The empty braces create an anonymous subclass, which is all the test needs of the
		// routine.
		WDbRoutine routine = new WDbRoutine(WDbStoredObject.DbObjectTypes.FUNCTION) {
		};
		routine.setName("touch");
		PgFunctionCreator creator = new PgFunctionCreator(true) {
			{
				// The instance initializer sets the creator's dbObject field before
				// createModelDefinition reads it.
				dbObject = routine;
			}
		};
		PgModelFinderNameVisitor finderName = new PgModelFinderNameVisitor();
		new PgTriggerFunction(null, null, "touch", 1).accept(finderName);

		assertEquals(finderName.getName(), creator.createModelDefinition(null).getName());
	}
}
