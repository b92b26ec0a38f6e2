/*
 * Converts a compare memento into a DTO made of plain names, ids and maps, and rebuilds a memento
 * from such a DTO. Containers pass through the convertor registry, model loaders through the
 * loader DTO registry, and deploy strategies are reduced to their id and looked up again. Selected
 * objects are written as names computed by a visitor from the name provider. On the way back those
 * names are looked up, per object type, in the rebuilt containers, so both containers must be
 * converted before any selection map.
 */
package com.raldaro.toad.compare.ui.editor.dto;

import com.raldaro.toad.compare.ui.DeployStrategyRegistry;
import com.raldaro.toad.compare.ui.ModelLoaderDtoConvertorRegistry;
import com.raldaro.toad.compare.ui.editor.IDeployStrategy;
import com.raldaro.toad.core.Version;
import com.raldaro.toad.dbmodel.api.DatabaseObjectType;
import com.raldaro.toad.dbmodel.api.IContainedObject;
import com.raldaro.toad.dbmodel.api.IContainer;
import com.raldaro.toad.dbmodel.platform.ICompareNameVisitor;
import com.raldaro.toad.dbmodel.serialization.ConvertorRegistry;
import com.raldaro.toad.dbmodel.serialization.dtos.Container;
import com.raldaro.toad.dbmodel.serialization.dtos.DbPlatform;
import com.raldaro.toad.dbmodel.serialization.exception.ConversionException;
import com.raldaro.toad.model.DatabaseSystem;
import com.raldaro.toad.util.structures.Tuples.Pair;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Optional;
import java.util.function.Function;
import java.util.stream.Collectors;

public class CompareMementoConverter
{
    private final ConvertorRegistry convertorRegistry;
    private final ModelLoaderDtoConvertorRegistry loaderDtoConvertorRegistry;
    private final DeployStrategyRegistry deployStrategyRegistry;
    /**
     * Yields, for a given object, the visitor that computes its name. After a round trip an object
     * resolves again only if that name is the key its container collection uses for it.
     */
    private final Function<IContainedObject, ICompareNameVisitor> nameProvider;

    public CompareMementoConverter(final ConvertorRegistry convertorRegistry,
            final ModelLoaderDtoConvertorRegistry loaderDtoConvertorRegistry,
            DeployStrategyRegistry deployStrategyRegistry,
            Function<IContainedObject, ICompareNameVisitor> nameProvider)
    {
        this.convertorRegistry = convertorRegistry;
        this.loaderDtoConvertorRegistry = loaderDtoConvertorRegistry;
        this.deployStrategyRegistry = deployStrategyRegistry;
        this.nameProvider = nameProvider;
    }

    public CompareMementoDto convertMementoToDto(CompareMemento memento) throws ConversionException
    {
        CompareMementoDto dto = new CompareMementoDto();
        // Each side is converted with its own database system, so source and target may come from
        // different platforms.
        final DatabaseSystem srcDbSystem = memento.getSourceContainer().getDbModel().getPlatform().getDbSystem();
        final DatabaseSystem tgtDbSystem = memento.getTargetContainer().getDbModel().getPlatform().getDbSystem();
        
        dto.setSourceContainer((Container)convertorRegistry.convert(memento.getSourceContainer(), srcDbSystem));
        dto.setTargetContainer((Container)convertorRegistry.convert(memento.getTargetContainer(), tgtDbSystem));

        // Only the raw setting map is stored; the reverse direction rebuilds the settings object
        // from the source platform.
        dto.setCompareSettings(memento.getCompareSettings().getSettingMap());
        
        dto.setMappedObjects(convertDiffMapToDto(memento.getMappedObjects()));
        dto.setExcludedObjects(convertDiffPairsToDto(memento.getExcludedObjects()));
        dto.setImportantObjects(convertDiffPairsToDto(memento.getImportantObjects()));
        dto.setReadOverObjects(convertDiffPairsToDto(memento.getReadOverObjects()));
        
        dto.setSashWeights(memento.getSashWeights());
        dto.setCompareStringParams(memento.getCompareStringParams());
        dto.setCompareBooleanParams(memento.getCompareBooleanParams());
        dto.setCompareIntegerParams(memento.getCompareIntegerParams());

        dto.setSrcModelLoader(loaderDtoConvertorRegistry.convertToDto(memento.getSrcModelLoader()));
        dto.setTgtModelLoader(loaderDtoConvertorRegistry.convertToDto(memento.getTgtModelLoader()));
        dto.setSrcImage(memento.getSrcImage());
        dto.setTgtImage(memento.getTgtImage());
        dto.setTitleImage(memento.getTitleImage());
        dto.setSrcModelName(memento.getSrcModelName());
        dto.setTgtModelName(memento.getTgtModelName());
        // Only the strategy id is written, so the memento must hold a strategy on both sides; a
        // null one throws NullPointerException here.
        dto.setSrcDeployStrategy(memento.getSrcDeployStrategy().getStrategyId());
        dto.setTgtDeployStrategy(memento.getTgtDeployStrategy().getStrategyId());
        
        return dto;
    }
    
