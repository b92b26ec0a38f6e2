/*
 * Produces one side of a collation comparison with the other side's resolved values written into a
 * copy. createChangedModel copies the side chosen by isSource and filters the items with
 * ResolvedDifferenceItemsPredicate. Name, comment, collate and collate type are set directly, and
 * version and provider, which are held as extensions, are replaced.
 */
package com.raldaro.toad.generator.change.postgres;

import com.raldaro.toad.dbmodel.api.IModelDifference;
import com.raldaro.toad.dbmodel.api.IModelDifferenceItem;
import com.raldaro.toad.dbmodel.postgre.api.postgre.collation.CollationProvider;
import com.raldaro.toad.dbmodel.postgre.api.postgre.collation.CollationVersion;
import com.raldaro.toad.dbmodel.postgre.api.postgre.collation.IPostgreCollation;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.collation.PostgreCollation;
import com.raldaro.toad.generator.change.ResolvedDifferenceItemsPredicate;

import java.util.List;
import java.util.stream.Collectors;

/**
 * Builds one side of a collation comparison with the resolved difference items aimed at it
 * applied to a copy.
 */
public class PostgreChangeCollationModelApplicator {

	/**
	 * Only the static factory is used, so no instance is made.
	 */
	private PostgreChangeCollationModelApplicator() {
	}

	public static IPostgreCollation createChangedModel(IModelDifference modelDiff, boolean isSource) {
		PostgreCollation collation = ((PostgreCollation) (isSource ? modelDiff.getSourceModel() : modelDiff.getTargetModel())).getCopy();
		List<IModelDifferenceItem> resolvedDiffs = modelDiff.getModelDifferenceItems().stream()
				.filter(new ResolvedDifferenceItemsPredicate(isSource)).collect(Collectors.toList());
		// Items are applied in list order, so when two items set one property, the later one wins.
		for (IModelDifferenceItem diff : resolvedDiffs) {
			// The value to write comes from the opposite side of the item.
			String value = (String) (isSource ? diff.getTargetModel() : diff.getSourceModel());
			switch (diff.getDifferenceType()) {
			case COLLATION_NAME:
				collation.setName(value);
				break;
			case COLLATION_COMMENT:
				collation.setComment(value);
				break;
			case COLLATION_COLLATE:
				collation.setCollate(value);
				break;
			case COLLATION_COLLATE_TYPE:
				collation.setCollateType(value);
				break;
			case COLLATION_VERSION:
				// The old extension is always removed first, so a null from the other side leaves
				// the copy without a version instead of keeping the old one.
				collation.removeExtension(CollationVersion.class);
				if (value != null) {
					collation.addExtension(new CollationVersion(value));
				}
				break;
			case COLLATION_PROVIDER:
				// The provider follows the same rule: it is removed first and added again only for
				// a non-null value.
				collation.removeExtension(CollationProvider.class);
				if (value != null) {
					collation.addExtension(new CollationProvider(value));
				}
				break;
			// Any other type leaves the copy unchanged.
			default:
				break;
			}
		}
		return collation;
	}
}
