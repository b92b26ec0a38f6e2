/*
 * Renders e4 toolbar model elements. It skips some by element id and gives toolbars tagged
 * AppToolbar their own layout. Toolbars without that tag go to the stock renderer; if the
 * composite they are created in sits inside the widget of their containing part, that composite is
 * stored on the toolbar under PART_LAID_OUT_IN. For an AppToolbar, the parent composites holding
 * the injected BuyNowControl and NotificationToolControl are built once per parent element. Its
 * ToolBar is then created through a ToolBarManager linked to the model and, inside a trim bar, may
 * be wrapped in a CSS frame.
 */
package com.raldaro.toad.edge.common.renderers;

import com.raldaro.toad.edge.common.apptoolbar.BuyNowControl;
import com.raldaro.toad.edge.common.apptoolbar.NotificationToolControl;

import java.util.Arrays;
import java.util.List;
import java.util.Optional;

import javax.inject.Inject;

import org.eclipse.e4.core.contexts.ContextInjectionFactory;
import org.eclipse.e4.core.contexts.IEclipseContext;
import org.eclipse.e4.ui.internal.workbench.swt.CSSRenderingUtils;
import org.eclipse.e4.ui.model.application.MApplicationElement;
import org.eclipse.e4.ui.model.application.ui.MUIElement;
import org.eclipse.e4.ui.model.application.ui.SideValue;
import org.eclipse.e4.ui.model.application.ui.basic.MTrimBar;
import org.eclipse.e4.ui.model.application.ui.menu.MToolBar;
import org.eclipse.e4.ui.workbench.modeling.EModelService;
import org.eclipse.e4.ui.workbench.renderers.swt.ToolBarManagerRenderer;
import org.eclipse.jface.action.IContributionManagerOverrides;
import org.eclipse.jface.action.ToolBarManager;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.layout.GridLayoutFactory;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.ToolBar;

public class EdgeToolBarManagerRenderer extends ToolBarManagerRenderer
{
	/**
	 * Matched as a substring of the element id, not as the whole id.
	 */
	private static final String COM_QUEST_TOAD_TOADEXT_SQL_WORKSHEET = "com.raldaro.toad.ToadextSqlWorksheet";
	private static final String APP_TOOLBAR_PARENT = "APP_TOOLBAR_PARENT";
	/**
	 * The only org.eclipse id that is exempt from the prefix rule in createWidget.
	 */
	private static final List<String> ALLOWED_EXTENSIONS = Arrays.asList("org.eclipse.search.ui.views.SearchView");
	private static final String ORG_ECLIPSE_PREFIX = "org.eclipse";
	private static final String APP_TOOLBAR = "AppToolbar";
	static final String PART_LAID_OUT_IN = "EdgeToolBarManagerRenderer.partLaidOutIn";

	@Inject
	private EModelService modelService;

	/**
	 * Reuses the ToolBarManager already linked to the model, or creates one that takes its
	 * overrides from the parent's transient data, stored under the IContributionManagerOverrides
	 * class name. The style is the orientation combined with WRAP and FLAT.
	 */
	private ToolBar createToolbar(MUIElement element, Composite parent)
	{
		int orientation = getElementOrientation(element);
		int style = orientation | SWT.WRAP | SWT.FLAT;

		ToolBarManager manager = getManager((MToolBar) element);
		if (manager == null)
		{
			manager = new ToolBarManager(style);
			IContributionManagerOverrides overrides = null;
			MUIElement parentElement = element.getParent();
			if (parentElement == null)
			{
				// An element that has no parent yet gets its container from the model service
				// instead.
				parentElement = modelService.getContainer(element);
			}
			if (parentElement

			!= null)
			{
				overrides = (IContributionManagerOverrides) ((MApplicationElement) parentElement).getTransientData()
						.get(IContributionManagerOverrides.class.getName());
			}
			manager.setOverrides(overrides);

			linkModelToManager((MToolBar) element, manager);
		}
		else
		{
			ToolBar toolBar = manager.getControl();
			// Must dispose of the old ToolBar control on an
			// orientation change
			if (!(toolBar == null || toolBar.isDisposed() || (toolBar.getStyle() & orientation) != 0))
				toolBar.dispose();
			manager.setStyle(style);
		}

		ToolBar btoolbar = manager.createControl(parent);
		btoolbar.setData(manager);
		// Stored so that createWidget can read the model element back from the widget when it
		// decides whether to drag.
		btoolbar.setData("modelElement", element);
		btoolbar.requestLayout();
		return btoolbar;
	}

