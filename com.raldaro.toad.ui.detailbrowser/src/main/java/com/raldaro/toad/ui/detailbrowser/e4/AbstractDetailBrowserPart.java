/*
 * Base for e4 parts that show one database object. The part's persisted DetailBrowserInput holds a
 * connector UUID and a model definition, and the connector and object are resolved from it on each
 * call rather than cached. A part listener posts DBO_ACTIVATED and copies this part's visibility
 * onto the sub-part stack. DBO/DROPPED and DBO/RENAMED events close the part or re-persist its
 * input. postConstruct must register the part and its listener, and preDestroy undoes that.
 */
package com.raldaro.toad.ui.detailbrowser.e4;

import com.raldaro.toad.core.EmptyConnector;
import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.model.ConnectorStatus;
import com.raldaro.toad.model.IDbo;
import com.raldaro.toad.model.ModelDefinitionFactory;
import com.raldaro.toad.qp5.model.ModelDefinition;
import com.raldaro.toad.services.IConnectionService;
import com.raldaro.toad.ui.api.outline.IOutlinePage;
import com.raldaro.toad.ui.detailbrowser.DetailBrowserInput;
import com.raldaro.toad.ui.detailbrowser.IDetailBrowserPart;
import com.raldaro.toad.ui.detailbrowser.e4.parts.ISaveablePart;
import com.raldaro.toad.ui.detailbrowser.outline.E4DetailBrowserOutlinePage;
import com.raldaro.toad.ui.dialogs.SheetMessageDialog;
import com.raldaro.toad.ui.refactoring.RenameModelDefinitionChange;
import com.raldaro.toad.ui.util.PartAdapterE4;
import com.raldaro.toad.ui.util.io.PartInputPersistor;
import com.raldaro.toad.util.functions.OptionalInstance;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.annotation.PostConstruct;
import javax.annotation.PreDestroy;
import javax.inject.Inject;

import org.eclipse.e4.core.contexts.ContextInjectionFactory;
import org.eclipse.e4.core.contexts.IEclipseContext;
import org.eclipse.e4.core.di.annotations.Optional;
import org.eclipse.e4.core.services.events.IEventBroker;
import org.eclipse.e4.ui.di.Focus;
import org.eclipse.e4.ui.di.Persist;
import org.eclipse.e4.ui.di.UIEventTopic;
import org.eclipse.e4.ui.di.UISynchronize;
import org.eclipse.e4.ui.model.application.MContribution;
import org.eclipse.e4.ui.model.application.ui.basic.MPart;
import org.eclipse.e4.ui.model.application.ui.basic.MPartStack;
import org.eclipse.e4.ui.model.application.ui.basic.MStackElement;
import org.eclipse.e4.ui.workbench.modeling.EModelService;
import org.eclipse.e4.ui.workbench.modeling.EPartService;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.swt.widgets.Display;

public abstract class AbstractDetailBrowserPart implements IDetailBrowserPart {

    @Inject
    protected IConnectionService connectionService;

    @Inject
    protected IEclipseContext context;

    @Inject
    protected IEventBroker eventBroker;

    @Inject
    protected EModelService modelService;

    @Inject
    protected MPart part;

    @Inject
    protected PartInputPersistor partInputPersistor;

    @Inject
    protected UISynchronize uiSync;

