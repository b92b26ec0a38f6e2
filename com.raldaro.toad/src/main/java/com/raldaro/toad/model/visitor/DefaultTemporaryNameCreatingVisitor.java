/*
 * Builds a temporary object name from the host's name and a supplied suffix, then quotes it with
 * the host's text helper.
 */
package com.raldaro.toad.model.visitor;

import com.raldaro.toad.model.IDbo;

import java.text.MessageFormat;
import java.util.function.Supplier;

public class DefaultTemporaryNameCreatingVisitor implements INameCreatingVisitor {

    protected final String temporaryObjectNameTemplate = "{0}_tmp_{1}";
    protected String newName;
    protected final Supplier<String> randomSuffixSupplier;
    
    public DefaultTemporaryNameCreatingVisitor(Supplier<String> randomSuffixSupplier) {
        this.randomSuffixSupplier = randomSuffixSupplier;
    }

    @Override
    public void visit(IDbo host) {
        // Example: host name orders with suffix 42 formats to orders_tmp_42 before it is quoted.
        newName = MessageFormat.format(temporaryObjectNameTemplate, host.getName(), randomSuffixSupplier.get());
        newName = host.getTextHelper().makeQuoted(newName);
    }

    @Override
    public String getName() {
        return newName;
    }

}
