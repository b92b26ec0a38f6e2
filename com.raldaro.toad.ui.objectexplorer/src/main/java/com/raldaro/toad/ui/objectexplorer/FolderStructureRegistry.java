/*
 * Builds and hands out folder trees declared under the schema browser extension point.
 * loadExtension finds the extension whose simple identifier contains the requested key and creates
 * a root named key#root. loadStruct then walks that extension's configuration elements depth first
 * and turns each into a folder node through createFolderStruct. After the tree is built, the saved
 * visibility settings stored under the root's name are applied to it. Callers reach all of this
 * through the static getFolderStructure, which uses the single private instance.
 */
package com.raldaro.toad.ui.objectexplorer;

import com.raldaro.toad.core.AbstractExtensionRegistry;
import com.raldaro.toad.model.IDbo;
import com.raldaro.toad.model.ModelType;
import com.raldaro.toad.ui.objectexplorer.handlers.e4.DefineVisibleCategoriesHandler;

import java.util.Optional;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtension;

public final class FolderStructureRegistry extends AbstractExtensionRegistry<String, IFolderStructure> {

    private static final String ROOT_LEVEL_ELEMENT = "first-level-element";

    private static final String PROVIDER_CLASS = "provider_class";

    static final String INSTALLATION_DETECTORS_ID = "com.raldaro.toad.ui.dbSchemaBrowser";

    /**
     * Delegates to get, inherited from AbstractExtensionRegistry, on the shared instance;
     * getStringIdentifier passes the key through unchanged.
     */
    public static IFolderStructure getFolderStructure(String rootStructureName) {
        return instance.get(rootStructureName);
    }

    /**
     * The only instance; the private constructor prevents any other from being made.
     */
    private static final FolderStructureRegistry instance = new FolderStructureRegistry();

    private FolderStructureRegistry() {
        super();
    }

    /**
     * Maps one configuration element to a folder node by its element name, reading only the
     * attributes that kind of folder uses. When absent, countable and filterable default to true,
     * lazyLoading and expandAfterConnect to false, drag-n-drop to true, and load-always-on-demand
     * and first-level-element to false. Returns null for an unknown element name, and for a
     * model_class equal to the literal string "null" on single_item_folder, item_folder and
     * custom_folder. A null result makes loadStruct drop that element together with its subtree.
     */
    private FolderStructure createFolderStruct(IConfigurationElement element, FolderStructure parent) throws CoreException {

        if (element.getName().equals("label_folder")) {
            String name = element.getAttribute("name");
            String iName = element.getAttribute("imageName");
            String countableString = element.getAttribute("countable");
            String lazyLoadString = element.getAttribute("lazyLoading");
            String expandString = element.getAttribute("expandAfterConnect");

            // Boolean.valueOf is true only for "true" in any case, so countable="yes" gives false
            // while a missing attribute gives true.
            boolean countable = countableString == null ? true : Boolean.valueOf(countableString);
            boolean filterable = Optional.ofNullable(element.getAttribute("filterable"))
                                         .map(Boolean::parseBoolean)
                                         .orElse(Boolean.TRUE);
            boolean lazyLoad = lazyLoadString == null ? false : Boolean.valueOf(lazyLoadString);
            boolean expand = expandString == null ? false : Boolean.valueOf(expandString);
            String loadAlwaysOnDemand = element.getAttribute("load-always-on-demand");

            LabelFolderStructure folder = new LabelFolderStructure(name, iName, countable, filterable, lazyLoad, expand);
            // Compared case-sensitively, so "True" leaves on-demand loading off;
            // first-level-element below uses equalsIgnoreCase instead.
            folder.setLoadAlwaysOnDemand(loadAlwaysOnDemand != null && loadAlwaysOnDemand.equals("true"));

            String rootLevelElement = element.getAttribute(ROOT_LEVEL_ELEMENT);

            folder.setRootElement(rootLevelElement != null && rootLevelElement.equalsIgnoreCase(Boolean.TRUE.toString()));

            return folder;

        }
        else if (element.getName().equals("single_item_folder")) {
            String name = element.getAttribute("name");
            String iName = element.getAttribute("imageName");
            String loadAlwaysOnDemand = element.getAttribute("load-always-on-demand");

            SingleItemFolderStructure folder = new SingleItemFolderStructure(name, iName);
            folder.setLoadAlwaysOnDemand(loadAlwaysOnDemand != null && loadAlwaysOnDemand.equals("true"));

            String rootLevelElement = element.getAttribute(ROOT_LEVEL_ELEMENT);

            folder.setRootElement(rootLevelElement != null && rootLevelElement.equalsIgnoreCase(Boolean.TRUE.toString()));

            return setFolderDboClass(element, folder);

        }
        else if (element.getName().equals("item_folder")) {
            String className = element.getAttribute("model_class");
            String supportDND = element.getAttribute("drag-n-drop");

            ItemFolderStructure folder = new ItemFolderStructure(className);
            // Drag and drop is on unless the attribute is present and not exactly "true": absent
            // gives true, while "false" or "TRUE" gives false.
            folder.setSupportDND(supportDND == null || supportDND.equals("true"));
            String loadAlwaysOnDemand = element.getAttribute("load-always-on-demand");
            folder.setLoadAlwaysOnDemand(loadAlwaysOnDemand != null && loadAlwaysOnDemand.equals("true"));

            return setFolderDboClass(element, folder);

        }
        else if ("single_object_folder".equals(element.getName())) {
            String name = element.getAttribute("name");
            String imageName = element.getAttribute("imageName");
            // The platform instantiates the class named by provider_class; the cast expects it to
            // implement INodeContentProvider and throws ClassCastException otherwise.
            @SuppressWarnings("unchecked")
            INodeContentProvider<IDbo> provider =
                    (INodeContentProvider<IDbo>) element.createExecutableExtension(PROVIDER_CLASS);
            String supportDND = element.getAttribute("drag-n-drop");
            ProviderFolderStructure folder = new ProviderSingleObjectFolderStructure(name, imageName);
            folder.setProvider(provider);
            folder.setSupportDND(supportDND == null || supportDND.equals("true"));
            String loadAlwaysOnDemand = element.getAttribute("load-always-on-demand");
            folder.setLoadAlwaysOnDemand(loadAlwaysOnDemand != null && loadAlwaysOnDemand.equals("true"));
            return folder;
        }
        else if (element.getName().equals("folder_content_provider")) {
            @SuppressWarnings("unchecked")
            INodeContentProvider<IDbo> provider =
                    (INodeContentProvider<IDbo>) element.createExecutableExtension(PROVIDER_CLASS);
            String supportDND = element.getAttribute("drag-n-drop");
            // This element has no name attribute, so the folder is named after the provider's
            // fully qualified class name.
            ProviderFolderStructure folder = new ProviderFolderStructure(provider.getClass().getName());
            folder.setProvider(provider);
            folder.setSupportDND(supportDND == null || supportDND.equals("true"));
            String loadAlwaysOnDemand = element.getAttribute("load-always-on-demand");
            folder.setLoadAlwaysOnDemand(loadAlwaysOnDemand != null && loadAlwaysOnDemand.equals("true"));
            return folder;
        }
        else if (element.getName().equals("custom_folder")) {
            String className = element.getAttribute("model_class");

            CustomFolderStructure folder = new CustomFolderStructure(className);

            // Only a model_class other than the literal "null" gets a type and a provider;
            // otherwise the branch falls through to the final return null.
            if (!"null".equals(className)) {

                folder.setType(ModelType.get(className));

                @SuppressWarnings("unchecked")
                INodeContentProvider<IDbo> provider =
                        (INodeContentProvider<IDbo>) element.createExecutableExtension(PROVIDER_CLASS);
                String loadAlwaysOnDemand = element.getAttribute("load-always-on-demand");
                folder.setLoadAlwaysOnDemand(loadAlwaysOnDemand != null && loadAlwaysOnDemand.equals("true"));

                folder.setProvider(provider);

                return folder;
            }
        }
        return null;
    }

