/*
 * Converts a package between the Package DTO and the EdbPackage model, carrying the name, the
 * source text as the DTO body, and an optional comment. Name and body are required in both
 * directions, and a missing one raises a ConversionException naming the field.
 */
package com.raldaro.toad.dbmodel.serialization.edb.convertors;

import com.raldaro.toad.core.Version;
import com.raldaro.toad.dbmodel.api.IContainer;
import com.raldaro.toad.dbmodel.api.IModelClause;
import com.raldaro.toad.dbmodel.edb.api.edb.pkg.IEdbPackage;
import com.raldaro.toad.dbmodel.edb.impl.edb.pkg.EdbPackage;
import com.raldaro.toad.dbmodel.serialization.IDto;
import com.raldaro.toad.dbmodel.serialization.IDtoConvertor;
import com.raldaro.toad.dbmodel.serialization.dtos.Package;
import com.raldaro.toad.dbmodel.serialization.exception.ConversionException;

public class EdbPackageConvertor implements IDtoConvertor {

    private static final String NAME = "Name";
    private static final String BODY = "Body";

    @Override
    public IEdbPackage convert(IDto dtoObject) throws ConversionException {
        Package pkg = (Package) dtoObject;

        if (pkg.getName() == null) {
            throw ex(NAME);
        }

        if (pkg.getBody() == null) {
            throw ex(BODY);
        }

        EdbPackage edbPackage = new EdbPackage(pkg.getName(), null, pkg.getBody());
        // Unlike name and body, the comment is optional and is copied without a null check.
        edbPackage.setComment(pkg.getComment());
        return edbPackage;
    }

    @Override
    public IEdbPackage convert(IDto dtoObject, IContainer container) throws ConversionException {
        IEdbPackage model = convert(dtoObject);
        // The container is attached only after the required fields have passed their checks.
        model.setContainer(container);
        return model;
    }

    @Override
    public Package convert(IModelClause dbObject) throws ConversionException {
        EdbPackage model = (EdbPackage) dbObject;
        Package dto = new Package();

        if (model.getName() == null) {
            throw ex(NAME);
        }

        dto.setName(model.getName());

        if (model.getSource() == null) {
            throw ex(BODY);
        }

        dto.setBody(model.getSource());

        // getComment returns an Optional, so an absent comment leaves the DTO's comment unset
        // instead of failing.
        model.getComment().ifPresent(dto::setComment);
        return dto;
    }

    private ConversionException ex(String field) {
        return new ConversionException(String.format("%s is not set", field));
    }

    @Override
    public boolean supports(IDto dtoObject, Version version) {
        // The version argument is ignored; any Package DTO is accepted.
        return dtoObject instanceof Package;
    }

    @Override
    public boolean supports(IModelClause dbObject) {
        return dbObject instanceof IEdbPackage;
    }
}
