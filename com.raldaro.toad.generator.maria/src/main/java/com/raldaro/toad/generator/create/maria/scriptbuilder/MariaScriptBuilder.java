package com.raldaro.toad.generator.create.maria.scriptbuilder;

import com.raldaro.toad.generator.create.scriptBuilder.ScriptBuilder;
import com.raldaro.toad.mysql.core.MySqlTextHelper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Script builder implementation for MariaDB.
 */
public class MariaScriptBuilder extends ScriptBuilder {

    /**
     * Creates a {@link MariaScriptBuilder} instance with the specified initial value.
     * 
     * @param initialValue - the initial value of the buffer.
     */
    public MariaScriptBuilder(String initialValue) {
        super(initialValue);
    }

    /**
     * Creates a {@link MariaScriptBuilder} instance.
     */
    public MariaScriptBuilder() {
        super();
    }

    /**
     * Narrows the return type to MySqlTextHelper. Callers holding a MariaScriptBuilder get the
     * MySQL formatter without a cast.
     */
    @Override
    public MySqlTextHelper getTextHelper() {
        return MySqlTextHelper.getInstance();
    }

    /**
     * Gets the string representation of the specified date that can be included
     * in a SQL statement.
     * 
     * @param date
     *            - the date
     * 
     * @return the string representation of the specified date that can be
     *         included in a SQL statement
     */
    protected String getDateScript(Date date) {
        // Uses a 12-hour clock with an AM/PM marker, for example "yyyy-MM-dd 01:07:09 PM".
        // Locale.ENGLISH keeps the marker as AM/PM so the '%r' pattern below can parse it. A new
        // formatter is made on each call because SimpleDateFormat instances are not thread-safe.
        SimpleDateFormat date_format = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss aaa", Locale.ENGLISH);
        return new StringBuilder("STR_TO_DATE('").append(date_format.format(date)).append("', '%Y-%m-%d %r')")
                .toString();
    }
}
