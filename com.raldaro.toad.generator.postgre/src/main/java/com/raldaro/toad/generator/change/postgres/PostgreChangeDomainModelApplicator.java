package com.raldaro.toad.generator.change.postgres;

import com.raldaro.toad.dbmodel.api.DatabaseObjectType;
import com.raldaro.toad.dbmodel.api.IModelDifference;
import com.raldaro.toad.dbmodel.api.IModelDifferenceItem;
import com.raldaro.toad.dbmodel.postgre.api.postgre.domain.IPostgreDomain;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.domain.CheckDomainConstraint;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.domain.DomainConstraint;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.domain.NullDomainConstraint;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.domain.PostgreDomain;
import com.raldaro.toad.generator.change.ResolvedDifferenceItemsPredicate;

import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

/**
 * Builds one side of a domain comparison with the resolved difference items aimed at it applied
 * to a copy. A changed data type or collation is taken whole from the other side, as the compare
 * reports them part by part.
 */
public class PostgreChangeDomainModelApplicator {

	/**
	 * Constraint of a difference mapped by identity to its counterpart in the copy, so a constraint
	 * renamed by one item is still found by the next.
	 */
	private final Map<DomainConstraint, DomainConstraint> originalObjectMap = new IdentityHashMap<>();

	private PostgreChangeDomainModelApplicator() {
	}

	public static IPostgreDomain createChangedModel(IModelDifference modelDiff, boolean isSource) {
		PostgreDomain domain = ((PostgreDomain) (isSource ? modelDiff.getSourceModel() : modelDiff.getTargetModel())).getCopy();
		IPostgreDomain other = (IPostgreDomain) (isSource ? modelDiff.getTargetModel() : modelDiff.getSourceModel());
		// A new applicator is made for each call, so the identity map of one comparison never
		// carries into another.
		PostgreChangeDomainModelApplicator applicator = new PostgreChangeDomainModelApplicator();
		List<IModelDifferenceItem> resolvedDiffs = modelDiff.getModelDifferenceItems().stream()
				.filter(new ResolvedDifferenceItemsPredicate(isSource)).collect(Collectors.toList());
		for (IModelDifferenceItem diff : resolvedDiffs) {
			applicator.applyDifference(diff, isSource, domain, other);
		}
		return domain;
	}

	private void applyDifference(IModelDifferenceItem diff, boolean isSource, PostgreDomain domain, IPostgreDomain other) {
		Object value = isSource ? diff.getTargetModel() : diff.getSourceModel();
		switch (diff.getDifferenceType()) {
		case DOMAIN_NAME:
			domain.setName((String) value);
			break;
		case DOMAIN_COMMENT:
			domain.setComment((String) value);
			break;
		case DOMAIN_EXPRESSION:
			domain.setDefaultValue((String) value);
			break;
		// Any part of the data type that differs replaces the whole type with a copy of the other
		// side's, so several such items give the same result. A null type on the other side clears
		// it.
		case DOMAIN_DATA_TYPE:
		case DOMAIN_DATA_TYPE_DATETIME_PRECISION:
		case DOMAIN_DATA_TYPE_INTERVAL:
		case DOMAIN_DATA_TYPE_TIMEZONE:
		case DOMAIN_DATA_TYPE_NUMERIC_PRECISION:
		case DOMAIN_DATA_TYPE_NUMERIC_SCALE:
		case DOMAIN_DATA_TYPE_LENGTH:
			domain.setDataType(other.getDataType() == null ? null : other.getDataType().getCopy());
			break;
		// The collation is replaced whole in the same way, whichever part of it differs.
		case DOMAIN_COLLATION:
		case DOMAIN_COLLATION_NAME:
		case DOMAIN_COLLATION_CONTAINER_NAME:
			domain.setCollation(other.getCollation() == null ? null : other.getCollation().getCopy());
			break;
		case DOMAIN_CONSTRAINT:
		case DOMAIN_CONSTRAINT_TYPE:
			// A constraint of this side only is removed, one of the other side only is added, and a
			// constraint of another kind is replaced.
			DomainConstraint own = (DomainConstraint) (isSource ? diff.getSourceModel() : diff.getTargetModel());
			if (own != null) {
				// The removal goes through the identity map, so a constraint renamed by an earlier
				// item is still found.
				domain.removeConstraint(getConstraint(diff, isSource, domain));
			}
			if (value != null) {
				// A copy is added, so the other side's constraint is not shared with this model.
				domain.addConstraint(((DomainConstraint) value).getCopy());
			}
			break;
		case DOMAIN_CONSTRAINT_NAME:
			getConstraint(diff, isSource, domain).setName((String) value);
			break;
		case DOMAIN_CONSTRAINT_EXPRESSION:
			((CheckDomainConstraint) getConstraint(diff, isSource, domain)).setExpression((String) value);
			break;
		case DOMAIN_CONSTRAINT_IS_NULL:
			((NullDomainConstraint) getConstraint(diff, isSource, domain)).setIsNull((Boolean) value);
			break;
		default:
			break;
		}
	}

	/**
	 * The constraint of the copy equal to the one in this side's structure of the item.
	 */
	private DomainConstraint getConstraint(IModelDifferenceItem diff, boolean isSource, PostgreDomain domain) {
		DomainConstraint original = (DomainConstraint) (isSource ? diff.getSourceStructureObject(DatabaseObjectType.DOMAIN_CONSTRAINT)
				: diff.getTargetStructureObject(DatabaseObjectType.DOMAIN_CONSTRAINT));
		// The first lookup stores the match under the item's constraint, compared by identity.
		// Later items for the same constraint get that same copy even after a rename has stopped
		// it from being equal. For example, a NAME item renames c1 to c2, and an EXPRESSION item
		// for c1 still reaches c2. When there is no match, null is returned and nothing is stored.
		return originalObjectMap.computeIfAbsent(original,
				o -> domain.getConstraints().stream().filter(c -> c.equals(o)).findFirst().orElse(null));
	}
}
