/*
 * Converts a schema-compare editor's state to and from JSON. On save, populateMemento copies the
 * editor input into a CompareMemento: its containers, model loaders, deploy strategies, per-type
 * object pairs and keyed settings. A CompareMementoConverter then turns the memento into a
 * CompareMementoDto, and an ObjectMapper chosen by the source container's database system writes
 * that DTO as pretty-printed JSON, to a file or to a string. On load the platform name is read
 * from the JSON first, because the mapper used to parse depends on it. The DTO is then converted
 * back into a memento and, for persisted state, wrapped in a new editor input.
 */
package com.raldaro.toad.compare.ui.editor;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.core.JsonGenerationException;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.raldaro.toad.compare.ui.DeployStrategyRegistry;
import com.raldaro.toad.compare.ui.ModelLoaderDtoConvertorRegistry;
import com.raldaro.toad.compare.ui.difference.IDifference;
import com.raldaro.toad.compare.ui.difference.model.IObjectDifference;
import com.raldaro.toad.compare.ui.editor.dto.CompareMemento;
import com.raldaro.toad.compare.ui.editor.dto.CompareMementoConverter;
import com.raldaro.toad.compare.ui.editor.dto.CompareMementoDto;
import com.raldaro.toad.dbmodel.api.DatabaseObjectType;
import com.raldaro.toad.dbmodel.api.IContainedObject;
import com.raldaro.toad.dbmodel.api.IContainer;
import com.raldaro.toad.dbmodel.serialization.ConvertorRegistry;
import com.raldaro.toad.dbmodel.serialization.JsonSerializer;
import com.raldaro.toad.dbmodel.serialization.exception.ConversionException;
import com.raldaro.toad.util.structures.Tuples;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

public class SchemaCompareSerializationHelper {
	/**
	 * JSONPath to the source platform's name in the saved JSON; it is read before full parsing so
	 * that the platform-specific ObjectMapper can be picked.
	 */
	private static final String EDITOR_MEMENTO_PLATFORM_NAME_NODE =
		"$.sourceContainer.dbPlatform.name";

	/**
	 * Loads a memento from a file written through writeInputIntoFile and returns it without
	 * building an editor input.
	 */
	public static CompareMemento deserializeMementoFromFile(
		File file
	) throws JsonParseException, JsonMappingException, IOException, ConversionException {
		// Which mapper is used depends on the database system named in the file, so that name must
		// be found before the DTO can be read.
		ObjectMapper objectMapper = ConvertorRegistry.getInstance().getObjectMapper(
			JsonSerializer.getDatabaseSystem(
				file,
				SchemaCompareSerializationHelper.EDITOR_MEMENTO_PLATFORM_NAME_NODE
			)
		);
		objectMapper.setSerializationInclusion(JsonInclude.Include.NON_NULL);
		// The loader DTOs are named by class, and only this bundle can see them.
		objectMapper.setTypeFactory(objectMapper.getTypeFactory().withClassLoader(SchemaCompareSerializationHelper.class.getClassLoader()));

		CompareMementoDto mementoDto = objectMapper.readValue(file, CompareMementoDto.class);

		// Each method builds its own converter from the same three registries. The lambda gives
		// the converter each object's compare unique-name visitor, taken from the platform of that
		// object's own model.
		CompareMementoConverter mementoDtoConvertor = new CompareMementoConverter(
			ConvertorRegistry.getInstance(),
			ModelLoaderDtoConvertorRegistry.getInstance(),
			DeployStrategyRegistry.getInstance(),
			object -> object.getDbModel().getPlatform().getNameVisitorFactory().getCompareUniqueNameVisitor()
		);

		return mementoDtoConvertor.convertDtoToMemento(mementoDto);
	}

	/**
	 * Inverse of serializeInputForPersistedState: parses a JSON string rather than a file, and
	 * ends with an editor input instead of a bare memento.
	 */
	public static SchemaCompareEditorInput deserializeInputFromPersistedState(
		String serializedInput
	) throws JsonParseException, JsonMappingException, IOException, ConversionException {
		ObjectMapper objectMapper = ConvertorRegistry.getInstance().getObjectMapper(
			JsonSerializer.getInstance().getDatabaseSystem(
				serializedInput,
				SchemaCompareSerializationHelper.EDITOR_MEMENTO_PLATFORM_NAME_NODE
			)
		);
		objectMapper.setSerializationInclusion(JsonInclude.Include.NON_NULL);
		objectMapper.setTypeFactory(objectMapper.getTypeFactory().withClassLoader(SchemaCompareSerializationHelper.class.getClassLoader()));

		CompareMementoDto mementoDto = objectMapper.readValue(
			serializedInput,
			CompareMementoDto.class
		);

		CompareMementoConverter mementoDtoConvertor = new CompareMementoConverter(
			ConvertorRegistry.getInstance(),
			ModelLoaderDtoConvertorRegistry.getInstance(),
			DeployStrategyRegistry.getInstance(),
			object -> object.getDbModel().getPlatform().getNameVisitorFactory().getCompareUniqueNameVisitor()
		);

		CompareMemento compComparisonModel = mementoDtoConvertor.convertDtoToMemento(mementoDto);

		// The restored memento is wrapped in a fresh editor input; the second argument is passed
		// as null.
		return SchemaCompareEditorFactory.createCompareEditorInput(compComparisonModel, null);
	}

