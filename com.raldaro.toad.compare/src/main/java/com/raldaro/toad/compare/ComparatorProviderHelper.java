/*
 * Finds the comparator for a pair of model objects among providers contributed to an Eclipse
 * extension point. Providers are instantiated once, on the first lookup, and cached in a static
 * list. getComparator then asks, in registry order, each provider whose database system matches
 * the source model's platform, and returns the first comparator that is not null.
 */
package com.raldaro.toad.compare;

import com.raldaro.toad.dbmodel.api.IContainedObject;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.Platform;

public class ComparatorProviderHelper {

	public final String EXTENSION_ID = "com.raldaro.toad.compare.comparatorProvider";
	private static ComparatorProviderHelper instance = null;
	
	/**
	 * Shared by all instances and stays null until the first getExtensions call fills it.
	 */
	private static List<IComparatorProvider<?>> extensions = null;

	public static synchronized ComparatorProviderHelper getInstance() {

		if (instance == null) {

			instance = new ComparatorProviderHelper();
		}
		return instance;
	}
	
	private synchronized List<IComparatorProvider<?>> getExtensions() {
		if (extensions == null) {
			
			extensions = new ArrayList<IComparatorProvider<?>>();
			IExtensionRegistry registry = Platform.getExtensionRegistry();

			for (IConfigurationElement element : registry
					.getConfigurationElementsFor(EXTENSION_ID)) {
				try {
					IComparatorProvider<?> ex = (IComparatorProvider<?>) element
							.createExecutableExtension("class");
					extensions.add(ex);
				} catch (CoreException e) {
					e.printStackTrace();
				}
			}
		}
		
		return extensions;
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	public synchronized <T extends IContainedObject> IComparator<T> getComparator(T sourceModel, T targetModel) {

		IComparator<T> comparatorHelper = null;
		for (IComparatorProvider<?> ex : getExtensions()) {
			
			// Only the source model's platform is consulted, and the match is by reference
			// equality. The target is passed on to the provider but plays no part in this match.
			if (ex.getDbSystem() == sourceModel.getDbModel().getPlatform().getDbSystem()){
				comparatorHelper =  (IComparator<T>) ((IComparatorProvider) ex).getComparatorHelper(sourceModel, targetModel);
				if (comparatorHelper != null){
					return comparatorHelper;
				}			
			}
		}

		// Null when no matching provider returns a comparator; ComparatorHelper then leaves the
		// difference unsearched.
		return null;
	}

}
