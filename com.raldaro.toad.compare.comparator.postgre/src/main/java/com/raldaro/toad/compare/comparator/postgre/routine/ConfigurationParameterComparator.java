/*
 * Compares two sets of routine configuration parameters by name. It collects every name that
 * appears on either side and looks up the matching entry in each set. It then reports a string
 * difference between the two values. A parameter that exists on one side only is compared against
 * null.
 */
package com.raldaro.toad.compare.comparator.postgre.routine;

import com.raldaro.toad.compare.IComparator;
import com.raldaro.toad.compare.comparator.DifferenceHelper;
import com.raldaro.toad.compare.comparator.postgre.PostgreDifferenceHelper;
import com.raldaro.toad.dbmodel.api.DatabaseObjectType;
import com.raldaro.toad.dbmodel.api.IModelClause;
import com.raldaro.toad.dbmodel.api.IModelDifference;
import com.raldaro.toad.dbmodel.impl.differrence.DifferenceType;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.routine.ConfigurationParameter;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

public class ConfigurationParameterComparator implements IComparator<Set<ConfigurationParameter>> {
    /**
     * The only parameter name that gets its own difference type; the match is exact and
     * case-sensitive.
     */
    private static final String SEARCH_PATH = "search_path";

    /**
     * The constructor is private, so instances come only from getInstance.
     */
    private ConfigurationParameterComparator() {
    }

    private static ConfigurationParameterComparator instance;

    public static synchronized ConfigurationParameterComparator getInstance() {
        if (instance == null) {
            instance = new ConfigurationParameterComparator();
        }
        return instance;
    }

    @Override
    public void searchForModelDifferences(Set<ConfigurationParameter> source, Set<ConfigurationParameter> target, IModelDifference modelDifference,
                                          Map<DatabaseObjectType, IModelClause> sourceStructure,
                                          Map<DatabaseObjectType, IModelClause> targetStructure) {

        // Builds a set of names, so a name present in both sets is visited once. The visiting
        // order follows the HashSet and is not fixed.
        Set<String> combinedParametersKeys = new HashSet<>();
        source.forEach(e -> combinedParametersKeys.add(e.getName()));
        target.forEach(e -> combinedParametersKeys.add(e.getName()));

        DifferenceHelper dHelper = PostgreDifferenceHelper.getInstance();

        combinedParametersKeys.stream().forEach(key -> {
            // findAny picks one entry if a set holds several with the same name. An empty Optional
            // here means the parameter is missing on that side.
            Optional<ConfigurationParameter> src = source.stream().filter(x -> key.equals(x.getName())).findAny();
            Optional<ConfigurationParameter> tgt = target.stream().filter(x -> key.equals(x.getName())).findAny();
            // Each name gets fresh structure maps that hold only that parameter, or null when it
            // is absent, under CONFIGURATION_PARAMETER. The caller's structure maps are not
            // forwarded to the helper.
            Map<DatabaseObjectType, IModelClause> srcStructure = new HashMap<>();
            Map<DatabaseObjectType, IModelClause> tgtStructure = new HashMap<>();
            srcStructure.put(DatabaseObjectType.CONFIGURATION_PARAMETER, src.isPresent() ? src.get() : null);
            tgtStructure.put(DatabaseObjectType.CONFIGURATION_PARAMETER, tgt.isPresent() ? tgt.get() : null);
            dHelper.getStringDifference(src.isPresent() ? src.get().getValue() : null, tgt.isPresent() ? tgt.get().getValue() : null
                    , modelDifference, getStorageParameterDifferenceType(key), srcStructure, tgtStructure);
        });
    }

    /**
     * Chooses the difference type from the parameter name. For example, "search_path" gives
     * CONFIGURATION_PARAMETER_SEARCH_PATH, while "SEARCH_PATH" or "work_mem" fall to the default
     * CONFIGURATION_PARAMETER.
     */
    private DifferenceType getStorageParameterDifferenceType(String key) {
        switch (key) {
            case SEARCH_PATH:
                return DifferenceType.CONFIGURATION_PARAMETER_SEARCH_PATH;
            default:
                return DifferenceType.CONFIGURATION_PARAMETER;
        }
    }
}
