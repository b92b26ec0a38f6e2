/*
 * Builds the detail-browser open strategy for each kind of database object through visitor
 * callbacks. Each visit lists part ids in tab order, and it can also set a script position, a
 * function that maps a selected child to a tab, and a selection. Each visit overwrites the
 * inherited strategy field, so a visit must run before getStrategy reads the result. Package
 * members, namely methods, variables, body and spec, open their owning package with the same four
 * parts: body source, spec source, info and synonyms.
 */
package com.raldaro.toad.edb.ui.detailbrowser.viewer.strategy;

import com.raldaro.toad.core.OwnerableHelper;
import com.raldaro.toad.edb.core.model.EdbBody;
import com.raldaro.toad.edb.core.model.EdbSpec;
import com.raldaro.toad.edb.core.model.api.IEdbPackage;
import com.raldaro.toad.edb.core.model.visitor.IEdbBodyVisitor;
import com.raldaro.toad.edb.core.model.visitor.IEdbPackageVisitor;
import com.raldaro.toad.edb.core.model.visitor.IEdbSpecVisitor;
import com.raldaro.toad.model.IAggregate;
import com.raldaro.toad.model.IColumn;
import com.raldaro.toad.model.IDomain;
import com.raldaro.toad.model.IFunction;
import com.raldaro.toad.model.IIndex;
import com.raldaro.toad.model.IMaterializedView;
import com.raldaro.toad.model.IMethod;
import com.raldaro.toad.model.ISequence;
import com.raldaro.toad.model.ISqlTable;
import com.raldaro.toad.model.ISynonym;
import com.raldaro.toad.model.ITrigger;
import com.raldaro.toad.model.ITriggerFunction;
import com.raldaro.toad.model.IUserDefinedType;
import com.raldaro.toad.model.IVariable;
import com.raldaro.toad.model.IView;
import com.raldaro.toad.model.visitor.IMethodVisitor;
import com.raldaro.toad.model.visitor.ISynonymVisitor;
import com.raldaro.toad.model.visitor.IVariableVisitor;
import com.raldaro.toad.postgre.model.IPgProcedure;
import com.raldaro.toad.postgre.model.visitor.IPgProcedureVisitor;
import com.raldaro.toad.postgre.ui.factory.PgOpenStrategyFactory11;
import com.raldaro.toad.ui.detailbrowser.IOpenStrategy;
import com.raldaro.toad.ui.detailbrowser.OpenStrategyBuilder;

import org.eclipse.jface.viewers.StructuredSelection;

