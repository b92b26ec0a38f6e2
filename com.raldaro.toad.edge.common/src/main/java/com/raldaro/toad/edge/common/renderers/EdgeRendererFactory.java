/*
 * Chooses the SWT renderer the e4 workbench uses for each model element. It swaps in custom
 * renderers for areas, toolbars, sash containers, part stacks, tool controls, windows, trim bars
 * and parts, and leaves every other element type to the base factory. getRenderer tests the
 * element's type in a fixed order, and for some types its element id. Each branch returns a
 * renderer cached in its own field, which the matching new* method builds on first use, so all
 * elements routed to one branch share a single instance for the life of the factory.
 */
package com.raldaro.toad.edge.common.renderers;

import com.raldaro.toad.compare.ui.editor.e4.renderers.CompareProgressRenderer;
import com.raldaro.toad.compare.ui.editor.e4.renderers.CompareRenderer;
import com.raldaro.toad.compare.ui.editor.e4.renderers.CompareSashRenderer;

import java.util.Optional;

import org.eclipse.e4.ui.internal.workbench.swt.AbstractPartRenderer;
import org.eclipse.e4.ui.model.application.ui.MUIElement;
import org.eclipse.e4.ui.model.application.ui.advanced.MArea;
import org.eclipse.e4.ui.model.application.ui.basic.MPart;
import org.eclipse.e4.ui.model.application.ui.basic.MPartSashContainer;
import org.eclipse.e4.ui.model.application.ui.basic.MPartStack;
import org.eclipse.e4.ui.model.application.ui.basic.MTrimBar;
import org.eclipse.e4.ui.model.application.ui.basic.MWindow;
import org.eclipse.e4.ui.model.application.ui.menu.MToolBar;
import org.eclipse.e4.ui.model.application.ui.menu.MToolControl;
import org.eclipse.e4.ui.workbench.renderers.swt.WorkbenchRendererFactory;

@SuppressWarnings("restriction")
public class EdgeRendererFactory extends WorkbenchRendererFactory {
	/**
	 * Each field holds one renderer and stays null until the first element routed to its branch is
	 * rendered; the new* method for that branch fills it, and later lookups return the same
	 * instance.
	 */
	private AbstractPartRenderer areaRenderer;
	private AbstractPartRenderer eagerStackRenderer;
	private AbstractPartRenderer sashRenderer;
	private AbstractPartRenderer stackRenderer;
	private AbstractPartRenderer toolbarRenderer;
	private AbstractPartRenderer toolControlRenderer;
	private AbstractPartRenderer trimBarRenderer;
	private AbstractPartRenderer wbwRenderer;
	private AbstractPartRenderer partRenderer;
	private AbstractPartRenderer compareSashRenderer;
	private AbstractPartRenderer compareRenderer;
	private AbstractPartRenderer compareProgressRenderer;

