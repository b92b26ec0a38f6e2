/*
 * Produces an SQL drop script, optionally cascading, for a database object reached by visiting.
 * visit(IDbo) dispatches to the detail, which calls back one visit overload. Columns get a
 * hand-built ALTER TABLE statement, wrappers of IObject get the generator's drop script, and
 * anything else gets an empty script. getScript returns the result of the last visit.
 */
package com.raldaro.toad.ui.script;

import com.raldaro.toad.core.OwnerableHelper;
import com.raldaro.toad.dbmodel.api.IObject;
import com.raldaro.toad.dbmodel.api.wrappers.IObjectWrapper;
import com.raldaro.toad.dbmodel.api.wrappers.IObjectWrapperVisitor;
import com.raldaro.toad.execution.sql.ISqlScript;
import com.raldaro.toad.execution.sql.SqlScript;
import com.raldaro.toad.generator.create.GeneratorProviderHelper;
import com.raldaro.toad.generator.create.IGeneratorHelper;
import com.raldaro.toad.generator.settings.GeneratorSettingsConstants;
import com.raldaro.toad.model.IColumn;
import com.raldaro.toad.model.IDbo;
import com.raldaro.toad.model.IDboDetail;
import com.raldaro.toad.model.visitor.IColumnVisitor;
import com.raldaro.toad.model.visitor.IDboDetailVisitor;
import com.raldaro.toad.model.visitor.IDboVisitor;

import java.text.MessageFormat;
import java.util.EnumMap;
import java.util.Map;

public class DboDropScriptVisitor implements IDboVisitor, IColumnVisitor, IObjectWrapperVisitor, IDboDetailVisitor
{
    /**
     * MessageFormat patterns in which {0} is the table's parent, {1} the table and {2} the column,
     * each given by its script name.
     */
    private final static String  DROP_COLUMN = "ALTER TABLE {0}.{1} DROP COLUMN {2}";
    private final static String  DROP_COLUMN_CASCADE = "ALTER TABLE {0}.{1} DROP COLUMN {2} CASCADE";
    protected ISqlScript         script;
    /**
     * Selects the cascade pattern for columns and is passed as GENERATE_CASCADE_DROP to the
     * generator for other objects.
     */
    protected final boolean      cascade;

    public DboDropScriptVisitor( final boolean cascade )
    {
        this.cascade = cascade;
    }

    @Override
    public void visit( IDbo dbo )
    {
        dbo.getDetail()
           .accept( this );
    }

    public ISqlScript getScript()
    {
        return script;
    }

    @Override
    public void visit( IObjectWrapper detail )
    {
        Object wrapped = detail.createWrapped();

        if( wrapped instanceof IObject )
        {
            makeScript( ( IObject )wrapped );
        }
        else
        {
            script = new SqlScript();
        }
    }

    /**
     * Requests parent names so that the drop statement is qualified, and forwards the cascade
     * flag. The generator for the object's type builds the text.
     */
    protected void makeScript( IObject wrapped )
    {
        script = new SqlScript();

        IGeneratorHelper helper = GeneratorProviderHelper.getInstance()
                                                         .getGenerator( wrapped );

        Map<GeneratorSettingsConstants, Object> settings = new EnumMap<>( GeneratorSettingsConstants.class );
        settings.put( GeneratorSettingsConstants.GENERATE_PARENT_NAME, Boolean.TRUE );
        settings.put( GeneratorSettingsConstants.GENERATE_CASCADE_DROP, cascade );

        script.append( helper.getDropScript( settings )
                             .toString() );
    }

    @Override
    public void visit( IDboDetail dbo )
    {
        script = new SqlScript();
    }

    @Override
    public void visit( IColumn column )
    {
        script = new SqlScript();

        // A column whose owner table is not found leaves the script empty. With parent HR, table
        // EMP, column SAL and cascade set, the result is ALTER TABLE HR.EMP DROP COLUMN SAL
        // CASCADE.
        OwnerableHelper.findOwner( column )
                       .ifPresent( table -> script.append( MessageFormat.format( cascade ? DROP_COLUMN_CASCADE : DROP_COLUMN, table.getParent()
                                                                                                                                    .getScriptName( false ),
                                                                                 table.getScriptName( false ),
                                                                                 column.getScriptName( false ) ) ) );
    }
}
