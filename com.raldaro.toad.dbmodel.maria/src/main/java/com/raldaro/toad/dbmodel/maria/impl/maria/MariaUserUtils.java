/*
 * Converts MariaDB account names between script text and model values. parseUserNameHost splits a
 * user@host string into a two-element array of user name and host, removing quotes from each part.
 * makeScriptName does the reverse and joins the quoted parts through an ITextHelper.
 */
package com.raldaro.toad.dbmodel.maria.impl.maria;

import com.raldaro.toad.model.ITextHelper;

import java.util.InputMismatchException;

public class MariaUserUtils
{
    private MariaUserUtils()
    {
    }

    /**
     * Throws InputMismatchException for null or empty input. Otherwise it returns {userName,
     * host}, with each part unquoted by scriptIdentifierToModelName.
     */
    public static String[] parseUserNameHost(String name)
    {
        if (name == null || name.length() == 0)
            throw new InputMismatchException("Name of the user must have format username@host or username");

        String userName;
        String host;
        // The split is at the last '@', so a@b@localhost yields user a@b and host localhost.
        int host_separator_pos = name.lastIndexOf('@');
        if (host_separator_pos >= 0)
        {
            // Parse user (with single or without quotes or backquotes)
            userName = scriptIdentifierToModelName(name.substring(0, host_separator_pos));

            // Parse host (with single or without quotes or backquotes)
            if (name.length() <= host_separator_pos + 1)
                throw new InputMismatchException("Name of the user must have format username@host or username");

            // Reached only when text follows the '@'. A trailing '@', as in bob@, throws above.
            host = scriptIdentifierToModelName(name.substring(host_separator_pos + 1));
        }
        else
        {
            // Parse user (with single or without quotes or backquotes)
            userName = scriptIdentifierToModelName(name);
            // With no '@', the host becomes the % wildcard, so bob yields {bob, %}.
            host = "%";
        }

        return new String[] { userName, host };
    }

    /**
     * Drops the first and last characters only when the text starts with a quote or backtick, then
     * unescapes. For example, 'o''k' becomes o'k, and `a``b` becomes a`b.
     */
    private static String scriptIdentifierToModelName(String identifier)
    {
        String modelName = identifier;
        if (identifier.startsWith("'"))
        {
            modelName = identifier.substring(1, identifier.length() - 1)
                    .replace("\\`", "`")
                    .replace("\\'", "'")
                    .replace("''", "'");
        }
        else if (identifier.startsWith("`"))
        {
            modelName = identifier.substring(1, identifier.length() - 1)
                    .replaceAll("``", "`");
        }
        return modelName;
    }

    public static String makeScriptName(ITextHelper helper, String userName, String host)
    {
        // An empty part is written as two helper quotation characters rather than passed to
        // helper.makeScriptName.
        String userScript = "".equals(userName) ?
                new StringBuilder().append(helper.getQuotation()).append(helper.getQuotation()).toString()
                : helper.makeScriptName(userName);

        String hostScript = "".equals(host) ?
                new StringBuilder().append(helper.getQuotation()).append(helper.getQuotation()).toString()
                : helper.makeScriptName(host);

        return new StringBuilder().append(userScript).append("@").append(hostScript).toString();
    }

}
