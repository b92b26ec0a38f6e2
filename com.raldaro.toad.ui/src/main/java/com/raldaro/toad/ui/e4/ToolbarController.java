/*
 * Finds elements of the injected part's toolbar by element id and caches each hit in a map for its
 * kind. Misses are not cached, so looking up an absent id again scans the toolbar again. The
 * caches never notice elements that are removed or replaced later.
 */
package com.raldaro.toad.ui.e4;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Optional;

import javax.inject.Inject;

import org.eclipse.e4.ui.model.application.ui.basic.MPart;
import org.eclipse.e4.ui.model.application.ui.menu.MToolBarElement;
import org.eclipse.e4.ui.model.application.ui.menu.MToolControl;
import org.eclipse.e4.ui.model.application.ui.menu.MToolItem;

public class ToolbarController {
	@Inject
	private MPart part;
	private final Map<String, MToolItem> toolItemMap = new HashMap<>();
	private final Map<String, MToolControl> toolControlMap = new HashMap<>();

	/**
	 * Returns the control's rendered object, cast without a check to the caller's type. The
	 * element itself is cached, so later calls read getObject again; a null object gives an empty
	 * Optional.
	 */
	public <T> Optional<T> getToolControl(String toolControlId) {
		if (toolControlMap.containsKey(toolControlId)) {
			return Optional.ofNullable((T) toolControlMap.get(toolControlId).getObject());
		} else {
			MToolBarElement tbe = getToolbarItem(toolControlId);
			if (tbe instanceof MToolControl) {
				MToolControl tc = (MToolControl) tbe;
				toolControlMap.put(toolControlId, tc);
				return Optional.ofNullable((T) tc.getObject());
			}

			return Optional.empty();
		}
	}

	/**
	 * An id that belongs to a tool control, not a tool item, gives an empty Optional and is not
	 * cached.
	 */
	public Optional<MToolItem> getToolItem(String toolItemId) {
		if (toolItemMap.containsKey(toolItemId)) {
			return Optional.ofNullable(toolItemMap.get(toolItemId));
		} else {
			MToolBarElement tbe = getToolbarItem(toolItemId);
			if (tbe instanceof MToolItem) {
				MToolItem ti = (MToolItem) tbe;
				toolItemMap.put(toolItemId, ti);
				return Optional.ofNullable(ti);
			}

			return Optional.empty();
		}
	}

	/**
	 * Linear scan that returns the first child whose element id equals id, or null if none does.
	 * id must not be null, and the part must have a toolbar.
	 */
	private MToolBarElement getToolbarItem(String id) {
		Iterator iterator = this.part.getToolbar().getChildren().iterator();

		MToolBarElement tbe;
		do {
			if (!iterator.hasNext()) {
				return null;
			}

			tbe = (MToolBarElement) iterator.next();
		} while (!id.equals(tbe.getElementId()));

		return tbe;
	}

}
