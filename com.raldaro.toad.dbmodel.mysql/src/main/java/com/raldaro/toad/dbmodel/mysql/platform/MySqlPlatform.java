/*
 * Shared base for the MySQL platforms. It fixes the database system to MySQL, matches versions on
 * major and minor only, and gives every subclass the same compare settings type and name visitor
 * factory, leaving the builder factory to each version.
 */
package com.raldaro.toad.dbmodel.mysql.platform;

import com.raldaro.toad.core.Version;
import com.raldaro.toad.dbmodel.compare.settings.CompareSettings;
import com.raldaro.toad.dbmodel.mysql.api.builder.IMySqlCommonBuilderFactory;
import com.raldaro.toad.dbmodel.mysql.compare.settings.MySqlCompareSettings;
import com.raldaro.toad.dbmodel.platform.ICompareNameVisitorFactory;
import com.raldaro.toad.dbmodel.platform.Platform;
import com.raldaro.toad.model.DatabaseSystem;

public abstract class MySqlPlatform extends Platform implements IMySqlPlatform
{
	private static final long serialVersionUID = 4233671978497149384L;

	@Override
	public DatabaseSystem getDbSystem()
	{
		return DatabaseSystem.MYSQL;
	}

	@Override
	public boolean isSameMajorMinorVersion(Version version)
	{
		// The patch is ignored: 5.7.0 matches 5.7.31 but not 5.6.40. A null argument throws
		// NullPointerException.
		if (this.getVersion().major == version.major && 
		    this.getVersion().minor == version.minor)
		{
			return true;
		}
		
		return false;
	}
	
	@Override
	public CompareSettings getCompareSettings()
	{
		// Returns new settings on each call, so callers can change them without affecting one
		// another.
		return new MySqlCompareSettings();
	}
	
	@Override
	public abstract IMySqlCommonBuilderFactory getDboBuilderFactory();

	@Override
	public ICompareNameVisitorFactory getNameVisitorFactory()
	{
		return MySqlCompareNameVisitorFactory.getInstance();
	}

}
