/*
 * Extends the Pg create-script visitor so that synonyms and packages also yield create scripts. A
 * synonym's script is built from its detail together with the object that detail wraps. A package
 * is scripted by passing its detail, and then its body's detail if a body exists, back through
 * this same visitor.
 */
package com.raldaro.toad.edb.ui.script;

import com.raldaro.toad.dbmodel.api.IObject;
import com.raldaro.toad.edb.core.model.api.IEdbPackage;
import com.raldaro.toad.edb.core.model.api.IEdbSynonym;
import com.raldaro.toad.edb.core.model.visitor.IEdbPackageVisitor;
import com.raldaro.toad.edb.core.model.visitor.IEdbSynonymVisitor;
import com.raldaro.toad.execution.sql.ISqlScript;
import com.raldaro.toad.generator.create.GeneratorProviderHelper;
import com.raldaro.toad.postgre.model.detail.IPostgreSqlDetail;
import com.raldaro.toad.postgre.ui.script.PgCreateScriptVisitor;

import java.util.Optional;
import java.util.function.Function;

public class EdbCreateScriptVisitor extends PgCreateScriptVisitor implements IEdbSynonymVisitor, IEdbPackageVisitor {

    public EdbCreateScriptVisitor(ISqlScript scriptObject, GeneratorProviderHelper dboScriptGeneratorTypeSupplier,
            Function<String, String> formatter) {
        super(scriptObject, dboScriptGeneratorTypeSupplier, formatter);
    }

    @Override
    public void visit(IEdbSynonym synonym) {
        IPostgreSqlDetail detailObject = synonym.getDetail();
        // loadWrapped fetches the object the synonym stands for, and makeScript is given both that
        // object and the synonym's own detail.
        IObject wrapped = detailObject.loadWrapped();
        makeScript(detailObject, wrapped);
    }

    @Override
    public void visit(IEdbPackage pkg) {
        pkg.getDetail().accept(this);
        // A package whose getBody returns null is scripted from its specification detail alone.
        // Otherwise the body's detail is visited after the specification's.
        Optional.ofNullable(pkg.getBody()).ifPresent(body -> body.getDetail().accept(this));
    }

}
