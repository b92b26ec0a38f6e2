/*
 * Shows the script text of a rename-model change in a bordered panel under a fixed caption.
 * createControl has to run before setInput, because the source viewer is built lazily inside that
 * panel on the first rename-model input and then reused. Any other kind of change blanks the
 * viewer.
 */
package com.raldaro.toad.ui.refactoring.viewers;

import com.raldaro.toad.ui.UIRegistry;
import com.raldaro.toad.ui.refactoring.changes.RenameModelChange;
import com.raldaro.toad.ui.sourceviewer.api.ITeeSourceViewer;
import com.raldaro.toad.ui.util.widget.factory.LayoutFactory;

import org.eclipse.ltk.ui.refactoring.ChangePreviewViewerInput;
import org.eclipse.ltk.ui.refactoring.IChangePreviewViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;

public class ModelRenameChangePreviewViewer implements IChangePreviewViewer{
	
	private Composite parentComposite;
	ITeeSourceViewer sourceViewer;
	
	@Override
	public void createControl(Composite parent) {
		
		parentComposite = new Composite(parent, SWT.BORDER);
		parentComposite.setLayout(LayoutFactory.createGridLayout(1,0,0,0,0));
		parentComposite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		Label label = new Label(parentComposite, SWT.NONE);
		GridData gd_label = new GridData(SWT.LEFT, SWT.CENTER, true, false, 1, 1);
		gd_label.heightHint = 20;
		gd_label.verticalIndent = 2;
		gd_label.horizontalIndent = 2;
		label.setLayoutData(gd_label);
		label.setText("SQL Preview");
	
	}

	@Override
	public Control getControl() {
		return parentComposite;
	}

	@Override
	public void setInput(ChangePreviewViewerInput input) {
		if(input.getChange() instanceof RenameModelChange){
			RenameModelChange change = (RenameModelChange)input.getChange();
			// Built only once, with the connector of the first model change seen; later inputs
			// reuse it even if their model has another connector.
			if(sourceViewer == null){
				sourceViewer = UIRegistry.createSourceViewer(parentComposite, change.getModel().getConnector(), true, false, false);
				sourceViewer.getControl().setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
			}
			sourceViewer.setText(change.getScriptText(), true);
		}else if(sourceViewer != null){
			sourceViewer.setText("", false);
		}
	}

}
