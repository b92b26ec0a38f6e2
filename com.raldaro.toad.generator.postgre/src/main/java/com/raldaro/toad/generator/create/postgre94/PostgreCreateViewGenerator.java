/*
 * Builds a PostgreSQL CREATE VIEW statement, followed by COMMENT statements for the view's columns
 * and for the view itself. GENERATE_PARENT_NAME controls two linked choices. When it is true, the
 * view name is qualified with its container and the source query is written unchanged. Otherwise
 * the name is bare, and container names are removed from the query by a
 * ContainerReferencesSourcePreprocessor obtained from the injected supplier. The other settings
 * that are read, GENERATE_OR_REPLACE and GENERATE_VIEW_COLUMNS, switch optional parts on only when
 * they are exactly Boolean.TRUE.
 */
package com.raldaro.toad.generator.create.postgre94;

import com.raldaro.toad.dbmodel.api.KeyWord;
import com.raldaro.toad.dbmodel.postgre.api.postgre.view.CheckOption;
import com.raldaro.toad.dbmodel.postgre.api.postgre.view.IPostgreView;
import com.raldaro.toad.generator.create.AbstractGenerator;
import com.raldaro.toad.generator.create.IScriptGenerator;
import com.raldaro.toad.generator.create.exceptions.ValueMissingException;
import com.raldaro.toad.generator.create.postgre.scriptbuilder.PostgreScriptBuilder;
import com.raldaro.toad.generator.create.scriptBuilder.ScriptBuilder;
import com.raldaro.toad.generator.processing.ContainerReferencesSourcePreprocessor;
import com.raldaro.toad.generator.settings.GeneratorSettingsConstants;
import com.raldaro.toad.model.ModelType;
import com.raldaro.toad.qp5.Language;

import java.util.Arrays;
import java.util.Map;
import java.util.function.Supplier;

public class PostgreCreateViewGenerator<T extends IPostgreView> extends AbstractGenerator implements IScriptGenerator<T>
{
    private static PostgreCreateViewGenerator<IPostgreView> instance;
    /**
     * Provides a fresh preprocessor for each script that needs parent names stripped. Injecting it
     * lets callers supply a different preprocessor.
     */
    private final Supplier<ContainerReferencesSourcePreprocessor> supplier;

    public PostgreCreateViewGenerator(Supplier<ContainerReferencesSourcePreprocessor> supplier) {
        this.supplier = supplier;
    }

    public static PostgreCreateViewGenerator<IPostgreView> getInstance() {
        if (instance == null) {
            // The default preprocessor targets the PostgreSQL language and treats only schema
            // names as container references.
            Supplier<ContainerReferencesSourcePreprocessor> supplier =
                    () -> ContainerReferencesSourcePreprocessor.create(
                            new ContainerReferencesSourcePreprocessor.ContainerTokensProvider(Language.POSTGRESQL, Arrays.asList(ModelType.SCHEMA)));

            instance = new PostgreCreateViewGenerator<>(supplier);
        }

        return instance;
    }

    @Override
    public ScriptBuilder getScript(T view,Map
                                           <GeneratorSettingsConstants, Object> settings) throws ValueMissingException
    {
        ScriptBuilder builder = new PostgreScriptBuilder();

        builder.appendUniqueKeyword( new KeyWord( "CREATE", "CREATE" ) );

        // A null setting or any non-TRUE value leaves out OR REPLACE.
        if( Boolean.TRUE.equals( settings.get( GeneratorSettingsConstants.GENERATE_OR_REPLACE ) ) )
            builder.appendUniqueKeyword( new KeyWord( "OR REPLACE", "OR REPLACE" ) );

        // Boolean.TRUE.equals also covers a null flag, which falls through to appendEmpty instead
        // of failing on unboxing.
        if( Boolean.TRUE.equals( view.isTemporary() ) )
            builder.appendBooleanTrue( "TEMPORARY", view.isTemporary() );
        else
            builder.appendEmpty( view.isTemporary() );
        if( Boolean.TRUE.equals( view.isRecursive() ) )
            builder.appendBooleanTrue( "RECURSIVE", view.isRecursive() );
        else
            builder.appendEmpty( view.isRecursive() );

        builder.appendUniqueKeyword( new KeyWord( "VIEW", "VIEW" ) );
        if( Boolean.TRUE.equals( settings.get( GeneratorSettingsConstants.GENERATE_PARENT_NAME ) ) )
            builder.appendName( view.getContainer().getName(), view.getName() );
        else
            builder.appendName( view.getName() );

        // An explicit column list is emitted only when the setting is on and the view has at least
        // one column, so no empty list is ever written.
        if( Boolean.TRUE.equals( settings.get( GeneratorSettingsConstants.GENERATE_VIEW_COLUMNS) ) && !view.getColumns().isEmpty() )
        {
            builder.appendList( true, ViewColumnClauseGenerator.getInstance(), settings, view.getColumns() );
        }
        if( Boolean.TRUE.equals( view.hasSecurityBarrier() ) )
            builder.appendInBracketsWithPrefix( "WITH", "security_barrier=true", view.hasSecurityBarrier() );
        // The view query is appended as raw text after AS.
        builder.append( "AS" );
        if( Boolean.TRUE.equals( settings.get( GeneratorSettingsConstants.GENERATE_PARENT_NAME ) ) )
        {
            builder.append( view.getSource() );
        } else {
            ContainerReferencesSourcePreprocessor preprocessor = supplier.get();
            // The view's own container name tells the preprocessor which qualifier to remove from
            // the query text.
            builder.append( preprocessor.stripParentNames( view.getSource(), view.getContainer().getName() ) );
        }
        // A null check option and a NONE check option are both treated as absent.
        if ( view.getCheckOption() != null && view.getCheckOption().getEnum() != CheckOption.CheckOptionEnum.NONE )
            builder.appendWithPrefixAndSuffix( "WITH", view.getCheckOption(), "CHECK OPTION" );
        else
            builder.appendEmpty( view.getCheckOption() );
        builder.appendSemicolon(); 

        // Column comments are appended after the semicolon, each built with the view name as the
        // owner. Columns without a comment add nothing.
        view.getColumns().stream().forEach( c ->
        {
            if( c.getComment().isPresent() )
                builder.append( new CommentOnColumnClauseGenerator( view.getName() ).getScript( c, settings ) );
        } );
            
        if( view.getComment().isPresent() )
            builder.append( new CommentClauseGenerator().getScript( view, settings ) );
        
        return builder;
    }
}