	/**
	 * Only writeInputIntoFile calls this. The mapper is chosen from the memento's source
	 * container, so populateMemento must have set that container first.
	 */
	private static void writeMementoIntoFile(
		CompareMemento compComparisonModel,
		String filenameAndPath
	) throws ConversionException, JsonGenerationException, JsonMappingException, IOException {
		ObjectMapper objectMapper = ConvertorRegistry.getInstance().getObjectMapper(
			compComparisonModel.getSourceContainer().getDbModel().getPlatform().getDbSystem()
		);
		objectMapper.setSerializationInclusion(JsonInclude.Include.NON_NULL);

		CompareMementoConverter mementoDtoConvertor = new CompareMementoConverter(
			ConvertorRegistry.getInstance(),
			ModelLoaderDtoConvertorRegistry.getInstance(),
			DeployStrategyRegistry.getInstance(),
			object -> object.getDbModel().getPlatform().getNameVisitorFactory().getCompareUniqueNameVisitor()
		);
		CompareMementoDto comparisonModelDto = mementoDtoConvertor.convertMementoToDto(
			compComparisonModel
		);

		// Jackson creates or overwrites the target file and writes the DTO as indented JSON.
		objectMapper.writerWithDefaultPrettyPrinter().writeValue(new File(filenameAndPath), comparisonModelDto);
	}

	/**
	 * Builds the JSON string kept as persisted editor state. Per-difference enable flags and
	 * states are stored under each difference's own settings ids.
	 */
	public static String serializeInputForPersistedState(
		SchemaCompareEditorInput compEditorInput
	) throws JsonGenerationException, JsonMappingException, ConversionException, IOException {
		CompareMemento memento = new CompareMemento();
		SchemaCompareSerializationHelper.populateMemento(memento, compEditorInput);

		for (IObjectDifference od : compEditorInput.getDifferences()) {
			memento.putBoolean(od.getCompareEnableSettingsId(), od.isCompareEnable());
			// The state is stored by its enum constant name, so renaming a constant makes older
			// saved states unreadable when they are restored by name.
			memento.putString(od.getCompareStateSettingsId(), od.getState().name());
		}

		return SchemaCompareSerializationHelper.serializeMementoIntoMementoDtoString(memento);
	}

	/**
	 * Performs the same memento-to-DTO conversion as writeMementoIntoFile, but returns the JSON
	 * text instead of writing it.
	 */
	private static String serializeMementoIntoMementoDtoString(
		CompareMemento compComparisonModel
	) throws ConversionException, JsonGenerationException, JsonMappingException, IOException {
		ObjectMapper objectMapper = ConvertorRegistry.getInstance().getObjectMapper(
			compComparisonModel.getSourceContainer().getDbModel().getPlatform().getDbSystem());
		objectMapper.setSerializationInclusion(JsonInclude.Include.NON_NULL);

		CompareMementoConverter mementoDtoConvertor = new CompareMementoConverter(
			ConvertorRegistry.getInstance(),
			ModelLoaderDtoConvertorRegistry.getInstance(),
			DeployStrategyRegistry.getInstance(),
			object -> object.getDbModel().getPlatform().getNameVisitorFactory().getCompareUniqueNameVisitor()
		);
		CompareMementoDto comparisonModelDto = mementoDtoConvertor.convertMementoToDto(compComparisonModel);

		return objectMapper.writerWithDefaultPrettyPrinter().writeValueAsString(comparisonModelDto);
	}

	/**
	 * Public entry point for saving a comparison to disk, with the comparison name and the history
	 * flag included.
	 */
	public static void writeInputIntoFile(
		SchemaCompareEditorInput compEditorInput,
		String filenameAndPath
	) throws ConversionException, IOException {
		CompareMemento memento = new CompareMemento();

		SchemaCompareSerializationHelper.populateMemento(memento, compEditorInput);
		memento.putString("COMPARISON_NAME", compEditorInput.getComparisonName());
		memento.putBoolean("INCLUDE_IN_COMPARISON_HISTORY", compEditorInput.includeInCompareHistory());

		// With a null path the memento is still built, but nothing is written and no exception is
		// thrown.
		if (filenameAndPath == null)
			return;

		SchemaCompareSerializationHelper.writeMementoIntoFile(memento, filenameAndPath);
	}

