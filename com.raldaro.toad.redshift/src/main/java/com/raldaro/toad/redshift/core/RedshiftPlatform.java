/*
 * Describes the Redshift database platform, mostly by handing work to PostgreSQL components:
 * connection serialization, sessions, template contexts, the model class, script generation and
 * the parsing language. Redshift's own pieces are the connector, query library, class provider,
 * structure and adapter. The adapter comes from the RedshiftPlatformFamily singleton, which is
 * also where register adds this platform. The first call into that family runs its static
 * initializer, which loads the stored drivers.
 */
package com.raldaro.toad.redshift.core;

import com.raldaro.toad.adapter.IDatabaseAdapter;
import com.raldaro.toad.core.DbPlatform;
import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.core.IDbModel;
import com.raldaro.toad.core.IOwnerableHelper;
import com.raldaro.toad.core.OwnerableHelper;
import com.raldaro.toad.core.QueryLibrary;
import com.raldaro.toad.core.Version;
import com.raldaro.toad.core.session.ISessionProvider;
import com.raldaro.toad.model.DatabaseSystem;
import com.raldaro.toad.model.IModelClassProvider;
import com.raldaro.toad.model.Origin;
import com.raldaro.toad.model.generators.AbstractSqlScriptGenerator;
import com.raldaro.toad.postgre.core.PgConnectionDeserializer;
import com.raldaro.toad.postgre.core.PgConnectionSerializer;
import com.raldaro.toad.postgre.core.PgModel;
import com.raldaro.toad.postgre.core.PgPlatform;
import com.raldaro.toad.postgre.core.PostgrePlugin;
import com.raldaro.toad.postgre.core.session.PgSessionProvider;
import com.raldaro.toad.postgre.model.generators.PgSqlScriptGenerator;
import com.raldaro.toad.qp5.Language;
import com.raldaro.toad.redshift.core.ql.RedshiftQueryLibrary;
import com.raldaro.toad.redshift.core.structure.RedshiftStructure;
import com.raldaro.toad.registry.DatabaseSystemCoreFactories;

import java.util.UUID;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class RedshiftPlatform extends DbPlatform {
    /**
     * Minimum and maximum are equal, so hasVersion accepts exactly 8.0.2.
     */
    private static final Version MAX_SUPPORTED_VERSION = new Version(8, 0, 2);
    /**
     * Paired with MAX_SUPPORTED_VERSION as the inclusive bounds that hasVersion checks.
     */
    private static final Version MIN_SUPPORTED_VERSION = new Version(8, 0, 2);

    /**
     * Machine identifier returned by getID, kept apart from the display name below, whose "(Beta)"
     * suffix matches isBeta returning true.
     */
    private static final String PLATFORM_ID = "REDSHIFT";
    private static final String PLATFORM_NAME = "Redshift (Beta)";

    /**
     * Redshift-specific extension key for owned-children providers, resolved against the
     * PostgreSQL plugin's bundle in createModelHelper.
     */
    private static final String OWNED_CHILDREN_PROVIDERS = "ownedChildrenProviders.redshift";

    @Override
    public IConnector createConnector(UUID connectorId, Origin origin) {
        // Performance properties come from the REDSHIFT core factory, the same way
        // RedshiftPlatformFamily.createConnector builds them; that method does not set a password.
        RedshiftConnector connector = new RedshiftConnector(this, connectorId, origin,
                DatabaseSystemCoreFactories.getFactory(DatabaseSystem.REDSHIFT).createPerformanceProperties());
        // New connectors start with an empty password rather than null.
        connector.setPassword("");
        return connector;
    }

    /**
     * Serialization and deserialization both reuse the PostgreSQL singletons, so Redshift
     * connections are saved in the same XML form as PostgreSQL ones.
     */
    @Override
    public Node serializeConnection(IConnector connector, Document document, boolean exporting) {
        return PgConnectionSerializer.getInstance().serializeConnection(connector, document, exporting);
    }

    @Override
    public IConnector deserializeConnection(Element entryElement) {
        // Passing this platform means a restored connector is tied to Redshift and not to the
        // PostgreSQL platform.
        return PgConnectionDeserializer.getInstance().deserializeConnection(entryElement, this);
    }

    @Override
    public IDatabaseAdapter getAdapter() {
        // Uses the family's default adapter, which depends on the drivers loaded by the family's
        // static initializer.
        return RedshiftPlatformFamily.getInstance().getDefaultAdapter();
    }

    @Override
    public ISessionProvider getSessionProvider() {
        return PgSessionProvider.getInstance();
    }

    @Override
    public String getID() {
        return PLATFORM_ID;
    }

    @Override
    public String getName() {
        return PLATFORM_NAME;
    }

    /**
     * For example, 8.0.1 fails the minimum check and 8.0.3 fails the maximum check, so only a
     * version comparing equal to 8.0.2 passes.
     */
    @Override
    public boolean hasVersion(Version version) {
        // Inclusive range check; with both bounds at 8.0.2, any other version returns false.
        if (version.compareTo(MIN_SUPPORTED_VERSION) >= 0 && version.compareTo(MAX_SUPPORTED_VERSION) <= 0) {
            return true;
        }
        return false;
    }

    @Override
    public boolean isDefault() {
        // Returns true unconditionally, so this platform is always reported as the default.
        return true;
    }

    @Override
    public String[] getTemplateContexts() {
        // Shares PostgreSQL's template contexts, so PostgreSQL templates apply to Redshift too.
        return PgPlatform.TEMPLATE_CONTEXTS;
    }

    @Override
    public boolean supportsDependencies() {
        return false;
    }

    @Override
    protected IOwnerableHelper createModelHelper() {
        // Children-provider lookup lists the Redshift key before the PostgreSQL key.
        return new OwnerableHelper(PostgrePlugin.getDefault().getBundle(), new String[] { OWNED_CHILDREN_PROVIDERS, "ownedChildrenProviders.postgresql" });
    }

    @Override
    protected IDbModel doCreateModel(IConnector connector) {
        // The model is a PostgreSQL model built over the Redshift structure.
        return new PgModel(RedshiftStructure.getInstance(), this, connector);
    }

    @Override
    public DatabaseSystem getDatabaseSystem() {
        return DatabaseSystem.REDSHIFT;
    }

    @Override
    protected void register() {
        // Registering adds this platform to the Redshift family singleton.
        RedshiftPlatformFamily.getInstance().addPlatform(this);
    }

    @Override
    public Language getLanguage() {
        // SQL is parsed with the PostgreSQL dialect.
        return Language.POSTGRESQL;
    }

    @Override
    public QueryLibrary getQueryLibrary() {
        // Queries come from the Redshift library, although the model and the script generator are
        // PostgreSQL ones.
        return RedshiftQueryLibrary.getInstance();
    }

    @Override
    public IModelClassProvider getClassProvider() {
        return RedshiftClassProvider.getInstance();
    }

    @Override
    public AbstractSqlScriptGenerator getScriptGenerator() {
        // Generated scripts use the shared PostgreSQL generator instance, and nothing in this
        // class adjusts them for Redshift.
        return PgSqlScriptGenerator.getInstance();
    }

    @Override
    public boolean isBeta() {
        return true;
    }

    @Override
    public String getTradeName() {
        return "Amazon Redshift";
    }

    @Override
    public String getBindVariableReplacement() {
        // Bind variables are replaced with "$", in PostgreSQL positional style.
        return "$";
    }
}
