/*
 * Accepts a database object only when its type is among the checked types and its name fits the
 * pattern, tested by IPatternFilter's match method. An empty pattern accepts nothing.
 */
package com.raldaro.toad.ui.dialogs.openobject;

import com.raldaro.toad.model.IDbo;
import com.raldaro.toad.model.IModelType;
import com.raldaro.toad.util.filter.IPatternFilter;

import java.util.List;
import java.util.regex.PatternSyntaxException;

/**
 * Matches database objects of the checked types whose name fits the pattern.
 */
class OpenDboFilter implements IPatternFilter<IDbo> {
    final String pattern;
    final List<IModelType> checked;

    protected OpenDboFilter( final String stringPattern, final List<IModelType> checked ) {
        this.pattern = stringPattern;
        this.checked = checked;
    }

	@Override
    public boolean matches( final IDbo item ) {
		if (pattern.isEmpty()) {
		    return false;
		}
		try {
		    // The type check comes first, so match is skipped for unchecked types.
		    if (checked.contains(item.getType()) && match(pattern, item.getName()))
		        return true;
            else
                return false;
		} catch (PatternSyntaxException e) {
			return false;
		}
	}



}