	/**
	 * Fills the memento from the live editor input. Every map is keyed by DatabaseObjectType, so
	 * if two differences report the same type, the later difference replaces the earlier one's
	 * entries.
	 */
	private static void populateMemento(
		CompareMemento memento,
		SchemaCompareEditorInput compEditorInput
	) {
		Map<Class<?>, List<IDifference>> diffs = new HashMap<>();
		Map<DatabaseObjectType, Map<IContainedObject, IContainedObject>> mapped =
			new HashMap<>();

		Map<DatabaseObjectType, List<Tuples.Pair<IContainedObject, IContainedObject>>> excludedObjects =
			new HashMap<>();
		Map<DatabaseObjectType, List<Tuples.Pair<IContainedObject, IContainedObject>>> importantObjects =
			new HashMap<>();
		Map<DatabaseObjectType, List<Tuples.Pair<IContainedObject, IContainedObject>>> readOverObjects =
			new HashMap<>();

		for (IObjectDifference objectDifference : compEditorInput.getDifferences()) {
			diffs.put(objectDifference.getClass(), objectDifference.getAllDifferences());
			mapped.put(objectDifference.getType(), objectDifference.getMappedObjects());

			// Each difference item is reduced to a (source model, target model) pair. The three
			// filters are independent, so an item that is both excluded and flagged appears in
			// both the excluded list and the important list.
			excludedObjects.put(
				objectDifference.getType(),
				objectDifference.getAllDifferences()
					.stream()
					.filter(IDifference::isExcluded)
					.map(d -> new Tuples.Pair<>(d.getSourceModel(), d.getTargetModel()))
					.collect(Collectors.toList())
			);

			importantObjects.put(objectDifference.getType(), objectDifference.getAllDifferences()
				.stream()
				.filter(IDifference::isFlagged)
				.map(d -> new Tuples.Pair<>(d.getSourceModel(), d.getTargetModel()))
				.collect(Collectors.toList()));

			readOverObjects.put(objectDifference.getType(), objectDifference.getAllDifferences()
				.stream()
				.filter(IDifference::isReadOver)
				.map(d -> new Tuples.Pair<>(d.getSourceModel(), d.getTargetModel()))
				.collect(Collectors.toList()));
		}

		// Connectors are recorded by UUID string. A platform's doubleVersion is stored through
		// String.valueOf; for example, 2.5 becomes "2.5".
		memento.putString("sourceCn_UUID", compEditorInput.getSourceConnector().getUUID().toString());
		memento.putString("targetCn_UUID", compEditorInput.getTargetConnector().getUUID().toString());
		memento.putString("source_version", String.valueOf(compEditorInput.getSourceContainer().getDbModel().getPlatform().getVersion().doubleVersion));
		memento.putString("target_version", String.valueOf(compEditorInput.getTargetContainer().getDbModel().getPlatform().getVersion().doubleVersion));

		memento.setMappedObjects(mapped);
		memento.setImportantObjects(importantObjects);
		memento.setReadOverObjects(readOverObjects);
		memento.setExcludedObjects(excludedObjects);
		memento.setCompareSettings(compEditorInput.getCompareUISettings().getCompareSettings());

		IContainer srcContainer = compEditorInput.getSourceContainer();
		// The source container is needed later to pick the ObjectMapper for writing.
		memento.setSourceContainer(srcContainer);
		memento.setTargetContainer(compEditorInput.getTargetContainer());
		// Model loaders come from the input's load manager, so the memento holds the same loader
		// objects the editor uses.
		memento.setSrcModelLoader(compEditorInput.getLoadManager().getSourceModelLoader());
		memento.setTgtModelLoader(compEditorInput.getLoadManager().getTargetModelLoader());

		memento.putString("COMPARISON_NAME", compEditorInput.getComparisonName());
		memento.putBoolean("INCLUDE_IN_COMPARISON_HISTORY", compEditorInput.includeInCompareHistory());

		memento.setSrcImage(compEditorInput.getSrcImage());
		memento.setTgtImage(compEditorInput.getTgtImage());
		memento.setSrcModelName(compEditorInput.getSrcModelName());
		memento.setTgtModelName(compEditorInput.getTgtModelName());

		memento.setSrcDeployStrategy(compEditorInput.getSrcDeployStrategy());
		memento.setTgtDeployStrategy(compEditorInput.getTgtDeployStrategy());

		memento.putBoolean("IS_SINGLE_DIFF_ITEM_RESOLUTION_ENABLED", compEditorInput.isSingleDiffItemResolveAllowed());
		memento.setTitleImage(compEditorInput.getTitleImageAdapter());

		// Per-difference settings go last, keyed by ids that each difference supplies, so they
		// cannot collide with the fixed keys above unless a difference returns one of those names.
		for (IObjectDifference od : compEditorInput.getDifferences()) {
			memento.putBoolean(od.getCompareEnableSettingsId(), od.isCompareEnable());
			memento.putString(od.getCompareStateSettingsId(), od.getState().name());
		}
	}
}
