/*
 * Defines the MariaDB 10.1 platform, whose hasVersion accepts any doubleVersion from 10.1 up to
 * but not including 10.2. Connectors are new MySqlConnector objects, and models are DbModel
 * instances over the MariaDbStructure101 singleton. The adapter, serialization, session, query,
 * class and script services come from shared MySQL-family or MariaDB singletons. register adds
 * this instance to the MySqlPlatformFamily singleton, the same object getAdapter asks for its
 * default adapter. The class holds no instance state; every value comes from static constants or
 * shared singletons.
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
import com.raldaro.toad.maria.core.structure.MariaDbStructure101;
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

public class Maria101Platform extends DbPlatform {

  /**
   * Takes no arguments and sets nothing, since every field below is static.
   */
  public Maria101Platform()
  {
  }

  /**
   * Public, unlike the private ids of the other MariaDB platform classes, and returned unchanged
   * by getID.
   */
  public static final String PLATFORM_ID = "MARIADB";

  private static final String PLATFORM_NAME = "MariaDB"; //I18N: not localizable DB platform name
  /**
   * The single key handed to OwnerableHelper in createModelHelper, paired with the MySQL plugin
   * bundle.
   */
  private static final String OWNED_CHILDREN_PROVIDERS = "ownedChildrenProviders.mysql";

  /**
   * getTemplateContexts returns this same array instance, so a caller that writes into it changes
   * what every later call sees.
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
    // Builds a fresh helper on each call, tied to the MySQL plugin bundle and the single
    // children-provider key above.
    return new OwnerableHelper(MySqlPlugin.getDefault().getBundle(), new String[] {OWNED_CHILDREN_PROVIDERS});
  }

  @Override
  public IDbModel doCreateModel(IConnector connector)
  {
    // Each model pairs the given connector and this platform with the 10.1 structure singleton.
    return new DbModel(MariaDbStructure101.getInstance(), this, connector);
  }

  public IDatabaseAdapter getAdapter() {
    return MySqlPlatformFamily.getInstance().getDefaultAdapter();
  }

  public boolean hasVersion(Version version)
  {
     // The range is half-open: 10.1 and 10.15 give true, while 10.2 falls through to false.
     if(10.1 <= version.doubleVersion && version.doubleVersion < 10.2) {
       return true; 
     }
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
    // Serializing and the matching deserialize below both go through MySQL connection singletons;
    // deserialize passes this platform so the rebuilt connector belongs to it.
    return MySqlConnectionSerializer.getInstance().serializeConnection(cn, doc, includeWsId);
  }

  public IConnector deserializeConnection(Element connectorElement) {
    return MySqlConnectionDeserializer.getInstance().deserializeConnection(connectorElement, this);
  }


  public IIntrinsicFunctionProvider getIntrinsicFunctionProvider()
  {
    // Unlike most getters here, this creates a new provider on each call instead of returning a
    // singleton.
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
    // Bind variables map to the positional question-mark marker used by JDBC statements.
    return "?";
  }

}