	/**
	 * Picks the part stacks that get the eager stack renderer: true only when the element is an
	 * MPartStack and its id equals one of the two fixed ids; a null id gives false because equals
	 * is called on the constant.
	 */
	private boolean createEagerStackRender(MUIElement uiElement) {
		if (uiElement instanceof MPartStack) {
			if ("com.raldaro.toad.partstack.results".equals(uiElement.getElementId())) {
				return true;
			}
			else if ("com.raldaro.toad.part.detailbrowser.stack".equals(uiElement.getElementId())) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Branch order matters: the area test runs first, and the eager-stack test comes before the
	 * general MPartStack test, so those two ids never reach the plain stack renderer. orElseGet
	 * calls the new* method only while the field is still null.
	 */
	@Override
	public AbstractPartRenderer getRenderer(MUIElement uiElement, Object parent) {
		if (uiElement instanceof MArea) {
			return Optional.ofNullable(areaRenderer).orElseGet(this::newAreaRenderer);
		}
		if (uiElement instanceof MToolBar) {
			return Optional.ofNullable(toolbarRenderer).orElseGet(this::newToolBarRenderer);
		}
		if (uiElement instanceof MPartSashContainer) {
			// Only the compare sash id gets its own renderer; a sash container with any other id,
			// or with none, shares the general sash renderer.
			if ("com.raldaro.toad.comparecomposite.partsashcontainer".equals(uiElement.getElementId())) {
				return Optional.ofNullable(compareSashRenderer).orElseGet(this::newCompareSashRenderer);
			}
			return Optional.ofNullable(sashRenderer).orElseGet(this::newSashRenderer);
		}
		if (createEagerStackRender(uiElement)) {
			return Optional.ofNullable(eagerStackRenderer).orElseGet(this::newEagerStackRenderer);
		}
		if (uiElement instanceof MPartStack) {
			return Optional.ofNullable(stackRenderer).orElseGet(this::newStackRenderer);
		}
		if (uiElement instanceof MToolControl) {
			return Optional.ofNullable(toolControlRenderer).orElseGet(this::newToolControlRenderer);
		}
		if (uiElement instanceof MWindow) {
			return Optional.ofNullable(wbwRenderer).orElseGet(this::newWbwRenderer);
		}
		if (uiElement instanceof MTrimBar) {
			return Optional.ofNullable(trimBarRenderer).orElseGet(this::newTrimBarRenderer);
		}
		if (uiElement instanceof MPart) {
			// Within parts, the progress bar id is checked before the compare composite id; a part
			// matching neither, including one with a null id, gets the shared part renderer.
			if ("com.raldaro.toad.part.progressbar".equals(uiElement.getElementId())) {
				return Optional.ofNullable(compareProgressRenderer).orElseGet(this::newCompareProgressRenderer);
			}
			if ("com.raldaro.toad.compositepart.comparecomposite".equals(uiElement.getElementId())) {
				return Optional.ofNullable(compareRenderer).orElseGet(this::newCompareRenderer);
			}
			return Optional.ofNullable(partRenderer).orElseGet(this::newPartRenderer);
		}
		// Any element type not tested above, menus for example, keeps the renderer the base
		// factory chooses.
		return super.getRenderer(uiElement, parent);
	}

	/**
	 * Each new* method stores the renderer in its field, runs the inherited initRenderer on it and
	 * returns it, so the next getRenderer call for that branch finds it cached.
	 */
	private AbstractPartRenderer newCompareProgressRenderer() {
		compareProgressRenderer = new CompareProgressRenderer();
		initRenderer(compareProgressRenderer);
		return compareProgressRenderer;
	}

	private AbstractPartRenderer newCompareRenderer() {
		compareRenderer = new CompareRenderer();
		initRenderer(compareRenderer);
		return compareRenderer;
	}

	private AbstractPartRenderer newCompareSashRenderer() {
		compareSashRenderer = new CompareSashRenderer();
		initRenderer(compareSashRenderer);
		return compareSashRenderer;
	}

	private AbstractPartRenderer newAreaRenderer() {
		areaRenderer = new EdgeAreaRenderer();
		super.initRenderer(areaRenderer);
		return areaRenderer;
	}

	private AbstractPartRenderer newPartRenderer() {
		partRenderer = new EdgePartRenderer();
		initRenderer(partRenderer);
		return partRenderer;
	}

	private AbstractPartRenderer newEagerStackRenderer(){
		eagerStackRenderer = new EdgeEagerStackRenderer();
		initRenderer(eagerStackRenderer);
		return eagerStackRenderer;
	}
	
	private AbstractPartRenderer newSashRenderer(){
		sashRenderer = new EdgeSashRenderer();
		initRenderer(sashRenderer);
		return sashRenderer;
	}

	private AbstractPartRenderer newStackRenderer(){
		stackRenderer = new EdgeStackRenderer();
		initRenderer(stackRenderer);
		return stackRenderer;
	}

	private AbstractPartRenderer newToolBarRenderer(){
		toolbarRenderer = new EdgeToolBarManagerRenderer();
		super.initRenderer(toolbarRenderer);
		return toolbarRenderer;
	}
	
	private AbstractPartRenderer newToolControlRenderer(){
		toolControlRenderer  = new EdgeToolControlRenderer();
		super.initRenderer(toolControlRenderer);
		return toolControlRenderer;
	}

	private AbstractPartRenderer newTrimBarRenderer(){
		trimBarRenderer = new EdgeTrimBarRenderer();
		super.initRenderer(trimBarRenderer);
		return trimBarRenderer;
	}
	
	private AbstractPartRenderer newWbwRenderer(){
		wbwRenderer = new EdgeWBWRenderer();
		super.initRenderer(wbwRenderer);
		return wbwRenderer;
	}
}
