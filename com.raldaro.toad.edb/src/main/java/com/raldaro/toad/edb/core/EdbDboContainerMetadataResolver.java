package com.raldaro.toad.edb.core;

import com.raldaro.toad.model.IDboContainer;
import com.raldaro.toad.postgre.core.PgDboContainerMetadataResolver;

public class EdbDboContainerMetadataResolver extends PgDboContainerMetadataResolver {

	public static final String SYS = "sys";
	public static final String DBO = "dbo";
	
	public EdbDboContainerMetadataResolver(IDboContainer container) {
		super(container);
	}

	/**
	 * Tells if the current container is a system container. 
	 * 
	 * @return True if this is a system container, otherwise false. 
	 */
	@Override
	public boolean isSystem() {
		// Names are matched case-sensitively: "SYS" is not a system container here but is passed
		// to the parent check.
		switch(container.getName()) {
			case SYS:
			case DBO:
				return true;

			default:
				// Anything other than sys and dbo keeps the PostgreSQL rule.
				return super.isSystem();
		}
	}
		
}
