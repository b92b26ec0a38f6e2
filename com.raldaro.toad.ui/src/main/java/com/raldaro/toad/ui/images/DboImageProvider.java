/*
 * Chooses an icon adapter for a database model object by double dispatch: get wraps a possibly
 * null object, map creates a visitor, the object's accept calls back the matching visit overload,
 * and that overload stores its choice in the image field that getImage returns. Every visit
 * overload assigns the field, so the last visit reached decides the result. The synonym visit
 * relies on this by passing the same visitor to its target and then wrapping whatever icon that
 * produced. A null object or the generic IDbo case yields the empty adapter.
 */
package com.raldaro.toad.ui.images;

import com.raldaro.toad.core.OwnerableHelper;
import com.raldaro.toad.model.ConstraintType;
import com.raldaro.toad.model.IAggregate;
import com.raldaro.toad.model.IBody;
import com.raldaro.toad.model.ICheckConstraint;
import com.raldaro.toad.model.ICollation;
import com.raldaro.toad.model.IColumn;
import com.raldaro.toad.model.IDatabase;
import com.raldaro.toad.model.IDbo;
import com.raldaro.toad.model.IDboContainer;
import com.raldaro.toad.model.IDboContainerDatabase;
import com.raldaro.toad.model.IDomain;
import com.raldaro.toad.model.IEvent;
import com.raldaro.toad.model.IForeignKey;
import com.raldaro.toad.model.IFunction;
import com.raldaro.toad.model.IIndex;
import com.raldaro.toad.model.IIndexColumn;
import com.raldaro.toad.model.ILoginGroupGrant;
import com.raldaro.toad.model.IMaterializedView;
import com.raldaro.toad.model.IPackage;
import com.raldaro.toad.model.IPrivilege;
import com.raldaro.toad.model.IProcedure;
import com.raldaro.toad.model.IRole;
import com.raldaro.toad.model.ISchema;
import com.raldaro.toad.model.ISequence;
import com.raldaro.toad.model.IServer;
import com.raldaro.toad.model.ISpec;
import com.raldaro.toad.model.ISqlForeignTable;
import com.raldaro.toad.model.ISqlTable;
import com.raldaro.toad.model.ISubColumn;
import com.raldaro.toad.model.ISynonym;
import com.raldaro.toad.model.ITablespace;
import com.raldaro.toad.model.ITrigger;
import com.raldaro.toad.model.ITriggerFunction;
import com.raldaro.toad.model.IUniqueConstraint;
import com.raldaro.toad.model.IUser;
import com.raldaro.toad.model.IUserDefinedType;
import com.raldaro.toad.model.IVariable;
import com.raldaro.toad.model.IView;
import com.raldaro.toad.model.LoadingCollectionsObject;
import com.raldaro.toad.model.visitor.IAggregateVisitor;
import com.raldaro.toad.model.visitor.IBodyVisitor;
import com.raldaro.toad.model.visitor.ICheckConstraintVisitor;
import com.raldaro.toad.model.visitor.ICollationVisitor;
import com.raldaro.toad.model.visitor.IColumnVisitor;
import com.raldaro.toad.model.visitor.IDatabaseVisitor;
import com.raldaro.toad.model.visitor.IDboContainerDatabaseVisitor;
import com.raldaro.toad.model.visitor.IDboContainerVisitor;
import com.raldaro.toad.model.visitor.IDboVisitor;
import com.raldaro.toad.model.visitor.IDomainVisitor;
import com.raldaro.toad.model.visitor.IEventVisitor;
import com.raldaro.toad.model.visitor.IForeignKeyVisitor;
import com.raldaro.toad.model.visitor.IFunctionVisitor;
import com.raldaro.toad.model.visitor.IIndexColumnVisitor;
import com.raldaro.toad.model.visitor.IIndexVisitor;
import com.raldaro.toad.model.visitor.ILoginGroupGrantVisitor;
import com.raldaro.toad.model.visitor.IMaterializedViewVisitor;
import com.raldaro.toad.model.visitor.IPackageVisitor;
import com.raldaro.toad.model.visitor.IPrivilegeVisitor;
import com.raldaro.toad.model.visitor.IProcedureVisitor;
import com.raldaro.toad.model.visitor.IRoleVisitor;
import com.raldaro.toad.model.visitor.ISchemaVisitor;
import com.raldaro.toad.model.visitor.ISequenceVisitor;
import com.raldaro.toad.model.visitor.IServerVisitor;
import com.raldaro.toad.model.visitor.ISpecVisitor;
import com.raldaro.toad.model.visitor.ISqlForeignTableVistor;
import com.raldaro.toad.model.visitor.ISqlTableVisitor;
import com.raldaro.toad.model.visitor.ISubColumnVisitor;
import com.raldaro.toad.model.visitor.ISynonymVisitor;
import com.raldaro.toad.model.visitor.ITablespaceVisitor;
import com.raldaro.toad.model.visitor.ITriggerFunctionVisitor;
import com.raldaro.toad.model.visitor.ITriggerVisitor;
import com.raldaro.toad.model.visitor.IUniqueConstraintVisitor;
import com.raldaro.toad.model.visitor.IUserDefinedTypeVisitor;
import com.raldaro.toad.model.visitor.IUserVisitor;
import com.raldaro.toad.model.visitor.IVariableVisitor;
import com.raldaro.toad.model.visitor.IViewVisitor;
import com.raldaro.toad.model.visitor.LoadingCollectionsObjectVisitor;
import com.raldaro.toad.ui.util.images.api.IImageAdapter;

