/*
 * Turns definer-combo text into a definer clause for data binding. The exact text CURRENT_USER
 * gives a CurrentUserDefinerClause, any other non-empty string is parsed into a DefinerClause, and
 * null, empty or non-string input gives null.
 */
package com.raldaro.toad.mysql.ui.wizards.schemabrowser.routine;

import com.raldaro.toad.dbmodel.mysql.api.mysql.clauses.IDefinerClause;
import com.raldaro.toad.dbmodel.mysql.impl.mysql.clauses.CurrentUserDefinerClause;
import com.raldaro.toad.dbmodel.mysql.impl.mysql.clauses.DefinerClause;
import com.raldaro.toad.util.string.Str;

import org.eclipse.core.databinding.conversion.Converter;

public class ComboTextToDefinerConverter extends Converter {

    public ComboTextToDefinerConverter() {
        super(String.class, IDefinerClause.class);
    }

    @Override
    public Object convert(Object fromObject) {
        if ("CURRENT_USER".equals(fromObject)) {
            return new CurrentUserDefinerClause();
        } else if (fromObject instanceof String && !Str.isEmpty((String) fromObject)) {
            DefinerClause thisValue = new DefinerClause((String) fromObject);

            // When parsing finds no user name, the clause is rebuilt through the two-argument
            // constructor from the whole text and an empty string.
            if (Str.isEmpty(thisValue.getUserName())) {
                thisValue = new DefinerClause((String) fromObject, "");
            } else {
                // An empty host part is set to "" so that the returned clause carries a string
                // host.
                if (Str.isEmpty(thisValue.getHostName())) {
                    thisValue.setHostName("");
                }
            }

            return thisValue;
        }

        return null;
    }
}
