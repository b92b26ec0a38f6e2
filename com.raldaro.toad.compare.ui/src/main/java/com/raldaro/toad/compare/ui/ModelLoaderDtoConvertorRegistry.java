/*
 * Converts model loaders to DTOs and back, using converters contributed through an Eclipse
 * extension point. A single shared registry is created lazily through getInstance, and the
 * converters are instantiated once when it is built. Each conversion asks every converter whether
 * it accepts the argument and delegates to one that does.
 */
package com.raldaro.toad.compare.ui;

import com.raldaro.toad.compare.load.IModelLoader;
import com.raldaro.toad.compare.ui.editor.dto.IModelLoaderDto;
import com.raldaro.toad.compare.ui.editor.dto.IModelLoaderDtoConverter;
import com.raldaro.toad.dbmodel.api.IContainer;

import java.util.ArrayList;
import java.util.Collection;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtension;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.Platform;

public class ModelLoaderDtoConvertorRegistry {
    private static final String MODEL_LOADER_ID = "com.raldaro.toad.compare.ui.modelLoaderDtoConvertor";
    private static ModelLoaderDtoConvertorRegistry instance;
    /**
     * Filled during construction, so the extension registry is read only once for the shared
     * instance; the list is never changed afterwards.
     */
    private final Collection<IModelLoaderDtoConverter> elements = loadExtensions();

    private ModelLoaderDtoConvertorRegistry() {
    }

    /**
     * If several converters accept the DTO, findAny does not fix which one is used; if none
     * accepts it, get throws NoSuchElementException.
     */
    public IModelLoader convertToModel(IModelLoaderDto loader, IContainer container) {
        return elements.stream().filter(converter -> converter.isSuitableFor(loader)).findAny().get().convertToModel(loader, container);
    }

    /**
     * Same lookup as convertToModel but keyed on the model loader, with the same
     * NoSuchElementException when no converter accepts it.
     */
    public IModelLoaderDto convertToDto(IModelLoader loader) {
        return elements.stream().filter(converter -> converter.isSuitableFor(loader)).findAny().get().convertToDto(loader);
    }

    /**
     * Synchronized so that concurrent first calls still construct only one registry.
     */
    public static synchronized ModelLoaderDtoConvertorRegistry getInstance() {
        if (instance == null) {
            instance = new ModelLoaderDtoConvertorRegistry();
        }

        return instance;
    }

    private Collection<IModelLoaderDtoConverter> loadExtensions() {
        final IExtensionRegistry registry = Platform.getExtensionRegistry();
        final Collection<IModelLoaderDtoConverter> elements = new ArrayList<>();
        IExtension[] extensions = registry.getExtensionPoint(MODEL_LOADER_ID).getExtensions();
        for (final IExtension extension : extensions) {
            for (final IConfigurationElement element : extension.getConfigurationElements()) {
                try {
                    // Instantiates the class named by the element's "class" attribute; an element
                    // whose creation throws CoreException has its stack trace printed and is left
                    // out of the list.
                    elements.add((IModelLoaderDtoConverter) element.createExecutableExtension("class"));
                } catch (final CoreException e) {
                    e.printStackTrace();
                }
            }
        }

        return elements;
    }
}
