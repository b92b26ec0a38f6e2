/*
 * Builds the WITH ( ... ) storage-parameter clause for a CREATE INDEX statement. For each optional
 * setting that is present, a small builder is made with the parameter's prefix text followed by
 * its value. The settings are checked in a fixed order: fillfactor, buffering, fastupdate,
 * gin_pending_list_limit, pages_per_range, autosummarize. That order is also the order they appear
 * in the clause. The collected builders are then joined into a single list prefixed by WITH. For
 * example, with only fillfactor 70 and fastupdate OFF present, the list holds a fillfactor entry
 * and then a fastupdate entry, and nothing else. Absent settings contribute nothing. The only
 * instance comes from the lazy holder.
 */
package com.raldaro.toad.generator.create.postgre94;

import com.raldaro.toad.dbmodel.postgre.api.postgre.index.IPostgreIndexStorageParameters;
import com.raldaro.toad.generator.create.AbstractGenerator;
import com.raldaro.toad.generator.create.IScriptGenerator;
import com.raldaro.toad.generator.create.postgre.scriptbuilder.PostgreScriptBuilder;
import com.raldaro.toad.generator.create.scriptBuilder.ScriptBuilder;
import com.raldaro.toad.generator.settings.GeneratorSettingsConstants;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PostgreIndexStoredParametersGenerator extends AbstractGenerator implements IScriptGenerator<IPostgreIndexStorageParameters>
{
    private static class LazyHolder
    {
        static private final PostgreIndexStoredParametersGenerator INSTANCE = new PostgreIndexStoredParametersGenerator();
    }
    
    public static PostgreIndexStoredParametersGenerator getInstance()
    {
        return LazyHolder.INSTANCE;
    }
    
    /**
     * Each prefix already ends with "=", so the value appended after it completes the assignment,
     * as in fillfactor = 70.
     */
    private static final String BUFFERING = "buffering =";
    private static final String AUTOSUMMARIZE = "autosummarize =";
    private static final String FASTUPDATE = "fastupdate =";
    private static final String FILLFACTOR = "fillfactor =";
    private static final String GIN_PENDING_LIST_LIMIT = "gin_pending_list_limit =";
    private static final String PAGES_PER_RANGE = "pages_per_range =";
    static private final String WITH = "WITH";
    
    private PostgreIndexStoredParametersGenerator()
    {
    
    }
    
    @Override
    public ScriptBuilder getScript( IPostgreIndexStorageParameters object, Map<GeneratorSettingsConstants,Object> settings )
    {
        ScriptBuilder builder = new PostgreScriptBuilder();
        // Holds one sub-builder per present storage parameter, in the order they are checked
        // below.
        List<ScriptBuilder> builders = new ArrayList<>();
        /*
         * WITH ( storage_parameter [= value] [, ... ] )
         * where storage_parameter is:
         *	fillfactor = integer
         *	buffering = { ON | OFF | AUTO }
         *	fastupdate = { ON | OFF }
         *	gin_pending_list_limit = integer
         *	pages_per_range = integer
         *	autosummarize =boolean
         */
        object.getFillfactor().ifPresent( ff -> {
            ScriptBuilder b = new PostgreScriptBuilder();
            b.appendWithPrefix( FILLFACTOR, ff );
            builders.add( b );
        } );
        object.getBuffering().ifPresent( ff -> {
            ScriptBuilder b = new PostgreScriptBuilder();
            b.appendWithPrefix( BUFFERING, ff );
            builders.add( b );
        } );
        object.getFastupdate().ifPresent( ff -> {
            ScriptBuilder b = new PostgreScriptBuilder();
            b.appendWithPrefix( FASTUPDATE, ff );
            builders.add( b );
        } );
        
        object.getGinPendingListLimit().ifPresent( ff -> {
            ScriptBuilder b = new PostgreScriptBuilder();
            b.appendWithPrefix( GIN_PENDING_LIST_LIMIT, ff );
            builders.add( b );
        } );
        object.getPagesPerRange().ifPresent( ff -> {
            ScriptBuilder b = new PostgreScriptBuilder();
            b.appendWithPrefix( PAGES_PER_RANGE, ff );
            builders.add( b );
        } );
        // Unlike the other settings, the autosummarize value is converted with toString before it
        // is appended.
        object.getAutosummarize().ifPresent( ff -> {
            ScriptBuilder b = new PostgreScriptBuilder();
            b.appendWithPrefix( AUTOSUMMARIZE, ff.toString() );
            builders.add( b );
        } );
        
        // The true argument is passed with the WITH prefix when joining the collected parameter
        // builders.
        builder.appendListWithPrefix( WITH, true, builders );
        return builder;
    }
}
