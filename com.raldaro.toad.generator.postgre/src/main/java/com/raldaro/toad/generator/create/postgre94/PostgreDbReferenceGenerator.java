/*
 * Writes a reference to a database object. The reference is qualified with its container name when
 * the caller asks for parent names or when the object lives in a container other than the current
 * one. For example, with the setting off and the current container public, an object in public is
 * written by name alone, while one in sales is written qualified with sales. The result is wrapped
 * in a new builder together with the referenced object.
 */
package com.raldaro.toad.generator.create.postgre94;

import com.raldaro.toad.dbmodel.postgre.api.postgre.clauses.IDbObjectReference;
import com.raldaro.toad.generator.create.postgre.scriptbuilder.PostgreScriptBuilder;
import com.raldaro.toad.generator.create.scriptBuilder.ScriptBuilder;
import com.raldaro.toad.generator.settings.GeneratorSettingsConstants;

import java.util.Map;

public class PostgreDbReferenceGenerator
{
    private static class LazyHolder
    {
        /**
         * Holder-class idiom: the instance is created when getInstance first touches LazyHolder.
         */
        private static PostgreDbReferenceGenerator INSTANCE = new PostgreDbReferenceGenerator();
    }
    
    public static PostgreDbReferenceGenerator getInstance()
    {
        return LazyHolder.INSTANCE;
    }
    
    public ScriptBuilder getScript( IDbObjectReference object, Map<GeneratorSettingsConstants, Object> settings, String currentContainer )
    {
        PostgreScriptBuilder builder = new PostgreScriptBuilder();
        // currentContainer must be non-null because equals is called on it.
        final boolean generateParent = ( boolean ) settings
                .getOrDefault( GeneratorSettingsConstants.GENERATE_PARENT_NAME, Boolean.FALSE ) ||
                !currentContainer.equals( object.getContainerName() );
        if( generateParent )
            builder.appendName( object.getContainerName(), object.getName() );
        else
        {
            // The unqualified branch still passes the container name to the builder through
            // appendEmpty before writing the bare name.
            builder.appendEmpty( object.getContainerName() );
            builder.appendName( object.getName() );
        }
        
        return new PostgreScriptBuilder().append( builder, object ); 
    }
}
