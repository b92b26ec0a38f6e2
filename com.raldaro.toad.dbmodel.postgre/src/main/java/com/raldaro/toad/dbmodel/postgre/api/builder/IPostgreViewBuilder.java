/*
 * Declares a builder for a view seeded with name, container and definition, whose build() yields
 * the view.
 */
package com.raldaro.toad.dbmodel.postgre.api.builder;

import com.raldaro.toad.dbmodel.api.builder.IObjectBuilder;
import com.raldaro.toad.dbmodel.postgre.api.postgre.view.IPostgreView;

public interface IPostgreViewBuilder extends IObjectBuilder {
   IPostgreView build();
}
