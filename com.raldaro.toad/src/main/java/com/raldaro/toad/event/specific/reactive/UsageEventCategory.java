/*
 * Lists the UI areas that usage events are filed under, each paired with a fixed display text;
 * ClickStreamEventBuilder reads that text through getCategoryName and reports it as the Category
 * value of a click-stream event.
 */
package com.raldaro.toad.event.specific.reactive;

public enum UsageEventCategory {
    WORKSHEET("Worksheet"),
    APPLICATION_MENU("Application Menu"),
    APPLICATION_TOOLBAR("Application Toolbar"),
    CONNECTIONS_VIEW("Connections View"),
    OBJECT_EXPLORER("Object Explorer"),
    SESSIONS_VIEW("Sessions View"),
    DBMS_OUTPUT("DBMS Output"),
    SQL_MONITOR("SQL Monitor"),
    APPLICATION("Application"),
    CONNECTION_WIZARD("Connection Wizard"),
    PART_STATE("Part State"),
    OBJECT_DETAIL("Object Detail"),
    START_PAGE("Start Page");

    private final String categoryName;

    private UsageEventCategory(String name) {
        categoryName = name;
    }

    public String getCategoryName() {
        return categoryName;
    }

}
