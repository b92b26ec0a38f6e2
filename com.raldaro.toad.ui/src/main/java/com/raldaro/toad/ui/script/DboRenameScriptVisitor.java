/*
 * Produces an SQL rename script by comparing an object with a copy that has the new name, then
 * turning the difference into a change script. visit(IDbo) dispatches to the detail, which calls
 * back one visit overload, and only wrappers of IContainedObject get a real script. QP5 parses the
 * generated text into chunks for the connector's language. Only executable chunks are kept, each
 * with its trailing terminator characters trimmed. Subclasses supply the compare settings, and
 * getScript returns the result of the last visit.
 */
package com.raldaro.toad.ui.script;

import com.raldaro.toad.compare.ComparatorProviderHelper;
import com.raldaro.toad.compare.difference.ModelDifference;
import com.raldaro.toad.dbmodel.api.DatabaseObjectType;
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
import com.raldaro.toad.model.IDbo;
import com.raldaro.toad.model.IDboDetail;
import com.raldaro.toad.model.visitor.IDboDetailVisitor;
import com.raldaro.toad.model.visitor.IDboVisitor;
import com.raldaro.toad.qp5.ChunkType;
import com.raldaro.toad.qp5.Language;
import com.raldaro.toad.qp5.impl.QP5;
import com.raldaro.toad.util.string.Str;

import java.util.Arrays;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import lombok.SneakyThrows;
import qp5j.Chunk;
import qp5j.ChunkList;

public abstract class DboRenameScriptVisitor implements IDboVisitor, IObjectWrapperVisitor, IDboDetailVisitor
{
    protected ISqlScript script;
    protected String     newName;

    /**
     * Shared by all instances. Every DatabaseObjectType maps to the same values map, so a change
     * made through one type's entry shows for every type.
     */
    private final static Map<DatabaseObjectType, Map<GeneratorSettingsConstants, Object>> generatorSettings = new EnumMap<>( DatabaseObjectType.class );

    static
    {
        Map<GeneratorSettingsConstants, Object> values = new EnumMap<>( GeneratorSettingsConstants.class );
        values.put( GeneratorSettingsConstants.GENERATE_PARENT_NAME, Boolean.TRUE );
        values.put( GeneratorSettingsConstants.GENERATE_COMMENTS, Boolean.TRUE );

        Arrays.stream( DatabaseObjectType.values() )
              .forEach( t -> generatorSettings.put( t, values ) );
    }

    public DboRenameScriptVisitor( String newName )
    {
        this.newName = newName;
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

        if( wrapped instanceof IContainedObject )
        {
            // The target comes from a second createWrapped call; makeScript renames only that
            // target and compares it with the first result.
            makeScript( ( IContainedObject )wrapped, ( IContainedObject )detail.createWrapped() );
        }
        else
        {
            script = new SqlScript();
        }
    }

    protected void makeScript( IContainedObject sourceObject, IContainedObject targetObject )
    {
        script = new SqlScript();

        // Renaming to the current name leaves the script empty. The check uses equals, so a change
        // only in letter case still produces a script.
        if( newName.equals( sourceObject.getName() ) )
        {
            return;
        }

        targetObject.setName( newName );

        createDifferenceScript( sourceObject, targetObject );
    }

    /**
     * Works like the comment visitor's difference step, except that the static settings cover
     * every object type and the output passes through processScript instead of being appended
     * directly.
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
        StringBuilder s = GeneratorProviderHelper.getInstance()
                                                 .getGenerator( sourceObject )
                                                 .getChangeScript( diffs, sourceObject.getContainer(), true, generatorSettings, generatorSettings );

        // The language of the source object's connector selects how QP5 splits the generated text
        // into chunks.
        processScript( s.toString(), sourceObject.getDbModel()
                                                 .getConnector()
                                                 .getLanguage() );
    }

    /**
     * SneakyThrows lets checked exceptions from QP5 propagate without being declared.
     */
    @SneakyThrows
    private void processScript( String s, Language language )
    {
        // try-with-resources closes both resources, the chunk list before the parser.
        try( QP5 qp5 = new QP5( language ); //
             ChunkList chunkList = qp5.createChunkList( s ); )
        {
            chunkList.executeWithAllChunks( ( Chunk chunk ) ->
            {
                String chunkText = chunk.getText();
                // Chunks that have no text are skipped.
                if( chunkText == null )
                {
                    return null;
                }
                // Chunks that are not executable are left out of the script.
                if( ChunkType.isExecutable( ( int )chunk.getChunkType() ) )
                {
                    // For example, "ALTER TABLE A RENAME TO B\r\n/\n" loses its carriage return
                    // and is then right-trimmed of the newline, slash and newline, giving "ALTER
                    // TABLE A RENAME TO B".
                    String source = chunkText.replace( "\r", "" );
                    script.append( Str.rtrim( source, "\t\n /" ) );
                }
                return null;
            } );
        }
    }

    protected abstract CompareSettings createCompareSettings();

    public void visit( IDboDetail dbo )
    {
        // Details other than object wrappers yield an empty script.
        script = new SqlScript();
    }
}
