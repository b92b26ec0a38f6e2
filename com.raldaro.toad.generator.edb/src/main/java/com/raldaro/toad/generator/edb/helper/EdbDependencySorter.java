/*
 * Supplies the EDB ranking of database object types to the shared dependency sorter, which the
 * container helper uses to order create scripts. The sorter is a lazily created singleton, guarded
 * by double-checked locking on a volatile field.
 */
package com.raldaro.toad.generator.edb.helper;

import com.raldaro.toad.dbmodel.api.DatabaseObjectType;
import com.raldaro.toad.generator.helper.DependencySorter;

import java.util.Map;

/**
 * EDB specific dependencies sorter.
 */
public class EdbDependencySorter extends DependencySorter
{
	/**
     * Singleton instance.
     */
    private static volatile EdbDependencySorter instance = null;
    
    /** 
     * Constructor for {@link EdbDependencySorter}.
     */
    private EdbDependencySorter()
    {
    }
    
    /**
     * Return the single instance of this class.
     * @return single instance.
     */
    public static EdbDependencySorter getInstance()
    {
        if (instance == null)
        {
            // The second null check inside the lock, together with the volatile field, keeps
            // threads racing on first use from creating more than one instance.
            synchronized(EdbDependencySorter.class)
            {
                if (instance == null)
                {
                    instance = new EdbDependencySorter();
                }
            }
        }
        return instance;
    }
    
	/**
	 * Assigns each supported type a rank from 0 upward in the order of the put calls. COLLATION
	 * gets 0, TABLE 4, PACKAGE 14, PACKAGE_BODY 15, SYNONYM 16 and RULE 17, for 18 types in all.
	 * Reordering the lines changes the ranks, and a type not listed gets no entry in the map.
	 */
	protected void initSupportedDboTypes(Map<DatabaseObjectType, Integer> supportedDboTypes)
	{
        int i = 0;        
        supportedDboTypes.put(DatabaseObjectType.COLLATION, i++);
        supportedDboTypes.put(DatabaseObjectType.TYPE, i++);
        supportedDboTypes.put(DatabaseObjectType.DOMAIN, i++);
        supportedDboTypes.put(DatabaseObjectType.SEQUENCE, i++);
        supportedDboTypes.put(DatabaseObjectType.TABLE, i++);
        supportedDboTypes.put(DatabaseObjectType.FOREIGN_TABLE, i++);
        supportedDboTypes.put(DatabaseObjectType.PROCEDURE, i++);
        supportedDboTypes.put(DatabaseObjectType.FUNCTION, i++);
        supportedDboTypes.put(DatabaseObjectType.AGGREGATE, i++);
        supportedDboTypes.put(DatabaseObjectType.TRIGGER_FUNCTION, i++);
        supportedDboTypes.put(DatabaseObjectType.VIEW, i++);
        supportedDboTypes.put(DatabaseObjectType.MATERIALIZED_VIEW, i++);
        supportedDboTypes.put(DatabaseObjectType.TRIGGER, i++);
        supportedDboTypes.put(DatabaseObjectType.INDEX, i++);
        supportedDboTypes.put(DatabaseObjectType.PACKAGE, i++);
        supportedDboTypes.put(DatabaseObjectType.PACKAGE_BODY, i++);
        supportedDboTypes.put(DatabaseObjectType.SYNONYM, i++);
        supportedDboTypes.put(DatabaseObjectType.RULE, i++);
    }
}
