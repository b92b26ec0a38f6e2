/*
 * Central lookup, built once from Eclipse extension contributions, that holds for each database
 * system a list of model/DTO convertors and a list of Jackson mappers. The constructor asks each
 * contributed IConvertorRegistry for its system and both lists and keys two maps by that system.
 * Each convert method then scans the system's list in order and delegates to the first convertor
 * whose supports check passes, throwing ConversionException when none does.
 */
package com.raldaro.toad.dbmodel.serialization;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.raldaro.toad.core.Version;
import com.raldaro.toad.dbmodel.api.IContainer;
import com.raldaro.toad.dbmodel.api.IModelClause;
import com.raldaro.toad.dbmodel.platform.PlatformProvider;
import com.raldaro.toad.dbmodel.serialization.exception.ConversionException;
import com.raldaro.toad.model.DatabaseSystem;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.Platform;

public class ConvertorRegistry {
	
	private static ConvertorRegistry instance = null;
	private final Map<DatabaseSystem, List<IDtoConvertor>> convertors = new HashMap<DatabaseSystem, List<IDtoConvertor>>();
	private final Map<DatabaseSystem, List<ObjectMapperWrapper>> mappers = new HashMap<DatabaseSystem, List<ObjectMapperWrapper>>();
	static final String EXTENSION_POINT_ID = "com.raldaro.toad.dbmodel.serialization.convertorRegistry";
	
	/**
	 * Creates the registry on the first call, which reads the extension registry; later calls
	 * return that same instance.
	 */
	public static ConvertorRegistry getInstance() {
		if (instance == null) {
			instance = new ConvertorRegistry();
		}
		return instance;
	}
	
	private ConvertorRegistry() {
		this(Platform.getExtensionRegistry());
	}
	
	private ConvertorRegistry(IExtensionRegistry registry) {
		IConfigurationElement[] elements = registry.getConfigurationElementsFor(EXTENSION_POINT_ID);
		for (IConfigurationElement element : elements) {
			try {
				final IConvertorRegistry convertorRegistry = (IConvertorRegistry) element.createExecutableExtension("class");
				// Keyed by getSupportedSystem, so a later contribution for the same system
				// replaces the earlier one's lists instead of merging with them.
				convertors.put(convertorRegistry.getSupportedSystem(), convertorRegistry.getRegisteredConvertors());
				mappers.put(convertorRegistry.getSupportedSystem(), convertorRegistry.getObjectMappers());
			} catch (CoreException e) {
				// A contribution whose class cannot be created is printed and skipped; the loop
				// goes on with the remaining elements.
				e.printStackTrace();
			}
		}
	}
	
	public IDto convert(IModelClause dbObject, DatabaseSystem system) throws ConversionException {
		final List<IDtoConvertor> list = convertors.get(system);
		// List order decides which convertor wins when several support the same object.
		for (IDtoConvertor convertor : list) {
			if (convertor.supports(dbObject)) {
				return convertor.convert(dbObject);
			}
		}
		throw new ConversionException("Such Converter is not supported");
	}
	
	public IModelClause convert(IDto dto, Version version, IContainer container) throws ConversionException {
		final DatabaseSystem system = container.getDbModel().getPlatform().getDbSystem();
		final List<IDtoConvertor> list = convertors.get(system);
		for (IDtoConvertor convertor : list) {
			if (convertor.supports(dto, version)) {
				return convertor.convert(dto, container);
			}
		}
		throw new ConversionException("Such Converter is not supported");
	}
	
	public IModelClause convert(IDto dto, Version version, DatabaseSystem system) throws ConversionException {
		// The requested version is first mapped to the version of the platform that
		// PlatformProvider returns for it, and convertors are matched against that version; the
		// DTO is converted without a container.
		final Version supportedVersion = PlatformProvider.getInstance().getPlatform(system, version).getVersion();
		final List<IDtoConvertor> list = convertors.get(system);
		for (IDtoConvertor convertor : list) {
			if (convertor.supports(dto, supportedVersion)) {
				return convertor.convert(dto);
			}
		}
		throw new ConversionException("Such Converter is not supported");
	}
	
	public ObjectMapper getObjectMapper(DatabaseSystem system) {
		final List<ObjectMapperWrapper> list = mappers.get(system);
		for (ObjectMapperWrapper wrap : list) {
			// Returns the mapper of the first wrapper whose own system equals the requested one,
			// or null when the list holds none.
			if (wrap.getDatabaseSystem().equals(system)) {
				return wrap.getMapper();
			}
		}
		return null;
	}

}