import java.util.Optional;

public class DboImageProvider implements IDboVisitor, IRoleVisitor, IPrivilegeVisitor, ITablespaceVisitor,
        ILoginGroupGrantVisitor, IColumnVisitor, IIndexColumnVisitor, IUserVisitor, ICheckConstraintVisitor,
        IUniqueConstraintVisitor, IForeignKeyVisitor, IEventVisitor, IServerVisitor, IDboContainerVisitor,
        ISchemaVisitor, IIndexVisitor, IUserDefinedTypeVisitor, IPackageVisitor, LoadingCollectionsObjectVisitor,
        ISubColumnVisitor, IViewVisitor, ISqlTableVisitor, IMaterializedViewVisitor, ISynonymVisitor, IBodyVisitor,
        ISpecVisitor, IAggregateVisitor, IDomainVisitor, IProcedureVisitor, IFunctionVisitor, ITriggerVisitor,
        ITriggerFunctionVisitor, ISequenceVisitor, ICollationVisitor, ISqlForeignTableVistor, IVariableVisitor,
        IDatabaseVisitor, IDboContainerDatabaseVisitor {

	/**
	 * Starts as the empty adapter, so if accept reaches no visit overload, getImage still returns
	 * a usable adapter rather than null.
	 */
	private IImageAdapter image = ImageAdapter.EMPTY_16;

	/**
	 * A null object short-circuits to the empty adapter without visiting anything; a null result
	 * from map would also fall through to orElse.
	 */
	public static IImageAdapter get(IDbo dbo) {
		return Optional.ofNullable(dbo)
				.map(DboImageProvider::map)
				.orElse(ImageAdapter.EMPTY_16);
	}

	/**
	 * A new visitor per lookup keeps the mutable image field from carrying a previous object's
	 * icon into this result.
	 */
	private static IImageAdapter map(IDbo dbo) {
		DboImageProvider visitor = new DboImageProvider();
		dbo.accept(visitor);
		return visitor.getImage();
	}

	public IImageAdapter getImage() {
		return image;
	}

	/**
	 * Fallback for objects whose accept dispatches only to the most general overload.
	 */
	@Override
	public void visit(IDbo dbo) {
		this.image = ImageAdapter.EMPTY_16;
	}

	@Override
	public void visit(IPrivilege dbo) {
		this.image = ImageAdapter.PRIVILEGE;
	}

	@Override
	public void visit(IRole dbo) {
		// Roles that can log in get a distinct icon from plain group roles.
		this.image = dbo.isLoginRole() ? ImageAdapter.LOGIN_ROLE : ImageAdapter.ROLE;
	}

	@Override
	public void visit(ITablespace dbo) {
		this.image = ImageAdapter.TABLESPACE;
	}

	@Override
	public void visit(ILoginGroupGrant dbo) {
		// The icon follows the kind of grantee, login role or group role, not the grant itself.
		this.image = dbo.isGranteeLoginRole() ? ImageAdapter.LOGIN_ROLES : ImageAdapter.GROUP_ROLES;
	}

	@Override
	public void visit(IColumn column) {
		// A primary-key flag wins over everything else, so a key column inside a view still gets
		// COLUMN_PKEY and the owner lookup is skipped.
		if (column.isPrimaryKeyColumn()) {
			this.image = ImageAdapter.COLUMN_PKEY;
			return;
		}
		// Plain COLUMN is kept when no owner is found or the owner is neither view type.
		this.image = ImageAdapter.COLUMN;
		Optional<IDbo> owner = OwnerableHelper.findOwner(column);
		owner.filter(IView.class::isInstance)
				.ifPresent(o -> this.image = ImageAdapter.COLUMN_VIEW);
		// This check runs after the view check, so an owner that is both an IView and an
		// IMaterializedView ends with COLUMN_MVIEW.
		owner.filter(IMaterializedView.class::isInstance)
				.ifPresent(o -> this.image = ImageAdapter.COLUMN_MVIEW);
	}

	@Override
	public void visit(IIndexColumn column) {
		this.image = ImageAdapter.COLUMN;
	}

	@Override
	public void visit(IUser user) {
		this.image = ImageAdapter.USER;
	}

	@Override
	public void visit(IForeignKey foreignKey) {
		this.image = ImageAdapter.FOREIGN_KEY_CONSTRAINT;
	}

	@Override
	public void visit(IUniqueConstraint dbo) {
		// Only the PRIMARY_KEY constraint type gets the key icon; any other type, including null,
		// compares unequal and gets UNIQUE_CONSTRAINT.
		this.image = dbo.getConstraintType() == ConstraintType.PRIMARY_KEY
				? ImageAdapter.PRIMARY_KEY_CONSTRAINT
				: ImageAdapter.UNIQUE_CONSTRAINT;
	}

	@Override
	public void visit(ICheckConstraint dbo) {
		this.image = ImageAdapter.CHECK_CONSTRAINT;
	}

	@Override
	public void visit(IServer server) {
		this.image = ImageAdapter.SERVER;
	}

	@Override
	public void visit(IEvent event) {
		this.image = ImageAdapter.EVENT;
	}

	@Override
	public void visit(IDboContainer dbo) {
		// The container the session currently works in is shown with the active database icon.
		this.image = dbo.isCurrentContainer() ? ImageAdapter.DATABASE_ACTIVE : ImageAdapter.DATABASE;
	}

	@Override
	public void visit(IIndex dbo) {
		// Unique indexes get their own icon; all others share the plain index icon.
		this.image = dbo.isUnique() ? ImageAdapter.INDEX_UNIQUE : ImageAdapter.INDEX;
	}

	@Override
	public void visit(IUserDefinedType dbo) {
		// Collection types are told apart from other user-defined types.
		this.image = dbo.isCollectionType() ? ImageAdapter.TYPE_COLLECTION : ImageAdapter.TYPE;
	}

	@Override
	public void visit(LoadingCollectionsObject dbo) {
		// Placeholder objects shown while child collections load get the loading icon.
		this.image = ImageAdapter.LOADING;
	}

	@Override
	public void visit(IPackage dbo) {
		this.image = ImageAdapter.PACKAGE;
	}

	@Override
	public void visit(ISubColumn subColumn) {
		// Maps each sub-column value type to its JSON-style icon, for example LONG to JSON_INT64
		// and OBJECT to JSON_DOCUMENT.
		switch (subColumn.getSubColumnType()) {
		case ARRAY:
			this.image = ImageAdapter.JSON_ARRAY;
			break;
		case BOOLEAN:
			this.image = ImageAdapter.JSON_BOOLEAN;
			break;
		case DOUBLE:
			this.image = ImageAdapter.JSON_DOUBLE;
			break;
		case INTEGER:
			this.image = ImageAdapter.JSON_INT32;
			break;
		case LONG:
			this.image = ImageAdapter.JSON_INT64;
			break;
		case OBJECT:
			this.image = ImageAdapter.JSON_DOCUMENT;
			break;
		case STRING:
			this.image = ImageAdapter.JSON_STRING;
			break;
		case UNKNOWN:
			this.image = ImageAdapter.JSON_UNKNOWN;
			break;
		case NULL:
			this.image = ImageAdapter.JSON_NULL;
			break;
		// Catches enum constants not listed above, giving them the empty adapter instead of
		// leaving the previous value.
		default:
			this.image = ImageAdapter.EMPTY_16;
			break;
		}
	}

	@Override
	public void visit(ISqlTable table) {
		this.image = ImageAdapter.TABLE;
	}

	@Override
	public void visit(IView view) {
		this.image = ImageAdapter.VIEW;
	}

	@Override
	public void visit(IMaterializedView view) {
		this.image = ImageAdapter.MATERIALIZED_VIEW;
	}

	@Override
	public void visit(ISynonym synonym) {
		// A missing target or a loading placeholder cannot supply an icon, so the plain synonym
		// icon is used undecorated.
		IDbo dbo = synonym.getDBO(false);
		if (dbo == null || dbo instanceof LoadingCollectionsObject) {
			this.image = ImageAdapter.SYNONYM;
		} else {
			if (!(dbo instanceof ISynonym)) {
				// Reuses this visitor on the target, which overwrites image with the target's own
				// icon; the lines below read that value back.
				dbo.accept(this);
			} else {
				// A synonym pointing at another synonym is not followed, so a chain of synonyms
				// never recurses here.
				image = ImageAdapter.SYNONYM;
			}

			// The decorated icon's name is derived from the base one, e.g. a base named "table"
			// gives "table.synonym", so each target type gets its own decorated variant.
			String imageName = image.getName() + ".synonym";
			// Passes the base icon, the derived name and the small synonym overlay to the icon
			// factory; the result is then referred to by that same name.
			IconFactory.decorateImage(image, imageName, ImageAdapter.SYNONYM_SMALL.getImageDescriptor(), 2);
			image = new NamedImageAdapter(imageName);
		}
	}

	@Override
	public void visit(ISpec spec) {
		this.image = ImageAdapter.PACKAGE_SPEC;
	}

	@Override
	public void visit(IBody body) {
		this.image = ImageAdapter.PACKAGE_BODY;
	}

	@Override
	public void visit(IDomain domain) {
		this.image = ImageAdapter.DOMAIN;
	}

	@Override
	public void visit(IAggregate aggregate) {
		this.image = ImageAdapter.AGGREGATE;
	}

	@Override
	public void visit(IProcedure procedure) {
		this.image = ImageAdapter.PROCEDURE;
	}

	@Override
	public void visit(ITrigger trigger) {
		this.image = ImageAdapter.TRIGGER;
	}

	@Override
	public void visit(IFunction function) {
		this.image = ImageAdapter.FUNCTION;
	}

	@Override
	public void visit(ITriggerFunction triggerFunction) {
		this.image = ImageAdapter.TRIGGER_FUNCTION;
	}

	@Override
	public void visit(ISchema schema) {
		// The schema currently in use gets the active icon, the same pattern as database
		// containers.
		this.image = schema.isCurrentContainer() ? ImageAdapter.SCHEMA_ACTIVE : ImageAdapter.SCHEMA;
	}

	@Override
	public void visit(IDatabase database) {
		// Plain databases always get the inactive icon; only the container variants check
		// isCurrentContainer.
		this.image = ImageAdapter.DATABASE;
	}

	@Override
	public void visit(ISequence sequence) {
		this.image = ImageAdapter.SEQUENCE;
	}

	@Override
	public void visit(ICollation collation) {
		this.image = ImageAdapter.COLLATION;		
	}

	@Override
	public void visit(ISqlForeignTable table) {
		this.image = ImageAdapter.FOREIGN_TABLE;
	}

	@Override
	public void visit(IVariable variable) {
		this.image = ImageAdapter.VARIABLE;
	}

	@Override
	public void visit(IDboContainerDatabase database) {
		// Same active or inactive choice as the IDboContainer overload, for containers that are
		// themselves databases.
		this.image = database.isCurrentContainer() ? ImageAdapter.DATABASE_ACTIVE : ImageAdapter.DATABASE;
	}
}
