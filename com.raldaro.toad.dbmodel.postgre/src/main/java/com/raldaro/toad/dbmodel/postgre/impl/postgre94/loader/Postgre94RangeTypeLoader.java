/*
 * Loads the range types of one parent container. A query filtered on t.typname by the parent's
 * name yields one row per type. getType turns each row into a PostgreRangeType built from its
 * subtype, subtype operator class, collation, canonical function and subtype difference function,
 * then sets the owner and comment. loadObjects prepares the collection before querying and files
 * each type under the key from getKey.
 */
package com.raldaro.toad.dbmodel.postgre.impl.postgre94.loader;

import com.raldaro.toad.dbmodel.impl.ContainedDbCollection;
import com.raldaro.toad.dbmodel.loader.LoaderHelper;
import com.raldaro.toad.dbmodel.postgre.api.postgre.type.IPostgreRangeType;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.loader.PostgreContainedDboLoader;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.type.PostgreRangeType;
import com.raldaro.toad.execution.IExecutable;
import com.raldaro.toad.execution.dataset.MetadataDataset;

import java.sql.SQLException;

public class Postgre94RangeTypeLoader extends PostgreContainedDboLoader<IPostgreRangeType> {

	private static final long serialVersionUID = -8789537969987665664L;
	private static final String QUERY_ID = "RANGE_TYPES_94";
	
	@Override
	public void loadObjects(ContainedDbCollection<IPostgreRangeType> containedDbCollection) throws Exception {
	    this.prepareCollection(containedDbCollection);
	    
	    IExecutable executable = this.getFilteredSqlCommand(QUERY_ID, containedDbCollection.getDbModel().getConnector(), 
	    		"t.typname", this.getParent(containedDbCollection).getName());
	    
	    MetadataDataset resultSet = this.fetchMetadata(containedDbCollection.getDbModel().getConnector(), executable, this.getParent(containedDbCollection).getName());
	    while (resultSet.next()) {
	    	// A null result is skipped, so only mapped types reach the collection.
	    	IPostgreRangeType data = this.getType(resultSet, containedDbCollection);
	    	if (data != null) {
	    		containedDbCollection.put(this.getKey(data, containedDbCollection), data);
	    	}
	    }
	}
	
	/**
	 * The parent comes from the collection passed in, not from the row, so every type in one load
	 * shares the same container.
	 */
	private IPostgreRangeType getType(MetadataDataset rs, ContainedDbCollection<IPostgreRangeType> list) throws SQLException {
	    String name = LoaderHelper.getString(rs, "typname");

	    String subtype = LoaderHelper.getString(rs, "subtype");
	    String subtypeOpclass = LoaderHelper.getString(rs, "subtype_opclass");
	    String collatable = LoaderHelper.getString(rs, "collation");
	    String canonical = LoaderHelper.getString(rs, "canonical");
	    String subtypeDiff = LoaderHelper.getString(rs, "subtype_diff");
	    
	    String owner = LoaderHelper.getString(rs, "owner");
	    String comment = LoaderHelper.getString(rs, "comment");
	    
	    // Owner and comment are not constructor arguments, so they are set on the object after it
	    // is created.
	    PostgreRangeType data = new PostgreRangeType(name, this.getParent(list), subtype, subtypeOpclass, collatable, canonical, subtypeDiff);
	    data.setOwner(owner);
	    data.setComment(comment);
	    
	    return data;
	}
	
}
