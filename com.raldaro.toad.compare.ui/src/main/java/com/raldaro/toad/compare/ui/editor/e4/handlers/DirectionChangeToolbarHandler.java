/*
 * Keeps a compare editor toolbar item's icon in step with the compare direction of the selected
 * difference. Each subclass names the direct tool item it owns. The item is remembered either when
 * enablement is checked or when the selector in update finds it, and updateElement then sets its
 * icon from the difference's direction. Injected listeners for direction and resolution change
 * events, filtered to this editor, reapply the icon from the current SELECTED_DIFFERENCE in the
 * context.
 */
package com.raldaro.toad.compare.ui.editor.e4.handlers;

import com.raldaro.toad.compare.ui.difference.IDifference;
import com.raldaro.toad.compare.ui.editor.SchemaCompareEditorInput;
import com.raldaro.toad.compare.ui.editor.e4.CompareEditorPart;
import com.raldaro.toad.compare.ui.editor.e4.events.SelectedDifferenceDirectionChanged;
import com.raldaro.toad.compare.ui.editor.e4.events.SelectedDifferenceItemResolutionChanged;
import com.raldaro.toad.compare.ui.images.CompareImageAdapter;
import com.raldaro.toad.core.license.feature.FeatureSupport;

import javax.inject.Inject;
import javax.inject.Named;

import org.eclipse.e4.core.contexts.IEclipseContext;
import org.eclipse.e4.core.di.annotations.CanExecute;
import org.eclipse.e4.core.di.annotations.Optional;
import org.eclipse.e4.core.services.events.IEventBroker;
import org.eclipse.e4.ui.di.UIEventTopic;
import org.eclipse.e4.ui.model.application.ui.menu.MItem;
import org.eclipse.e4.ui.model.application.ui.menu.impl.DirectToolItemImpl;
import org.eclipse.e4.ui.workbench.Selector;

public abstract class DirectionChangeToolbarHandler extends CompareDirectionChangeHandler {

    /**
     * Tool item whose icon updateElement changes; it stays null until enabled or the selector in
     * update has run.
     */
    private MItem element;

    abstract protected String getToolItemId();

    @CanExecute
    public boolean enabled(@Optional @Named("SELECTED_DIFFERENCE") IDifference selectedDifference,
            FeatureSupport featureSupport, SchemaCompareEditorInput input, MItem element) {
        // Stored before delegating, so later events can update the icon of the item being checked.
        this.element = element;
        return super.enabled(selectedDifference, featureSupport, input);
    }

    /**
     * Runs again whenever SELECTED_DIFFERENCE changes. broker.post queues the request, so the
     * selector runs later; as a side effect it captures the matching DirectToolItemImpl and
     * refreshes its icon before answering true.
     */
    @Inject
    public void update(@Optional @Named("SELECTED_DIFFERENCE") IDifference selectedDifference, IEventBroker broker) {
        broker.post("org/eclipse/e4/ui/renderer/requestEnablementUpdate", (Selector) examinedElement -> {
            if (examinedElement instanceof DirectToolItemImpl) {
                if (((DirectToolItemImpl) examinedElement).getElementId().equals(getToolItemId())) {
                    this.element = (DirectToolItemImpl) examinedElement;
                    updateElement(selectedDifference);
                    return true;
                }
            }
            return false;
        });
    }

    @Inject
    public void selectedDifferenceDirectionChanged(CompareEditorPart editor,
            @Optional @UIEventTopic("SELECTED_DIFFERENCE_DIRECTION_CHANGED") SelectedDifferenceDirectionChanged selectedDifference,
            IEclipseContext context) {
        // Events from other editors are ignored; the difference is read from the context rather
        // than from the event, so the icon follows the current selection.
        java.util.Optional.ofNullable(selectedDifference)
                .filter(diff -> diff.isForCurrentEditor(editor))
                .ifPresent(diff -> updateElement((IDifference) context.get("SELECTED_DIFFERENCE")));
    }

    @Inject
    public void selectedDifferenceItemResolutionChanged(CompareEditorPart editor,
            @Optional @UIEventTopic("DIFFERENCE_ITEM_RESOLUTION_CHANGED") SelectedDifferenceItemResolutionChanged selectedDifferenceItem,
            IEclipseContext context) {
        // Same editor filter and context lookup as for direction changes, applied to resolution
        // change events.
        java.util.Optional.ofNullable(selectedDifferenceItem)
                .filter(diff -> diff.isForCurrentEditor(editor))
                .ifPresent(diff -> updateElement((IDifference) context.get("SELECTED_DIFFERENCE")));
    }

    public void updateElement(IDifference selectedDifference) {
        // Without a selected difference or a known tool item the icon stays as it is; a direction
        // that none of the cases name also leaves it unchanged.
        if (selectedDifference != null && element != null) {
            switch (selectedDifference.getCompareDirection()) {
                case TO_BOTH:
                    element.setIconURI(CompareImageAdapter.COMPARE_TO_BOTH.getIconURI());
                    break;
                case TO_LEFT:
                    element.setIconURI(CompareImageAdapter.COMPARE_TO_LEFT.getIconURI());
                    break;
                case TO_RIGHT:
                    element.setIconURI(CompareImageAdapter.COMPARE_TO_RIGHT.getIconURI());
                    break;
                case IGNORE:
                    element.setIconURI(CompareImageAdapter.COMPARE_IGNORE.getIconURI());
                    break;
            }
        }
    }

    public static class ChangeScriptDirectionChangeToolbarHandler extends DirectionChangeToolbarHandler {
        /**
         * Must match the element id of the direct tool item in the application model, because
         * update compares against it.
         */
        final String TOOL_ITEM_ID = "toad.compare.ui.changescript.toolitem.center.changedirection";

        @Override
        protected String getToolItemId() {
            return TOOL_ITEM_ID;
        }
    }

    public static class ScriptDefinitionDirectionChangeToolbarHandler extends DirectionChangeToolbarHandler {
        /**
         * Must match the element id of the direct tool item in the application model, because
         * update compares against it.
         */
        final String TOOL_ITEM_ID = "toad.compare.ui.scriptdefinition.toolitem.center.changedirection";

        @Override
        protected String getToolItemId() {
            return TOOL_ITEM_ID;
        }
    }

}
