/*
 * Collects the data types added for PostgreSQL 10 and serves them appended after the base
 * container's list. The array aliases of the added types are rewritten once, when the singleton is
 * created.
 */
package com.raldaro.toad.postgre.core.type;

import com.raldaro.toad.model.type.DbDataType;
import com.raldaro.toad.postgre.core.type.array.Macaddr8Array;

import java.util.stream.Stream;

public class Pg10DataTypeContainer
{
    /**
     * Declared before INSTANCE because the constructor reads this array during static
     * initialisation.
     */
    private static final DbDataType[] PG10_TYPES = createPg10Types();

    private static final Pg10DataTypeContainer INSTANCE = new Pg10DataTypeContainer();

    private Pg10DataTypeContainer()
    {
        new PgArrayAliases(PG10_TYPES).create();
    }

    public DbDataType[] getTypes()
    {
        // Builds a new array on each call, with the base types first and the PG10 ones last.
        return Stream.of(PgDataTypeContainer.getInstance().getTypes(), PG10_TYPES)
                .flatMap(types -> Stream.of(types))
                .toArray(DbDataType[]::new);
    }

    private static DbDataType[] createPg10Types()
    {
        return new DbDataType[]{
                Macaddr8.getInstance(), Macaddr8Array.getInstance(),
        };
    }

    public static Pg10DataTypeContainer getInstance()
    {
        return INSTANCE;
    }

}
