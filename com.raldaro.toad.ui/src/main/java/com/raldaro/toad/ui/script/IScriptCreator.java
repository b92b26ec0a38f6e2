package com.raldaro.toad.ui.script;

import com.raldaro.toad.execution.sql.ISqlScript;
import com.raldaro.toad.execution.sql.SqlScriptOption;
import com.raldaro.toad.model.IDbo;
import com.raldaro.toad.qp5.Language;

/**
 * Script creator facade interface for extensible work with database object script creating, dropping,
 * renaming.
 *
 * @see DefaultScriptCreator
 */
public interface IScriptCreator {
    /**
     * Create a new script.
     *
     * @param dbo Database object
     * @return the script
     */
    ISqlScript create(IDbo dbo);

    /**
     * Create a new script only with given script options.
     *
     * @param dbo    Database object
     * @param option the script option
     * @return the script
     */
    ISqlScript create(IDbo dbo, SqlScriptOption option[]);

    /**
     * Same as create(dbo), but schema options are turned on or off according to generateOwner.
     */
    ISqlScript create(IDbo dbo, boolean generateOwner);

    /**
     * Script for dropping the current database object.
     *
     * @param dbo     Database object
     * @param cascade the cascade option
     * @return the script
     */
    ISqlScript drop(IDbo dbo, boolean cascade);

    /**
     * Script for rename this object to newName.
     *
     * @param dbo     the object
     * @param newName the new name
     * @return the script
     */
    ISqlScript rename(IDbo dbo, String newName);

    /**
     * Script for changing the object comment.
     *
     * @param dbo        the object
     * @param newComment the new comment
     * @return the script
     */
    ISqlScript comment(IDbo dbo, String newComment);

    /**
     * Chooses the parser dialect used for formatting and chunking scripts.
     */
    Language getLanguage();
}
