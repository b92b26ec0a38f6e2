/*
 * Builds the model-definition hover for a given shell, connector and definition. The gotFocus flag
 * picks the constructor: a focused hover gets no status text, and an unfocused one shows the
 * editors' tooltip affordance string.
 */
package com.raldaro.toad.ui.quickdoc;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.qp5.model.ModelDefinition;

import org.eclipse.jface.text.IInformationControl;
import org.eclipse.jface.text.IInformationControlCreator;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.editors.text.EditorsUI;

public class ModelDefinitionQuickDocControlCreator implements IInformationControlCreator{

	private final boolean gotFocus;
	private final ModelDefinition modelDefinition;
	private final IConnector connector;

	public ModelDefinitionQuickDocControlCreator(boolean gotFocus, ModelDefinition modelDefinition, IConnector connector) {
		this.gotFocus = gotFocus;
		this.modelDefinition = modelDefinition;
		this.connector = connector;
	}

	@Override
	public IInformationControl createInformationControl(Shell parent) {
		// A focused hover needs no affordance hint, so the status text is left null here.
		if (gotFocus)
		    return new ModelDefinitionInformationControl(parent, connector, modelDefinition);
		else
		    return new ModelDefinitionInformationControl(parent, connector, EditorsUI.getTooltipAffordanceString(), modelDefinition);
	}

}
