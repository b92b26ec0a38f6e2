/*
 * Runs under a progress monitor to look up, through the connector's model finder, the database
 * object that a model definition describes. If the object is found, a detail browser opens for it.
 * If not, a warning is shown instead. The finder reports progress into the same monitor through a
 * watcher wrapper.
 */
package com.raldaro.toad.ui.handlers;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.model.IDbo;
import com.raldaro.toad.qp5.model.ModelDefinition;
import com.raldaro.toad.ui.dialogs.SheetMessageDialog;
import com.raldaro.toad.ui.e4.services.E4Services;
import com.raldaro.toad.util.progress.ProgressMonitorProgressWatcher;

import java.lang.reflect.InvocationTargetException;
import java.util.Optional;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.widgets.Display;

public final class OpenModelDefinitionDetailRunnable implements IRunnableWithProgress {
   private final ModelDefinition md;
   private final IConnector connector;

   public OpenModelDefinitionDetailRunnable(ModelDefinition md, IConnector connector) {
      this.md = md;
      this.connector = connector;
   }

   @Override
   public void run(final IProgressMonitor monitor) throws InvocationTargetException, InterruptedException {
      monitor.beginTask(NLS.bind("Opening detail for {0}", md.getName()), IProgressMonitor.UNKNOWN);
      monitor.subTask("Searchnig for model...");
      // The monitor is wrapped so the finder can report its progress into this task.
      Optional<IDbo> model = connector.getModelFinder().find(md, true, ProgressMonitorProgressWatcher.create(monitor));
      if (model.isPresent()) {
         monitor.subTask("Opening detail...");
         E4Services.getEditorsFactory().createDetailBrowser(model.get());
      } else {
         // The warning is queued on the UI thread because this runnable may run elsewhere.
         // Display.getCurrent inside the lambda therefore resolves on the UI thread, and the
         // search does not wait for the dialog.
         E4Services.getUISynchronize().asyncExec(() -> {
            SheetMessageDialog.openWarning(Display.getCurrent().getActiveShell(), NLS.bind("{0} not found", md.getName()),
                  NLS.bind("{0} not found in the database", md.getName()));
         });
      }
   }
}
