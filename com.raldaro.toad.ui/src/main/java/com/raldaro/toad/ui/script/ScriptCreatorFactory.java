/*
 * Injectable singleton that asks UIRegistry for the script creator of a database object, so
 * callers can receive creators through dependency injection.
 */
package com.raldaro.toad.ui.script;

import com.raldaro.toad.model.IDbo;
import com.raldaro.toad.ui.UIRegistry;

import javax.inject.Singleton;

import org.eclipse.e4.core.di.annotations.Creatable;

/**
 * Support runtime context injection.
 */
@Creatable
@Singleton
public class ScriptCreatorFactory {

    public IScriptCreator createScriptCreator(IDbo dbo) {
        return UIRegistry.getScriptCreator(dbo);
    }
}
