/*
 * Maps a one-letter partitioning code to its PartitioningTypeEnum constant; null or unrecognised
 * codes give UNKNOWN.
 */
package com.raldaro.toad.dbmodel.postgre.util;

import com.raldaro.toad.dbmodel.postgre.api.postgre10.table.IPostgrePartitioningTableExtension;

public class PartitioningTypeConvertor
{
	
	public static IPostgrePartitioningTableExtension.PartitioningTypeEnum convertPartitioningType(String type)
    {
    	// The null check must come first, because a switch on a null String throws
    	// NullPointerException.
    	if(type==null) 
    		return IPostgrePartitioningTableExtension.PartitioningTypeEnum.UNKNOWN;
    	
    	// Matching is exact and case-sensitive, so "H" or "hash" falls to the default and yields
    	// UNKNOWN.
    	switch(type)
    	{
    		case "h":
    			return IPostgrePartitioningTableExtension.PartitioningTypeEnum.HASH;
    		case "l":
    			return IPostgrePartitioningTableExtension.PartitioningTypeEnum.LIST;
    		case "r":
    			return IPostgrePartitioningTableExtension.PartitioningTypeEnum.RANGE;
    		default:
    			return IPostgrePartitioningTableExtension.PartitioningTypeEnum.UNKNOWN;
    	}
    	 	
    }
	
}
