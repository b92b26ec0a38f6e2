package com.raldaro.toad.ui.refactoring;

import com.raldaro.toad.model.IRenameable;
import com.raldaro.toad.ui.dependencies.DependencyLink;
import com.raldaro.toad.ui.refactoring.wizard.IChangeTreeNode;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.Platform;

/**
 * Extension point contract for contributors that add extra change nodes during a model rename.
 */
public interface IRefactoringExtension {
	/**
	 * The unique extension id, used to retrieve appropriate
	 * configuration elements from the extension registry
	 */
	public static final String EXTENSION_ID = "com.raldaro.toad.ui.refactoringExtension";

	/**
	 * Add additional change nodes, based on the previously
	 * detected dependencies.
	 * 
	 * @param mainResource The main changed resource
	 * @param mainTreeNode The root tree node which already
	 * 					   contains other nodes
	 * @param dependencies The found model dependency links
	 * @param newName The new name of the resource
	 * @param isRegExp True if the dependencies were found
	 * 				   using regular expressions, false
	 * 				   otherwise
	 */
	public void addRenameChanges(
			IRenameable mainResource,
			IChangeTreeNode mainTreeNode,
			Collection<DependencyLink> dependencies,
			String newName,
			boolean isRegExp
	);

	/**
	 * Helper class for getting all available refactoring
	 * extensions and implementations, currently registered
	 * with the plugin registry
	 */
	public static class RefactoringExtensionHelper {
		/**
		 * A contribution that fails to instantiate is logged and skipped, so the list may be empty
		 * but is never null. A class that does not implement the interface throws
		 * ClassCastException.
		 */
		public static List<IRefactoringExtension> getExtensions() {
			List<IRefactoringExtension> extensions = new ArrayList<IRefactoringExtension>();
			IConfigurationElement[] configurationElements =
					Platform.getExtensionRegistry().getConfigurationElementsFor(EXTENSION_ID);
			for (IConfigurationElement element : configurationElements) {
				try {
					final Object o = element.createExecutableExtension("class");
					final IRefactoringExtension ex = (IRefactoringExtension)o;
					extensions.add(ex);
				} catch (CoreException e) {
					e.printStackTrace();
				}
			}
			return extensions;
		}
	}
}
