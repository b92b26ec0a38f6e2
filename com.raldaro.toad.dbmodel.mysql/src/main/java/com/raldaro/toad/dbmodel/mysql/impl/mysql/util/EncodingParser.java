/*
 * Pulls the character set and collation names out of a MySQL-style specification string, and
 * formats the two names back into a clause. The parser returns a pair of these names that the
 * formatter can take back.
 */
package com.raldaro.toad.dbmodel.mysql.impl.mysql.util;

import com.raldaro.toad.util.string.Str;
import com.raldaro.toad.util.structures.Tuples;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EncodingParser
{
    public static Tuples.Pair<String, String> parseCharsetAndCollation(String specification)
    {
        String characterSet = null;
        String collate = null;

        if (specification != null)
        {
            // The pattern must match the whole string and is case-sensitive, and the name runs up
            // to the next whitespace. For example, "DEFAULT CHARACTER SET utf8 COLLATE utf8_bin"
            // gives ("utf8", "utf8_bin"), and a string without the keyword leaves that side null.
            Matcher m1 = Pattern.compile(".*CHARACTER SET ([^\\s]+).*").matcher(specification);
            if (m1.matches())
            {
                characterSet = m1.group(1);
            }

            Matcher m2 = Pattern.compile(".*COLLATE ([^\\s]+).*").matcher(specification);
            if (m2.matches())
            {
                collate = m2.group(1);
            }
        }

        return new Tuples.Pair<String, String>(characterSet, collate);
    }

    public static String getFormatedCharsetAndCollation(String characterSet, String collate)
    {
        StringBuilder builder = new StringBuilder();

        // A null or empty part is skipped, and the space is added only when both parts are
        // present. Two empty inputs give "".
        if (!Str.isEmpty(characterSet))
        {
            builder.append(String.format("CHARACTER SET %1$s", characterSet));
        }

        if (!Str.isEmpty(collate))
        {
            if (builder.length() > 0)
            {
                builder.append(" ");
            }

            builder.append(String.format("COLLATE %1$s", collate));
        }

        return builder.toString();
    }
}
