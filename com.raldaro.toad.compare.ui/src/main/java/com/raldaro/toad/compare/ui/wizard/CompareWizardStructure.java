/*
 * Holds the wizard's choices for a schema comparison as bound properties: the connectors offered,
 * a source and a target connector, the schema list read from each, the schema picked from each
 * list, the database platform and a name. Choosing a connector sets off a chain of steps. It fires
 * its own change, refills that side's schema list from the connector's containers, then picks a
 * default schema, and each step fires its own event. Only the constructor and the source connector
 * change the platform. addCn checks the compare feature before it adds and selects a connector.
 */
package com.raldaro.toad.compare.ui.wizard;

import com.raldaro.toad.core.EmptyConnector;
import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.core.license.feature.Feature;
import com.raldaro.toad.core.license.feature.FeatureSupport;
import com.raldaro.toad.dbmodel.platform.IPlatform;
import com.raldaro.toad.dbmodel.platform.PlatformProvider;
import com.raldaro.toad.model.DatabaseSystem;
import com.raldaro.toad.model.IDboContainer;
import com.raldaro.toad.services.ActiveContainerService;
import com.raldaro.toad.ui.e4.services.E4Services;
import com.raldaro.toad.util.BeanObject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Optional;

import org.eclipse.e4.core.contexts.IEclipseContext;
import org.eclipse.ui.PlatformUI;

public class CompareWizardStructure extends BeanObject {
	
    public static final String      CONNECTIONS          = "connections";
    private List<IConnector>        connections          = new ArrayList<IConnector>();
    public static final String      SOURCE_SCHEMAS       = "sourceSchemas";
    private List<IDboContainer>     sourceSchemas        = new ArrayList<IDboContainer>();
    public static final String      TARGET_SCHEMAS       = "targetSchemas";
    private List<IDboContainer>     targetSchemas        = new ArrayList<IDboContainer>();
    public static final String      SOURCE_CONNECTOR     = "sourceConnector";
    private IConnector              sourceConnector;
    public static final String      TARGET_CONNECTOR     = "targetConnector";
    private IConnector              targetConnector;
    public static final String      SOURCE_SCHEMA        = "sourceSchema";
    private IDboContainer           sourceSchema;
    public static final String      TARGET_SCHEMA        = "targetSchema";
    private IDboContainer           targetSchema;
    public static final String      DB_PLATFORM          = "dbPlatform";
    private IPlatform               dbPlatform;
    public static final String      COMPARISON_NAME      = "comparisonName";
    private String                  comparisonName;
    
    public CompareWizardStructure () {
		// Runs before any connector is chosen, so the platform starts as the active connection's,
		// or with none the first MariaDB platform found; get() throws if none is registered.
		resetDbSystem(E4Services.getActiveConnectionService().getConnector());
		FeatureSupport featureSupport = PlatformUI.getWorkbench().getService(IEclipseContext.class).get(FeatureSupport.class);
		// The connection list starts as the connectors that feature support allows for compare,
		// replacing the empty list the field was given.
		connections = featureSupport.getConnectionsForFeature(Feature.COMPARE);
    }

    public IDboContainer getSourceSchema () {
        return sourceSchema;
    }

    public void setSourceSchemas (final List<IDboContainer> sourceSchemas) {
        // Listeners get two events in order: first the old list is replaced by a new empty one,
        // then the empty one by the given list, which is stored as given, not copied. The list is
        // set before the schema choice fires, so the choice refers to a list already in place.
        firePropertyChange(SOURCE_SCHEMAS, this.sourceSchemas, this.sourceSchemas = new ArrayList<IDboContainer>());
        firePropertyChange(SOURCE_SCHEMAS, this.sourceSchemas, this.sourceSchemas = sourceSchemas);
        setSourceSchema(getContainer(sourceConnector, sourceSchemas));
    }

    /**
     * Same two-step refill as the source side, then a default target schema.
     */
    public void setTargetSchemas (final List<IDboContainer> targetSchemas) {
        firePropertyChange(TARGET_SCHEMAS, this.targetSchemas, this.targetSchemas = new ArrayList<IDboContainer>());
        firePropertyChange(TARGET_SCHEMAS, this.targetSchemas, this.targetSchemas = targetSchemas);
        setTargetSchema(getContainer(targetConnector, targetSchemas));
    }

    /**
     * Picks the schema to preselect. With no connector it returns null. Otherwise it returns the
     * connector's current container from ActiveContainerService, even if that container is not in
     * the list. Without a current container it returns the first schema in the list, so [A, B]
     * gives A, and an empty list gives IDboContainer.EMPTY.
     */
    private IDboContainer getContainer (final IConnector connector, final List<IDboContainer> schemas) {
        IDboContainer cn = null;
        if (connector == null) {
            return cn;
        }

        Optional<IDboContainer> currentContainer = ActiveContainerService.getInstance().getCurrentContainer(connector);
        if (currentContainer.isEmpty()) {
            for (IDboContainer schema : schemas) {
                return schema;
            }
        }
        return currentContainer.orElse(IDboContainer.EMPTY);
    }

