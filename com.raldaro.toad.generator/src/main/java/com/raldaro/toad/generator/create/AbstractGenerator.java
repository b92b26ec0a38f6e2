/*
 * Shared helpers for generators that write object names, data type references and original source
 * text into a ScriptBuilder. Most helpers branch on whether a parent name is present and whether
 * the GENERATE_PARENT_NAME setting asks for a qualified name. When that setting is off, the parent
 * is passed to append with an empty first argument and the bare name follows. Settings are read by
 * casting and unboxing a Boolean, so each key a branch reads must map to a non-null value.
 */
package com.raldaro.toad.generator.create;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.dbmodel.api.IContainedObject;
import com.raldaro.toad.dbmodel.api.INameGenerable;
import com.raldaro.toad.generator.create.exceptions.ValueMissingException;
import com.raldaro.toad.generator.create.scriptBuilder.ScriptBuilder;
import com.raldaro.toad.generator.settings.GeneratorSettingsConstants;
import com.raldaro.toad.model.IDataTypeHelper;
import com.raldaro.toad.model.ITextHelper;
import com.raldaro.toad.util.string.Str;

import java.util.Date;
import java.util.Map;

public abstract class AbstractGenerator {
    protected void addNameClause(IContainedObject object, ScriptBuilder builder, Map<GeneratorSettingsConstants,Object> settings) {
        // Qualifies by the container's name, so object.getContainer() must not return null.
        AbstractGenerator.this.addNameClause(builder, settings, object.getName(), object.getContainer().getName());
    }

    /**
     * With no owner, the type name is rendered by the type helper. With an owner, it goes through
     * addNameClause like any owned object name and the type helper is not used.
     */
    protected void addTypeScript(ScriptBuilder builder, Map<GeneratorSettingsConstants,Object> settings, String datatypeName, String datatypeOwnerName, IDataTypeHelper typeHelper) {
        if(datatypeOwnerName == null) {
            builder.addTypeScript(typeHelper, datatypeName);
        } else {
            addNameClause(builder, settings, datatypeName, datatypeOwnerName);
        }
    }

    protected void addNameClause(ScriptBuilder builder, Map<GeneratorSettingsConstants,Object> settings, String objectName, String parentName) {
        // Without a parent name, only the object name is written and GENERATE_PARENT_NAME is never
        // read.
        if(Str.isEmpty(parentName)) {
            builder.appendName(objectName);
        } else {
            if ((Boolean) settings.get(GeneratorSettingsConstants.GENERATE_PARENT_NAME)) {
                builder.appendName(parentName, objectName);
            } else {
                builder.append(new String(),parentName);
                builder.appendName(objectName);
            }
        }
    }

    /**
     * Writes the name as a name, prefixed when a prefix is given, if system-generated names are
     * wanted or this name was not system generated. Example: setting false and isGeneratedName
     * true takes the append branch. The setting is always unboxed first, so it must be present
     * even for user-named objects.
     */
    protected void addGenereableName(String prefix, ScriptBuilder builder, Map<GeneratorSettingsConstants,Object> settings, INameGenerable object) {
        if ((Boolean) settings.get(GeneratorSettingsConstants.GENERATE_SYSTEM_GENERATED_NAMES) ||
                !object.isGeneratedName()) {
            if(!Str.isEmpty(prefix)) {
                builder.appendNameWithPrefix(prefix, object.getName());
            } else {
                builder.appendName(object.getName());
            }
        } else {
            builder.append(new String(), object.getName());
        }
    }
    
    /**
     * Three-part variant: the column name is passed last to appendName in each branch.
     */
    protected void addNameClause(ScriptBuilder builder, Map<GeneratorSettingsConstants,Object> settings, String columnName, String objectName, String parentName) {
        if(Str.isEmpty(parentName)) {
            builder.appendName(objectName, columnName);
        } else {
            if ((Boolean) settings.get(GeneratorSettingsConstants.GENERATE_PARENT_NAME)) {
                builder.appendName(parentName, objectName, columnName);
            } else {
                builder.append(new String(), parentName);
                builder.appendName(objectName, columnName);
            }
        }
    }

    /**
     * Bracketed variant: when the parent is not qualified, explicit left and right bracket calls
     * wrap both the parent append and the name.
     */
    protected void addNameClauseInBrackets(ScriptBuilder builder, Map<GeneratorSettingsConstants,Object> settings, String objectName, String parentName) {
        if(Str.isEmpty(parentName)) {
            builder.appendNameInBrackets(objectName);
        } else {
            if ((Boolean) settings.get(GeneratorSettingsConstants.GENERATE_PARENT_NAME)) {
                builder.appendNameInBrackets(parentName, objectName);
            } else {
                builder.appendLeftBracket();
                builder.append(new String(), parentName);
                builder.appendName(objectName);
                builder.appendRightBracket();
            }
        }
    }

    protected void addNameClauseInBrackets(ScriptBuilder builder, Map<GeneratorSettingsConstants,Object> settings, String columnName, String objectName, String parentName) {
        if(Str.isEmpty(parentName)) {
            builder.appendNameInBrackets(objectName, columnName);
        } else {
            if ((Boolean) settings.get(GeneratorSettingsConstants.GENERATE_PARENT_NAME)) {
                builder.appendNameInBrackets(parentName, objectName, columnName);
            } else {
                builder.appendLeftBracket();
                builder.append(new String(), parentName);
                builder.appendName(objectName, columnName);
                builder.appendRightBracket();
            }
        }
    }

    /**
     * The builder a generator writes its script into; dialect generators give their own kind.
     */
    protected ScriptBuilder getBuilder(Map<GeneratorSettingsConstants,Object> settings) {
        // Default builder: uses the default text helper and renders dates with Date.toString.
        return new ScriptBuilder() {
            @Override
            public ITextHelper getTextHelper() {
                return ITextHelper.DEFAULT;
            }

            @Override
            protected String getDateScript(Date date) {
                return date.toString();
            }
        };
    }

    protected final IDataTypeHelper getTypeHelper(IConnector connector) {
        return connector.getDataTypeHelper();
    }

    /**
     * A null source throws ValueMissingException("source") before anything is written, so the
     * builder is left unchanged. Otherwise the objectType keyword comes first. With
     * GENERATE_PARENT_NAME, the parent name, a dot and the source follow, with no space after the
     * dot. parentName is not checked for emptiness on that branch.
     */
    protected void addOriginalSource(String parentName, String originalSource, ScriptBuilder builder, Map<GeneratorSettingsConstants,Object> settings, String objectType) throws ValueMissingException {
        if(originalSource == null) {
            throw new ValueMissingException("source");
        }
        builder.appendKeyword(objectType);
        if ((Boolean) settings.get(GeneratorSettingsConstants.GENERATE_PARENT_NAME)) {
            builder.appendName(parentName).appendDot();
            builder.appendWithoutSpace(originalSource);
        } else {
            builder.append(originalSource);
        }
    }
}
