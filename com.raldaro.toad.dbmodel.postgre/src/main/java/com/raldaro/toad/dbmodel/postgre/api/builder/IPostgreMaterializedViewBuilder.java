/*
 * Declares a builder for a materialized view, started by the factory's mView call with name and
 * rule, whose build() yields the view.
 */
package com.raldaro.toad.dbmodel.postgre.api.builder;

import com.raldaro.toad.dbmodel.api.builder.IObjectBuilder;
import com.raldaro.toad.dbmodel.postgre.api.postgre.materializedview.IPostgreMaterializedView;

public interface IPostgreMaterializedViewBuilder extends IObjectBuilder {
   IPostgreMaterializedView build();
}