    public IDboContainer getTargetSchema () {
        return targetSchema;
    }

    public void setTargetSchema (final IDboContainer targetSchema) {
        Object oldValue = this.targetSchema;
        firePropertyChange(TARGET_SCHEMA, oldValue, this.targetSchema = targetSchema);
    }

    /**
     * Returns the stored list itself, so changes made through it fire no event.
     */
    public List<IDboContainer> getSourceSchemas () {
        return this.sourceSchemas;
    }

    public List<IDboContainer> getTargetSchemas () {
        return this.targetSchemas;
    }

    public List<IConnector> getConnections () {
        return this.connections;
    }

    public IConnector getSourceConnector () {
        return this.sourceConnector;
    }

    /**
     * The platform is reset first, so its event fires before the connector's, followed by the
     * schema refill and the default schema.
     */
    public void setSourceConnector (final IConnector sourceConnector) {
    	resetDbSystem(sourceConnector);
        IConnector oldValue = this.sourceConnector;
        firePropertyChange(SOURCE_CONNECTOR, oldValue, this.sourceConnector = sourceConnector);
        setSourceSchemas(getSchemas(sourceConnector));
    }

    private void resetDbSystem (IConnector cn) {
		// A null or empty connector has no platform of its own, so the MariaDB default, the MySQL
		// family's platform that has a compare UI, is used.
		if (cn == null || cn instanceof EmptyConnector) {
			setDbPlatform(PlatformProvider.getInstance().getPlatforms(DatabaseSystem.MARIADB).stream().findAny().get());
		} else {
			setDbPlatform(PlatformProvider.getInstance().getPlatform(cn.getPlatform().getDatabaseSystem(), cn.getVersion()));
		}
    }

    public void setSourceSchema (final IDboContainer sourceSchema) {
        Object oldValue = this.sourceSchema;
        firePropertyChange(SOURCE_SCHEMA, oldValue, this.sourceSchema = sourceSchema);
    }

    public IConnector getTargetConnector () {
        return this.targetConnector;
    }

    /**
     * Unlike the source side, this leaves the platform as it is.
     */
    public void setTargetConnector (final IConnector targetConnector) {
        Object oldValue = this.targetConnector;
        firePropertyChange(TARGET_CONNECTOR, oldValue, this.targetConnector = targetConnector);
        setTargetSchemas(getSchemas(targetConnector));
    }

	/**
	 * Always returns a new list: empty for a null connector, otherwise a copy of what
	 * getContainers(true) yields, in the same order.
	 */
	public final List<IDboContainer> getSchemas(IConnector cn) {
		List<IDboContainer> schemas = new ArrayList<IDboContainer>();
		if (cn != null) {
			Iterable<? extends IDboContainer> cns = cn.getContainers(true);
			for (IDboContainer iDboContainer : cns) {
				schemas.add(iDboContainer);
			}
			return schemas;
		} else {
			return schemas;
		}
	}

	/**
	 * Does nothing when cn is null or ensureFeatureAvailable returns false. The connector joins
	 * the connections before it becomes the source or target, so the list already holds it when
	 * the connector event fires. Duplicates are not checked, so a connector already listed is
	 * listed twice.
	 */
	public void addCn(final IConnector cn, boolean inSource) {
		FeatureSupport featureSupport = PlatformUI.getWorkbench().getService(IEclipseContext.class).get(FeatureSupport.class);
		if (cn != null && featureSupport.ensureFeatureAvailable(Feature.COMPARE, cn)) {
			addConnection(cn);
			if (inSource) {
				setSourceConnector(cn);
			} else {
				setTargetConnector(cn);
			}
		} else {
			return;

		}
	}

    /**
     * Builds a new list instead of adding to the current one, so the event's old value is the
     * unchanged previous list.
     */
    public void addConnection (final IConnector cn) {
        List<IConnector> newConnections = new ArrayList<IConnector>();
        newConnections.addAll(this.connections);
        newConnections.add(cn);
        Object oldValue = this.connections;
        firePropertyChange(CONNECTIONS, oldValue, connections = newConnections);
    }

    public IPlatform getDbPlatform () 
    {
        return this.dbPlatform;
    }

    public void setDbPlatform (final IPlatform databasePlatform) {
        IPlatform oldValue = this.dbPlatform;
        firePropertyChange(DB_PLATFORM, oldValue, this.dbPlatform = databasePlatform);
    }

    public String getComparisonName () {
        return this.comparisonName;
    }

    /**
     * Stores the name without firing a change event, unlike the other setters.
     */
    public void setComparisonName (final String comparisonName) {
        this.comparisonName = comparisonName;
    }   
}
