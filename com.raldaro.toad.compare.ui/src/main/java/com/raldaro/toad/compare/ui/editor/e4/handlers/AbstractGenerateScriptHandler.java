/*
 * Generates change scripts from model differences on a background Eclipse Job and hands the text
 * to a caller-supplied consumer; it also posts script-generation events on the global event
 * broker.
 */
package com.raldaro.toad.compare.ui.editor.e4.handlers;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.dbmodel.api.IContainer;
import com.raldaro.toad.dbmodel.api.IModelDifference;
import com.raldaro.toad.event.broker.EventBroker;
import com.raldaro.toad.event.specific.reactive.builder.CompareScriptGenerateEventBuilder;
import com.raldaro.toad.generator.create.GeneratorProviderHelper;
import com.raldaro.toad.generator.create.IGeneratorHelper;
import com.raldaro.toad.model.IDboContainer;
import com.raldaro.toad.services.ActiveContainerService;

import java.util.HashMap;
import java.util.List;
import java.util.Optional;
import java.util.function.Consumer;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;

public abstract class AbstractGenerateScriptHandler extends AbstractCompareEditorHandler {

    /**
     * Returns once the job is scheduled; scriptConsumer runs later on the job's worker thread, not
     * on the caller's, so UI work inside it must be dispatched to the display thread.
     */
    protected void generateScript(final List<IModelDifference> differences,
                                  final IContainer container,
                                  final boolean forSource,
                                  final IConnector connector,
                                  final Consumer<String> scriptConsumer) {
        Job job = new Job("Generating script...") {

            @Override
            protected IStatus run(IProgressMonitor monitor) {
                // The generator is looked up for the given container on each run.
                IGeneratorHelper generator = GeneratorProviderHelper.getInstance().getGenerator(container);
                StringBuilder script = null;
                Optional<IDboContainer> currentContainer = ActiveContainerService.getInstance().getCurrentContainer(connector);
                // The active container's name is passed only when a connector was given and a
                // container is current; otherwise the overload without it is used.
                if (connector != null && !currentContainer.isEmpty()) {
                    // Both maps are fresh and empty on every call.
                    script = generator.getChangeScript(differences, container, forSource,
                            new HashMap<>(),
                            new HashMap<>(), currentContainer.get().getName());
                } else {
                    script = generator.getChangeScript(differences, container, forSource,
                            new HashMap<>(),
                            new HashMap<>());
                }
                scriptConsumer.accept(script.toString());
                // Reports OK whenever the generator returns; an exception from it ends the job
                // without calling the consumer.
                return Status.OK_STATUS;
            }
        };

        job.schedule();
    }

    protected void publishScriptGenerateEvent(long compareId, String destination, boolean isSource) {
        CompareScriptGenerateEventBuilder builder = new CompareScriptGenerateEventBuilder();
        builder.compareId(compareId);
        builder.isSource(isSource);
        builder.destination(destination);
        EventBroker.getInstance().post(builder.build());
    }

}
