/*
 * Rewrites the alias list of every array-type entry in a given set so that each alias ends with
 * []. Types without the array extension, and arrays without aliases, are left unchanged.
 */
package com.raldaro.toad.postgre.core.type;

import com.raldaro.toad.model.type.DbDataType;
import com.raldaro.toad.model.type.extension.AliasedDataType;
import com.raldaro.toad.model.type.extension.ArrayDataType;

import java.util.ArrayList;
import java.util.List;

final class PgArrayAliases
{
    private final DbDataType[] types;

    public PgArrayAliases(DbDataType[] types)
    {
        this.types = types;
    }

    public void create()
    {
        for ( DbDataType type : types )
        {
            if( type.containsExtension(ArrayDataType.class))
                createArrayAlias(type);
        }
    }

    private static void createArrayAlias(DbDataType type)
    {
        if(type.containsExtension(AliasedDataType.class))
        {
            List<String> arrayAliases = getArrayAliases(type.getExtension(AliasedDataType.class));
            // The extension is replaced rather than edited in place, on the shared type objects
            // themselves. The rewrite is not idempotent: a second run would turn INT[] into
            // INT[][].
            type.removeExtension(AliasedDataType.class);
            type.addExtension(new AliasedDataType(arrayAliases));
        }
    }

    private static List<String> getArrayAliases(AliasedDataType existingExtension)
    {
        List<String> aliases = new ArrayList<>();
        for ( String alias : existingExtension.getAliases() )
        {
            // For example, an alias list of DECIMAL becomes DECIMAL[].
            aliases.add(alias + "[]");
        }
        return aliases;
    }
}
