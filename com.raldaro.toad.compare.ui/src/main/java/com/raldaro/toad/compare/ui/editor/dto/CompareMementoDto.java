/*
 * Serializable state of a compare session that holds containers in DTO form, names, ids and plain
 * maps rather than live model objects. Object selections are keyed by object type name. Mapped
 * objects map a source name to a target name, while the important, read-over and excluded lists
 * hold name pairs in which either side may be null. The three parameter maps are final and their
 * setters copy entries in. Every other setter replaces its field, so a null selection map is
 * stored as is.
 */
package com.raldaro.toad.compare.ui.editor.dto;

import com.raldaro.toad.dbmodel.serialization.dtos.Container;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CompareMementoDto
{
    private Container sourceContainer, targetContainer;
    private IModelLoaderDto srcModelLoader, tgtModelLoader;
    private String srcDeployStrategy;
    private String tgtDeployStrategy;
    /**
     * Starts empty, as do the three selection lists, so code that iterates over them works on a
     * DTO whose setters were never called; the setters can still put null back.
     */
    private Map<String, Map<String, String>> mappedObjects = new HashMap<String, Map<String, String>>();
    private Map<String, List<NamesPairDto>> importantObjects = new HashMap<String, List<NamesPairDto>>();
    private Map<String, List<NamesPairDto>> readOverObjects = new HashMap<String, List<NamesPairDto>>();
    private Map<String, List<NamesPairDto>> excludedObjects = new HashMap<String, List<NamesPairDto>>();
    /**
     * No default: stays null until set.
     */
    private Map<String, Object> compareSettings;
    /**
     * Final and never replaced; the parameter getters return these live maps, so changes made
     * through them show up in this DTO.
     */
    private final Map<String, String> compareStringParams = new HashMap<String, String>();
    private final Map<String, Boolean> compareBooleanParams = new HashMap<String, Boolean>();
    private final Map<String, Integer> compareIntegerParams = new HashMap<String, Integer>();
    private String srcImage, tgtImage, titleImage, srcModelName, tgtModelName;
    /**
     * Stored and returned as the same array, without a copy.
     */
    private int[] sashWeights;

    public Map<String, Object> getCompareSettings()
    {
        return compareSettings;
    }

    public void setCompareSettings(Map<String, Object> compareSettings)
    {
        this.compareSettings = compareSettings;
    }

    public Container getSourceContainer()
    {
        return sourceContainer;
    }
    
    public void setSourceContainer(Container sourceContainer)
    {
        this.sourceContainer = sourceContainer;
    }
    
    public Container getTargetContainer()
    {
        return targetContainer;
    }
    
    public void setTargetContainer(Container targetContainer)
    {
        this.targetContainer = targetContainer;
    }

    public Map<String, Map<String, String>> getMappedObjects()
    {
        return mappedObjects;
    }

    public void setMappedObjects(Map<String, Map<String, String>> mappedObjects)
    {
        this.mappedObjects = mappedObjects;
    }
    
    public Map<String, Integer> getCompareIntegerParams()
    {
        return compareIntegerParams;
    }
    
    public void setCompareIntegerParams(Map<String, Integer> compareIntegerParams)
    {
        // Merges into the existing map: entries already present and absent from the argument are
        // kept, and a null argument throws NullPointerException. The boolean and string setters
        // behave the same way.
        this.compareIntegerParams.putAll(compareIntegerParams);
    }
    
    public Map<String, Boolean> getCompareBooleanParams()
    {
        return compareBooleanParams;
    }
    
    public void setCompareBooleanParams(Map<String, Boolean> compareBooleanParams)
    {
        this.compareBooleanParams.putAll(compareBooleanParams);
    }
    
    public IModelLoaderDto getSrcModelLoader()
    {
        return srcModelLoader;
    }

    public void setSrcModelLoader(IModelLoaderDto srcModelLoader)
    {
        this.srcModelLoader = srcModelLoader;
    }

    public IModelLoaderDto getTgtModelLoader()
    {
        return tgtModelLoader;
    }

    public void setTgtModelLoader(IModelLoaderDto tgtModelLoader)
    {
        this.tgtModelLoader = tgtModelLoader;
    }

    public String getSrcImage()
    {
        return srcImage;
    }

    public void setSrcImage(String srcImage)
    {
        this.srcImage = srcImage;
    }

    public String getTgtImage()
    {
        return tgtImage;
    }

    public void setTgtImage(String tgtImage)
    {
        this.tgtImage = tgtImage;
    }

    public String getTitleImage()
    {
        return titleImage;
    }

    public void setTitleImage(String titleImage)
    {
        this.titleImage = titleImage;
    }

    public String getSrcModelName()
    {
        return srcModelName;
    }

    public void setSrcModelName(String srcModelName)
    {
        this.srcModelName = srcModelName;
    }
    
    public String getTgtModelName()
    {
        return this.tgtModelName;
    }
    
    public void setTgtModelName(String tgtModelName)
    {
        this.tgtModelName = tgtModelName;
    }
    
    /**
     * Takes the strategy's id, not the strategy; the converter maps it back through the deploy
     * strategy registry.
     */
    public void setSrcDeployStrategy(String srcDeployStrategyId)
    {
        this.srcDeployStrategy = srcDeployStrategyId;
    }

    public String getSrcDeployStrategy()
    {
        return this.srcDeployStrategy;
    }

    public String getTgtDeployStrategy()
    {
        return tgtDeployStrategy;
    }

    public void setTgtDeployStrategy(String tgtDeployStrategyId)
    {
        this.tgtDeployStrategy = tgtDeployStrategyId;
    }
    
    public void setSashWeights(int[] weights)
    {
        this.sashWeights = weights;
    }
    
    public int[] getSashWeights()
    {
        return this.sashWeights;
    }
    
    public Map<String, String> getCompareStringParams()
    {
        return compareStringParams;
    }
    
    public void setCompareStringParams(Map<String, String> compareStringParams)
    {
        this.compareStringParams.putAll(compareStringParams);
    }
    
    public Map<String, List<NamesPairDto>> getImportantObjects()
    {
        return importantObjects;
    }
    
    public void setImportantObjects(Map<String, List<NamesPairDto>> importantObjects)
    {
        this.importantObjects = importantObjects;
    }

    public Map<String, List<NamesPairDto>> getReadOverObjects()
    {
        return readOverObjects;
    }
    
    public void setReadOverObjects(Map<String, List<NamesPairDto>> readOverObjects)
    {
        this.readOverObjects = readOverObjects;
    }
    
    public Map<String, List<NamesPairDto>> getExcludedObjects()
    {
        return excludedObjects;
    }
    
    public void setExcludedObjects(Map<String, List<NamesPairDto>> excludedObjects)
    {
        this.excludedObjects = excludedObjects;
    }
}
