/*
 * Handles the recompare-all command: it clears the input's mapped objects and reruns the whole
 * comparison off the UI thread. The handler registers as a listener on the input's compare manager
 * when the input is injected and unregisters when it is disposed. Each job start, job end and
 * compare end then posts an enablement refresh for this command's tool item, so the button follows
 * the running state shown by canExecute.
 */
package com.raldaro.toad.compare.ui.editor.e4.handlers;

import com.raldaro.toad.compare.helper.CompareManager;
import com.raldaro.toad.compare.ui.editor.SchemaCompareEditorInput;
import com.raldaro.toad.compare.ui.editor.e4.progress.CompareProgressState;
import com.raldaro.toad.core.license.feature.FeatureSupport;
import com.raldaro.toad.util.functions.OptionalInstance;

import java.util.concurrent.CompletableFuture;

import javax.annotation.PreDestroy;
import javax.inject.Inject;

import org.eclipse.e4.core.di.annotations.CanExecute;
import org.eclipse.e4.core.di.annotations.Execute;
import org.eclipse.e4.core.di.annotations.Optional;
import org.eclipse.e4.core.services.events.IEventBroker;
import org.eclipse.e4.ui.model.application.ui.menu.impl.HandledToolItemImpl;
import org.eclipse.e4.ui.workbench.Selector;

public class RecompareAllHandler extends AbstractCompareEditorHandler implements CompareManager.ICompareListener {

    private SchemaCompareEditorInput input;

    private final FeatureSupport featureSupport;

    private final IEventBroker broker;

    @Inject
    public RecompareAllHandler(FeatureSupport featureSupport, IEventBroker broker) {
        this.featureSupport = featureSupport;
        this.broker = broker;
    }

    // The part puts its input in the context after its handlers are made, so the input is taken
    // when it arrives rather than in the constructor.
    @Inject
    @Optional
    public void setInput(SchemaCompareEditorInput input) {
        this.input = input;
        if (input != null) {
            input.getCompareManager().addCompareListener(this);
        }
    }

    @PreDestroy
    public void preDestroy() {
        if (input != null) {
            input.getCompareManager().removeCompareListener(this);
        }
    }

    @CanExecute
    public boolean canExecute() {
        // Enabled only while no compare is running and both the source and target connectors are
        // logged on.
        if (!new CompareProgressState(input).isCompareRunning() && input.getSourceConnector().isLoggedOn() && input.getTargetConnector().isLoggedOn()) {
            return true;
        }
        return false;
    }

    @Execute
    public void execute() {
        if (!checkLicense(featureSupport, input)) {
            return;
        }
        // Runs on a common-pool thread so the UI thread is not held during the recompare. Mapped
        // objects are cleared before recompare is called, on the same thread.
        CompletableFuture.runAsync(() -> {
            input.clearMappedObjects();
            input.getCompareManager().recompare(true);
        });

    }

    private void update() {
        // Posted, not sent: the compare jobs call this from several threads at once, and the
        // renderer's injected update method then runs with the event taken away by another thread.
        broker.post("org/eclipse/e4/ui/renderer/requestEnablementUpdate", (Selector) examinedElement -> {
            // Only handled tool items whose command id is the recompare-all id are rechecked;
            // other elements give false.
            return OptionalInstance.of(examinedElement, HandledToolItemImpl.class).map(e -> e.getWbCommand().getId().equals("com.raldaro.toad.compare.ui.recompareAll")).orElse(Boolean.FALSE);
        });
    }

    @Override
    public void compareFinished() {
        update();
    }

    @Override
    public void jobStarted() {
        update();
    }

    @Override
    public void jobFinished() {
        update();
    }

}
