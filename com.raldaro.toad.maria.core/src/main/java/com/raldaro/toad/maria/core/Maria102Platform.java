/*
 * Defines the MariaDB 10.2 platform, which hasVersion matches only when doubleVersion equals 10.2
 * exactly. It is also the base that the 10.3 and 10.4 platform classes extend. It differs from the
 * 10.1 platform only in its id, its version test and its model structure. Connectors are new
 * MySqlConnector objects, models are DbModel instances over the MariaDbStructure102 singleton, and
 * the other services come from shared MySQL-family or MariaDB singletons. Subclasses inherit the
 * 10.2 structure, so only what they override changes.
 */
package com.raldaro.toad.maria.core;

import com.raldaro.toad.adapter.IDatabaseAdapter;
import com.raldaro.toad.core.AbstractConnector;
import com.raldaro.toad.core.DbModel;
import com.raldaro.toad.core.DbPlatform;
import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.core.IDbModel;
import com.raldaro.toad.core.IIntrinsicFunctionProvider;
import com.raldaro.toad.core.IOwnerableHelper;
import com.raldaro.toad.core.OwnerableHelper;
import com.raldaro.toad.core.QueryLibrary;
import com.raldaro.toad.core.Version;
import com.raldaro.toad.core.session.ISessionProvider;
import com.raldaro.toad.maria.core.structure.MariaDbStructure102;
import com.raldaro.toad.model.DatabaseSystem;
import com.raldaro.toad.model.IModelClassProvider;
import com.raldaro.toad.model.Origin;
import com.raldaro.toad.model.generators.AbstractSqlScriptGenerator;
import com.raldaro.toad.mysql.MySqlPlugin;
import com.raldaro.toad.mysql.core.MySqlClassProvider;
import com.raldaro.toad.mysql.core.MySqlConnector;
import com.raldaro.toad.mysql.core.MySqlPlatformFamily;
import com.raldaro.toad.mysql.core.ql.maria.MariaQueryLibrary;
import com.raldaro.toad.mysql.core.services.impl.MySqlConnectionDeserializer;
import com.raldaro.toad.mysql.core.services.impl.MySqlConnectionSerializer;
import com.raldaro.toad.mysql.core.session.maria.MariaSessionProvider;
import com.raldaro.toad.mysql.model.generators.MySqlSqlScriptGenerator;
import com.raldaro.toad.mysql.model.intrinsic.MySqlIntrinsicFunctionProvider;
import com.raldaro.toad.qp5.Language;
import com.raldaro.toad.registry.DatabaseSystemCoreFactories;

import java.util.UUID;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class Maria102Platform extends DbPlatform {

  /**
   * Private, so a subclass cannot reuse it; each subclass declares its own id and overrides getID
   * to return it.
   */
  private static final String PLATFORM_ID = "MARIADB_10_2";

  private static final String PLATFORM_NAME = "MariaDB"; //I18N: not localizable DB platform name
  /**
   * The same children-provider key as the 10.1 platform, used by createModelHelper.
   */
  private static final String OWNED_CHILDREN_PROVIDERS = "ownedChildrenProviders.mysql";

  /**
   * Shared array returned directly by getTemplateContexts and inherited unchanged by the 10.3 and
   * 10.4 subclasses.
   */
  public static final String[] TEMPLATE_CONTEXTS = {"com.raldaro.toad.MySqlTemplateContext", "com.raldaro.toad.MySqlProcedureTemplateContext",
                                                   "com.raldaro.toad.SqlTemplateContext", "com.raldaro.toad.PlSqlTemplateContext", "com.raldaro.toad.JSONTemplateContext"};

  public String[] getTemplateContexts() {
    return TEMPLATE_CONTEXTS;
  }

  public boolean supportsDependencies()
  {
     return false;
  }


  @Override
  public AbstractConnector createConnector(UUID cpCode, Origin connectionType)
  {
     // The connector keeps the given origin and gets MariaDB performance properties from the core factory.
     MySqlConnector connector = new MySqlConnector(this, cpCode, connectionType, DatabaseSystemCoreFactories.getFactory(DatabaseSystem.MARIADB).createPerformanceProperties());
     connector.setPassword("");
     return connector;
  }


  protected IOwnerableHelper createModelHelper()
  {
    // Creates a new helper on each call, bound to the MySQL plugin bundle.
    return new OwnerableHelper(MySqlPlugin.getDefault().getBundle(), new String[] {OWNED_CHILDREN_PROVIDERS});
  }

  @Override
  public IDbModel doCreateModel(IConnector connector)
  {
    // Subclasses do not override this, so 10.3 and 10.4 models are also built over the 10.2
    // structure.
    return new DbModel(MariaDbStructure102.getInstance(), this, connector);
  }

  public IDatabaseAdapter getAdapter() {
    return MySqlPlatformFamily.getInstance().getDefaultAdapter();
  }

  public boolean hasVersion(Version version)
  {
     // The comparison is exact: 10.2 gives true, while 10.21 or 10.3 gives false; subclasses
     // replace this test with their own value.
     if(10.2 == version.doubleVersion)
       return true;
     return false;
  }

  public boolean isDefault()
  {
    return false;
  }

  public String getID() {
    return (PLATFORM_ID);
  }


  public String getName() {
    return PLATFORM_NAME;
  }

  public Node serializeConnection(IConnector cn, Document doc, boolean includeWsId) {
    return MySqlConnectionSerializer.getInstance().serializeConnection(cn, doc, includeWsId);
  }

  public IConnector deserializeConnection(Element connectorElement) {
    // Passes this platform, so a subclass instance hands itself to the deserializer.
    return MySqlConnectionDeserializer.getInstance().deserializeConnection(connectorElement, this);
  }


  public IIntrinsicFunctionProvider getIntrinsicFunctionProvider()
  {
    // Returns a new provider on every call rather than a shared one.
    return new MySqlIntrinsicFunctionProvider();
  }

  @Override
  public DatabaseSystem getDatabaseSystem() {
    return DatabaseSystem.MARIADB;
  }


  @Override
  public ISessionProvider getSessionProvider()
  {
    return MariaSessionProvider.getInstance();
  }


  @Override
  protected void register() {
    // Subclasses inherit this unchanged, so each 10.x instance adds itself to the same family
    // registry.
    MySqlPlatformFamily.getInstance().addPlatform(this);
  }


  @Override
  public Language getLanguage() {
    return Language.MARIADB;
  }

  public QueryLibrary getQueryLibrary()
  {
    return MariaQueryLibrary.getInstance();
  }


  public IModelClassProvider getClassProvider() {
    return MySqlClassProvider.getInstance();
  }

  public AbstractSqlScriptGenerator getScriptGenerator() {
    return MySqlSqlScriptGenerator.getInstance();
  }

  public String getBindVariableReplacement()
  {
    // Bind variables use the positional question-mark marker.
    return "?";
  }

}
