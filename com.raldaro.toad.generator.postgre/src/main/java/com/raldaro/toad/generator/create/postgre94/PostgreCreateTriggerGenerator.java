/*
 * Builds a PostgreSQL CREATE TRIGGER statement from a trigger model. The clauses go in a fixed
 * order: the optional CONSTRAINT marker, name, timing, events, target table, optional FROM table,
 * deferral options, REFERENCING, FOR EACH, WHEN, and then EXECUTE PROCEDURE with the function and
 * its quoted arguments. When the trigger has a comment, a comment statement built by
 * CommentOnTableClauseGenerator follows the closing semicolon. Event clauses are delegated to
 * PostgreTriggerEventClauseGenerator. The settings map is passed down unchanged to every
 * sub-generator.
 */
package com.raldaro.toad.generator.create.postgre94;

import com.raldaro.toad.dbmodel.api.KeyWord;
import com.raldaro.toad.dbmodel.postgre.api.postgre.constraint.Deferrable;
import com.raldaro.toad.dbmodel.postgre.api.postgre.constraint.Initially;
import com.raldaro.toad.dbmodel.postgre.api.postgre.trigger.IPostgreTrigger;
import com.raldaro.toad.dbmodel.postgre.api.postgre.trigger.ReferencingClause;
import com.raldaro.toad.generator.create.AbstractGenerator;
import com.raldaro.toad.generator.create.IScriptGenerator;
import com.raldaro.toad.generator.create.exceptions.ValueMissingException;
import com.raldaro.toad.generator.create.postgre.scriptbuilder.PostgreScriptBuilder;
import com.raldaro.toad.generator.create.scriptBuilder.ScriptBuilder;
import com.raldaro.toad.generator.settings.GeneratorSettingsConstants;
import com.raldaro.toad.util.string.Str;

import java.util.Map;

public class PostgreCreateTriggerGenerator<T extends IPostgreTrigger> extends AbstractGenerator implements IScriptGenerator<T>
{
    /**
     * Shared instance, created on the first getInstance call and returned on every later call.
     */
    private static PostgreCreateTriggerGenerator<IPostgreTrigger> instance = null;
    
    public static PostgreCreateTriggerGenerator<IPostgreTrigger> getInstance()
    {
        if( instance == null )
            instance = new PostgreCreateTriggerGenerator<IPostgreTrigger>();

        return instance;
    }
    
