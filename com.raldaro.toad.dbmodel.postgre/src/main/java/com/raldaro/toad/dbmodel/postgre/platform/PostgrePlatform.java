/*
 * Shared base for the PostgreSQL platforms. It fixes the database system, supplies new compare
 * settings and the singleton name visitor factory, and leaves version, model and builder factory
 * to each subclass.
 */
package com.raldaro.toad.dbmodel.postgre.platform;

import com.raldaro.toad.core.Version;
import com.raldaro.toad.dbmodel.compare.settings.CompareSettings;
import com.raldaro.toad.dbmodel.platform.ICompareNameVisitorFactory;
import com.raldaro.toad.dbmodel.platform.Platform;
import com.raldaro.toad.dbmodel.postgre.api.builder.IPostgreBuilderFactory;
import com.raldaro.toad.dbmodel.postgre.compare.settings.PostgreCompareSettings;
import com.raldaro.toad.model.DatabaseSystem;

public abstract class PostgrePlatform extends Platform {
	private static final long serialVersionUID = 4233671978497149384L;

	public DatabaseSystem getDbSystem() {
		return DatabaseSystem.POSTGRESQL;
	}

	/**
	 * if major and minor versions are equal, platform is applicable.
	 */
	public boolean isSameMajorMinorVersion(Version ver) {
		// Example: 9.6.3 matches a 9.6 platform but 9.5.0 does not; subclasses may override this
		// to compare only the major number.
		if(getVersion().major == ver.major && getVersion().minor == ver.minor){
			return true;
		}
		return false;
	}

    /**
     * A new settings object is returned on each call.
     */
    public CompareSettings getCompareSettings() {
        return new PostgreCompareSettings();
    }

	@Override
	public abstract IPostgreBuilderFactory getDboBuilderFactory();

    public ICompareNameVisitorFactory getNameVisitorFactory() {
        return PostgreCompareNameVisitorFactory.getInstance();
    }
	
}
