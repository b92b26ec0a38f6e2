/*
 * Singleton factory created by dependency injection that builds a MultipleStatementResultContainer
 * for a list of statement results. It passes along the injected data-model input factory and
 * explain plan factory.
 */
package com.raldaro.toad.ui.execution.result.multiplestatement;

import com.raldaro.toad.ui.editor.ExplainPlanFactory;
import com.raldaro.toad.ui.execution.result.api.IMultipleStatementResultContainer;
import com.raldaro.toad.ui.execution.result.api.IStatementResult;
import com.raldaro.toad.ui.execution.result.multipledatamodel.impl.DataModelInputFactory;

import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.eclipse.e4.core.di.annotations.Creatable;

@Creatable
@Singleton
public class StatementResultContainerFactory implements IStatementResultContainerFactory {

   @Inject
   private DataModelInputFactory dataModelInputFactory;
   @Inject
   private ExplainPlanFactory explainPlanFactory;

   @Override
   public IMultipleStatementResultContainer create(List<IStatementResult> statements) {
      return new MultipleStatementResultContainer(statements, dataModelInputFactory, explainPlanFactory);
   }

}