    @Override
    public ScriptBuilder getScript( T trigger,Map
                                            <GeneratorSettingsConstants, Object> settings ) throws ValueMissingException
    {
        ScriptBuilder builder = new PostgreScriptBuilder();

        builder.appendUniqueKeyword( new KeyWord( "CREATE", "CREATE" ) );
        builder.appendBooleanTrue( "CONSTRAINT", trigger.isConstraintTrigger() );
        builder.appendUniqueKeyword( new KeyWord( "TRIGGER", "TRIGGER" ) );
        builder.appendName( trigger.getName() );
        builder.appendEnum( trigger.getTriggerTime() );
        // Events are joined with " OR ", so INSERT and UPDATE events come out as one clause,
        // INSERT OR UPDATE.
        builder.appendListWithPrefix( null, false, " OR ", PostgreTriggerEventClauseGenerator.getInstance(), settings, trigger.getTriggerEvents() );
        builder.appendUniqueKeyword( new KeyWord( "ON", "ON" ) );

        // True when GENERATE_PARENT_NAME is absent or false. In that case only the table name is
        // written; otherwise the table name is qualified with the trigger container's name.
        boolean generateParent = settings.get( GeneratorSettingsConstants.GENERATE_PARENT_NAME ) == null || !( boolean ) settings.get( GeneratorSettingsConstants.GENERATE_PARENT_NAME );

        if( generateParent )
            builder.appendName( trigger.getTriggerTableName() );
        else
            builder.appendName( trigger.getContainer().getName(), trigger.getTriggerTableName() );

        // The FROM clause is written only when a referenced table is set, and that table is always
        // qualified with its own schema.
        if( trigger.getRefTable() != null )
        {
            builder.appendKeyword( "FROM" );
            builder.appendName( trigger.getRefTable().getSchema(), trigger.getRefTable().getName() );
        }

        // Without braces each else binds to the inner if. A non-null deferrable that is not
        // DEFERRABLE therefore reaches appendEmpty, and a null one is skipped entirely.
        if( trigger.getDeferable() != null )
            if( trigger.getDeferable().getEnum() == Deferrable.DeferrableEnum.DEFERRABLE )
                builder.appendEnum( trigger.getDeferable() );
            else
                builder.appendEmpty( trigger.getDeferable() );

        // Same pattern as the deferrable check. Only INITIALLY_DEFERRED is written as a keyword,
        // and any other non-null value reaches appendEmpty.
        if( trigger.getInitially() != null )
            if( trigger.getInitially().getEnum() == Initially.InitiallyEnum.INITIALLY_DEFERRED )
                builder.appendEnum( trigger.getInitially() );
            else
                builder.appendEmpty( trigger.getInitially() );

        // The transition-table clause is read from an optional extension rather than from the
        // trigger itself. The OLD and NEW parts are each added only when present, so a clause with
        // neither produces just the REFERENCING keyword.
        ReferencingClause referencingClause = trigger.getExtension( ReferencingClause.class );
        if( referencingClause != null )
        {
            ScriptBuilder referencingClauseBuilder = new PostgreScriptBuilder();
            referencingClauseBuilder.append( "REFERENCING" );
            if( referencingClause.getOldTable().isPresent() )
            {
                referencingClauseBuilder.append( "OLD TABLE AS" );
                referencingClauseBuilder.append( referencingClause.getOldTable().get() );
            }
            if( referencingClause.getNewTable().isPresent() )
            {
                referencingClauseBuilder.append( "NEW TABLE AS" );
                referencingClauseBuilder.append( referencingClause.getNewTable().get() );
            }
            // The REFERENCING text is built in its own builder and appended together with the
            // clause object as one unit.
            builder.append( referencingClauseBuilder, referencingClause );
        }

        if( trigger.getOrientation() != null )
        {
            builder.append( "FOR EACH" );
            builder.appendEnum( trigger.getOrientation() );
        }

        // A null or empty condition produces no WHEN keyword.
        if( !Str.isEmpty( trigger.getCondition() ) )
            builder.appendWithPrefix( "WHEN", trigger.getCondition() );
        else
            builder.appendEmpty( trigger.getCondition() );

        builder.appendUniqueKeyword( new KeyWord( "EXECUTE", "EXECUTE" ) );
        builder.appendUniqueKeyword( new KeyWord( "PROCEDURE", "PROCEDURE" ) );

        // With no schema name the function name is written unqualified. Otherwise the schema is
        // appended raw, followed by a dot and then the function name.
        if( Str.isEmpty( trigger.getFunctionSchemaName() ) )
        {
            builder.appendName( trigger.getFunctionName() );
        }
        else
        {
            builder.append( trigger.getFunctionSchemaName() );
            builder.appendDot();
            builder.appendName( trigger.getFunctionName() );
        }
        // Each function argument is wrapped in single quotes as a literal, so an argument abc
        // becomes 'abc'.
        builder.appendList( true, ( parameter, parameterSettings ) ->
        {
            String param = parameter;
            ScriptBuilder builder1 = new PostgreScriptBuilder();
            return builder1.append( String.format( "'%s'", param ), param );
        }, settings, trigger.getFunctionParameters() );

        builder.appendSemicolon();

        if( trigger.getComment().isPresent() )
            builder.append( new CommentOnTableClauseGenerator( trigger.getTriggerTableName() ).getScript( trigger, settings ) );
        
        return builder;
    }
}
