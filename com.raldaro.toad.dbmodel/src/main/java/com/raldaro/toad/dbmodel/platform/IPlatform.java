package com.raldaro.toad.dbmodel.platform;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.core.Version;
import com.raldaro.toad.dbmodel.api.IDbModel;
import com.raldaro.toad.dbmodel.compare.settings.CompareSettings;
import com.raldaro.toad.dbmodel.platform.creator.IDboBuilderFactory;
import com.raldaro.toad.model.DatabaseSystem;

/**
 * A database system at one version, with the model, comparison and builder factories for it.
 */
public interface IPlatform
{
	Version getVersion();

	DatabaseSystem getDbSystem();

	IDbModel createDbModel(IConnector connector);

	/**
	 * This method evaluates if provided version uses same objects as
	 * version of this platform. It doesn't check the DatabaseSystem,
	 * making sure of that is the responsibility of the client.
	 */
	boolean isSameMajorMinorVersion(Version version);
	
	String getId();

	CompareSettings getCompareSettings();
	
	IDboBuilderFactory getDboBuilderFactory();
	
	ICompareNameVisitorFactory getNameVisitorFactory();

}
