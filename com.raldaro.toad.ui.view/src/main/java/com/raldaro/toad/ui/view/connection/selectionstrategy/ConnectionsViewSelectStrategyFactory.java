/*
 * Picks a strategy factory by the type of the first selected element. Connectors, workbench editor
 * parts and e4 model parts each get their own factory, and anything else gets the no-op default.
 * e4 creates and holds the instance as a singleton and injects the context it passes on.
 */
package com.raldaro.toad.ui.view.connection.selectionstrategy;

import com.raldaro.toad.core.IConnector;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.eclipse.e4.core.contexts.ContextInjectionFactory;
import org.eclipse.e4.core.contexts.IEclipseContext;
import org.eclipse.e4.core.di.annotations.Creatable;
import org.eclipse.e4.ui.model.application.ui.basic.MPart;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.IEditorPart;

@Creatable
@Singleton
public class ConnectionsViewSelectStrategyFactory implements ISelectStrategyFactory {
   @Inject
   private IEclipseContext e4context;
   
   @Override
   public ISelectStrategy create(ISelectionContext context) {
      // The cast is unchecked, so this must sit behind a guard such as CheckStructuredSelection;
      // with several elements, only the first one decides.
      Object selectedObject = ((IStructuredSelection)context.getSelection()).getFirstElement();
      if (selectedObject instanceof IConnector) {
         return new ConnectorSelectedStrategyFactory().create(context);
      } else if (selectedObject instanceof IEditorPart) {
         return new PartSelectedStrategyFactory().create(context);
      } else if (selectedObject instanceof MPart) {
         E4PartSelectedStrategyFactory factory = new E4PartSelectedStrategyFactory((MPart)selectedObject);
         // The part factory is built with new, so its @Inject field is filled here from this
         // singleton's context.
         ContextInjectionFactory.inject(factory, e4context);
         return factory.create(context);
      }
      return ISelectStrategy.DEFAULT;
   }
}
