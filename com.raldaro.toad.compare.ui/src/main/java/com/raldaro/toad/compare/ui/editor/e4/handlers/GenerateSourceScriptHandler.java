/*
 * Handler for the left toolbar's generate-source-script tool item, built on a superclass that is
 * given the file command first and watches the four commands from getCommandsToObserve. It listens
 * to the input's CompareManager from construction until preDestroy. Each compare or job event asks
 * the renderer to re-check the item's enablement, which runs canExecute again.
 */
package com.raldaro.toad.compare.ui.editor.e4.handlers;

import com.raldaro.toad.compare.helper.CompareManager;
import com.raldaro.toad.compare.ui.editor.SchemaCompareEditorInput;
import com.raldaro.toad.compare.ui.editor.e4.predicates.NoDifferencesPredicate;
import com.raldaro.toad.compare.ui.editor.e4.progress.CompareProgressState;
import com.raldaro.toad.compare.ui.images.CompareImageAdapter;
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

public class GenerateSourceScriptHandler extends AbstractLastExecutedCommandHadler implements CompareManager.ICompareListener
{
    private static final String FILE = "toad.compare.ui.fileScriptForSource";
    private static final String CLIPBOARD = "toad.compare.ui.clipboardScriptForSource";
    private static final String WORKSHEET = "toad.compare.ui.worksheetScriptForSource";
    private static final String UPDATE_OBJECTS_IN_DATABASE = "com.raldaro.toad.compare.ui.updateObjectsInDatabase";

    private static final String ELEMENT_ID = "toad.compare.ui.toolbar.left.directtoolitem.generateSourceScript";

    private final SchemaCompareEditorInput input;
    private final IEventBroker broker;

    @Inject
    public GenerateSourceScriptHandler(ECommandService service, CommandRunner runner, SchemaCompareEditorInput input, IEventBroker broker)
    {
        super(FILE, service, runner);

        this.input = input;
        this.broker = broker;

        // Registering here means the listener has to be removed in preDestroy; otherwise the
        // compare manager would keep calling update on a disposed handler.
        input.getCompareManager().addCompareListener(this);
    }

    @PreDestroy
    public void preDestroy()
    {
        input.getCompareManager().removeCompareListener(this);
    }

    @Override
    protected List<String> getCommandsToObserve()
    {
        return Arrays.asList(UPDATE_OBJECTS_IN_DATABASE, FILE, CLIPBOARD, WORKSHEET);
    }

    /**
     * The first call stores the rendered item. When the source deploy strategy is
     * DIFFERENCE_TO_DATABASE_STRATEGY, it also switches the last command, label, tooltip and icon
     * to updating objects in the database; later calls skip this. The item is enabled only while
     * no compare is running and NoDifferencesPredicate does not hold for the input.
     */
    @CanExecute
    public boolean canExecute(MItem element)
    {
        if (this.element == null)
        {
            this.element = element;
            if ("DIFFERENCE_TO_DATABASE_STRATEGY".equals(input.getSrcDeployStrategy().getStrategyId()))
            {
                lastExecutedCommand = UPDATE_OBJECTS_IN_DATABASE;
                element.setLabel("Update Objects in Database");
                element.setTooltip("Update Objects in Database");
                element.setIconURI(CompareImageAdapter.APPLY_TO_SOURCE.getIconURI());
            }
        }

        return !new CompareProgressState(input).isCompareRunning() && !new NoDifferencesPredicate().test(input);
    }

    /**
     * The selector matches only DirectToolItemImpl elements with ELEMENT_ID, so only this toolbar
     * item has its enablement re-checked.
     */
    private void update()
    {
        // Posted, not sent: the compare jobs call this from several threads at once, and the
        // renderer's injected update method then runs with the event taken away by another thread.
        broker.post("org/eclipse/e4/ui/renderer/requestEnablementUpdate",
                    (Selector)examinedElement -> OptionalInstance.of(examinedElement, DirectToolItemImpl.class)
                                                                           .map(e -> e.getElementId().equals(ELEMENT_ID))
                                                                           .orElse(Boolean.FALSE));
    }

    @Override
    public void compareFinished()
    {
        update();
    }

    @Override
    public void jobStarted()
    {
        update();
    }

    @Override
    public void jobFinished()
    {
        update();
    }
}
