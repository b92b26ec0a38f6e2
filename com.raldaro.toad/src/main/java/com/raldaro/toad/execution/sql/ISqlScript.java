package com.raldaro.toad.execution.sql;

import com.raldaro.toad.execution.IExecutable;

import java.util.List;

/**
 * Stores list of command with SQL text and contains information of processing it like bind parameters,
 * statement termination character, result or execution status of statement processing.
 */
public interface ISqlScript {

    /**
     * Appends command to list of command
     * 
     * @param command the command
     */
    public void append(IExecutable command);

    /**
     * Creates command from source text and appends it to list of command
     * 
     * @param source the command source text
     */
    public void append(String source);

    /**
     * @return List of commands
     */
    public List<IExecutable> getCommands();

    /**
     * @return Formatted content of commands  
     */
    public String getSource();

    /**
     * Checks if option is selected
     * 
     * @param type  the option type
     * @return true if option selected
     */
    public boolean isOptionSelected(SqlScriptOption.SqlScriptOptionType type);

    /**
     * @return Count of command in SQL script
     */
    public int size();
    
    /**
     * @param terminator the terminator
     */
    public void setTerminator(String terminator);
    
    /**
     * @return true if result sql command has or had execution exception
     */
    public boolean hasExecutionException();
    
    /**
     * Reset the sql script 
     */
    public void reset();
}