    /**
     * Looks up the ModelType for model_class, sets it and returns the same folder; a model_class
     * of "null" returns null instead, so the caller's folder is discarded.
     */
    private ItemFolderStructure setFolderDboClass(IConfigurationElement element, ItemFolderStructure folder) {
        String className = element.getAttribute("model_class");

        if (!"null".equals(className)) {
            folder.setType(ModelType.get(className));
            return folder;
        }

        return null;
    }


    /**
     * Returns the elements of the first extension whose simple identifier contains the given text.
     * Because this is a substring test, "ora" also matches an extension named "oracle". Returns
     * null when nothing matches.
     */
    private IConfigurationElement[] getConfigElements(String simpleIdentifier) {
        for (IExtension extension : registry.getExtensionPoint(INSTALLATION_DETECTORS_ID).getExtensions()) {
            if (extension.getSimpleIdentifier().contains(simpleIdentifier)) {
                return extension.getConfigurationElements();
            }
        }

        return null;
    }

    @Override
    protected String getStringIdentifier(String identifier) {
        return identifier;
    }

    @Override
    public IFolderStructure loadExtension(String identifier) throws CoreException {

        IConfigurationElement[] elements = getConfigElements(identifier);

        FolderStructure root = null;

        //Create root node
        root = new FolderStructure(identifier + "#root");

        loadStruct(elements, root, identifier);

        // Runs after loadStruct, so restoreState receives the complete tree.
        DefineVisibleCategoriesHandler.restoreState(root, ToadextSchemaBrowserPlugin.getSettings(root.getName()));

        return root;
    }

    /**
     * Depth first: each node is attached before its own children are loaded beneath it. A null
     * from createFolderStruct is skipped together with its children.
     */
    private void loadStruct(IConfigurationElement[] children, FolderStructure parent, String identifier) throws CoreException {
        // children is null when getConfigElements found no matching extension; the root then stays
        // without children.
        if (children != null) {
            for (IConfigurationElement element : children) {
                FolderStructure folder = createFolderStruct(element, parent);
                if (folder == null) {
                    continue;
                }

                parent.add(folder);
                loadStruct(element.getChildren(), folder, identifier);
            }
        }
    }

}
