/*
 * Creates alias-aware model-definition hovers and picks the constructor by focus state. With
 * gotFocus true the control is built without status text. Otherwise the editors' tooltip
 * affordance string is shown in the status field. Every control it creates gets the definition,
 * connector and alias given at construction.
 */
package com.raldaro.toad.ui.quickdoc;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.qp5.model.ModelDefinition;

import org.eclipse.jface.text.IInformationControl;
import org.eclipse.jface.text.IInformationControlCreator;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.editors.text.EditorsUI;

public class AliasedModelDefinitionQuickDocControlCreator implements IInformationControlCreator {

    private final boolean gotFocus;
    private final ModelDefinition modelDefinition;
    private final IConnector connector;
    private final String alias;

    public AliasedModelDefinitionQuickDocControlCreator(boolean gotFocus, ModelDefinition modelDefinition,
            IConnector connector, String alias) {
        this.gotFocus = gotFocus;
        this.modelDefinition = modelDefinition;
        this.connector = connector;
        this.alias = alias;
    }

    @Override
    public IInformationControl createInformationControl(Shell parent) {
        if (gotFocus) {
            return new AliasedModelDefinitionInformationControl(parent, connector, modelDefinition, alias);
        } else {
            return new AliasedModelDefinitionInformationControl(parent, connector, EditorsUI.getTooltipAffordanceString(),
                    modelDefinition, alias);
        }
    }
}