    protected final PartAdapterE4 partListener = new PartAdapterE4() {

        // Returns the MPart of the IDetailBrowserPart found in p's context, or null when there is
        // none; this lets activation of a sub-part count as activation of this browser.
        private MPart getParentPart(MPart p) {
            return OptionalInstance.of(p.getContext().get(IDetailBrowserPart.class), IDetailBrowserPart.class)
                    .map(IDetailBrowserPart::getPart)
                    .orElseGet(() -> null);
        }

        @Override
        public void partActivated(MPart p) {
            if (p == part || getParentPart(p) == part) {
                getDbo().ifPresent(dbo -> eventBroker.post("DETAIL_BROWSER/DBO_ACTIVATED", dbo));
            }
        }

        @Override
        public void partVisible(MPart p) {
            // Acts only while connected and while the object still resolves; the object itself is
            // not used.
            if (p == part && getConnector().getStatus() == ConnectorStatus.CONNECTED) {
                getDbo().ifPresent(dbo -> updateVisibility());
            }
        }

        private void updateVisibility() {
            OptionalInstance.of(modelService.find("com.raldaro.toad.part.detailbrowser.stack", part), MPartStack.class)
                    .ifPresent(this::updateVisibility);
        }

        // Copies visibility to every child first, then selects the first child only if none is
        // selected; an empty stack is left without a selection.
        private void updateVisibility(MPartStack stack) {
            stack.getChildren().forEach(this::updateVisibility);
            if (part.isVisible() && part.isToBeRendered() && stack.getSelectedElement() == null) {
                for (MStackElement i : stack.getChildren()) {
                    stack.setSelectedElement(i);
                    break;
                }
            }
        }

        private void updateVisibility(MStackElement p) {
            p.setToBeRendered(part.isToBeRendered());
            p.setVisible(part.isVisible());
        }
    };

    /**
     * Sub-parts registered through addSubPart; save and getSubPart read this list, and preDestroy
     * clears it.
     */
    protected final List<MPart> parts = new ArrayList<>();

    @Inject
    protected EPartService partService;

    @Inject
    protected UISynchronize ui;

    /**
     * Stays null until createOutline runs; preDestroy disposes it only when it is set.
     */
    private E4DetailBrowserOutlinePage outlinePage;

    @Override
    public void addSubPart(MPart part) {
        parts.add(part);
    }

    @Focus
    private void focusGained() {
        // On focus, a connected part whose object no longer resolves warns once and closes.
        // closing is set before the asynchronous close so that focus events arriving before it
        // runs show no second warning. The flag is never reset.
        if (getConnector().getStatus() == ConnectorStatus.CONNECTED && !getDbo().isPresent() && !closing.get()) {
            SheetMessageDialog.openWarning(Display.getCurrent().getActiveShell(), "Object not found",
                    "Object was not found in the database. It was probably dropped. Detail will be closed");
            closing.set(true);
            uiSync.asyncExec(this::close);
        }
    }

    private final AtomicBoolean closing = new AtomicBoolean(false);

    protected void close() {
        // Hiding with force set is done only once the part has a widget; otherwise the call does
        // nothing.
        if (part.getWidget() != null) {
            part.getContext().get(EPartService.class).hidePart(part, true);
        }
    }

    /**
     * The outline gets its injection from this part's context and is published in the part context
     * under both IOutlinePage and its concrete class.
     */
    protected void createOutline(IDbo dbo) {
        outlinePage = new E4DetailBrowserOutlinePage(dbo, part);
        ContextInjectionFactory.inject(outlinePage, context);
        part.getContext().set(IOutlinePage.class, outlinePage);
        part.getContext().set(E4DetailBrowserOutlinePage.class, outlinePage);
    }

    @Inject
    @Optional
    private void dboDroppedCallback(@UIEventTopic("DBO/DROPPED") IDbo dbo) {
        // Ignores null events and drops on another connector, which is compared by identity; it
        // closes only when the dropped object's model definition equals the input's.
        if (dbo == null) {
            return;
        }
        if (getConnector() != dbo.getConnector()) {
            return;
        }

        ModelDefinition droppedMd = ModelDefinitionFactory.create(dbo);

        getInput()
            .map(DetailBrowserInput::getModelDefinition)
            .filter(droppedMd::equals)
            .ifPresent(d -> close());
    }

    protected void dboRenamed(RenameModelDefinitionChange change, DetailBrowserInput i) {
        ModelDefinition modelDefinition = i.getModelDefinition();
        // Only an input whose definition equals the old one is rewritten. The new input takes the
        // current connector's UUID and the new definition.
        if (modelDefinition.equals(change.getOldDefinition())) {
            UUID uuid = getConnector().getUUID();
            DetailBrowserInput input = DetailBrowserInput.build(uuid, change.getNewDefinition());
            partInputPersistor.persistPartInput(part, input);
        }
    }

