/*
 * Splits an object name into tokens with the text helper's tokenize pattern, putting the element
 * that follows an '@' into a separate database-link token instead of the ordinary token list.
 * toString rebuilds the name as the superclass form plus '@' and the link.
 */
package com.raldaro.toad.core.parser;

import com.raldaro.toad.model.ModelNameToken;
import com.raldaro.toad.model.ModelNameWithUCSupport;

import java.util.regex.Matcher;

public class DefaultModelName extends ModelNameWithUCSupport {

    private ModelNameToken dblink;

    public DefaultModelName(String name) {
        super(name, DefaultTextHelper.getInstance());
    }

    public ModelNameToken getDatabaseLink() {
        return this.dblink;
    }

    @Override
    protected void tokenize() {
        Matcher matcher = this.textHelper.getTokenizePattern().matcher(name);

        int start = 0;
        String delimiter = null;
        // Each element is taken to be followed by one delimiter character. start skips past the
        // element and that character, and the skipped character decides where the next element
        // goes. For "emp@remote", "emp" goes to tokens, start becomes 4, the delimiter is "@", and
        // "remote" becomes dblink.
        while (matcher.find(start)) {
            String element = matcher.group();

            if ("@".equals(delimiter)) {
                this.dblink = createToken(start, element);
            } else {
                tokens.add(createToken(start, element));
            }

            start = start + element.length() + 1;

            // Stopping once start passes the end keeps substring(start-1, start) inside the name.
            if (start > name.length()) {
                break;
            }

            delimiter = name.substring(start-1, start);
        }
    }

    @Override
    public String toString() {
        StringBuilder buf = new StringBuilder();
        buf.append(super.toString());
        if (this.getDatabaseLink() != null) {
            buf.append('@').append(getDatabaseLink().toString());
        }
        return buf.toString();
    }
}
