/*
 * Lists the properties of the current database object in a PropertiesViewer inside a
 * detail-browser part. _loadData clears the shared PropertiesViewerInput, loads the dbo and lets a
 * provider specific to its database system fill that input. _showData and _showLoadingData only
 * refresh the viewer, which stays bound to the same input object. doRefresh calls reloadLazy on
 * the dbo and reruns the load job. Subclasses can supply a different context menu id.
 */
package com.raldaro.toad.ui.detailbrowser.e4.parts;

import com.raldaro.toad.model.IDbo;
import com.raldaro.toad.model.ILoadable;
import com.raldaro.toad.model.LoadType;
import com.raldaro.toad.ui.detailbrowser.IRefreshablePart;
import com.raldaro.toad.ui.factory.DatabaseSystemUIFactories;
import com.raldaro.toad.ui.factory.IDetailBrowserPropertiesProvider;
import com.raldaro.toad.ui.viewer.PropertiesViewer;
import com.raldaro.toad.ui.viewer.PropertiesViewerInput;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.e4.core.contexts.IEclipseContext;
import org.eclipse.e4.ui.workbench.modeling.ESelectionService;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.layout.GridLayoutFactory;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;

public class PropertiesPart extends AbstractSubpart implements IRefreshablePart {

	private static final String POPUP_MENU_ID = "com.raldaro.edge.detailbrowser.info.popup";

	/**
	 * One input object, bound to the viewer once in createContent. Loading changes it in place, so
	 * showing the data only needs a refresh.
	 */
	final PropertiesViewerInput data = new PropertiesViewerInput();

	private PropertiesViewer propertiesViewer;


	@Override
	public void _loadData(IProgressMonitor monitor) {
		// The input is cleared first, so with no dbo the table ends up empty.
		data.clear();
		getDbo()
			.ifPresent(this::loadAndFill);
	}

	private void loadAndFill(IDbo dbo) {
		dbo.load(LoadType.LOAD);
		fillData(dbo);
	}

	@Override
	protected void _showData(ISelection selection) {
		propertiesViewer.refresh();
	}

	@Override
	protected void _showLoadingData() {
		// Marks the input as loading before the refresh so the viewer shows that state.
		data.setLoading();
		propertiesViewer.refresh();
	}

	@Override
	protected void initPartContext(IEclipseContext partContext) {
		super.initPartContext(partContext);
		partContext.set(IRefreshablePart.class, this);
	}

	@Override
	protected void createContent(Composite composite, ESelectionService selectionService) {
		propertiesViewer = new PropertiesViewer(composite, SWT.FULL_SELECTION);
		GridLayoutFactory.fillDefaults().applyTo((Composite) propertiesViewer.getControl());
		GridDataFactory.fillDefaults().grab(true, true).applyTo(propertiesViewer.getControl());
		// Forwards the viewer's selection to the selection service, which is how handlers see the
		// selected property.
		propertiesViewer.addSelectionChangedListener(event -> selectionService.setSelection(event.getSelection()));
		menuService.registerContextMenu(propertiesViewer.getControl(), getContextMenuId());
		propertiesViewer.setInput(data);

	}

	@Override
	public void doRefresh() {
		// reloadLazy is called on the dbo before the load job repeats _loadData.
		getDbo().ifPresent(ILoadable::reloadLazy);
		loadJob.reload();
	}

	protected void fillData(IDbo model) {
		// The provider factory is picked from the model's database system. The provider then
		// visits the model and writes its properties into data.
		IDetailBrowserPropertiesProvider provider = DatabaseSystemUIFactories.getFactory(model)
				.createDetailBrowserPropertiesProvider(data);
		model.accept(provider);
	}

	/**
	 * Overridden by subclasses such as ExecutableInfoPart to register a different popup menu.
	 */
	protected String getContextMenuId() {
		return POPUP_MENU_ID;
	}


	@Override
	public IStructuredSelection getSelection() {
		return propertiesViewer.getStructuredSelection();
	}

}