    @Inject
    @Optional
    private void dboRenamedCallback(@UIEventTopic("DBO/RENAMED") RenameModelDefinitionChange change) {
        // Filters the same way as the drop callback: null events and other connectors are ignored.
        if (change == null) {
            return;
        }
        if (getConnector() != change.getConnector()) {
            return;
        }

        java.util.Optional<DetailBrowserInput> input = getInput();
        input.ifPresent(i -> dboRenamed(change, i));
    }

    @Override
    public IConnector getConnector() {
        // Never returns null. With no input, or a UUID that the connection service maps to null,
        // the result is the EmptyConnector singleton.
        return getInput()
               .map(DetailBrowserInput::getConnectorUUID)
               .map(connectionService::getConnection)
               .orElseGet(EmptyConnector::getInstance);
    }

    @Override
    public java.util.Optional<IDbo> getDbo() {
        // Empty when there is no input, the connection is unknown, or the model finder does not
        // find the definition.
        return getInput().flatMap(this::getInput);
    }

    public java.util.Optional<DetailBrowserInput> getInput() {
        // The input is restored with the concrete subclass's class loader.
        return OptionalInstance.of(partInputPersistor.restorePartInput(part, DetailBrowserInput.class, getClass().getClassLoader()), DetailBrowserInput.class);
    }

    private java.util.Optional<? extends IDbo> getInput(DetailBrowserInput i) {
        // ofNullable turns an unknown connector UUID into an empty result instead of a
        // NullPointerException.
        java.util.Optional<IConnector> cn = java.util.Optional.ofNullable(connectionService.getConnection(i.getConnectorUUID()));
        return cn.map(IConnector::getModelFinder).flatMap(mf -> mf.find(i.getModelDefinition(), true));
    }

    @Override
    public MPart getPart() {
        return part;
    }

    @PostConstruct
    void postConstruct(EPartService ps) {
        part.getContext().set(IDetailBrowserPart.class, this);
        ps.addPartListener(partListener);
        part.getContext().set(IConnector.class, getConnector());
    }

    @PreDestroy
    void preDestroy(EPartService ps) {
        java.util.Optional.ofNullable(outlinePage).ifPresent(IOutlinePage::dispose);
        ps.removePartListener(partListener);
        parts.clear();
    }

    @Persist
    void save() {
        parts.stream()
            .map(MContribution::getObject)
            .filter(ISaveablePart.class::isInstance)
            .map(ISaveablePart.class::cast)
            .forEach(ISaveablePart::save);
    }

    @Override
    public boolean isSelected(MPart part) {
        // Compares by identity with the stack's selected element and gives false when the stack is
        // not found.
        return getPartStack()
                .map(MPartStack::getSelectedElement)
                .map(e -> e == part)
                .orElse(Boolean.FALSE);
    }

    private java.util.Optional<MPartStack> getPartStack() {
        // The stack is searched by element id, with this part as the search root.
        return OptionalInstance.of(modelService.find("com.raldaro.toad.part.detailbrowser.stack", part), MPartStack.class);
    }

    public void setSelection(int subpartIndex, ISelection subPartSelection) {
        getPartStack().ifPresent(stack -> setSelection(subpartIndex, subPartSelection, stack));
    }

    private void setSelection(int subpartIndex, ISelection subPartSelection, MPartStack stack) {
        // An index at or beyond the child count is ignored; a negative index passes this check and
        // makes get throw.
        if (stack.getChildren().size() > subpartIndex) {
            MStackElement newSelectedPart = stack.getChildren().get(subpartIndex);
            stack.setSelectedElement(newSelectedPart);
            // The selection is placed in the new element's context only when that element is an
            // MPart.
            OptionalInstance.of(newSelectedPart, MPart.class)
                    .map(MPart::getContext)
                    .ifPresent(c -> c.set(ISelection.class, subPartSelection));
        }
    }

    public java.util.Optional<MPart> getSubPart(String elementId) {
        // Matches registered sub-parts by element id; if several share the id, findAny may return
        // any one of them.
        return parts.stream().filter(subPart -> subPart.getElementId().equals(elementId)).findAny();
    }
}
