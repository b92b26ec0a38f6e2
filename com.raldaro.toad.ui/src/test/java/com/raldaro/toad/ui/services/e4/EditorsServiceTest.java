/*
 * Checks that getDescribeObject ignores a describe-object part whose toBeRendered is false. The
 * service's private modelTools field is replaced by reflection with one whose findElement returns
 * the prepared stack for any id.
 */
package com.raldaro.toad.ui.services.e4;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.raldaro.toad.ui.util.ModelTools;

import java.lang.reflect.Field;
import java.util.Optional;

import org.eclipse.e4.ui.model.application.ui.basic.MBasicFactory;
import org.eclipse.e4.ui.model.application.ui.basic.MPart;
import org.eclipse.e4.ui.model.application.ui.basic.MPartStack;
import org.junit.jupiter.api.Test;

class EditorsServiceTest {

	@Test
	void aClosedDescribeObjectIsNotReused() throws Exception {
		MPartStack editors = MBasicFactory.INSTANCE.createPartStack();
		MPart closed = MBasicFactory.INSTANCE.createPart();
		closed.setElementId("com.raldaro.toad.compositepart.describeobject");
		closed.setToBeRendered(false);
		editors.getChildren().add(closed);
		EditorsService service = new EditorsService();
		Field modelTools = EditorsService.class.getDeclaredField("modelTools");
		modelTools.setAccessible(true);
		modelTools.set(service, new ModelTools() {
			@Override
			public <T> Optional<T> findElement(String id, Class<T> clazz) {
				// clazz.cast throws ClassCastException if the service asks for a type the part
				// stack is not.
				return Optional.of(clazz.cast(editors));
			}
		});

		assertTrue(service.getDescribeObject().isEmpty());
	}
}