	@Override
	public Object createWidget(MUIElement element, Object parent)
	{

		// Returning null means no widget is created for this element.
		if (!(element instanceof MToolBar && parent instanceof Composite))
		{
			return null;
		}

		// Example: "org.eclipse.ui.main.toolbar" returns null, while the SearchView id goes on. A
		// null id passes both this check and the next.
		if (!ALLOWED_EXTENSIONS.contains(element.getElementId()) && element.getElementId() != null && element.getElementId().startsWith(ORG_ECLIPSE_PREFIX))
		{
			return null;
		}

		if (element.getElementId() != null && element.getElementId().contains(COM_QUEST_TOAD_TOADEXT_SQL_WORKSHEET))
		{
			return null;
		}

		Composite composite = (Composite) parent;
		
		//For not app toolbar
		if (!element.getTags().contains(APP_TOOLBAR))
		{
			Object toolbar = super.createWidget(element, composite);
			// A part that renders its toolbar in its own composite keeps it there (EdgePartRenderer);
			// a toolbar rendered before it is set as the part's names the part in its transient data.
			MUIElement part = Optional.ofNullable(modelService.getContainer(element))
					.orElse((MUIElement) element.getTransientData().get("ModelUtils.containingParent"));
			// Walks up from the composite through each parent; if any ancestor is the part's
			// widget, the composite is recorded on the toolbar.
			for (Control c = composite; part != null && c != null; c = c.getParent())
			{
				if (c == part.getWidget())
				{
					((Control) toolbar).setData(PART_LAID_OUT_IN, composite);
				}
			}
			return toolbar;
		}

		// Must run first: it builds the parent composites and the injected controls once for each
		// parent element.
		buildToolbarsParents(element, parent);

		MToolBar toolbarModel = (MToolBar) element;
		ToolBar newTB = createToolbar(toolbarModel, composite);
		bindWidget(element, newTB);

		processContribution(toolbarModel, toolbarModel.getElementId());

		Control renderedCtrl = newTB;
		MUIElement parentElement = element.getParent();
		if (parentElement instanceof MTrimBar)
		{
			// Every trim toolbar becomes Draggable unless it is tagged NoMove; the tag is read
			// back through the modelElement data below.
			if (!element.getTags().contains("NoMove"))
				element.getTags().add("Draggable");
			setCSSInfo(element, newTB);

			boolean vertical = false;
			MTrimBar bar = (MTrimBar) parentElement;
			vertical = (bar.getSide() == SideValue.LEFT || bar.getSide() == SideValue.RIGHT);

			IEclipseContext parentContext = getContextForParent(element);
			CSSRenderingUtils cssUtils = parentContext.get(CSSRenderingUtils.class);
			if (cssUtils != null)
			{
				MUIElement modelElement = (MUIElement) newTB.getData("modelElement");
				boolean draggable = (modelElement != null && modelElement.getTags().contains("Draggable"));
				// The frame may be a different control from the ToolBar, and whichever control
				// comes back is what this method returns.
				renderedCtrl = cssUtils.frameMeIfPossible(newTB, null, vertical, draggable);
			}
		}
		return renderedCtrl;
	}

	/**
	 * APP_TOOLBAR_PARENT in the parent element's transient data marks that the composites already
	 * exist, so a second toolbar does not build them again. The parent element must not be null.
	 * The given composite gets a 3-column grid, the BuyNow composite is left out of layout with a
	 * minimum height of 35, and the notification composite is aligned right with a 2-pixel right
	 * margin.
	 */
	private void buildToolbarsParents(MUIElement element, Object parent)
	{

		if (!element.getParent().getTransientData().containsKey(APP_TOOLBAR_PARENT))
		{
			Composite parentOfAll = new Composite((Composite) parent, SWT.NONE);
			GridLayoutFactory.fillDefaults().numColumns(3).margins(0, 0).spacing(0, 0).applyTo(parentOfAll.getParent());
			GridLayoutFactory.fillDefaults().margins(0, 0).spacing(0, 0).applyTo(parentOfAll);
			GridDataFactory.fillDefaults().span(3, 1).align(SWT.FILL, SWT.FILL).grab(true, true).applyTo(parentOfAll);

			Composite buyNowParent = new Composite(parentOfAll, SWT.NONE);
			GridLayoutFactory.fillDefaults().spacing(0, 0).applyTo(buyNowParent);
			GridDataFactory.fillDefaults().align(SWT.FILL, SWT.FILL).grab(true, true).minSize(SWT.DEFAULT, 35).exclude(true)
					.applyTo(buyNowParent);

			// The Composite is set in the context right before each make, so each injected control
			// receives its own composite.
			context.set(Composite.class, buyNowParent);
			ContextInjectionFactory.make(BuyNowControl.class, context);

			Composite parentOfTop = new Composite(parentOfAll, SWT.NONE);
			GridLayoutFactory.fillDefaults().extendedMargins(0, 2, 0, 0).spacing(0, 0).applyTo(parentOfTop);
			GridDataFactory.fillDefaults().align(SWT.RIGHT, SWT.FILL).grab(true, true).applyTo(parentOfTop);

			context.set(Composite.class, parentOfTop);
			ContextInjectionFactory.make(NotificationToolControl.class, context);
			element.getParent().getTransientData().put(APP_TOOLBAR_PARENT, parentOfAll);
		}
	}

	/**
	 * Toolbars in left or right trim bars are vertical; all other toolbars, including those not in
	 * a trim bar, are horizontal.
	 */
	int getElementOrientation(MUIElement element)
	{
		MUIElement theParent = element.getParent();
		if (theParent instanceof MTrimBar)
		{
			MTrimBar trimContainer = (MTrimBar) theParent;
			SideValue side = trimContainer.getSide();
			if (side.getValue() == SideValue.LEFT_VALUE || side.getValue() == SideValue.RIGHT_VALUE)
				return SWT.VERTICAL;
		}
		return SWT.HORIZONTAL;
	}

}
