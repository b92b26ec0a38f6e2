/*
 * Validates object names in dialogs and wizards by delegating to an IObjectNameValidator, but
 * first makes sure the model collections that validator asks for are loaded. On the first validate
 * call, the preloader runs in the given runnable context. It resolves each requested ModelType to
 * a collection of the connector's model for the current container, and loads those not yet loaded.
 * Once this has succeeded, later calls skip it. Name checking then runs on the calling thread with
 * a null progress monitor, and an interruption or load failure becomes an error status.
 */
package com.raldaro.toad.ui.wizards.model.validators;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.model.IDbo;
import com.raldaro.toad.model.IDboCollection;
import com.raldaro.toad.model.LoadType;
import com.raldaro.toad.model.ModelType;
import com.raldaro.toad.qp5.model.ModelDefinition;
import com.raldaro.toad.util.logging.Logger;
import com.raldaro.toad.util.progress.ProgressMonitorProgressWatcher;

import java.lang.reflect.InvocationTargetException;
import java.util.Arrays;
import java.util.Collection;
import java.util.Objects;
import java.util.function.Supplier;
import java.util.stream.Collectors;

import org.eclipse.core.databinding.validation.IValidator;
import org.eclipse.core.databinding.validation.ValidationStatus;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.jface.operation.IRunnableContext;

/**
 * <p>IValidator wrapping an IObjectNameValidator, that preloads the needed collections
 * and can be used to validate names in dialogs/wizards.</p>
 */
public class WizardValidatorPreloadingWrapper implements IValidator
{
   private final IConnector connector;
   private final Supplier<ModelDefinition> container;

   private final CollectionsPreloader collectionsPreloader;

   private final IObjectNameValidator validator;

   public static class CollectionsPreloader
   {
      private final Supplier<Collection<IDboCollection>> collections;
      private final IRunnableContext context;
      /**
       * Set only after a run completes without exception, so a cancelled or failed preload is
       * tried again on the next validate call.
       */
      private boolean preloaded = false;

      public CollectionsPreloader(IRunnableContext context, final Supplier<Collection<IDboCollection>> collections)
      {
         this.context = context;
         this.collections = collections;
      }

      public void preload() throws InterruptedException
      {
         if (preloaded)
         {
            return;
         }
         try
         {
            // Runs forked and cancelable. The supplier is called twice, once for the task size and
            // once for the loop, so the collections are looked up again on each call.
            context.run(true, true, monitor -> {
               monitor.beginTask("Preloading collections...", collections.get().size());
               for (IDboCollection<? extends IDbo> collection : collections.get())
               {
                  if (!collection.isLoaded())
                  {
                     collection.load(LoadType.LOAD);
                  }
                  monitor.worked(1);
               }
            });
         }
         catch (InvocationTargetException e)
         {
            Logger.getLogger(getClass()).error(e);
            // Every load failure is turned into InterruptedException so validate reports it with
            // the same interrupted status; the cause itself is only logged.
            throw new InterruptedException();
         }
         preloaded = true;
      }

   }

   public WizardValidatorPreloadingWrapper(IObjectNameValidator validator, final Supplier<ModelDefinition> container, IConnector connector, IRunnableContext runnableContext)
   {
      this.validator = validator;
      // The supplier is lazy, so the container and the model finder are read when preloading runs,
      // not when the wrapper is built.
      this.collectionsPreloader = new CollectionsPreloader(runnableContext, () -> getCollections(validator, container, connector));
      this.connector = connector;
      this.container = container;
   }

   private Collection<IDboCollection> getCollections(IObjectNameValidator validator, final Supplier<ModelDefinition> container, IConnector connector)
   {
      return Arrays.stream(validator.getCollectionPreloaderTypes())
         .map(type -> mapCollection(container, connector, type))
         .filter(Objects::nonNull)
         .collect(Collectors.toList());
   }

   private IDboCollection<? extends IDbo> mapCollection(final Supplier<ModelDefinition> container, IConnector connector, ModelType type)
   {
      // Yields null when the finder has no model for the container; getCollections filters those
      // out, so such types are not preloaded.
      return connector.getModelFinder().find(container.get(), true).map(c -> c.getCollection(type)).orElse(null);
   }

   @Override
   public IStatus validate(Object value)
   {
      try
      {
         collectionsPreloader.preload();
         // Preloading comes first so the wrapped validator sees loaded collections.
         return validateName(new NullProgressMonitor(), (String) value);
      }
      catch (InterruptedException e)
      {
         Logger.getLogger(this.getClass()).error(e);
         return ValidationStatus.error("Validation interrupted");
      }
   }

   private IStatus validateName(IProgressMonitor monitor, String name) throws InterruptedException
   {
      monitor.beginTask("Validating name...", IProgressMonitor.UNKNOWN);
      return validator.validate(connector, container.get(), name, new ProgressMonitorProgressWatcher(monitor));
   }

}
