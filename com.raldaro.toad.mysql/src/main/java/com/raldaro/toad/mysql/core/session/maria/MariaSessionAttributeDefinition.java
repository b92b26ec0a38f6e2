/*
 * Lists the attribute keys for MariaDB sessions with their display labels, numeric flags and
 * visibility flags. The first seven constants match the MySQL enum in both name and ordinal, but
 * the two enums are distinct types.
 */
package com.raldaro.toad.mysql.core.session.maria;

import com.raldaro.toad.core.session.ISessionAttributeDefinition;

public enum MariaSessionAttributeDefinition implements ISessionAttributeDefinition {
    /**
     * Ordinals back MariaSession.getAttribute(int), so order matters. Every constant is shown.
     * Numeric entries are TIME, TIME_MS, STAGE, MAX_STAGE, PROGRESS, MEMORY_USED, EXAMINED_ROWS,
     * QUERY_ID and TID.
     */
    ID("ID", false, true), USER("User", false, true), HOST("Host", false, true), DB("DB", false, true), COMMAND("Command", false, true), TIME("Time", true, true), STATE("State", false, true), INFO("Info", false, true), TIME_MS("Time (ms)", true, true), STAGE("Stage", true, true), MAX_STAGE("Max stage", true, true), PROGRESS("Progress stage", true, true), MEMORY_USED("Memory used", true, true), EXAMINED_ROWS("Examined rows", true, true), QUERY_ID("Query ID", true, true), TID("TID", true, true);
    /**
     * The label that getName returns, kept apart from the constant's Enum.name().
     */
    private String  name;
    private boolean isNumber;
    private boolean show;

    MariaSessionAttributeDefinition(String name, boolean isNumber, boolean show) {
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