public class EdbOpenStrategyFactory extends PgOpenStrategyFactory11 implements
    IPgProcedureVisitor,
    IEdbPackageVisitor,
    ISynonymVisitor,
    IEdbBodyVisitor,
    IEdbSpecVisitor,
    IMethodVisitor,
    IVariableVisitor {

  ///package
  private static final String PACKAGE_BODY_SOURCE = "com.raldaro.edge.detailbrowser.edb.package.bodysource";
  /**
   * These are part ids shared by every package-related strategy below, and their order sets the
   * tabs: body source at 0 and spec source at 1.
   */
  private static final String PACKAGE_SPEC_SOURCE = "com.raldaro.edge.detailbrowser.edb.package.specsource";

  /**
   * Every strategy in this factory ends its part list with SYNONYMS.
   */
  private static final String SYNONYMS = "com.raldaro.edge.detailbrowser.synonyms";
  private static final String SYNONYM_INFO = "com.raldaro.edge.detailbrowser.synonym.info";

  @Override
  public void visit(final IAggregate p_aggregate) {
    // In each call that sets it, scriptIndex is the position of the source or script part in the
    // partId list. Here 0 points at the aggregate source part.
    strategy = OpenStrategyBuilder.forObject(p_aggregate)
        .scriptIndex(0)
        .partId("com.raldaro.edge.detailbrowser.pg.aggregate.source",
            "com.raldaro.edge.detailbrowser.info",
            "com.raldaro.edge.detailbrowser.pg.aggregate.parameters",
            "com.raldaro.edge.detailbrowser.pg.grants",
            SYNONYMS)
        .build();
  }

  @Override
  public void visit(final IPgProcedure p_procedure) {
    // Unlike the function strategy, this one lists no grants part, so its tabs are source, info,
    // parameters and synonyms.
    strategy = OpenStrategyBuilder.forObject(p_procedure)
        .scriptIndex(0)
        .partId("com.raldaro.edge.detailbrowser.pg.procedure.source",
            "com.raldaro.edge.detailbrowser.executable.info",
            "com.raldaro.edge.detailbrowser.pg.routine.parameters",
            SYNONYMS)
        .build();
  }

  @Override
  public void visit(final IFunction p_function) {
    strategy = OpenStrategyBuilder.forObject(p_function)
        .scriptIndex(0)
        .partId("com.raldaro.edge.detailbrowser.pg.function.source",
            "com.raldaro.edge.detailbrowser.executable.info",
            "com.raldaro.edge.detailbrowser.pg.routine.parameters",
            "com.raldaro.edge.detailbrowser.pg.grants",
            SYNONYMS)
        .build();
  }

  @Override
  public void visit(final IMaterializedView p_materializedView) {
    // Index 3 in the list below is the pg.script part.
    strategy = OpenStrategyBuilder.forObject(p_materializedView)
        .scriptIndex(3)
        .tabIndex(object -> {
          // The tabIndex function picks a tab from the child object selected. A column opens the
          // columns tab (0), an index opens the indexes tab in position 2, and -1 is returned for
          // anything else.
          if(object instanceof IColumn) {
            return 0;
          } else if(object instanceof IIndex) {
            return 2;
          }
          else{
            return -1;
          }
        })
        .partId("com.raldaro.edge.detailbrowser.pg.view.columns",
            "com.raldaro.edge.detailbrowser.table.data",
            "com.raldaro.edge.detailbrowser.pg.table.indexes",
            "com.raldaro.edge.detailbrowser.pg.script",
            SYNONYMS)
        .build();
  }

  @Override
  public void visit(final IMethod p_method) {
    // The owning package is opened while the selection carries the method itself. The constant tab
    // function sends every child to tab 1, the spec source part.
    strategy = OpenStrategyBuilder.forObject(OwnerableHelper.findOwner(p_method).orElse(null))
        .selection(new StructuredSelection(p_method))
        .tabIndex(value -> 1)
        .partId(PACKAGE_BODY_SOURCE,
            PACKAGE_SPEC_SOURCE,
            "com.raldaro.edge.detailbrowser.info",
            SYNONYMS)
        .build();
  }

  @Override
  public void visit(final IEdbPackage dbo) {
    // A package opened directly sets no scriptIndex, tabIndex or selection.
    strategy = OpenStrategyBuilder.forObject(dbo)
        .partId(PACKAGE_BODY_SOURCE,
            PACKAGE_SPEC_SOURCE,
            "com.raldaro.edge.detailbrowser.info",
            SYNONYMS)
        .build();
  }

  @Override
  public void visit(final ISequence p_sequence) {
    // Sequences and domains share the same layout, with info at 0 and script at 1.
    strategy = OpenStrategyBuilder.forObject(p_sequence)
        .scriptIndex(1)
        .partId("com.raldaro.edge.detailbrowser.info",
            "com.raldaro.edge.detailbrowser.pg.script",
            SYNONYMS)
        .build();
  }

  @Override
  public void visit(final IDomain p_domain) {
    strategy = OpenStrategyBuilder.forObject(p_domain)
        .scriptIndex(1)
        .partId("com.raldaro.edge.detailbrowser.info",
            "com.raldaro.edge.detailbrowser.pg.script",
            SYNONYMS)
        .build();
  }

  @Override
  public void visit(final EdbBody body) {
    // A body opens its owner package with scriptIndex 0, the body source part. A spec opens it
    // with 1, the spec source part.
    strategy = OpenStrategyBuilder.forObject(OwnerableHelper.findOwner(body).orElse(null))
        .scriptIndex(0)
        .partId(PACKAGE_BODY_SOURCE,
            PACKAGE_SPEC_SOURCE,
            "com.raldaro.edge.detailbrowser.info",
            SYNONYMS)
        .build();
  }

  @Override
  public void visit(EdbSpec spec) {
    strategy = OpenStrategyBuilder.forObject(OwnerableHelper.findOwner(spec).orElse(null))
        .scriptIndex(1)
        .partId(PACKAGE_BODY_SOURCE,
            PACKAGE_SPEC_SOURCE,
            "com.raldaro.edge.detailbrowser.info",
            SYNONYMS)
        .build();
  }

  @Override
  public void visit(final ISqlTable table) {
    // forTable is used instead of forObject. scriptIndex 7 counts past columns, indexes,
    // constraints, triggers, data, grants and stats to reach the script part.
    strategy = OpenStrategyBuilder.forTable(table)
        .scriptIndex(7)
        .partId("com.raldaro.edge.detailbrowser.pg.table.columns",
            "com.raldaro.edge.detailbrowser.pg.table.indexes",
            "com.raldaro.edge.detailbrowser.pg.table.constraints",
            "com.raldaro.edge.detailbrowser.pg.table.triggers",
            "com.raldaro.edge.detailbrowser.table.data",
            "com.raldaro.edge.detailbrowser.pg.grants",
            "com.raldaro.edge.detailbrowser.pg.table.stats",
            "com.raldaro.edge.detailbrowser.pg.script",
            SYNONYMS)
        .build();
  }

  @Override
  public void visit(ISynonym p_synonym) {
    // SYNONYM_INFO replaces the generic info part here, and scriptIndex 1 points at the script
    // part.
    strategy = OpenStrategyBuilder.forObject(p_synonym)
        .scriptIndex(1)
        .partId(SYNONYM_INFO,
            "com.raldaro.edge.detailbrowser.pg.script",
            SYNONYMS)
        .build();
  }

  @Override
  public void visit(final ITriggerFunction p_function) {
    strategy = OpenStrategyBuilder.forObject(p_function)
        .scriptIndex(0)
        .partId("com.raldaro.edge.detailbrowser.pg.triggerfunction.source",
            "com.raldaro.edge.detailbrowser.info",
            "com.raldaro.edge.detailbrowser.pg.triggerfunction.parameters",
            "com.raldaro.edge.detailbrowser.pg.grants",
            SYNONYMS)
        .build();
  }

  @Override
  public void visit(final IUserDefinedType dbo) {
    // This is the same info, script, synonyms layout as sequences and domains.
    strategy = OpenStrategyBuilder.forObject(dbo)
        .scriptIndex(1)
        .partId("com.raldaro.edge.detailbrowser.info",
            "com.raldaro.edge.detailbrowser.pg.script",
            SYNONYMS)
        .build();
  }

  @Override
  public void visit(final IVariable variable) {
    // Like a method, the variable opens its parent with itself as the selection, and the tab
    // function always picks 1, the spec source.
    strategy = OpenStrategyBuilder.forObject(variable.getParent())
        .selection(new StructuredSelection(variable))
        .partId(PACKAGE_BODY_SOURCE,
            PACKAGE_SPEC_SOURCE,
            "com.raldaro.edge.detailbrowser.info",
            SYNONYMS)
        .tabIndex(value -> 1)
        .build();
  }

  @Override
  public void visit(IView p_view) {
    // scriptIndex 4 skips columns, data, triggers and grants.
    strategy = OpenStrategyBuilder.forObject(p_view)
        .scriptIndex(4)
        .tabIndex(object -> {
          // For a view, a column maps to tab 0 and a trigger maps to the view triggers tab in
          // position 2. tabIndex returns 2 for a trigger.
          if(object instanceof IColumn) {
            return 0;
          } else if(object instanceof ITrigger) {
            return 2;
          }
          else{
            return -1;
          }
        })
        .partId("com.raldaro.edge.detailbrowser.pg.view.columns",
            "com.raldaro.edge.detailbrowser.table.data",
            "com.raldaro.edge.detailbrowser.pg.view.triggers",
            "com.raldaro.edge.detailbrowser.pg.grants",
            "com.raldaro.edge.detailbrowser.pg.script",
            SYNONYMS)
        .build();
  }

  /**
   * Returns the strategy set by the most recent visit call.
   */
  IOpenStrategy getStrategy() {
    return strategy;
  }
}
