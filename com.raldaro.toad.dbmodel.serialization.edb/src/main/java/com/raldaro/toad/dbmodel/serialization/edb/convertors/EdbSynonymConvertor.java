/*
 * Converts EDB synonyms between the model and EdbSynonymDto. Both directions need a name, a target
 * object container and a target object name, and throw a ConversionException naming the first one
 * that is missing. The public flag and the database link are copied across. The container-aware
 * overload builds the synonym first and then attaches it to the given container.
 */
package com.raldaro.toad.dbmodel.serialization.edb.convertors;

import com.raldaro.toad.core.Version;
import com.raldaro.toad.dbmodel.api.IContainer;
import com.raldaro.toad.dbmodel.api.IModelClause;
import com.raldaro.toad.dbmodel.edb.api.edb.synonym.IEdbSynonym;
import com.raldaro.toad.dbmodel.edb.impl.edb.synonym.EdbSynonym;
import com.raldaro.toad.dbmodel.serialization.IDto;
import com.raldaro.toad.dbmodel.serialization.IDtoConvertor;
import com.raldaro.toad.dbmodel.serialization.edb.dtos.EdbSynonymDto;
import com.raldaro.toad.dbmodel.serialization.exception.ConversionException;

public class EdbSynonymConvertor implements IDtoConvertor {
    
    /**
     * These labels fill the "%s is not set" message built by ex.
     */
    private static final String OBJECT_NAME = "Object name";
    
    private static final String OBJECT_CONTAINER = "Object container";
    
    private static final String NAME = "Name";
    
    @Override
    public IEdbSynonym convert(IDto dtoObject) throws ConversionException {
        EdbSynonymDto synDto = (EdbSynonymDto)dtoObject;
        // Checks run in the order name, container, object name, so only the first missing field is
        // reported.
        if (synDto.getName() == null) {
            throw ex(NAME);
        }
        
        if (synDto.getObjectContainer() == null) {
            throw ex(OBJECT_CONTAINER);
        }
        
        if (synDto.getObjectName() == null) {
            throw ex(OBJECT_NAME);
        }
        // The container is not set here; the two-argument overload assigns it after this returns.
        EdbSynonym synonym = new EdbSynonym(synDto.getName(), synDto.getObjectContainer(), synDto.getObjectName(), null);
        // The DTO flag is a primitive, so a DTO that never set it yields a non-public synonym.
        synonym.setPublic(new Boolean(synDto.getIsPublic()));
        synonym.setDbLink(synDto.getDbLinkName());
        return synonym;
    }

    @Override
    public IEdbSynonym convert(IDto dtoObject, IContainer container) throws ConversionException {
        // Builds the synonym through the single-argument overload, so the same validation applies
        // before the container is set.
        IEdbSynonym model = convert(dtoObject);
        model.setContainer(container);
        return model;
    }

    @Override
    public EdbSynonymDto convert(IModelClause dbObject) throws ConversionException {
        EdbSynonym model = (EdbSynonym)dbObject;
        EdbSynonymDto dto = new EdbSynonymDto();
        
        if (model.getName() == null) {
            throw ex(NAME);
        } else {
            dto.setName(model.getName());
        }
        
        if (model.getObjectContainer() == null) {
            throw ex(OBJECT_CONTAINER);
        } else {
            dto.setObjectContainer(model.getObjectContainer());
        }
        
        if (model.getObjectName() == null) {
            throw ex(OBJECT_NAME);
        } else {
            dto.setObjectName(model.getObjectName());
        }
        
        // isPublic returns a Boolean that may be null; null leaves the DTO's default of false.
        if (model.isPublic() != null) {
            dto.setIsPublic(model.isPublic());
        }
        
        // The link is copied only when the Optional holds a value; otherwise the DTO's link name
        // stays null.
        if (model.getDbLink().isPresent()) {
            dto.setDbLink(new String(model.getDbLink().get()));
        }
        return dto;
    }

    /**
     * For example, ex(NAME) gives the message "Name is not set".
     */
    private ConversionException ex(String field) {
        return new ConversionException(String.format("%s is not set", field));
    }
    
    @Override
    public boolean supports(IDto dtoObject, Version version) {
        return dtoObject instanceof EdbSynonymDto;
    }

    @Override
    public boolean supports(IModelClause dbObject) {
        return dbObject instanceof IEdbSynonym;
    }

}
