/*
 * Rebuilds the workbench layout by replacing the selected perspective in the application's
 * perspective stack with a fresh clone of the perspective snippet. Before the swap, the part
 * stacks that the selector accepts are detached from the old perspective. The new perspective is
 * then added, selected and made visible. The old perspective's model is removed from the window
 * only as the last step. The whole rebuild runs inside execute, between two connector changes on
 * the active connection service.
 */
package com.raldaro.toad.edge.common.handlers.e4;

import com.raldaro.toad.core.EmptyConnector;
import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.ui.api.selectors.PartStackWithoutContributionSelector;
import com.raldaro.toad.ui.services.e4.ActiveConnectionService;

import java.util.List;

import javax.inject.Inject;

import org.eclipse.e4.core.di.annotations.Execute;
import org.eclipse.e4.ui.model.application.MApplication;
import org.eclipse.e4.ui.model.application.ui.MElementContainer;
import org.eclipse.e4.ui.model.application.ui.MUIElement;
import org.eclipse.e4.ui.model.application.ui.advanced.MPerspective;
import org.eclipse.e4.ui.model.application.ui.advanced.MPerspectiveStack;
import org.eclipse.e4.ui.model.application.ui.basic.MPartStack;
import org.eclipse.e4.ui.model.application.ui.basic.MWindow;
import org.eclipse.e4.ui.workbench.modeling.EModelService;

public class ResetLayoutHandler {

    @Inject
    private EModelService modelService;

    @Execute
    private void execute(MApplication application, MWindow window, ActiveConnectionService acs) {
        // use the empty connector while the perspective is rebuilt, then restore the previous one
        IConnector cn = acs.getConnector();
        acs.setConnector(EmptyConnector.getInstance());
        resetPerspective(application, window);
        acs.setConnector(cn);
    }

    private void resetPerspective(MApplication application, MWindow window) {
        // The stack is looked up by id across the whole application model, and the cast assumes
        // that the element with this id is a perspective stack.
        MPerspectiveStack perspectiveStack = (MPerspectiveStack) modelService.find("com.raldaro.toad.perspectivestack", application);
        MPerspective oldPerspective = perspectiveStack.getSelectedElement();
        removeAllPartStacksWithoutContribution(oldPerspective);
        // Passing null as the reference window clones the snippet stored in the application under
        // this id, so the result is a brand-new perspective instance.
        MPerspective newPerspective = (MPerspective) modelService.cloneSnippet(application, "com.raldaro.toad.ToadPerspective", null);
        perspectiveStack.getChildren().add(newPerspective);
        // The new perspective is added and selected before the old one is removed, so
        // removePerspectiveModel works on a perspective that is no longer the selected one.
        perspectiveStack.setSelectedElement(newPerspective);
        perspectiveStack.getSelectedElement().setVisible(true);
        perspectiveStack.setVisible(true);
        modelService.removePerspectiveModel(oldPerspective, window);
    }

    private void removeAllPartStacksWithoutContribution(MPerspective oldPerspective) {
        // Collects every part stack under the old perspective that
        // PartStackWithoutContributionSelector accepts. The number is passed unchanged as the
        // search-flags argument.
        List<MPartStack> partStacks = modelService.findElements(oldPerspective, MPartStack.class, 29,
                new PartStackWithoutContributionSelector());
        for (MPartStack mPartStack : partStacks) {
            MElementContainer<MUIElement> parent = mPartStack.getParent();
            // Each stack is removed from its own parent container, not from the list being
            // iterated, so the loop does not modify the collection it walks.
            parent.getChildren().remove(mPartStack);
        }
    }

}
