package com.raldaro.toad.core;

import com.raldaro.toad.adapter.IDatabaseAdapter;
import com.raldaro.toad.core.session.ISessionProvider;
import com.raldaro.toad.model.DatabaseSystem;
import com.raldaro.toad.model.IModelClassProvider;
import com.raldaro.toad.model.Origin;
import com.raldaro.toad.model.generators.AbstractSqlScriptGenerator;
import com.raldaro.toad.qp5.Language;

import java.util.UUID;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * 
 * 
 * This interface defines all platform specific objects and functions usable during 
 * toad's usage.
 * For the different plug-ins to simplify the access, connectors and model classes are
 * created via this interface.
 * 
 */
public interface IDbPlatform {
	
	/**
	 * A placeholder which should only defines an 'unsupported language' outcome.
	 */
	IDbPlatform UNDEFINED = new DbPlatform() {

		// Fallback platform for an undefined database system: everything reports unsupported,
		// empty or null, so callers need a null check on adapter, query library, class provider,
		// script generator and model helper.
		@Override
		public boolean supportsDependencies() {
			return false;
		}
		
		@Override
		public boolean isDefault() {
			return false;
		}
		
		@Override
		public DatabaseSystem getDatabaseSystem() {
			return DatabaseSystem.UNDEFINED;
		}
		
		@Override
		public boolean hasVersion(Version version) {
			return false;
		}
		
		@Override
		public String[] getTemplateContexts() {
			// Even the undefined platform offers the general SQL template context.
			return new String[] { "com.raldaro.toad.SqlTemplateContext"};
		}
		
		@Override
		public String getName() {
			return "";
		}
		
		@Override
		public String getID() {
			// The ID is the enum name of DatabaseSystem.UNDEFINED, unlike the empty display name.
			return DatabaseSystem.UNDEFINED.name();
		}
		
		@Override
		public IDatabaseAdapter getAdapter() {
			return null;
		}
		
		@Override
		public IConnector createConnector(final UUID uuid, final Origin origin) {
			// Returns the shared empty connector; uuid and origin are ignored.
			return EmptyConnector.getInstance();
		}
		
		@Override
		protected IOwnerableHelper createModelHelper() {
			return null;
		}
		
		@Override
		protected void register() {
			// no extension registry to be registered.
		}
		
		@Override
		public Language getLanguage() {
			return Language.UNSUPPORTED;
		}

		@Override
		public QueryLibrary getQueryLibrary() {
			return null;
		}
		
		@Override
		public IModelClassProvider getClassProvider() {
			return null;
		}
		
		@Override
		public AbstractSqlScriptGenerator getScriptGenerator() {
			return null;
		}

		@Override
		public String getBindVariableReplacement() {
			// Bind variables use the JDBC "?" marker.
			return "?";
		}
		
		@Override
		protected IDbModel doCreateModel(IConnector connector) {
			// Every connector gets the shared offline model.
			return OfflineDbModel.getInstance();
		}

	};

	/**
	 * Creates a connector with the given identity and origin for this platform.
	 */
	IConnector createConnector(final UUID uuid, final Origin origin);

	IDbModel createModel(IConnector connector);

	/**
	 * The adapter type which will be assigned to the new default connector (does not need to be the default adapter type) 
	 * @return The database adapter type
	 */
	IDatabaseAdapter getAdapter();

	/**
	 * The family this platform belongs to.
	 */
	IDbPlatformFamily getFamily();

	String getID();

	IOwnerableHelper getModelHelper();

	String getName();

	public boolean hasVersion(Version version);

	boolean isDefault();

	/**
	 * Create XML data from a connector.
	 * 
	 * @param connector
	 * @param document
	 * @param serializePassword
	 * @return
	 */
	Node serializeConnection(IConnector connector, Document document, boolean serializePassword);

	/**
	 * Create a connection instance based on the given information. If the given information is not valid for the connector,
	 * no action should happen and {@code null} shall be returned.
	 *  
	 * @param newElement
	 * @return
	 */
	IConnector deserializeConnection(Element newElement);

	/**
	 * Looks up intrinsic functions by name.
	 */
	IIntrinsicFunctionProvider getIntrinsicFunctionProvider();

	/**
	 * Return a list of available contexts for template edit.
	 * 
	 * @return the possible template contexts
	 */
	String[] getTemplateContexts();

	/**
	 * Supports the model to do dependencies calculation.
	 * 
	 * @return <code>true</code> if the database supports dependencies such as
	 *         Oracle, MySQL, DB2, etc
	 */
	public boolean supportsDependencies();

	/**
	 * @return the database system
	 */
	DatabaseSystem getDatabaseSystem();

	ISessionProvider getSessionProvider();

	Language getLanguage();

	QueryLibrary getQueryLibrary();

	IModelClassProvider getClassProvider();

	public AbstractSqlScriptGenerator getScriptGenerator();

	/**
	 * True when the platform is offered as beta.
	 */
	boolean isBeta();

	String getTradeName();

	/**
	 * @return string used by the database to replace variables
	 */
	String getBindVariableReplacement();

}
