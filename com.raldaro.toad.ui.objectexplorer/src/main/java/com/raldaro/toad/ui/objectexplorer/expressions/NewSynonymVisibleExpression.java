/*
 * Never shows the new synonym item: evaluate returns false for every selection and factory
 * service, and no validate hook is overridden.
 */
package com.raldaro.toad.ui.objectexplorer.expressions;

import com.raldaro.toad.ui.services.e4.DatabaseSystemFactoryService;

import javax.inject.Named;

import org.eclipse.e4.core.contexts.Active;
import org.eclipse.e4.core.di.annotations.Evaluate;
import org.eclipse.e4.core.di.annotations.Optional;
import org.eclipse.jface.viewers.IStructuredSelection;

/**
 * Visible expression for the new Synonym command menu item
 */
public class NewSynonymVisibleExpression extends NewDboVisibleExpression {

  @Evaluate
  public boolean evaluate(@Optional @Active @Named("OE_SELECTION") IStructuredSelection selection, DatabaseSystemFactoryService factoryService) {
    // Neither the selection nor the factory service is read.
    return false;
  }
}
