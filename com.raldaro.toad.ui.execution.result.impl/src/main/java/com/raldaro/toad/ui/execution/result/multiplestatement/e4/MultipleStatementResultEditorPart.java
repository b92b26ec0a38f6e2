/*
 * Builds the multiple-statement result part: a container holding the result grid viewer, with the
 * part's toolbar rendered below it, followed by controller creation. The base class receives the
 * context, the extended editors factory and the part. This class supplies the part type and the
 * viewer layout.
 */
package com.raldaro.toad.ui.execution.result.multiplestatement.e4;

import com.raldaro.toad.ui.execution.result.extendededitors.ExtendedEditorsControllerFactory;
import com.raldaro.toad.ui.execution.result.extendededitors.IExtendedEditorsController;
import com.raldaro.toad.ui.execution.result.multipledatamodel.impl.DataModelViewerFactory;
import com.raldaro.toad.ui.execution.result.multiplestatement.impl.StatementResultPartType;

import javax.inject.Inject;

import org.eclipse.e4.core.contexts.IEclipseContext;
import org.eclipse.e4.ui.model.application.ui.basic.MPart;
import org.eclipse.e4.ui.workbench.IPresentationEngine;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.layout.GridLayoutFactory;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.ToolBar;

public class MultipleStatementResultEditorPart extends AbstractStatementResultEditorPart {

	@Inject private IPresentationEngine presentationEngine;
	@Inject private IExtendedEditorsController extendedEditorsController;
	@Inject private IEclipseContext context;
	
	/**
	 * Constructor injection runs before the field injections above, so those fields are not yet
	 * set here.
	 */
	@Inject
	public MultipleStatementResultEditorPart(IEclipseContext context, ExtendedEditorsControllerFactory extendedEditorsControllerFactory, MPart part) {		
		super(context, extendedEditorsControllerFactory, part);
	}
	
	@Override
	public StatementResultPartType getStatementResultPartType() {
		return StatementResultPartType.MSR;
	}

	@Override
	protected void createDataModelViewer(Composite container) {
		DataModelViewerFactory factory = new DataModelViewerFactory();
		
		Composite dataViewerComposite = new Composite(container, SWT.NONE);
		dataViewerComposite.setBackground(Display.getCurrent().getSystemColor(SWT.COLOR_LIST_BACKGROUND));
		
		GridDataFactory.fillDefaults().grab(true, true).applyTo(dataViewerComposite);
		GridLayoutFactory.fillDefaults().spacing(0, 2).applyTo(dataViewerComposite); 
		// An EMPTY extended editors controller is passed when injection provided none, so the
		// viewer always receives a non-null controller.
		dataModelViewer = factory.createE4DataModelViewer(dataViewerComposite, SWT.MULTI | SWT.H_SCROLL | SWT.V_SCROLL | SWT.VIRTUAL, getPreferences(), 
				extendedEditorsController != null ? extendedEditorsController : IExtendedEditorsController.EMPTY, context);
		// Disposing the viewer widget also runs this part's dispose.
		dataModelViewer.addDisposeListener(this::dispose);
				
		Composite toolbarComposite = new Composite(dataViewerComposite, SWT.NONE);
		toolbarComposite.setBackground(Display.getCurrent().getSystemColor(SWT.COLOR_LIST_BACKGROUND));
		GridLayoutFactory.fillDefaults().margins(2, 2).applyTo(toolbarComposite);				
		// The presentation engine renders the part's toolbar model into the composite under the
		// viewer. The result is cast to ToolBar so its background can match the list colour.
		ToolBar tb = (ToolBar) presentationEngine.createGui(part.getToolbar(), toolbarComposite, context);
		tb.setBackground(Display.getCurrent().getSystemColor(SWT.COLOR_LIST_BACKGROUND));
		
		// Called last, once the viewer field and the toolbar both exist.
		createControllers();
	}
}
