/*
 * Produces an SQL script that changes an object's comment by comparing the object with a copy that
 * carries the new comment. visit(IDbo) dispatches to the detail's accept, which calls back one of
 * the visit overloads. Only wrappers of objects that are both contained and commented get a real
 * script; every other case ends with an empty one. makeScript sets the comment on the target, and
 * createDifferenceScript runs the comparator, resolves each difference item and appends the
 * generator's change script. Subclasses supply the compare settings, and getScript returns the
 * result of the last visit.
 */
package com.raldaro.toad.ui.script;

import com.raldaro.toad.compare.ComparatorProviderHelper;
import com.raldaro.toad.compare.difference.ModelDifference;
import com.raldaro.toad.dbmodel.api.DatabaseObjectType;
import com.raldaro.toad.dbmodel.api.ICommented;
import com.raldaro.toad.dbmodel.api.IContainedObject;
import com.raldaro.toad.dbmodel.api.IModelClause;
import com.raldaro.toad.dbmodel.api.IModelDifference;
import com.raldaro.toad.dbmodel.api.IModelDifferenceItem;
import com.raldaro.toad.dbmodel.api.ModelDifferenceType;
import com.raldaro.toad.dbmodel.api.wrappers.IObjectWrapper;
import com.raldaro.toad.dbmodel.api.wrappers.IObjectWrapperVisitor;
import com.raldaro.toad.dbmodel.compare.settings.CompareSettings;
import com.raldaro.toad.execution.sql.ISqlScript;
import com.raldaro.toad.execution.sql.SqlScript;
import com.raldaro.toad.generator.create.GeneratorProviderHelper;
import com.raldaro.toad.generator.settings.GeneratorSettingsConstants;
import com.raldaro.toad.generator.settings.GeneratorSettingsFactory;
import com.raldaro.toad.model.IDbo;
import com.raldaro.toad.model.IDboDetail;
import com.raldaro.toad.model.visitor.IDboDetailVisitor;
import com.raldaro.toad.model.visitor.IDboVisitor;

import java.util.Arrays;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

public abstract class DboCommentScriptVisitor implements IDboVisitor, IObjectWrapperVisitor, IDboDetailVisitor
{
    /**
     * The comment the target object should receive; it is compared with equals against the source
     * comment.
     */
    protected String       newComment;
    /**
     * Replaced on every visit and null until the first one.
     */
    protected ISqlScript   script;

    public DboCommentScriptVisitor( String newComment )
    {
        this.newComment = newComment;
    }

    protected abstract CompareSettings createCompareSettings();

    /**
     * Needs script to exist already, as makeScript ensures, because the generated text is appended
     * to it.
     */
    protected void createDifferenceScript( IContainedObject sourceObject, IContainedObject targetObject )
    {
        ModelDifference modelDifference = new ModelDifference( sourceObject, targetObject, createCompareSettings(), ModelDifferenceType.inBoth );
        Map<DatabaseObjectType, IModelClause> sourceStructure = new EnumMap<>( DatabaseObjectType.class );
        Map<DatabaseObjectType, IModelClause> targetStructure = new EnumMap<>( DatabaseObjectType.class );

        ComparatorProviderHelper.getInstance()
                                .getComparator( sourceObject, targetObject )
                                .searchForModelDifferences( sourceObject, targetObject, modelDifference, sourceStructure, targetStructure );
        modelDifference.getModelDifferenceItems()
                       .forEach( di -> di.resolve( IModelDifferenceItem.ResolutionDirection.RIGHT_TO_LEFT ) );

        List<IModelDifference> diffs = Arrays.asList( modelDifference );

        Map<DatabaseObjectType, Map<GeneratorSettingsConstants, Object>> srcSettings = new EnumMap<>( DatabaseObjectType.class );
        // Settings are given only for the source object's type, and the same map is passed as both
        // the source and the target settings.
        srcSettings.put( sourceObject.getDbModelType(), GeneratorSettingsFactory.getSettings( true ) );

        StringBuilder s = GeneratorProviderHelper.getInstance()
                                                 .getGenerator( sourceObject )
                                                 .getChangeScript( diffs, sourceObject.getContainer(), true, srcSettings, srcSettings );
        script.append( s.toString() );
    }

    public ISqlScript getScript()
    {
        return script;
    }

    protected void makeScript( IContainedObject sourceObject, IContainedObject targetObject )
    {
        script = new SqlScript();

        // The cast relies on the caller having checked ICommented, as visit(IObjectWrapper) does.
        Optional<String> sourceComment = ( ( ICommented )sourceObject ).getComment();
        // An unchanged comment leaves the script empty. A source with no comment always gets a
        // script, even when the new comment is empty.
        if( sourceComment.isPresent() && newComment.equals( sourceComment.get() ) )
        {
            return;
        }

        ( ( ICommented )targetObject ).setComment( newComment );

        createDifferenceScript( sourceObject, targetObject );
    }

    @Override
    public void visit( IDbo dbo )
    {
        dbo.getDetail()
           .accept( this );
    }

    @Override
    public void visit( IDboDetail dbo )
    {
        // Details other than object wrappers yield an empty script.
        script = new SqlScript();
    }

    @Override
    public void visit( IObjectWrapper detail )
    {
        Object wrapped = detail.createWrapped();

        if( wrapped instanceof IContainedObject && wrapped instanceof ICommented )
        {
            // The target comes from a second createWrapped call; makeScript changes only that
            // target and compares it with the first result.
            makeScript( ( IContainedObject )wrapped, ( IContainedObject )detail.createWrapped() );
        }
        else
        {
            script = new SqlScript();
        }
    }
}
