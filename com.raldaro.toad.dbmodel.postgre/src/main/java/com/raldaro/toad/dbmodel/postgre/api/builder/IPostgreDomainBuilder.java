/*
 * Declares a chainable builder for a PostgreSQL domain, ending in build(). The base type can be
 * set as an IPostgreDataType through setDataType or as a plain name through setDataTypeName.
 * Constraints are added one at a time through addConstraint.
 */
package com.raldaro.toad.dbmodel.postgre.api.builder;

import com.raldaro.toad.dbmodel.api.builder.IObjectBuilder;
import com.raldaro.toad.dbmodel.postgre.api.postgre.clauses.IDbObjectReference;
import com.raldaro.toad.dbmodel.postgre.api.postgre.column.IPostgreDataType;
import com.raldaro.toad.dbmodel.postgre.api.postgre.domain.IPostgreDomain;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.domain.DomainConstraint;

public interface IPostgreDomainBuilder extends IObjectBuilder {
   IPostgreDomain build();

   IPostgreDomainBuilder setCollation(IDbObjectReference collationClause);

   IPostgreDomainBuilder setDefaultValue(String defaultValue);

   /**
    * Takes the concrete DomainConstraint class from the impl package, not an interface.
    */
   IPostgreDomainBuilder addConstraint(DomainConstraint constraint);

   IPostgreDomainBuilder setName(String name);

   IPostgreDomainBuilder setDataType(IPostgreDataType baseType);

   IPostgreDomainBuilder setDataTypeName(String dataTypeName);

   IPostgreDomainBuilder setComment(String comment);
}
