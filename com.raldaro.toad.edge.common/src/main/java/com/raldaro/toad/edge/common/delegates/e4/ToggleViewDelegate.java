/*
 * Fills a menu with one check item per view in a fixed list, and shows or hides the matching part
 * when an item is chosen. aboutToShow looks up each part through the part service it is given, to
 * set the item's icon and checked state. execute reads the view id back from the item's transient
 * data and toggles the part through the injected service. Both paths use the same hidden test, so
 * a checked item means the part counts as visible.
 */
package com.raldaro.toad.edge.common.delegates.e4;

import com.raldaro.toad.reactive.event.custom.part.PartStateChangeUsageEventReporter;
import com.raldaro.toad.ui.views.PartConstant;
import com.raldaro.toad.util.logging.Logger;

import java.util.List;

import javax.inject.Inject;

import org.eclipse.e4.core.di.annotations.Execute;
import org.eclipse.e4.ui.di.AboutToShow;
import org.eclipse.e4.ui.model.application.ui.basic.MPart;
import org.eclipse.e4.ui.model.application.ui.menu.ItemType;
import org.eclipse.e4.ui.model.application.ui.menu.MDirectMenuItem;
import org.eclipse.e4.ui.model.application.ui.menu.MMenuElement;
import org.eclipse.e4.ui.model.application.ui.menu.MMenuFactory;
import org.eclipse.e4.ui.workbench.modeling.EPartService;

public class ToggleViewDelegate
{
	/**
	 * Transient data key for the ID of the view.
	 */
	private final static String VIEW_ID = "view-id";

	@Inject
	private EPartService partService;

	/**
	 * The array order is the order of the items in the menu.
	 */
	private final static PartConstant[] VIEWS =
	{ PartConstant.CONNECTIONS, PartConstant.ERROR, PartConstant.OBJECT_EXPLORER, PartConstant.OUTLINE,
			PartConstant.PROGRESS_MONITOR
			, PartConstant.QUICK_DOC, PartConstant.RUN_STORED_PROCEDURE, PartConstant.SESSION, PartConstant.SNAPSHOT,
			PartConstant.SQL_MONITOR, PartConstant.DBMS_OUTPUT, PartConstant.SQL_RECALL, PartConstant.TEXT_SEARCH };

	@Inject
	private PartStateChangeUsageEventReporter reporter;

	@Execute
	public void execute(MDirectMenuItem menuItem)
	{
		String id = (String) menuItem.getTransientData().get(VIEW_ID);
		MPart part = partService.findPart(id);
		if (part != null)
		{
			togglePart(partService, part);
		}
		else
		{
			Logger.getLogger(getClass()).warn(String.format("Unable to find part with ID: %s", id));
		}
	}

	private void togglePart(EPartService partService, MPart part)
	{
		if (isHidden(part))
		{
			activate(partService, part);
		}
		else
		{
			hide(partService, part);
		}
	}

	private void hide(EPartService partService, MPart part)
	{
		// The part is saved with confirmation requested before it is hidden.
		partService.savePart(part, true);
		partService.hidePart(part);
	}

	private void activate(EPartService partService, MPart part)
	{
		partService.activate(part);
		// Only opening is reported; the hide path sends no usage event.
		reporter.reportOpen(part);

	}

	private boolean isHidden(MPart part)
	{
		// A part counts as hidden when it is not to be rendered, or when the text-search special
		// case applies.
		if (!part.isToBeRendered() || isTextSearchHidden(part))
		{
			return true;
		}
		return false;
	}

	private boolean isTextSearchHidden(MPart part)
	{
		// The text-search part is also treated as hidden when its object has not been created,
		// even if it is marked to be rendered.
		if (PartConstant.TEXT_SEARCH.getId().equals(part.getElementId()) && part.getObject() == null)
		{
			return true;
		}
		return false;
	}

	@AboutToShow
	public void aboutToShow(List<MMenuElement> items, EPartService partService)
	{

		for (PartConstant view : VIEWS)
		{
			MDirectMenuItem dynamicItem = MMenuFactory.INSTANCE.createDirectMenuItem();
			dynamicItem.setType(ItemType.CHECK);
			dynamicItem.setLabel(view.getName());
			dynamicItem.getTransientData().put(VIEW_ID, view.getId());

			dynamicItem.setContributorURI("platform:/plugin/com.raldaro.toad.edge.common");
			dynamicItem.setContributionURI("bundleclass://com.raldaro.toad.edge.common/" + getClass().getName());
			// If the part is not found, the item is still added, but without an icon and left
			// unchecked.
			MPart part = partService.findPart(view.getId());
			if (part != null)
			{
				dynamicItem.setIconURI(part.getIconURI());
				dynamicItem.setSelected(!isHidden(part));
			}
			else
			{
				Logger.getLogger(getClass()).warn(String.format("Unable to find part with ID: %s", view.getId()));
			}
			items.add(dynamicItem);
		}

	}
}
