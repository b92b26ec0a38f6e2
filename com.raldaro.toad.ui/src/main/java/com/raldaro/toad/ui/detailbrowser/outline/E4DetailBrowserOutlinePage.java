/*
 * Outline page for a detail browser part. It shows one root node for the database object, with one
 * child per part in the detail browser's part stack. It keeps the tree viewer's selection bound in
 * both directions to a writable value. Each change of that value asks the renderer to update
 * enablement for the stack toolbar's elements. The injected services must be in place before
 * bindSelection or getOutlineNodes runs, since both use the model service.
 */
package com.raldaro.toad.ui.detailbrowser.outline;

import com.raldaro.toad.model.IDbo;
import com.raldaro.toad.ui.api.outline.IOutlinePage;
import com.raldaro.toad.ui.api.outline.IOutlineProvider;
import com.raldaro.toad.ui.api.selectors.ModelChildrenSelector;
import com.raldaro.toad.ui.detailbrowser.ModelToOutlineNodeConverter;
import com.raldaro.toad.ui.detailbrowser.PartOutlineNodeToModelConverter;
import com.raldaro.toad.ui.factory.DatabaseSystemUIFactories;
import com.raldaro.toad.ui.pages.DefaultOutlinePage;
import com.raldaro.toad.util.functions.OptionalInstance;

import java.util.Collections;
import java.util.Objects;
import java.util.stream.Collectors;

import javax.inject.Inject;

import org.eclipse.core.databinding.DataBindingContext;
import org.eclipse.core.databinding.UpdateValueStrategy;
import org.eclipse.core.databinding.observable.value.WritableValue;
import org.eclipse.core.databinding.validation.IValidator;
import org.eclipse.core.databinding.validation.ValidationStatus;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.e4.core.services.events.IEventBroker;
import org.eclipse.e4.ui.model.application.ui.basic.MPart;
import org.eclipse.e4.ui.model.application.ui.basic.MPartStack;
import org.eclipse.e4.ui.workbench.modeling.EModelService;
import org.eclipse.jface.databinding.viewers.IViewerObservableValue;
import org.eclipse.jface.viewers.TreeNode;

public class E4DetailBrowserOutlinePage extends DefaultOutlinePage implements IPartOutlinePage {

    @Inject private IEventBroker eventBroker;
    @Inject private EModelService modelService;

    private final DataBindingContext bindingContext;
    private final WritableValue<Object> writableValue;
    private final MPart detailBrowserPart;

    public E4DetailBrowserOutlinePage(IDbo dbo, MPart detailBrowserPart) {
        // The superclass gets null and the inherited outlineProvider field is set below instead,
        // because the inner provider needs this instance, which cannot be used before super
        // returns.
        super(null);
        this.detailBrowserPart = detailBrowserPart;
        bindingContext = new DataBindingContext();
        writableValue = new WritableValue<>();
        this.outlineProvider = new OutlineProvider(dbo);
    }

    public void bindSelection(IViewerObservableValue observe, MPart partStack) {
        if (writableValue != null && bindingContext != null) {
            // Viewer to value: the converted selection is rejected when it is a PartDboOutlineNode
            // whose part is not the selected one. Value to viewer: a converted value of null is
            // rejected.
            bindingContext.bindValue(observe, writableValue,
                    new UpdateValueStrategy().setConverter(new ModelToOutlineNodeConverter(partStack))
                            .setAfterConvertValidator(new ActivePartValidator()),
                    new UpdateValueStrategy().setConverter(new PartOutlineNodeToModelConverter())
                            .setAfterConvertValidator(new EmptySelectionValidator()));

            // The selector is built once per bind from the stack's toolbar and is sent as the
            // payload of every value change event.
            var selector = new ModelChildrenSelector(partStack.getToolbar(), modelService);
            writableValue.addValueChangeListener(
                    e -> eventBroker.send("org/eclipse/e4/ui/renderer/requestEnablementUpdate", selector));
        } else {
            throw new IllegalStateException("Provider is not initialized!");
        }
    }

    private final class EmptySelectionValidator implements IValidator {

        @Override
        public IStatus validate(Object value) {
            // Rejecting null means that clearing the writable value leaves the viewer's current
            // selection unchanged.
            if (value == null) {
                return ValidationStatus.error("");
            }

            return ValidationStatus.ok();
        }
    }

    private final class ActivePartValidator implements IValidator {

        @Override
        public IStatus validate(Object value) {
            // Only PartDboOutlineNode values are checked; values of other types pass.
            return OptionalInstance.of(value, PartDboOutlineNode.class)
                    .map(this::isPartSelected)
                    .orElseGet(ValidationStatus::ok);
        }

        private IStatus isPartSelected(PartDboOutlineNode node) {
            if (node.isPartSelected()) {
                return ValidationStatus.ok();
            }
            return ValidationStatus.error("");
        }
    }

    private final class OutlineProvider implements IOutlineProvider {

        private final IDbo dbo;

        private OutlineProvider(IDbo dbo) {
            this.dbo = dbo;
        }

        @Override
        public IOutlinePage getContentOutlinePage() {
            return E4DetailBrowserOutlinePage.this;
        }

        @Override
        public void setFocus() { }

        @Override
        public TreeNode[] getOutlineNodes() {
            var root = OutlineNodeFactory.create(dbo);
            var factory = DatabaseSystemUIFactories.getFactory(dbo).getDetailBrowserOutlineFactory();
            // The stack is looked up by id under the detail browser part. If it is not found, or
            // is not an MPartStack, the root gets no children.
            var parts = OptionalInstance.of(modelService.find("com.raldaro.toad.part.detailbrowser.stack",
                            detailBrowserPart), MPartStack.class)
                    .map(MPartStack::getChildren)
                    .orElseGet(Collections::emptyList);

            // Children that are not MParts are skipped, and parts the factory returns null for are
            // dropped, so the root may have fewer children than the stack.
            var children = parts.stream()
                    .filter(MPart.class::isInstance)
                    .map(MPart.class::cast)
                    .map(factory::create)
                    .filter(Objects::nonNull)
                    .collect(Collectors.toList());

            // Parent links are set here because the factory nodes are created without the root.
            children.forEach(c -> c.setParent(root));

            root.setChildren(children.toArray(PartTreeNode[]::new));
            return new TreeNode[]{root};
        }

        @Override
        public WritableValue<Object> getOutlineSelectionObservable() {
            return writableValue;
        }

        @Override
        public void refreshOutline() {
            updateOutline();
        }
    }

    /**
     * OutlineProvider does not override equals, so pages compare equal only when they hold the
     * same provider object.
     */
    private boolean equals(E4DetailBrowserOutlinePage p) {
        return Objects.equals(outlineProvider, p.outlineProvider);
    }

    @Override
    public boolean equals(Object obj) {
        return OptionalInstance.of(obj, E4DetailBrowserOutlinePage.class)
                .map(this::equals)
                .orElse(Boolean.FALSE);
    }

    @Override
    public int hashCode() {
        // Hashes the same field that equals compares, so the two stay consistent.
        return Objects.hash(outlineProvider);
    }

    @Override
    public MPart getDetailBrowserPart() {
        return detailBrowserPart;
    }
}
