package com.raldaro.toad.execution.sql;

import com.raldaro.toad.execution.IExecutable;
import com.raldaro.toad.execution.sql.SqlScriptOption.SqlScriptOptionType;
import com.raldaro.toad.util.string.Str;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stores list of command with SQL text and contains information of processing it like bind parameters,
 * statement termination character, result or execution status of statement processing.
 */
public class SqlScript implements ISqlScript {

    /**
     * List of commands
     */
    private final List<IExecutable> commands = new ArrayList<IExecutable>();

    /**
     * SQL script options  
     */
    private final Map<SqlScriptOptionType, SqlScriptOption> options = new HashMap<SqlScriptOptionType, SqlScriptOption>();

    /**
     * The statement termination character, used to separate SQL 
     * statements in SQL script 
     */
    private String terminator;

    /**
     * Default constructor: creates SqlScript with default termination character 
     */
    public SqlScript() {
        this(";");
    }

    /**
     * Constructor 
     * 
     * @param terminator the termination character 
     */
    private SqlScript(String terminator) {
        this.terminator = terminator;
    }

    /**
     * Constructor for object with available options 
     * 
     * @param options the available options
     */
    public SqlScript(SqlScriptOption... options) {
        this();
        for (SqlScriptOption option : options) {
            this.addOption(option);
        }
    }

    /**
     * Add option to SQL Script
     * @param option  the option
     */
    public void addOption(SqlScriptOption option) {
        // Keyed by type, so adding a second option of the same type replaces the first.
        options.put(option.getType(), option);
    }

    @Override
	public void append(IExecutable command) {
        commands.add(command);
    }
    
    /**
     * Appends all commands of another script to list of command
     * 
     * @param other the other script
     */
    public void append(ISqlScript other) {
        commands.addAll(other.getCommands());
    }

    @Override
	public void append(String source) {
        // The terminator current at append time is stored with the command, so a later
        // setTerminator does not change commands already appended.
        commands.add(new Executable(source, terminator));
    }

    @Override
	public List<IExecutable> getCommands() {
        // Callers get a read-only view that still reflects later appends and reset.
        return Collections.unmodifiableList(commands);
    }

    @Override
	public String getSource() {
        if (commands.isEmpty()) {
            return "";
        } else {
            StringBuilder buf = new StringBuilder();
            for (IExecutable cmd : Collections.unmodifiableList(commands)) {
                String source = cmd.getSource();
                // Trailing copies of the terminator are stripped before one is appended, so "a;;"
                // and "a" both render as "a;".
                buf.append(Str.rtrim(source.trim(), cmd.getTerminator()));
                buf.append(cmd.getTerminator());
                // This checks the total command count, not the position, so with two or more
                // commands every entry, the last too, ends with two newlines; a single command
                // gets none.
                if (commands.size() - 1 > 0) {
                    buf.append(Str.NEW_LINE);
                    buf.append(Str.NEW_LINE);
                }
            }
            return buf.toString();
        }
    }

    @Override
	public boolean isOptionSelected(SqlScriptOptionType type) {
        SqlScriptOption option = options.get(type);
        // An option that was never added counts as not selected.
        return option == null ? false : option.isSelected();

    }

    @Override
    public int size() {
        return this.commands.size();
    }

    @Override
    public void setTerminator(String terminator) {
        this.terminator = terminator;
    }

    @Override
    public boolean hasExecutionException() {
        for (IExecutable command : getCommands()) {
            // Assumes every command has a result; stops at the first one that reports an
            // exception.
            if (command.getResult().hasExecutionException()) {
                return true;
            }
        }
        return false;
    }
    
    @Override
    public void reset() {
        commands.clear();
    }
}
