/*
 * Resolves model types to EDB interface classes: package and synonym types map to the EDB
 * interfaces here, and every other type is handed to PgClassProvider. It also exposes fixed arrays
 * of the EDB package, synonym and method classes. One instance is shared through getInstance.
 */
package com.raldaro.toad.edb.core;

import com.raldaro.toad.edb.core.model.api.IEdbPackage;
import com.raldaro.toad.edb.core.model.api.IEdbPackageFunction;
import com.raldaro.toad.edb.core.model.api.IEdbPackageProcedure;
import com.raldaro.toad.edb.core.model.api.IEdbSynonym;
import com.raldaro.toad.model.IDbo;
import com.raldaro.toad.model.IModelType;
import com.raldaro.toad.model.ModelType;
import com.raldaro.toad.postgre.core.PgClassProvider;

public class EdbClassProvider extends PgClassProvider {

	/**
	 * The getters return these arrays themselves, not copies, so every caller gets the same array
	 * object.
	 */
	protected static final Class<?>[] PACKAGES = new Class<?>[] {
			IEdbPackage.class
	};
	
	protected static final Class<?>[] SYNONYMS = new Class<?>[] {
			IEdbSynonym.class
	};	
	
	protected static final Class<?>[] METHODS = new Class<?>[] {
		IEdbPackageFunction.class, 
		IEdbPackageProcedure.class,
	};
	
	/** Class instance */
    private static class LazyHolder {
        /**
         * Class initialization runs once, on the first getInstance call, so only one instance is
         * built.
         */
        private static final EdbClassProvider instance = new EdbClassProvider();
    }

	public static EdbClassProvider getInstance() {
		return LazyHolder.instance;
	}
	
	private EdbClassProvider() {
		
	}

	@Override
	public Class<? extends IDbo> getClass(IModelType type) {
		// A null type yields null and is not passed to the superclass.
		if (type == null) {
            return null;
        }
        
        // The display name selects the case; for example, a type whose name resolves to SYNONYM
        // returns IEdbSynonym, while any other constant falls through to super.getClass.
        switch (ModelType.get(type.getDisplayName())) {
            case PACKAGE : return IEdbPackage.class;
            case SYNONYM : return IEdbSynonym.class;
            default       : break;
        }
        
        return super.getClass(type);
	}

	public Class<?>[] getPackageClasses() {
		return PACKAGES;
	}

	public Class<?>[] getProcedureClasses() {
		// PROCEDURES is not declared in this class, so this returns the array inherited from the
		// superclass.
		return PROCEDURES;
	}

	public Class<?>[] getMethodClasses() {
		return METHODS;
	}

	public Class<?>[] getSynonymClasses() {
		return SYNONYMS;
	}
	
}
