/*
 * Contract for contributed providers that add dependency results to a link, plus a helper that
 * loads all of them from the Eclipse extension registry.
 */
package com.raldaro.toad.ui.dependencies;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.Platform;

public interface IDependenciesExtension
{
    String DEPENDENCIES_EXTENSION_ID = "com.raldaro.toad.ui.dependenciesExtension"; //$NON-NLS-1$

    void searchDependencies(DependencyLink link, IProgressMonitor progressMonitor);

    String getName();

    public static class DependenciesExtensionHelper
    {
        public static List<IDependenciesExtension> getExtensions()
        {
            List<IDependenciesExtension> extensions = new ArrayList<>();
            // Each configuration element registered under the ID is instantiated from its "class"
            // attribute. No registrations gives an empty list.
            IConfigurationElement[] extElements = Platform.getExtensionRegistry().getConfigurationElementsFor(
                    DEPENDENCIES_EXTENSION_ID);
            for (IConfigurationElement element : extElements)
            {
                try
                {
                    // A class that does not implement the interface throws ClassCastException,
                    // which is not caught here.
                    IDependenciesExtension ex = (IDependenciesExtension) element.createExecutableExtension("class");
                    extensions.add(ex);
                }
                catch (CoreException e)
                {
                    // A CoreException skips only that element, and the others are still returned.
                    e.printStackTrace();
                }
            }
            return extensions;
        }
    }
}
