/*
 * Checks EdgeDnDManager.canDrop against part stacks built in memory. The editor area is the stack
 * with the primary data stack tag, and the other stacks are plain ones with the layout's ids. A
 * part whose object is an E4ViewPart is a view, a part with no object is an editor, and a
 * placeholder stands for a shared view. JUnit makes a new instance for each test, so every test
 * starts from fresh stacks.
 */
package com.raldaro.toad.edge.common.addons.dnd;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.raldaro.toad.ui.views.E4ViewPart;

import org.eclipse.e4.ui.model.application.ui.advanced.MAdvancedFactory;
import org.eclipse.e4.ui.model.application.ui.advanced.MPlaceholder;
import org.eclipse.e4.ui.model.application.ui.basic.MBasicFactory;
import org.eclipse.e4.ui.model.application.ui.basic.MPart;
import org.eclipse.e4.ui.model.application.ui.basic.MPartStack;
import org.junit.jupiter.api.Test;

class EdgeDnDManagerTest {

	private static MPartStack stack(String id, String... tags) {
		MPartStack stack = MBasicFactory.INSTANCE.createPartStack();
		stack.setElementId(id);
		for (String tag : tags) {
			stack.getTags().add(tag);
		}
		return stack;
	}

	/**
	 * This is the only stack with the primary data stack tag.
	 */
	private final MPartStack editors = stack("org.eclipse.e4.primaryDataStack", "org.eclipse.e4.primaryDataStack");
	private final MPartStack left = stack("toad.edge.partstack.connections");
	private final MPartStack bottom = stack("toad.edge.partstack.bottom");
	private final MPartStack detail = stack("com.raldaro.toad.part.detailbrowser.stack");

	@Test
	void editorsMoveOnlyWithinTheEditorArea() {
		// The editor starts in the bottom stack but may still be dropped only on the editor area.
		MPart worksheet = MBasicFactory.INSTANCE.createPart();
		bottom.getChildren().add(worksheet);

		assertTrue(EdgeDnDManager.canDrop(worksheet, editors));
		assertFalse(EdgeDnDManager.canDrop(worksheet, left));
		assertFalse(EdgeDnDManager.canDrop(worksheet, detail));
	}

	@Test
	void viewsMoveOnlyOutsideTheEditorAreaAndToAnotherStack() {
		MPart view = MBasicFactory.INSTANCE.createPart();
		view.setObject(new E4ViewPart());
		left.getChildren().add(view);
		MPlaceholder sharedView = MAdvancedFactory.INSTANCE.createPlaceholder();
		bottom.getChildren().add(sharedView);

		assertTrue(EdgeDnDManager.canDrop(view, bottom));
		// A drop on the stack the view is already in is refused.
		assertFalse(EdgeDnDManager.canDrop(view, left));
		assertFalse(EdgeDnDManager.canDrop(view, editors));
		// The placeholder may go to the left stack but not to the detail browser stack.
		assertTrue(EdgeDnDManager.canDrop(sharedView, left));
		assertFalse(EdgeDnDManager.canDrop(sharedView, detail));
	}
}
