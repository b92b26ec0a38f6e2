/*
 * Opens the new-trigger wizard and pre-fills its target table or view, or only an owner name. The
 * object is taken from the detail browser subpart when the part hosts one, otherwise from the
 * selection of the part the command ran in. The wizard structure is cast to
 * NewTriggerWizardStructure, so the factory must supply a trigger wizard with that structure type.
 */
package com.raldaro.toad.edge.common.handlers.e4.dbobjects;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.core.OwnerableHelper;
import com.raldaro.toad.model.IDbo;
import com.raldaro.toad.model.IDboContainer;
import com.raldaro.toad.model.ITable;
import com.raldaro.toad.model.ITrigger;
import com.raldaro.toad.model.IView;
import com.raldaro.toad.model.ModelType;
import com.raldaro.toad.services.IConnectionService;
import com.raldaro.toad.ui.detailbrowser.IDetailBrowserSubpartPart;
import com.raldaro.toad.ui.objectexplorer.IModelNode;
import com.raldaro.toad.ui.wizards.model.structure.NewDbObjectWizardStructure;
import com.raldaro.toad.ui.wizards.model.trigger.NewTriggerWizardStructure;
import com.raldaro.toad.util.functions.OptionalInstance;

import java.util.Optional;

import javax.inject.Inject;

import org.eclipse.e4.ui.model.application.ui.basic.MPart;
import org.eclipse.e4.ui.workbench.modeling.ESelectionService;
import org.eclipse.jface.viewers.IStructuredSelection;

public class NewTriggerHandler extends AbstractNewObjectWizardHandler {

    /**
     * Injected here because the base class keeps its own selection service private.
     */
    @Inject
    private ESelectionService selectionService;

    @Inject
    IConnectionService connectionService;

    public NewTriggerHandler() {
        super(ModelType.TRIGGER);
    }


    @Override
    protected void initializeWizardStruture(NewDbObjectWizardStructure wizardStructure, IConnector connector, MPart part) {
        super.initializeWizardStruture(wizardStructure, connector, part);
        // Throws ClassCastException if the factory's trigger wizard uses another structure type.
        NewTriggerWizardStructure triggerStructure = (NewTriggerWizardStructure) wizardStructure;
        Optional<IDbo> dbo = getDbo(part);
        dbo.ifPresentOrElse(d -> setDbo(triggerStructure, d), () -> initFromSelection(part, triggerStructure));
    }

    /**
     * Reads the selection of the invoking part by its element id, not the object explorer
     * selection the base class uses for the container.
     */
    private void initFromSelection(MPart part, NewTriggerWizardStructure triggerStructure) {
        OptionalInstance.of( //
                selectionService.getSelection(part.getElementId()), //
                IStructuredSelection.class) //
                .ifPresent(currentSelection -> initialize(triggerStructure, currentSelection));
    }

    /**
     * Empty when the part's object is not a detail browser subpart or that subpart has no object.
     */
    Optional<IDbo> getDbo(MPart part) {
        return OptionalInstance.of( //
                part.getObject(), //
                IDetailBrowserSubpartPart.class) //
                .flatMap(IDetailBrowserSubpartPart::getDbo);
    }

    /**
     * Only the first element counts; model nodes are unwrapped, plain IDbo objects are used
     * directly, and anything else leaves the structure untouched.
     */
    protected void initialize(NewTriggerWizardStructure triggerStructure, IStructuredSelection currentSelection) {
        if(!currentSelection.isEmpty()) {
            Object selectedItem = currentSelection.getFirstElement();
            if (selectedItem instanceof IModelNode) {
                IDbo model = ((IModelNode) selectedItem).getModel();
                setDbo(triggerStructure, model);
            } else if (selectedItem instanceof IDbo) {
                setDbo(triggerStructure, (IDbo) selectedItem);
            }
        }
    }

    /**
     * Order matters: tables and views become the target, a trigger whose parent is a container
     * takes the owner-name branch, and only a trigger without such a parent reaches the owner
     * lookup.
     */
    protected void setDbo(NewTriggerWizardStructure triggerStructure, IDbo model) {
        if(model instanceof ITable || model instanceof IView) {
            triggerStructure.setDbo(model);
        }
        else if(model.getParent() instanceof IDboContainer) {
            // if not table or view, at least use schema or database name
            triggerStructure.setOwnerName(model.getParentName());
        }
        else if(model instanceof ITrigger) {
            Optional<IDbo> owner = OwnerableHelper.findOwner((ITrigger)model);
            owner.ifPresent(triggerStructure::setDbo);
        }
    }
}