    /**
     * Turns each object type into its enum constant name and each object pair into a pair of
     * names. A null side stays null because getKey returns null for it. So a pair such as
     * (sourceTable, null) becomes NamesPairDto(name, null) and keeps its one-sided shape. An empty
     * input gives an empty map.
     */
    private Map<String, List<NamesPairDto>> convertDiffPairsToDto(Map<DatabaseObjectType, List<Pair<IContainedObject, IContainedObject>>> objects)
    {
        Map<String, List<NamesPairDto>> result = new HashMap<String, List<NamesPairDto>>();
        for (Entry<DatabaseObjectType, List<Pair<IContainedObject, IContainedObject>>> entry : objects.entrySet())
        {
            List<NamesPairDto> val = entry.getValue().stream().map(p -> new NamesPairDto(getKey(p.a), getKey(p.b))).collect(Collectors.toList());
            result.put(entry.getKey().name(), val);
        }
        
        return result;
    }

    public CompareMemento convertDtoToMemento(CompareMementoDto dto) throws ConversionException
    {
        CompareMemento memento = new CompareMemento();
        final DbPlatform srcDbPlatform = dto.getSourceContainer().getDbPlatform();
        final DbPlatform tgtDbPlatform = dto.getTargetContainer().getDbPlatform();
        
        // The platform name and version stored in each container DTO choose how that container is
        // converted back.
        final DatabaseSystem srcDbSystem = DatabaseSystem.getDatabaseSystemFromString(srcDbPlatform.getName());
        final DatabaseSystem tgtDbSystem = DatabaseSystem.getDatabaseSystemFromString(tgtDbPlatform.getName());
        
        final Version srcVersion = Version.create(srcDbPlatform.getVersion());
        final Version tgtVersion = Version.create(tgtDbPlatform.getVersion());
        
        final IContainer srcContainer = (IContainer)convertorRegistry.convert(dto.getSourceContainer(), srcVersion, srcDbSystem);
        final IContainer tgtContainer = (IContainer)convertorRegistry.convert(dto.getTargetContainer(), tgtVersion, tgtDbSystem);

        memento.setSourceContainer(srcContainer);
        memento.setTargetContainer(tgtContainer);
        
        // Settings are rebuilt from the source container's platform only, reset with the stored
        // map; the target platform's settings are not used.
        memento.setCompareSettings(srcContainer.getDbModel().getPlatform().getCompareSettings().reset(dto.getCompareSettings()));

        // Selections are resolved by name against the containers rebuilt above, so this must
        // follow their conversion.
        memento.setMappedObjects(convertDiffMapFromDto(dto.getMappedObjects(), srcContainer, tgtContainer));
        
        memento.setExcludedObjects(convertDiffPairsFromDto(dto.getExcludedObjects(), srcContainer, tgtContainer));
        memento.setReadOverObjects(convertDiffPairsFromDto(dto.getReadOverObjects(), srcContainer, tgtContainer));
        memento.setImportantObjects(convertDiffPairsFromDto(dto.getImportantObjects(), srcContainer, tgtContainer));
        
        memento.setSashWeights(dto.getSashWeights());
        memento.setCompareStringParams(dto.getCompareStringParams());
        memento.setCompareBooleanParams(dto.getCompareBooleanParams());
        memento.setCompareIntegerParams(dto.getCompareIntegerParams());

        // Each loader is rebuilt together with the container of its own side, which a converter
        // may use to reach that side's platform.
        memento.setSrcModelLoader(loaderDtoConvertorRegistry.convertToModel(dto.getSrcModelLoader(), srcContainer));
        memento.setTgtModelLoader(loaderDtoConvertorRegistry.convertToModel(dto.getTgtModelLoader(), tgtContainer));
        memento.setSrcImage(dto.getSrcImage());
        memento.setTgtImage(dto.getTgtImage());
        memento.setTitleImage(dto.getTitleImage());
        memento.setSrcModelName(dto.getSrcModelName());
        memento.setTgtModelName(dto.getTgtModelName());
        // An id the registry does not know falls back to IDeployStrategy.DEFAULT rather than
        // failing.
        memento.setSrcDeployStrategy(deployStrategyRegistry.getDeployStrategy(dto.getSrcDeployStrategy()).orElse(IDeployStrategy.DEFAULT));
        memento.setTgtDeployStrategy(deployStrategyRegistry.getDeployStrategy(dto.getTgtDeployStrategy()).orElse(IDeployStrategy.DEFAULT));
        
        return memento;
    }

