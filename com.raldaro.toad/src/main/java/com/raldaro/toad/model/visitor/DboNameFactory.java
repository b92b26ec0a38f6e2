package com.raldaro.toad.model.visitor;

import com.raldaro.toad.model.IDbo;
import com.raldaro.toad.registry.DatabaseSystemCoreFactories;

/**
 * Static entry points that pick the visitor factory for the host's database system, let the host
 * accept a fresh visitor, and return the name it built.
 */
public class DboNameFactory {

	/**
	 * Provide a unique name used for retrieving sub objects from a list
	 * that are unique to that list.
	 * For a foreign key, this is the foreign key name
	 * @param host The database object that requires the name
	 * @return The name of the object if loaded from the database or created in the 
	 * current session of Toad
	 */
	public static String createCollectionUnique(IDbo host) {
    	// A new visitor is taken on every call, so the name read back belongs only to this host.
    	INameCreatingVisitor visitor = getFactory(host).getCollectionUniqueNameVisitor();
    	// The host decides which visit overload runs, so the name can depend on its concrete type.
    	host.accept(visitor);
		return visitor.getName();
	}

	/**
	 * Provide a name that will uniqueley identify an object in the database. 
	 * The created name must take into account object nested under paret objects
	 * For example: A column cannot be identified accross the current database by its name
	 * @param host The database object that requires the name
	 * @return The name of the object if loaded from the database or created in the 
	 * current session of Toad
	 */
	public static String createCompareUnique(IDbo host) {
		// The default factory returns the collection unique visitor here too, so both names match
		// unless a database system overrides one.
		INameCreatingVisitor visitor = getFactory(host).getCompareUniqueNameVisitor();
    	host.accept(visitor);
		return visitor.getName();
	}

	/**
	 * Create a name that will be used on user interfaces. This may consist
	 * of a name with additional information
	 * For example: A column +may+ be named "host_name int(16)"
	 * @param host The database object that requires the name
	 * @return The display name 
	 */
	public static String createDisplayName(IDbo host) {
		// Display visitors may add details such as a data type; the default one returns only the
		// bare name.
		INameCreatingVisitor visitor = getFactory(host).getDisplayNameVisitor();
    	host.accept(visitor);
		return visitor.getName();
	}

	/**
	 * Some model finders require name string that are identifieres of
	 * the objects they locate. This method will provide them
	 * @param host The database object that requires the name
	 * @return The name of the object if loaded from the database or created in the 
	 * current session of Toad
	 */
	public static String createModelFinder(IDbo host) {
		// Uses the interface's default model finder visitor unless the database system's factory
		// overrides it.
		INameCreatingVisitor visitor = getFactory(host).getModelFinderNameVisitor();
    	host.accept(visitor);
		return visitor.getName();
	}

	/**
	 * Unqualified simple name of this object
	 * @param host The database object that requires the name
	 * @return The simple name of the object if loaded from the database or created in the 
	 * current session of Toad
	 */
	public static String createSimple(IDbo host) {
		INameCreatingVisitor visitor = getFactory(host).getSimpleNameVisitor();
    	host.accept(visitor);
		return visitor.getName();
	}

	/**
	 * Provide a name thay may be used during a SQL operation, e.g. a temporary object
	 * used as a target in drop and rename operations during an alter table
	 * @param host The database object that requires the name
	 * @return The temporary name of the object if loaded from the database or created in the 
	 * current session of Toad
	 */
	public static String createTemporary(IDbo host) {
		// Each call builds a new suffix, so two calls for the same host may give different names.
		INameCreatingVisitor visitor = getFactory(host).getTemporaryNameVisitor();
    	host.accept(visitor);
		return visitor.getName();
	}

	/**
	 * Provide a name for script generation
	 * @param host The database object that requires the name
	 * @param qualified If the result should include the path to the object
	 * from the other object
	 * @return The name for generating scripts
	 */
	public static String createScript(IDbo host, boolean qualified) {
		// With qualified true, parent names are prefixed; for a column under a table "t" named "c"
		// this gives "t.c".
		INameCreatingVisitor visitor = getFactory(host).createScriptNameVisitor(qualified);
    	host.accept(visitor);
		return visitor.getName();
	}

	/**
	 * Resolved per host, so objects from different database systems get their own naming rules.
	 */
	private static INameCreatingVisitorFactory getFactory(IDbo host) {
		return DatabaseSystemCoreFactories.getFactory(host).getNameCreatingVisitorFactory();
	}
        
    //Prevents instantiating as a utility class
    private DboNameFactory() {}

}
