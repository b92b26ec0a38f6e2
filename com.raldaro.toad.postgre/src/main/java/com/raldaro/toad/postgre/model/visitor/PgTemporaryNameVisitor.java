/*
 * Makes a temporary name for any database object from its name, the literal _tmp_ and a supplied
 * suffix. The result is converted by the object's own text helper.
 */
package com.raldaro.toad.postgre.model.visitor;

import com.raldaro.toad.model.IDbo;
import com.raldaro.toad.model.visitor.DefaultTemporaryNameCreatingVisitor;

import java.text.MessageFormat;
import java.util.function.Supplier;

public class PgTemporaryNameVisitor extends DefaultTemporaryNameCreatingVisitor {


    public PgTemporaryNameVisitor(Supplier<String> randomSuffixSupplier) {
        super(randomSuffixSupplier);
    }

    @Override
    public void visit(IDbo dbo) {
        // The full name is built before conversion, so the helper sees orders_tmp_42 for orders
        // with suffix 42.
        newName = MessageFormat.format("{0}_tmp_{1}", dbo.getName(), randomSuffixSupplier.get());
        newName = dbo.getTextHelper().makeScriptName(newName);
    }
}
