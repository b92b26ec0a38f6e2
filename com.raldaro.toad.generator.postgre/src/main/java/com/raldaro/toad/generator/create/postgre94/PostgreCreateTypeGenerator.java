/*
 * Creates the CREATE TYPE script for a PostgreSQL type by delegating to the generator for its
 * concrete kind: enumerated, composite, range, base or shell. The kinds are tested with instanceof
 * in that order, and the first match wins. A type that matches none of them produces an empty
 * PostgreScriptBuilder rather than an error. Each kind's generator is built fresh on every call
 * through its own factory method. All of these methods except the base-type one are protected, so
 * a subclass can substitute its own generator.
 */
package com.raldaro.toad.generator.create.postgre94;

import com.raldaro.toad.dbmodel.postgre.api.postgre.type.IPostgreBaseType;
import com.raldaro.toad.dbmodel.postgre.api.postgre.type.IPostgreCompositeType;
import com.raldaro.toad.dbmodel.postgre.api.postgre.type.IPostgreEnumeratedType;
import com.raldaro.toad.dbmodel.postgre.api.postgre.type.IPostgreRangeType;
import com.raldaro.toad.dbmodel.postgre.api.postgre.type.IPostgreShellType;
import com.raldaro.toad.dbmodel.postgre.api.postgre.type.IPostgreType;
import com.raldaro.toad.generator.create.AbstractGenerator;
import com.raldaro.toad.generator.create.IScriptGenerator;
import com.raldaro.toad.generator.create.exceptions.ValueMissingException;
import com.raldaro.toad.generator.create.postgre.scriptbuilder.PostgreScriptBuilder;
import com.raldaro.toad.generator.create.scriptBuilder.ScriptBuilder;
import com.raldaro.toad.generator.settings.GeneratorSettingsConstants;

import java.util.Map;

public class PostgreCreateTypeGenerator<T extends IPostgreType> extends AbstractGenerator implements IScriptGenerator<T>
{
    /**
     * Created on the first getInstance call and shared from then on.
     */
    private static PostgreCreateTypeGenerator<IPostgreType> instance = null;
    
    public static PostgreCreateTypeGenerator<IPostgreType> getInstance()
    {

        if( instance == null )
            instance = new PostgreCreateTypeGenerator<IPostgreType>();

        return instance;
    }
    
    @Override
    public ScriptBuilder getScript( T type, Map<GeneratorSettingsConstants,Object> settings ) throws ValueMissingException
    {
        // The order of these checks decides the outcome when a model object implements more than
        // one type interface.
        if (type instanceof IPostgreEnumeratedType)
            return getEnumTypeGenerator().getScript( ( IPostgreEnumeratedType ) type, settings);
        if (type instanceof IPostgreCompositeType)
            return getCompositeTypeGenerator().getScript( ( IPostgreCompositeType ) type, settings );
        if (type instanceof IPostgreRangeType)
            return getRangeTypeGenerator().getScript( ( IPostgreRangeType ) type, settings );
        if (type instanceof IPostgreBaseType)
            return getBaseTypeGenerator().getScript( ( IPostgreBaseType ) type, settings );
        if (type instanceof IPostgreShellType)
            return getShellTypeGenerator().getScript( ( IPostgreShellType ) type, settings );

        // Fallback for unrecognised kinds: an empty script, not an exception.
        return new PostgreScriptBuilder();
    }

    /**
     * Unlike the other factory methods this one is private, so a subclass cannot replace the
     * base-type generator.
     */
    private IScriptGenerator<IPostgreBaseType> getBaseTypeGenerator()
    {
        return new PostgreCreateBaseTypeGenerator();
    }

    protected IScriptGenerator<IPostgreEnumeratedType> getEnumTypeGenerator()
    {
        return new PostgreCreateEnumTypeGenerator();
    }

    protected IScriptGenerator<IPostgreCompositeType> getCompositeTypeGenerator()
    {
        return new PostgreCreateCompositeTypeGenerator();
    }

    protected IScriptGenerator<IPostgreRangeType> getRangeTypeGenerator()
    {
        return new PostgreCreateRangeTypeGenerator();
    }

    protected IScriptGenerator<IPostgreShellType> getShellTypeGenerator()
    {
        return new PostgreCreateShellTypeGenerator();
    }
}