    /**
     * Reverses convertDiffPairsToDto. DatabaseObjectType.valueOf throws IllegalArgumentException
     * for a type name with no matching constant. Each side is looked up by name in the collection
     * of that type in its own container, and a null name stays null. Optional.map treats a null
     * lookup result as empty, so a name that is no longer present also yields null instead of an
     * error.
     */
    private Map<DatabaseObjectType, List<Pair<IContainedObject, IContainedObject>>> convertDiffPairsFromDto(Map<String, List<NamesPairDto>> objects,
            IContainer srcContainer, IContainer tgtContainer)
    {
        Map<DatabaseObjectType, List<Pair<IContainedObject, IContainedObject>>> result = new HashMap<DatabaseObjectType, List<Pair<IContainedObject, IContainedObject>>>();
        for (Entry<String, List<NamesPairDto>> entry : objects.entrySet())
        {
            final DatabaseObjectType type = DatabaseObjectType.valueOf(entry.getKey());
            
            List<Pair<IContainedObject, IContainedObject>> val = entry.getValue().stream().map(p -> 
                        new Pair<>(
                                Optional.ofNullable(p.a).map(name -> srcContainer.getCollection(type).get(name)).orElse(null),
                                Optional.ofNullable(p.b).map(name -> tgtContainer.getCollection(type).get(name)).orElse(null)
                                )
                    )   .collect(Collectors.toList());
            result.put(type, val);
        }
        
        return result;
    }

    /**
     * Reverses convertDiffMapToDto: each source name and target name is looked up in its
     * container's collection of that type. Unlike the pair lists, this does not absorb unresolved
     * names. A target that resolves to null makes Collectors.toMap throw NullPointerException, and
     * two source names resolving to the same key make it throw IllegalStateException.
     */
    private Map<DatabaseObjectType, Map<IContainedObject, IContainedObject>> convertDiffMapFromDto(
            Map<String, Map<String, String>> mappedObjects, IContainer srcC, IContainer tgtC)
    {
        Map<DatabaseObjectType, Map<IContainedObject, IContainedObject>> result = new HashMap<DatabaseObjectType, Map<IContainedObject, IContainedObject>>();
        
        for (Entry<String, Map<String, String>> entry : mappedObjects.entrySet())
        {
            final DatabaseObjectType type = DatabaseObjectType.valueOf(entry.getKey());
            Map<IContainedObject, IContainedObject> val = entry.getValue().entrySet().stream().
                    collect(
                            Collectors.toMap(
                                    p -> srcC.getCollection(type).get(p.getKey()), 
                                    p-> tgtC.getCollection(type).get(p.getValue())
                            ));

            result.put(type, val);
        }
        return result;
    }

    
    /**
     * Writes each mapping as source name to target name under the type's constant name.
     * Collectors.toMap throws IllegalStateException if two source objects yield the same name. It
     * throws NullPointerException if a mapped target is null, since getKey returns null for it.
     */
    private Map<String, Map<String, String>> convertDiffMapToDto(Map<DatabaseObjectType, Map<IContainedObject, IContainedObject>> mappedObjects)
    {
        Map<String, Map<String, String>> result = new HashMap<String, Map<String, String>>();
        
        for (Entry<DatabaseObjectType, Map<IContainedObject, IContainedObject>> entry : mappedObjects.entrySet())
        {
            Map<String, String> val = entry.getValue().entrySet().stream()
                    .collect(Collectors.toMap(
                            e -> getKey(e.getKey()), 
                            e -> getKey(e.getValue())
                            ));

            result.put(entry.getKey().name(), val);
        }
        
        return result;
    }
    
    /**
     * Null maps to null, which is what lets a one-sided pair keep its empty side. Otherwise the
     * object accepts the visitor supplied for it, and the name that visitor reports afterwards is
     * the key.
     */
    private String getKey(IContainedObject object)
    {
        if (object == null) return null;
        ICompareNameVisitor visitor = nameProvider.apply(object);
        object.accept(visitor);
        return visitor.getName();
    }
}
