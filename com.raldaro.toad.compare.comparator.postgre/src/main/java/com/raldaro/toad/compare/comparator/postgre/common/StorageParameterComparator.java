/*
 * Compares two storage-parameter maps key by key and records a string difference for each key,
 * typed by the parameter name. compareStorageParameters builds the union of both key sets and
 * looks up each key's value on both sides. It asks getStorageParameterDifferenceType which
 * DifferenceType to report. The class holds no state beyond its single shared instance.
 */
package com.raldaro.toad.compare.comparator.postgre.common;

import com.raldaro.toad.compare.comparator.DifferenceHelper;
import com.raldaro.toad.compare.comparator.postgre.PostgreDifferenceHelper;
import com.raldaro.toad.dbmodel.api.DatabaseObjectType;
import com.raldaro.toad.dbmodel.api.IModelClause;
import com.raldaro.toad.dbmodel.api.IModelDifference;
import com.raldaro.toad.dbmodel.impl.differrence.DifferenceType;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class StorageParameterComparator {

    /**
     * Holder idiom: INSTANCE is built when getInstance first touches this class, and the JVM's
     * class initialisation makes that thread-safe without locking.
     */
    private static class LazyHolder {
        private static final StorageParameterComparator INSTANCE = new StorageParameterComparator();
    }

    /**
     * Private, so getInstance is the only way to obtain an instance.
     */
    private StorageParameterComparator() {
    }

    public static StorageParameterComparator getInstance() {
        return LazyHolder.INSTANCE;
    }

    public void compareStorageParameters(Map<String, String> source, Map<String, String> target, IModelDifference modelDifference,
            Map<DatabaseObjectType, IModelClause> sourceStructure,
            Map<DatabaseObjectType, IModelClause> targetStructure) {
        // The union means a parameter set on only one side is still compared; for example, source
        // {fillfactor=70} and target {fillfactor=70, parallel_workers=4} give the keys fillfactor
        // and parallel_workers, the latter compared as null against "4".
        Set<String> combinedParametersKeys = new HashSet<>();
        // Both maps must be non-null, since calling keySet on null throws NullPointerException.
        combinedParametersKeys.addAll(source.keySet());
        combinedParametersKeys.addAll(target.keySet());

        DifferenceHelper dHelper = PostgreDifferenceHelper.getInstance();

        // HashSet iteration order is unspecified, so differences may be added in any order.
        combinedParametersKeys.stream().forEach((key) -> {
            dHelper.getStringDifference(source.get(key), target.get(key), modelDifference,
                    getStorageParameterDifferenceType(key), sourceStructure, targetStructure);
        });
    }

    /**
     * Maps a parameter name to its own difference type by exact, case-sensitive match. Keys with
     * the toast. prefix map to their own TOAST_ types, distinct from the unprefixed ones. A name
     * outside the list, such as custom_key, falls back to STORAGE_PARAMETER. A null key would make
     * the switch throw NullPointerException.
     */
    private DifferenceType getStorageParameterDifferenceType(String key) {
        switch (key) {
            case "autovacuum_analyze_scale_factor":
                return DifferenceType.AUTOVACUUM_ANALYZE_SCALE_FACTOR;
            case "autovacuum_analyze_threshold":
                return DifferenceType.AUTOVACUUM_ANALYZE_THRESHOLD;
            case "autovacuum_enabled":
                return DifferenceType.AUTOVACUUM_ENABLED;
            case "autovacuum_freeze_max_age":
                return DifferenceType.AUTOVACUUM_FREEZE_MAX_AGE;
            case "autovacuum_freeze_min_age":
                return DifferenceType.AUTOVACUUM_FREEZE_MIN_AGE;
            case "autovacuum_freeze_table_age":
                return DifferenceType.AUTOVACUUM_FREEZE_TABLE_AGE;
            case "autovacuum_multixact_freeze_max_age":
                return DifferenceType.AUTOVACUUM_MULTIXACT_FREEZE_MAX_AGE;
            case "autovacuum_multixact_freeze_min_age":
                return DifferenceType.AUTOVACUUM_MULTIXACT_FREEZE_MIN_AGE;
            case "autovacuum_multixact_freeze_table_age":
                return DifferenceType.AUTOVACUUM_MULTIXACT_FREEZE_TABLE_AGE;
            case "autovacuum_vacuum_cost_delay":
                return DifferenceType.AUTOVACUUM_VACUUM_COST_DELAY;
            case "autovacuum_vacuum_cost_limit":
                return DifferenceType.AUTOVACUUM_VACUUM_COST_LIMIT;
            case "autovacuum_vacuum_scale_factor":
                return DifferenceType.AUTOVACUUM_VACUUM_SCALE_FACTOR;
            case "autovacuum_vacuum_threshold":
                return DifferenceType.AUTOVACUUM_VACUUM_THRESHOLD;
            case "fillfactor":
                return DifferenceType.FILLFACTOR;
            case "log_autovacuum_min_duration":
                return DifferenceType.LOG_AUTOVACUUM_MIN_DURATION;
            case "parallel_workers":
                return DifferenceType.PARALLEL_WORKERS;
            case "toast.autovacuum_enabled":
                return DifferenceType.TOAST_AUTOVACUUM_ENABLED;
            case "toast.autovacuum_freeze_max_age":
                return DifferenceType.TOAST_AUTOVACUUM_FREEZE_MAX_AGE;
            case "toast.autovacuum_freeze_min_age":
                return DifferenceType.TOAST_AUTOVACUUM_FREEZE_MIN_AGE;
            case "toast.autovacuum_freeze_table_age":
                return DifferenceType.TOAST_AUTOVACUUM_FREEZE_TABLE_AGE;
            case "toast.autovacuum_multixact_freeze_max_age":
                return DifferenceType.TOAST_AUTOVACUUM_MULTIXACT_FREEZE_MAX_AGE;
            case "toast.autovacuum_multixact_freeze_min_age":
                return DifferenceType.TOAST_AUTOVACUUM_MULTIXACT_FREEZE_MIN_AGE;
            case "toast.autovacuum_multixact_freeze_table_age":
                return DifferenceType.TOAST_AUTOVACUUM_MULTIXACT_FREEZE_TABLE_AGE;
            case "toast.autovacuum_vacuum_cost_delay":
                return DifferenceType.TOAST_AUTOVACUUM_VACUUM_COST_DELAY;
            case "toast.autovacuum_vacuum_cost_limit":
                return DifferenceType.TOAST_AUTOVACUUM_VACUUM_COST_LIMIT;
            case "toast.autovacuum_vacuum_scale_factor":
                return DifferenceType.TOAST_AUTOVACUUM_VACUUM_SCALE_FACTOR;
            case "toast.autovacuum_vacuum_threshold":
                return DifferenceType.TOAST_AUTOVACUUM_VACUUM_THRESHOLD;
            case "user_catalog_table":
                return DifferenceType.USER_CATALOG_TABLE;
            // Unknown names are still compared, just under the generic type.
            default:
                return DifferenceType.STORAGE_PARAMETER;
        }

    }

}
