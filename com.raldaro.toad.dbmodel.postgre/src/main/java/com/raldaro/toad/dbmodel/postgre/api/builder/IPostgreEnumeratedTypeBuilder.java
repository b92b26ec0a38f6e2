/*
 * Declares a builder for an enumerated type, obtained from the factory's typeEnum method, whose
 * build() yields the IPostgreEnumeratedType.
 */
package com.raldaro.toad.dbmodel.postgre.api.builder;

import com.raldaro.toad.dbmodel.api.builder.IObjectBuilder;
import com.raldaro.toad.dbmodel.postgre.api.postgre.type.IPostgreEnumeratedType;

public interface IPostgreEnumeratedTypeBuilder extends IObjectBuilder {
   IPostgreEnumeratedType build();
}
