/*
 * Declares a builder for a column: comment, defaultValue and dataType each return the builder for
 * chaining, and build() yields the IPostgreColumn. The factory's column call takes no data type,
 * so it is set here.
 */
package com.raldaro.toad.dbmodel.postgre.api.builder;

import com.raldaro.toad.dbmodel.api.builder.IObjectBuilder;
import com.raldaro.toad.dbmodel.postgre.api.postgre.column.IPostgreColumn;
import com.raldaro.toad.dbmodel.postgre.api.postgre.column.IPostgreDataType;

public interface IPostgreColumnBuilder extends IObjectBuilder {

	IPostgreColumn build();

	IPostgreColumnBuilder comment(String comment);

	IPostgreColumnBuilder defaultValue(String defaultValue);

	IPostgreColumnBuilder dataType(IPostgreDataType dataType);

}
