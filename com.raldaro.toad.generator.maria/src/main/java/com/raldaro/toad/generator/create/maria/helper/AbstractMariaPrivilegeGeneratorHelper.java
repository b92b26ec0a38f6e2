/*
 * Narrows the MariaDB generator helper to privilege objects. It adds change-script and drop-script
 * entry points that take separate source and target settings maps. The five-argument change-script
 * overload forwards to the six-argument one with a null database name. That overload and the drop
 * script both throw UnsupportedOperationException on every call, so a subclass must override them
 * before they can produce output.
 */
package com.raldaro.toad.generator.create.maria.helper;

import com.raldaro.toad.dbmodel.api.DatabaseObjectType;
import com.raldaro.toad.dbmodel.api.IContainer;
import com.raldaro.toad.dbmodel.api.IModelDifference;
import com.raldaro.toad.dbmodel.maria.api.maria.user.IMariaPrivilege;
import com.raldaro.toad.generator.settings.GeneratorSettingsConstants;

import java.util.List;
import java.util.Map;

/**
 * T is bounded by IMariaPrivilege, so every subclass works on a privilege model object.
 */
public abstract class AbstractMariaPrivilegeGeneratorHelper<T extends IMariaPrivilege> 
    extends AbstractMariaGeneratorHelper<T>{

    public AbstractMariaPrivilegeGeneratorHelper(T privilege) {
        super(privilege);
        
    }

    public StringBuilder getChangeScript(List<IModelDifference> differences, IContainer container, boolean isSource,
            Map<DatabaseObjectType, Map<GeneratorSettingsConstants, Object>> srcSettings,
            Map<DatabaseObjectType, Map<GeneratorSettingsConstants, Object>> tgtSettings) {
        // Passing null for currentDBName makes this call equivalent to the six-argument form with
        // no current database, so whatever that overload does with null decides the result here.
        return getChangeScript(differences, container, isSource, srcSettings, tgtSettings, null);
    }
    
    public StringBuilder getChangeScript(List<IModelDifference> differences, IContainer container, boolean isSource,
            Map<DatabaseObjectType, Map<GeneratorSettingsConstants, Object>> srcSettings,
            Map<DatabaseObjectType, Map<GeneratorSettingsConstants, Object>> tgtSettings, String currentDBName) {
        throw new UnsupportedOperationException("not implemented");
    }

    public StringBuilder getDropScript(Map<GeneratorSettingsConstants, Object> settings) {
        throw new UnsupportedOperationException("not implemented");
    }

}
