/*
 * Base for e4 handlers that provides the injected active shell and a helper for running handler
 * code. A SolvableException thrown by the code is posted to the event broker. Any other failure
 * goes to JFace SafeRunnable's handling.
 */
package com.raldaro.toad.ui.handlers.e4;

import com.raldaro.toad.event.SolvableException;
import com.raldaro.toad.event.broker.EventBroker;

import javax.inject.Inject;
import javax.inject.Named;

import org.eclipse.e4.core.di.annotations.Optional;
import org.eclipse.e4.ui.services.IServiceConstants;
import org.eclipse.jface.util.SafeRunnable;
import org.eclipse.swt.widgets.Shell;

public abstract class AbstractActionHandler {
   /**
    * Optional injection, so the shell is null when no active shell is in the context.
    */
   @Inject @Optional
   @Named(IServiceConstants.ACTIVE_SHELL)
   Shell shell;

   protected interface IHandlerMethod {
      void run() throws SolvableException;
   }

   protected static void runSafely(final IHandlerMethod runnable) {
      SafeRunnable.run(new SafeRunnable() {
         @Override
         public void run() throws SolvableException {
            try {
               runnable.run();
            } catch (SolvableException e) {
               // The exception is posted instead of rethrown, so SafeRunnable never sees it as a
               // failure.
               EventBroker.getInstance().post(e);
            }
         }
      });
   }

   protected Shell getShell() {
      return shell;
   }
}
