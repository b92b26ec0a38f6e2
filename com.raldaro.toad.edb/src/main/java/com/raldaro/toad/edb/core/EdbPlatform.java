/*
 * Describes the EnterpriseDB platform mostly out of PostgreSQL parts: the connector, connection
 * serialization, session provider, model class and script generator are the PostgreSQL ones. The
 * EDB-specific pieces are the adapter taken from the EDB platform family, the EDB query library,
 * class provider and structure, and the EDB factory's performance properties. A server version is
 * claimed by hasVersion only when its text names EnterpriseDB and its number falls in the
 * supported range. register puts this platform into the EDB family singleton, which is where
 * getAdapter later looks for the default adapter.
 */
package com.raldaro.toad.edb.core;

import com.raldaro.toad.adapter.IDatabaseAdapter;
import com.raldaro.toad.core.DbPlatform;
import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.core.IDbModel;
import com.raldaro.toad.core.IOwnerableHelper;
import com.raldaro.toad.core.OwnerableHelper;
import com.raldaro.toad.core.QueryLibrary;
import com.raldaro.toad.core.Version;
import com.raldaro.toad.core.session.ISessionProvider;
import com.raldaro.toad.edb.core.ql.EdbQueryLibrary;
import com.raldaro.toad.edb.core.structure.EdbStructure;
import com.raldaro.toad.model.DatabaseSystem;
import com.raldaro.toad.model.IModelClassProvider;
import com.raldaro.toad.model.Origin;
import com.raldaro.toad.model.generators.AbstractSqlScriptGenerator;
import com.raldaro.toad.postgre.core.PgConnectionDeserializer;
import com.raldaro.toad.postgre.core.PgConnectionSerializer;
import com.raldaro.toad.postgre.core.PgConnector;
import com.raldaro.toad.postgre.core.PgModel;
import com.raldaro.toad.postgre.core.PgPlatform;
import com.raldaro.toad.postgre.core.PostgrePlugin;
import com.raldaro.toad.postgre.core.session.PgSessionProvider;
import com.raldaro.toad.postgre.model.generators.PgSqlScriptGenerator;
import com.raldaro.toad.qp5.Language;
import com.raldaro.toad.registry.DatabaseSystemCoreFactories;

import java.util.UUID;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class EdbPlatform extends DbPlatform {
   private static final String PLATFORM_ID = "EDB";
   private static final String PLATFORM_NAME = "EnterpriseDB";
   /**
    * Both bounds are inclusive in hasVersion, so 9.5 and 10.9 are accepted while 9.4 or 11.0 are
    * not.
    */
   private static final double MIN_SUPPORTED_VERSION = 9.5;
   private static final double MAX_SUPPORTED_VERSION = 10.9;
   private static final String OWNED_CHILDREN_PROVIDERS = "ownedChildrenProviders.edb";

   @Override
   public IConnector createConnector(UUID uid, Origin origin) {
      // The connector keeps the supplied origin, and
      // performance properties come from the EDB factory rather than the PostgreSQL one.
      PgConnector connector = new PgConnector(this, uid, origin, DatabaseSystemCoreFactories.getFactory(DatabaseSystem.EDB).createPerformanceProperties());
      // New connectors start with an empty password rather than whatever the constructor leaves.
      connector.setPassword("");
      return connector;
   }

   @Override
   public Node serializeConnection(IConnector connector, Document document, boolean canSaveSqlLdap) {
      // Connections are written in the PostgreSQL format, so EDB and PostgreSQL connections share
      // one saved layout; deserializeConnection reads it back but binds the result to this
      // platform.
      return PgConnectionSerializer.getInstance().serializeConnection(connector, document, canSaveSqlLdap);
   }

   @Override
   public IConnector deserializeConnection(Element element) {
      return PgConnectionDeserializer.getInstance().deserializeConnection(element, this);
   }

   @Override
   public IDatabaseAdapter getAdapter() {
      return EdbPlatformFamily.getInstance().getDefaultAdapter();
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

   @Override
   public boolean hasVersion(Version version) {
      // Both tests must pass: a version whose text contains "EnterpriseDB" in any letter case and
      // whose number is, for example, 9.6 matches, but a plain PostgreSQL 9.6 version without that
      // name does not. The bounds come through the overridable getters below, not the constants
      // directly.
      if (version.containsIgnoreCase(PLATFORM_NAME) && version.doubleVersion >= getMinSupportedVersion() && version.doubleVersion <= getMaxSupportedVersion()) {
         return true;
      }
      return false;
   }

   @Override
   public boolean isDefault() {
      // Always reports itself as a default platform; no condition is checked.
      return true;
   }

   @Override
   public String[] getTemplateContexts() {
      return PgPlatform.TEMPLATE_CONTEXTS;
   }

   @Override
   public boolean supportsDependencies() {
      return false;
   }

   @Override
   protected IOwnerableHelper createModelHelper() {
      // Owned-children provider definitions are looked up in the PostgreSQL plugin's bundle, with
      // the EDB file listed before the PostgreSQL one.
      return new OwnerableHelper(PostgrePlugin.getDefault().getBundle(), new String[] {OWNED_CHILDREN_PROVIDERS, "ownedChildrenProviders.postgresql"});
   }

   @Override
   protected IDbModel doCreateModel(IConnector connector) {
      // The model is a PostgreSQL model class but built over the EDB structure, so EDB-only object
      // types come from the structure rather than the model class.
      return new PgModel(EdbStructure.getInstance(), this, connector);
   }

   @Override
   public DatabaseSystem getDatabaseSystem() {
      return DatabaseSystem.EDB;
   }

   @Override
   protected void register() {
      // Adds this instance to the family singleton, which is the one getAdapter asks for its
      // default adapter.
      EdbPlatformFamily.getInstance().addPlatform(this);
   }
   
   @Override
   public Language getLanguage() {
      return Language.EDB;
   }   
   
   @Override
   public QueryLibrary getQueryLibrary() {
      return EdbQueryLibrary.getInstance();
   }   
   
   @Override
   public IModelClassProvider getClassProvider() {
      return EdbClassProvider.getInstance();
   }

   @Override
   public AbstractSqlScriptGenerator getScriptGenerator() {
      return PgSqlScriptGenerator.getInstance();
   }
   
   @Override
   public String getBindVariableReplacement() {
      // Bind variables are replaced with a dollar sign, the PostgreSQL-style positional parameter
      // prefix.
      return "$"; 
   }
         
   /**
    * Protected so a subclass can move the range that hasVersion checks without overriding
    * hasVersion itself.
    */
   protected double getMinSupportedVersion() {
      return MIN_SUPPORTED_VERSION;
   }
   
   protected double getMaxSupportedVersion() {
      return MAX_SUPPORTED_VERSION;
   } 
}
