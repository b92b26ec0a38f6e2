/*
 * Converts Postgre domains between Domain DTOs and IPostgreDomain models, and passes the base data
 * type to PostgreDataTypeConvertor in each direction. Reading builds a PostgreDomain from the name
 * and data type. It then copies the optional PostgreDomainProperties: default value, collation
 * reference, nullability as a NullDomainConstraint, and each listed constraint as a
 * CheckDomainConstraint. Writing walks the model's constraints back into those properties. Both
 * directions require a name and a data type.
 */
package com.raldaro.toad.dbmodel.serialization.postgre.convertors;

import com.raldaro.toad.core.Version;
import com.raldaro.toad.dbmodel.api.IContainer;
import com.raldaro.toad.dbmodel.api.IModelClause;
import com.raldaro.toad.dbmodel.postgre.api.postgre.clauses.DbObjectReference;
import com.raldaro.toad.dbmodel.postgre.api.postgre.clauses.IDbObjectReference;
import com.raldaro.toad.dbmodel.postgre.api.postgre.column.IPostgreDataType;
import com.raldaro.toad.dbmodel.postgre.api.postgre.domain.IPostgreDomain;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.domain.CheckDomainConstraint;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.domain.DomainConstraint;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.domain.NullDomainConstraint;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.domain.PostgreDomain;
import com.raldaro.toad.dbmodel.serialization.IDto;
import com.raldaro.toad.dbmodel.serialization.IDtoConvertor;
import com.raldaro.toad.dbmodel.serialization.dtos.CheckConstraint;
import com.raldaro.toad.dbmodel.serialization.dtos.Constraint;
import com.raldaro.toad.dbmodel.serialization.dtos.ConstraintType;
import com.raldaro.toad.dbmodel.serialization.dtos.DataType;
import com.raldaro.toad.dbmodel.serialization.dtos.Domain;
import com.raldaro.toad.dbmodel.serialization.exception.ConversionException;
import com.raldaro.toad.dbmodel.serialization.postgre.dtos.PostgreDomainProperties;
import com.raldaro.toad.dbmodel.serialization.postgre.dtos.PostgreReferencedObject;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;

public class PostgreDomainConvertor implements IDtoConvertor {

	@Override
	public IPostgreDomain convert(IDto dtoObject) throws ConversionException {
		Domain domain = (Domain) dtoObject;

		if (domain.getName() == null) {
			throw exName();
		}

		if (domain.getDataType() == null) {
			throw exDataType();
		}
		
		IPostgreDataType dataType = new PostgreDataTypeConvertor().convert(domain.getDataType());
		PostgreDomain model = new PostgreDomain(domain.getName(), null, dataType);
		// The cast expects PostgreDomainProperties; properties of any other type raise
		// ClassCastException.
		PostgreDomainProperties props = (PostgreDomainProperties)domain.getProperties();
		if (props != null) {
			model.setDefaultValue(props.getDefaultValue());
			
			PostgreReferencedObject collation = props.getCollation();
			if (collation != null) {
				model.setCollation(new DbObjectReference(collation.getName(), collation.getSchema()));
			}
			
			Boolean isNullable = props.getIsNullable();
			if (isNullable != null) {
				// Nullability becomes an unnamed constraint, added before any check constraints.
				model.addConstraint(new NullDomainConstraint(null, isNullable));
			}
			
			// Every listed constraint is treated as a check constraint, and its type and check
			// must be set; a null constraints array is treated as no constraints.
			if (props.getConstraints() != null) {
				Stream.of(props.getConstraints()).forEach(c -> model.addConstraint(new CheckDomainConstraint(c.getName(), c.getType().getCheck().getCondition())));
			}
		}
		
		// The comment is copied whether or not properties are present.
		model.setComment(domain.getComment());
		
		return model;
	}

	@Override
	public IPostgreDomain convert(IDto dtoObject, IContainer container) throws ConversionException {
		// The container is set only after the full conversion has succeeded.
		IPostgreDomain model = convert(dtoObject);
		model.setContainer(container);
		
		return model;
	}

	@Override
	public Domain convert(IModelClause dbObject) throws ConversionException {
		IPostgreDomain domain = (IPostgreDomain) dbObject;

		if (domain.getName() == null) {
			throw exName();
		}

		if (domain.getDataType() == null) {
			throw exDataType();
		}
		
		Domain dto = new Domain();
		dto.setName(domain.getName());
		DataType dataType = new PostgreDataTypeConvertor().convert(domain.getDataType());
		dto.setDataType(dataType);
		
		// Properties are always attached to the DTO, even when none of their fields get set.
		PostgreDomainProperties props = new PostgreDomainProperties();
		IDbObjectReference collation = domain.getCollation();
		if (collation != null) {
			// The collation's container name fills the schema slot, the same slot convert(IDto)
			// reads as the schema.
			props.setCollation(new PostgreReferencedObject(collation.getName(), collation.getContainerName()));
		}

		if (domain.getDefaultValue() != null) {
			props.setDefaultValue(domain.getDefaultValue());
		}
		
		List<Constraint> constraints = new ArrayList<>();
		// If several NullDomainConstraints are present, the last one sets isNullable. Constraints
		// that are neither null nor check constraints are not written.
		for (DomainConstraint c : domain.getConstraints()) {
			if (c instanceof NullDomainConstraint) {
				props.setIsNullable(((NullDomainConstraint) c).getIsNull());
			}

			if (c instanceof CheckDomainConstraint) {
				Constraint con = new Constraint();
				con.setType(new ConstraintType());
				CheckConstraint checkConstraint = new CheckConstraint();
				con.getType().setCheck(checkConstraint);
				checkConstraint.setCondition(((CheckDomainConstraint) c).getExpression());
				con.setName(c.getName());
				
				constraints.add(con);
			}
		}
		
		// The constraints array is always set, and is empty when the domain has no check
		// constraints.
		props.setConstraints(constraints.toArray(new Constraint[0]));
		
		dto.setProperties(props);
		
		// The DTO comment is left unset when the model's comment is empty.
		domain.getComment().ifPresent(dto::setComment);
		
		return dto;
	}

	private ConversionException ex(String message) {
		return new ConversionException(message);
	}

	private ConversionException exName() {
		return ex("Name property is missing");
	}

	private ConversionException exDataType() {
		return ex("Data type property is missing");
	}

	/**
	 * The version is not consulted; any Domain is accepted.
	 */
	public boolean supports(IDto dtoObject, Version version) {
		return dtoObject instanceof Domain;
	}

	public boolean supports(IModelClause dbObject) {
		return dbObject instanceof IPostgreDomain;
	}
}
