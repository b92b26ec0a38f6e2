package com.raldaro.toad.edb.core;

import com.raldaro.toad.model.visitor.INameCreatingVisitor;
import com.raldaro.toad.postgre.model.visitor.PgNameCreatingVisitorFactory;

/**
 * Factory for the EDB name creating visitors.
 */
public class EdbNameCreatingVisitorFactory extends PgNameCreatingVisitorFactory {

	/** Class instance */
	private static class LazyHolder {	
        /**
         * Created lazily on first getInstance call.
         */
        private static EdbNameCreatingVisitorFactory instance = new EdbNameCreatingVisitorFactory();
        
    }
	
	/**
	 * Return an instance 
	 * @return An instance
	 */
	public static EdbNameCreatingVisitorFactory getInstance() {
		return LazyHolder.instance;
	}
	
	/** 
	 * Constructor
	 */
	private EdbNameCreatingVisitorFactory() {
		
	}
	
	/**
     * Get the collection unique name visitor
     */
	public INameCreatingVisitor getCollectionUniqueNameVisitor() {
		// Each call returns a new visitor; visitors hold the name they build, so they are not
		// shared.
		return new EdbCollectionUniqueNameVisitor();
	}
	
	/**
     * Get the compare unique name visitor
     */
	public INameCreatingVisitor getCompareUniqueNameVisitor() {
		return new EdbCompareUniqueNameVisitor();
	}
	
	/**
     * Get the model finder name visitor
     */
	public INameCreatingVisitor getModelFinderNameVisitor() {
		// Gives the plain-name procedure naming used by EdbModelFinder searches.
		return new EdbModelFinderNameVisitor();
	}
	
}
