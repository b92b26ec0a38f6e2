package com.raldaro.toad.ui.contentassist;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.json.JsonKey;
import com.raldaro.toad.model.IColumn;
import com.raldaro.toad.model.IDbo;
import com.raldaro.toad.model.IDboCollection;

import java.util.Collection;
import java.util.List;
import java.util.Set;

import org.eclipse.jface.text.templates.Template;

/**
 * Content assist proposals and rules that differ between database platforms.
 */
public interface IPlatformSpecificContentAssistProvider {

    /**
     * A single shared empty array; being empty, it can be returned from any getPositionObjects
     * call.
     */
    PositionObject[] EMPTY_POSITION_OBJECTS = new PositionObject[0];

    List<IDboCollection<?>> getBuiltInFunctions(IConnector cn);

    List<IDboCollection<?>> getBuiltInPackages(IConnector cn);

    List<Template> getAggregateFunctionsTemplates();

    List<Template> getSystemTypesTemplates();

    List<Template> getSystemExceptionsTemplates();

    List<Template> getSpecificFunctionsTemplates(IConnector cn);

    /**
     * Keys of the JSON documents stored in the column; columns whose keys are still loading are
     * queued on the info.
     */
    Collection<JsonKey> getJsonKeys(ICompletionProposalInfo info, IColumn column);

    Collection<Template> getSpecificOperatorTemplates(String matchingPrefix, IColumn column);

    boolean canBeCallableOverloaded();

    /**
     * The data types the parameter at the position of the named routine accepts.
     */
    Set<DataTypeObject> getDataTypes(String objectName, int paramPosition);

    /**
     * The kinds of objects proposed for the parameter at the position of the named routine.
     */
    PositionObject[] getPositionObjects(String objectName, int paramPosition);

    Collection<Template> getPlSqlTemplates();

    Collection<Template> getSqlTemplates();

    List<IDboCollection<?>> getUsers(IConnector connector);

    List<IDboCollection<?>> getRoles(IConnector connector);

    /**
     * The name a proposal inserts for the object, qualified by its parent when full.
     */
    String getPatternName(IDbo dbo, boolean full);
}
