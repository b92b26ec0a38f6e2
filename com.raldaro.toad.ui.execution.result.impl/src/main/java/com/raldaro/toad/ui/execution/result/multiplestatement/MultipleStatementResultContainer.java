/*
 * Groups the results of one or more executed statements behind one viewer input, one explain plan
 * and shared listener registration. The constructor builds the viewer input from the statements
 * and computes an explain plan from its data models. It also registers a one-shot data-model
 * listener that recomputes the plan once a fetch finishes, notifies the explain listeners and then
 * removes itself. Editing-support listeners are forwarded to every statement. Editing is offered
 * only for a single statement, and otherwise a read-only support is returned.
 */
package com.raldaro.toad.ui.execution.result.multiplestatement;

import com.raldaro.toad.execution.result.datamodel.api.DataModelAdapter;
import com.raldaro.toad.execution.result.datamodel.api.IDataModel;
import com.raldaro.toad.explainplan.IExplainPlan;
import com.raldaro.toad.ui.editor.ExplainPlanFactory;
import com.raldaro.toad.ui.execution.result.api.IMultipleStatementResultContainer;
import com.raldaro.toad.ui.execution.result.api.IStatementResult;
import com.raldaro.toad.ui.execution.result.editing.api.IEditingSupport;
import com.raldaro.toad.ui.execution.result.editing.api.IEditingSupportStateListener;
import com.raldaro.toad.ui.execution.result.editing.api.IExplainStateListener;
import com.raldaro.toad.ui.execution.result.editing.api.ReadOnlyEditingSupport;
import com.raldaro.toad.ui.execution.result.multipledatamodel.IDataModelViewerInput;
import com.raldaro.toad.ui.execution.result.multipledatamodel.impl.DataModelInputFactory;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class MultipleStatementResultContainer implements IMultipleStatementResultContainer {

   private final List<IStatementResult> statements;
   private final IDataModelViewerInput dataModelViewerInput;
   /**
    * Not final: it is replaced once after the first finished fetch, so getExplainPlan can return a
    * different plan before and after.
    */
   private IExplainPlan explainPlan;
   /**
    * Plain list, so adding the same listener twice makes it notified twice. Listeners hear only
    * the single recomputation, so they must be added before that fetch finishes.
    */
   private final Collection<IExplainStateListener> explainListeners = new ArrayList<IExplainStateListener>();

   public MultipleStatementResultContainer(List<IStatementResult> statements, final DataModelInputFactory dataModelInputFactory,
         final ExplainPlanFactory explainPlanFactory) {
      this.statements = statements;
      this.dataModelViewerInput = dataModelInputFactory.createModel(statements);
      // Computed from the data models as they stand at construction, which can be before any rows
      // are fetched.
      this.explainPlan = explainPlanFactory.filterAndCreate(getDataModelViewerInput().getDataModels());
      this.dataModelViewerInput.addDataModelListener(new DataModelAdapter() {
         @Override
         public void dataModelFetchFinished(boolean nextFetchPending, boolean cancelled, boolean fullyFetched) {
            // Recomputes the plan from the data models as they stand once the fetch has finished.
            MultipleStatementResultContainer.this.explainPlan = explainPlanFactory.filterAndCreate(MultipleStatementResultContainer.this.dataModelViewerInput
                  .getDataModels());
            for (IExplainStateListener listener : explainListeners) {
               listener.explainStateChanged();
            }
            // Removing itself makes this a one-time update, so later fetch completions leave the
            // plan unchanged.
            MultipleStatementResultContainer.this.dataModelViewerInput.removeDataModelListener(this);
         }
      });
   }

   @Override
   public List<IStatementResult> getStatements() {
      return statements;
   }

   @Override
   public void addEditingSupportStateListener(IEditingSupportStateListener listener) {
      // Adding to every statement lets one listener hear changes from all of them; removal below
      // mirrors this.
      for (IStatementResult result : statements) {
         result.addEditingSupportStateListener(listener);
      }
   }

   @Override
   public void removeEditingSupportStateListener(IEditingSupportStateListener listener) {
      for (IStatementResult result : statements) {
         result.removeEditingSupportStateListener(listener);
      }
   }

   @Override
   public boolean isEmpty() {
      // Returns false as soon as any statement's data model has an item; with no statements at
      // all, the result is true.
      for (IStatementResult result : statements) {
         IDataModel dataModel = result.getDataModel();
         if (dataModel.getItemCount() > 0) {
            return false;
         }
      }

      return true;
   }

   @Override
   public IEditingSupport getEditingSupport() {
      // With two or more statements, or with none, the read-only support is returned, so only a
      // single statement's result can be edited.
      if (getStatements().size() == 1) {
         return getStatements().iterator().next().getEditingSupport();
      } else {
         return ReadOnlyEditingSupport.INSTANCE;
      }
   }

   @Override
   public IDataModelViewerInput getDataModelViewerInput() {
      return dataModelViewerInput;
   }

   @Override
   public IExplainPlan getExplainPlan() {
      return explainPlan;
   }

   @Override
   public void removeExplainStateListener(IExplainStateListener explainStateListener) {
      explainListeners.remove(explainStateListener);
   }

   @Override
   public void addExplainStateListener(IExplainStateListener explainStateListener) {
      explainListeners.add(explainStateListener);

   }
}
