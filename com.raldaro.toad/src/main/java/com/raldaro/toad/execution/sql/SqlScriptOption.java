package com.raldaro.toad.execution.sql;

import java.util.Objects;

/**
 * Represents option for SQL script 
 */
public class SqlScriptOption {

    /**
     * SQL Script option types.
     */
    public enum SqlScriptOptionType {

        /**
         * Include columns
         */
        COLUMNS("Include columns"),
        /**
         * Show comments
         */
        COMMENT("Show comments"),
        /**
         * Show constraints
         */
        CONSTRAINTS("Constraints"),
        /**
         * Create
         */
        CREATE("Make CREATE statement"),
        /**
         * Drop
         */
        DROP_IF_EXISTS("Drop if Exists"),
        /**
         * Show grants
         */
        GRANTS("Grants"),
        /**
         * Include indexes
         */
        INDEX("Indexes"),
        /**
         * Include schema
         */
        SCHEMA("Show schema"),
        /**
         * Show owner
         */
        OWNER("Owner"),
        /**
         * Show roles
         */
        ROLE("Roles"),
        /**
         * Include table options
         */
        TABLE_OPTIONS("Table options"),
        /**
         * Include triggers
         */
        TRIGGERS("Triggers"),
        /**
         * Include synonyms
         */
        SYNONYMS("Synonyms"),
        /**
         * TEMPORARY
         */
        TEMP("Use TEMPORARY keyword"),
        /**
         * Include inherited privileges
         */
        INCLUDE_INHERITED_PRIVILEGES("Include inherited privileges"),
        /**
         * Show definer
         */
        DEFINER("Definer"),
        /**
         * Show owner
         */
        SHOW_OWNER("Show owner"),
        /**
         * Search path
         */
        SEARCH_PATH("Search path"),
        /**
         * The lone semicolon ends the constant list so the field and constructor can follow.
         */
        ;

        private String defaultTitle;

        SqlScriptOptionType(String defaultTitle) {
            this.defaultTitle = defaultTitle;
        }

        /**
         * @return The default title
         */
        public String getDefaultTitle() {
            return defaultTitle;
        }
    }

    private boolean available = true;

    private boolean selected;

    private final String title;

    private final SqlScriptOptionType type;

    /**
     * Constructor for SqlScriptOption.
     * 
     * @param type the option type
     * @param selected the selected
     */
    public SqlScriptOption(SqlScriptOptionType type, boolean selected) {
        // The title is fixed from the type's default title, so two options of one type always
        // share a title.
        this.title = type.getDefaultTitle();
        this.type = type;
        this.selected = selected;
    }

    /**
     * @return Option title
     */
    public String getTitle() {
        return this.title;
    }

    /**
     * @return Option type
     */
    public SqlScriptOptionType getType() {
        return this.type;
    }

    /**
     * @return Option type name
     */
    public String getTypeName() {
        return this.type.name();
    }

    /**
     * @return true if option is available
     */
    public boolean isAvailable() {
        return available;
    }

    /**
     * @return true if option is selected
     */
    public boolean isSelected() {
        return selected;
    }

    /**
     * Set option available
     * 
     * @param available the new value option availability
     */
    public void setAvailable(boolean available) {
        this.available = available;
        // Making an option unavailable also clears its selection; making it available again does
        // not restore a previous selection.
        setSelected(selected && available);
    }

    /**
     * Set option selected
     * 
     * @param selected the new value option selection
     */
    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public int hashCode() {
        // Only title and type take part, so options differing just in selected or available are
        // equal and hash alike; these flags can change without breaking hash-based collections.
        return Objects.hash(this.title, this.type);
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof SqlScriptOption)) {
            return false;
        }
        if (Objects.equals(this.title, ((SqlScriptOption) obj).getTitle()) && Objects.equals(this.type, ((SqlScriptOption) obj).getType())) {
            return true;
        }
        return false;
    }
}
