/*
 * Parse unit that carries a name plus variables, parameters and exceptions, each kept by name in
 * insertion order. Position lookups check these declarations before falling back to the parent
 * unit. makeUnitName derives a display name from the first source line.
 */
package com.raldaro.toad.qp5.impl;

import com.raldaro.toad.model.Category;
import com.raldaro.toad.qp5.INamedStatement;
import com.raldaro.toad.qp5.INamedUnit;
import com.raldaro.toad.qp5.IPositionInfo;
import com.raldaro.toad.qp5.IToken;
import com.raldaro.toad.qp5.compound.IDualToken;
import com.raldaro.toad.qp5.compound.ParsedException;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

public class NamedUnit extends ParseUnit implements INamedUnit {

    private static final long serialVersionUID = 1L;

    /**
     * A second entry with the same name replaces the first but keeps its original place in
     * iteration order.
     */
    private final Map<String, IDualToken> variables = new LinkedHashMap<String, IDualToken>();

    private final Map<String, IDualToken> parameters = new LinkedHashMap<String, IDualToken>();

    private final Map<String, ParsedException> exceptions = new LinkedHashMap<String, ParsedException>();

    /**
     * Stays empty, with nameToken null, until setName or makeUnitName assigns a name.
     */
    private String name = "";

    private IToken nameToken = null;

    public NamedUnit(final int offset, final int size, final int tOffset, final int tSize, final Category category, final String sourceText) {
        super(offset, size, tOffset, tSize, category, sourceText);
    }

    public NamedUnit(final int offset, final int size, final Category category, final String sourceText) {
        super(offset, size, category, sourceText);
    }

    public void addParameter(final IDualToken parameter) {
        parameters.put(parameter.getName(), parameter);
    }

    public void addVariable(final IDualToken variable) {
        variables.put(variable.getName(), variable);
    }

    public void addException(final ParsedException exception) {
        exceptions.put(exception.getName(), exception);
    }

    /**
     * Checks variables, then exception names, then parameters, and the first match wins. Variables
     * and parameters match on their whole span, exceptions only on their name token. A parameter
     * hit returns its data type token, not its name.
     */
    @Override
    public IPositionInfo getInfo(final int offset) {

        for (final IDualToken variable : getVariables()) {
            if (variable.containsRight(offset))
                return variable.getNameToken();
        }

        for (final INamedStatement exception : getExceptions()) {
            if (exception.getNameToken().containsRight(offset))
                return exception.getNameToken();
        }

        for (final IDualToken parameter : getParameters()) {
            if (parameter.containsRight(offset))
                return parameter.getDataTypeToken();
        }

        return super.getInfo(offset);
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public IToken getNameToken() {
        return nameToken;
    }

    public IDualToken getParameter(final String value) {
        if (value != null) {
            return parameters.get(value);
        }
        return null;
    }

    @Override
    public Collection<IDualToken> getParameters() {
        return parameters.values();
    }

    public IDualToken getVariable(final String value) {
        if (value != null) {
            return variables.get(value);
        }
        return null;
    }

    @Override
    public Collection<IDualToken> getVariables() {
        return variables.values();
    }

    /**
     * Takes the first source line. A line longer than 100 characters is cut to 99 and ends with
     * "...", and a shorter line gets "..." only when more source follows it. For example, a
     * 150-character line yields 99 characters plus "...". A failure here gives a placeholder
     * label.
     */
    public void makeUnitName() {

        String text = "";
        int size = 0;

        try {

            final String source = getText();

            text = source.split("[\\r\\n]")[0];

            if (text == null)
                text = "<unknown>";

            // size counts only the kept characters and leaves out the ellipsis, so the name token
            // covers real source text.
            size = text.length() > 100 ? text.substring(0, 100 - 1).length() : text.length();

            text = text.length() > 100 ? text.substring(0, 100 - 1) + "..." : text.equals(source) ? text : text + "...";

        } catch (Throwable e) {

            text = "<unknown>";

        }

        setName(new NameToken(getOffset(), size, text));
    }

    /**
     * Needs a non-null token, whose text becomes the name.
     */
    public void setName(final IToken nameToken) {
        this.nameToken = nameToken;
        name = nameToken.getText();
    }

	@Override
	public ParsedException getException(String value) {
		 if (value != null) {
	            return exceptions.get(value);
	        }
	        return null;
	}

	@Override
	public Collection<ParsedException> getExceptions() {
		return this.exceptions.values();
	}

}
