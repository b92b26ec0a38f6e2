package com.raldaro.toad.compare.ui.editor.e4.handlers;

import com.raldaro.toad.compare.helper.CompareManager;
import com.raldaro.toad.compare.ui.editor.SchemaCompareEditorInput;
import com.raldaro.toad.compare.ui.editor.e4.predicates.NoDifferencesPredicate;
import com.raldaro.toad.compare.ui.editor.e4.progress.CompareProgressState;
import com.raldaro.toad.ui.images.ImageAdapter;
import com.raldaro.toad.ui.services.e4.CommandRunner;
import com.raldaro.toad.util.functions.OptionalInstance;

import java.util.Arrays;
import java.util.List;

import javax.annotation.PreDestroy;
import javax.inject.Inject;

import org.eclipse.e4.core.commands.ECommandService;
import org.eclipse.e4.core.di.annotations.CanExecute;
import org.eclipse.e4.core.services.events.IEventBroker;
import org.eclipse.e4.ui.model.application.ui.menu.MItem;
import org.eclipse.e4.ui.model.application.ui.menu.impl.DirectToolItemImpl;
import org.eclipse.e4.ui.workbench.Selector;

/**
 * Toolbar handler whose item defaults to the file script command and registers as a compare
 * listener so the item's enablement is refreshed when compares and jobs start or finish.
 */
public class GenerateTargetScriptHandler extends AbstractLastExecutedCommandHadler implements CompareManager.ICompareListener {

    private static final String FILE = "toad.compare.ui.fileScriptForTarget";
    private static final String CLIPBOARD = "toad.compare.ui.clipboardScriptForTarget";
    private static final String WORKSHEET = "toad.compare.ui.worksheetScriptForTarget";

    private static final String UPDATE_OBJECTS_IN_REPOSITORY = "com.raldaro.toad.compare.ui.updateObjectsInRepository";

    private static final String ELEMENT_ID = "toad.compare.ui.toolbar.left.directtoolitem.generateTargetScript";

    private final SchemaCompareEditorInput input;
    private final IEventBroker broker;

    @Inject
    public GenerateTargetScriptHandler(final ECommandService service, final CommandRunner runner, final SchemaCompareEditorInput input,
            final IEventBroker broker) {
        super(FILE, service, runner);
        this.input = input;
        this.broker = broker;
        // Registering in the constructor means the listener lives as long as the handler;
        // preDestroy must remove it or the compare manager keeps this handler reachable.
        input.getCompareManager()
                .addCompareListener(this);
    }

    @PreDestroy
    public void preDestroy() {
        input.getCompareManager()
                .removeCompareListener(this);
    }

    @Override
    protected List<String> getCommandsToObserve() {
        return Arrays.asList(UPDATE_OBJECTS_IN_REPOSITORY, FILE, CLIPBOARD, WORKSHEET);
    }

    @CanExecute
    public boolean canExecute(final MItem element) {
        // The model element is only known once canExecute is first called, so the one-time
        // relabelling for the repository strategy happens here rather than in the constructor.
        if (this.element == null) {
            this.element = element;
            if ("DIFFERENCE_TO_DATABASE_STRATEGY".equals(input.getSrcDeployStrategy()
                    .getStrategyId())) {
                // With this strategy the item starts as the repository update command instead of
                // the file script, with matching label, tooltip and icon.
                lastExecutedCommand = UPDATE_OBJECTS_IN_REPOSITORY;
                element.setLabel("Update Objects in Repository");
                element.setTooltip("Update Objects in Repository");
                element.setIconURI(ImageAdapter.OVERWRITE_TO_LOCAL_DISC.getIconURI());
            }
        }
        // Disabled while a compare runs or when the compare found no differences.
        return !new CompareProgressState(input).isCompareRunning() && !new NoDifferencesPredicate().test(input);
    }

    private void update() {
        // Asks the renderer to re-evaluate enablement only for the direct tool item with this
        // element id; every other element is rejected by the selector.
        // Posted, not sent: the compare jobs call this from several threads at once, and the
        // renderer's injected update method then runs with the event taken away by another thread.
        broker.post("org/eclipse/e4/ui/renderer/requestEnablementUpdate", (Selector) examinedElement -> OptionalInstance.of(
                examinedElement, DirectToolItemImpl.class).map(e -> e.getElementId()
                        .equals(ELEMENT_ID))
                .orElse(Boolean.FALSE));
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
