/*
 * Defines the attribute keys for MySQL sessions, each with a display label, a numeric flag and a
 * visibility flag. The constant names, not the labels, are the result columns the provider reads.
 */
package com.raldaro.toad.mysql.core.session;

import com.raldaro.toad.core.session.ISessionAttributeDefinition;

public enum MySqlSessionAttributeDefinition implements ISessionAttributeDefinition {
    /**
     * The declaration order fixes the ordinals that MySqlSession.getAttribute(int) indexes into,
     * so reordering changes that mapping. Only TIME, THREAD_ID and PARENT_THREAD_ID are numeric,
     * and every constant is shown.
     */
    ID("ID", false, true), USER("User", false, true), HOST("Host", false, true), DB("DB", false, true), COMMAND("Command", false, true), TIME("Time", true, true), STATE("State", false, true), THREAD_ID("Thread ID", true, true), TYPE("Type", false, true), NAME("Name", false, true), PARENT_THREAD_ID("Parent Thread ID", true, true), INSTRUMENTED("Instrumented", false, true), PROGRAM("Program", false, true), INFO("Info", false, true);
    /**
     * The display label returned by getName. It is distinct from Enum.name(), which the provider
     * uses as the column name.
     */
    private String  name;
    private boolean isNumber;
    private boolean show;

    MySqlSessionAttributeDefinition(String name, boolean isNumber, boolean show) {
        this.name = name;
        this.isNumber = isNumber;
        this.show = show;
    }

    @Override
    public boolean show() {
        return show;
    }

    @Override
    public boolean isNumeric() {
        return isNumber;
    }

    @Override
    public String getName() {
        return name;
    }
}
