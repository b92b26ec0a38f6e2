/*
 * Serves as a model-definition hover that carries an alias. It swaps in an alias-decorating
 * resolver so the documentation starts with the alias line. It also passes the alias on when the
 * enriched presenter control is created. The three constructors match the superclass forms (plain,
 * with status text, with toolbar) and store the alias after super returns.
 */
package com.raldaro.toad.ui.quickdoc;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.qp5.model.ModelDefinition;

import org.eclipse.jface.action.ToolBarManager;
import org.eclipse.jface.text.IInformationControlCreator;
import org.eclipse.swt.widgets.Shell;

public class AliasedModelDefinitionInformationControl extends ModelDefinitionInformationControl {

    String alias;

    public AliasedModelDefinitionInformationControl(Shell parent, IConnector connector,
            ModelDefinition modelDefinition, String alias) {
        super(parent, connector, modelDefinition);
        // Assigned after the super call, so anything the superclass constructor runs still sees
        // alias as null.
        this.alias = alias;
    }

    public AliasedModelDefinitionInformationControl(Shell parent, IConnector connector,
            String tooltipAffordanceString, ModelDefinition modelDefinition, String alias) {
        super(parent, connector, tooltipAffordanceString, modelDefinition);
        this.alias = alias;
    }

    public AliasedModelDefinitionInformationControl(Shell parent, IConnector connector, ToolBarManager tbm,
            ModelDefinition modelDefinition, String alias) {
        super(parent, connector, tbm, modelDefinition);
        this.alias = alias;
    }

    @Override
    public IInformationControlCreator getInformationPresenterControlCreator() {
        // The presenter gets a fresh toolbar filled with the model's actions and the same alias;
        // the new control is kept in the inherited field so the hover can hand it out.
        return parent -> {
            ToolBarManager tbm = new ToolBarManager();
            addModelActions(tbm);
            dbModelInformationControl = new AliasedModelDefinitionInformationControl(parent, connector, tbm,
                    modelDefinition, alias);
            return dbModelInformationControl;
        };
    }

    @Override
    protected IModelQuickDocResolver getResolver() {
        // Wraps whatever resolver the superclass picks, so the alias line is added on top of the
        // normal documentation.
        return new AliasModelQuickDocResolverExtension(super.getResolver(), alias);
    }

}
