/*
 * Adds procedures to the PostgreSQL open-strategy mapping, and inherits every other visit overload
 * and the shared strategy field from PgOpenStrategyFactory.
 */
package com.raldaro.toad.postgre.ui.factory;

import com.raldaro.toad.model.IProcedure;
import com.raldaro.toad.model.visitor.IProcedureVisitor;
import com.raldaro.toad.ui.detailbrowser.OpenStrategyBuilder;

public class PgOpenStrategyFactory11 extends PgOpenStrategyFactory implements IProcedureVisitor {

   protected static final String PROCEDURE_SOURCE = "com.raldaro.edge.detailbrowser.pg.procedure.source";

   /**
    * Three tabs with scriptIndex 0 at PROCEDURE_SOURCE; unlike functions, there is no GRANTS part.
    */
   @Override public void visit(IProcedure procedure) {
      strategy = OpenStrategyBuilder.forObject(procedure)
            .scriptIndex(0)
            .partId(new String[] {
                  PROCEDURE_SOURCE,
                  INFO,
                  ROUTINE_PARAMETERS
            }).build();
   }
}
