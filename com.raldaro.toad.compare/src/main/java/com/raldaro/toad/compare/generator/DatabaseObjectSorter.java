/*
 * Orders database object types by a fixed rank, breaking ties by enum declaration order. The
 * collection is copied into a new list, which is sorted with ranks from getOrder and returned.
 * Types given no explicit rank all share one rank, so they come after every ranked type and are
 * ordered among themselves by enum order.
 */
package com.raldaro.toad.compare.generator;

import com.raldaro.toad.dbmodel.api.DatabaseObjectType;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

public class DatabaseObjectSorter 
{
    /**
     * Returns a new list and leaves the caller's collection unchanged; a null collection makes the
     * ArrayList constructor throw NullPointerException.
     */
    public static List<DatabaseObjectType> sortDatabaseObjectTypes(Collection<DatabaseObjectType> dboTypes)
    {
        List<DatabaseObjectType> dboTypesList = new ArrayList<DatabaseObjectType>(dboTypes);
        
        // Sort by fixed order first, then by enum order for types sharing the same rank
        Collections.sort(dboTypesList, (o1, o2) ->  getOrder(o1) - getOrder(o2) == 0 ? o1.compareTo(o2) : getOrder(o1) - getOrder(o2));
        // For example, {INDEX, TABLE, VIEW} has ranks 12, 0 and 1, so it comes back as TABLE,
        // VIEW, INDEX.
        return dboTypesList;
    }
    
    // Rank of a type in the sorted output; unlisted types go last
    private static int getOrder(DatabaseObjectType category)
    {
        // A null element makes this switch throw NullPointerException, which aborts the whole
        // sort.
        switch (category)
        {
            case CLUSTER:
                return 14;
            case CONTEXT:
                return 17;
            case DATABASE_LINK:
                return 16;
            case DIMENSION:
                return 18;
            case DIRECTORY:
                return 19;
            case FUNCTION:
                return 5;
            case INDEX:
                return 12;
            case INDEXTYPE:
                return 20;
            case JAVA:
                return 10;
            case LIBRARY:
                return 21;
            case MATERIALIZED_VIEW:
                return 2;
            case MATERIALIZED_VIEW_LOG:
                return 3;
            case OPERATOR:
                return 22;
            case PACKAGE:
                return 6;
            case PACKAGE_BODY:
                return 7;
            case PROCEDURE:
                return 4;
            case SEQUENCE:
                return 13;
            case SYNONYM:
                return 15;
            case TABLE:
                return 0;
            case TRIGGER:
                return 11;
            case TYPE:
                return 8;
            case TYPE_BODY:
                return 9;
            case VIEW:
                return 1;
            default:
                // Every listed rank lies between 0 and 22, so the comparator's subtraction of
                // ranks cannot overflow.
                return 100;
        }
    }
}
