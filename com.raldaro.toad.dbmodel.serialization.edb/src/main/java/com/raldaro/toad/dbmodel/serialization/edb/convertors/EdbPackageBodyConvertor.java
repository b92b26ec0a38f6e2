/*
 * Converts a package body between the PackageBody DTO and the EdbPackageBody model, mapping only
 * the name and the source text, which the DTO calls the body. Both directions reject a missing
 * value with a ConversionException that names the field. supports accepts any PackageBody DTO
 * whatever the version.
 */
package com.raldaro.toad.dbmodel.serialization.edb.convertors;

import com.raldaro.toad.core.Version;
import com.raldaro.toad.dbmodel.api.IContainer;
import com.raldaro.toad.dbmodel.api.IModelClause;
import com.raldaro.toad.dbmodel.edb.api.edb.pkg.IEdbPackageBody;
import com.raldaro.toad.dbmodel.edb.impl.edb.pkg.EdbPackageBody;
import com.raldaro.toad.dbmodel.serialization.IDto;
import com.raldaro.toad.dbmodel.serialization.IDtoConvertor;
import com.raldaro.toad.dbmodel.serialization.dtos.PackageBody;
import com.raldaro.toad.dbmodel.serialization.exception.ConversionException;

public class EdbPackageBodyConvertor implements IDtoConvertor {

    private static final String NAME = "Name";
    private static final String BODY = "Body";

    @Override
    public IEdbPackageBody convert(IDto dtoObject) throws ConversionException {
        PackageBody pkg = (PackageBody) dtoObject;

        if (pkg.getName() == null) {
            throw ex(NAME);
        }

        if (pkg.getBody() == null) {
            throw ex(BODY);
        }

        // The model is built with no container; the two-argument convert attaches one afterwards.
        return new EdbPackageBody(pkg.getName(), null, pkg.getBody());
    }

    @Override
    public IEdbPackageBody convert(IDto dtoObject, IContainer container) throws ConversionException {
        IEdbPackageBody model = convert(dtoObject);
        model.setContainer(container);
        return model;
    }

    @Override
    public PackageBody convert(IModelClause dbObject) throws ConversionException {
        EdbPackageBody model = (EdbPackageBody) dbObject;
        PackageBody dto = new PackageBody();

        if (model.getName() == null) {
            throw ex(NAME);
        }

        dto.setName(model.getName());

        // The model's source becomes the DTO body, so a model without source cannot be written.
        if (model.getSource() == null) {
            throw ex(BODY);
        }

        dto.setBody(model.getSource());
        return dto;
    }

    private ConversionException ex(String field) {
        // Produces messages such as "Name is not set" or "Body is not set"; the caller throws the
        // result.
        return new ConversionException(String.format("%s is not set", field));
    }

    @Override
    public boolean supports(IDto dtoObject, Version version) {
        return dtoObject instanceof PackageBody;
    }

    @Override
    public boolean supports(IModelClause dbObject) {
        return dbObject instanceof IEdbPackageBody;
    }
}
