/*
 * Declares a chainable builder for a sequence, seeded by the factory with name and container, and
 * ending in build(). Numeric settings take boxed Long values and flags take Boolean, so each
 * accepts null as well as a value. Ownership by a column is given as separate table and column
 * names.
 */
package com.raldaro.toad.dbmodel.postgre.api.builder;

import com.raldaro.toad.dbmodel.api.builder.IObjectBuilder;
import com.raldaro.toad.dbmodel.postgre.api.postgre.sequence.IPostgreSequence;

public interface IPostgreSequenceBuilder extends IObjectBuilder {
   IPostgreSequence build();

   IPostgreSequenceBuilder incrementBy(Long incrementBy);

   IPostgreSequenceBuilder start(Long startValue);

   IPostgreSequenceBuilder minValue(Long minValue);

   IPostgreSequenceBuilder maxValue(Long maxValue);

   IPostgreSequenceBuilder cacheSize(Long cacheSize);

   IPostgreSequenceBuilder cycle(Boolean cycle);

   IPostgreSequenceBuilder ownedByTable(String table);

   IPostgreSequenceBuilder ownedByColumn(String column);

   IPostgreSequenceBuilder owner(String owner);

   IPostgreSequenceBuilder temporary(Boolean temporary);

   IPostgreSequenceBuilder name(String name);

   IPostgreSequenceBuilder comment(String comment);
}
