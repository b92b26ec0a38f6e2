/*
 * Basic editor input that holds worksheet text, a display name and the UUID of its connection. The
 * UUID, editor id, content and name are serialized, while the connector, the parser and the
 * injected services are not. After injection, restore resolves the live connector from the
 * connection service by UUID, falling back to EmptyConnector. It also builds a SQL parser for that
 * connector's language through the input factory. changeConnector later swaps connector, UUID and,
 * when needed, the parser together. Reset is not supported here; subclasses override canReset and
 * reset.
 */
package com.raldaro.toad.ui.sql.viewer.input;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.raldaro.toad.core.EmptyConnector;
import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.services.IConnectionService;
import com.raldaro.toad.ui.editor.ISourceEditorInput;
import com.raldaro.toad.ui.parser.api.ISqlParser;

import java.util.UUID;

import javax.annotation.PostConstruct;
import javax.inject.Inject;

@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY)
public class SourceEditorInput implements ISourceEditorInput {

    private static final long serialVersionUID = -6901173411012379359L;

    @Inject
    @JsonIgnore
    private transient WorksheetInputFactory inputFactory;
    
    @Inject
    @JsonIgnore
    private transient IConnectionService connectionService;
    
    @JsonIgnore
    private transient ISqlParser sqlParser;
    
    @JsonIgnore
    protected transient IConnector connector;    
    
    @JsonProperty("connectorUUID")
    private UUID connectorUUID;    
    
    /**
     * On deserialization the initializer's random value is replaced by the stored id when the JSON
     * has one.
     */
    @JsonProperty("editorId")
    private UUID editorId = UUID.randomUUID();
    
    private String content = "";
    
    private String name = "SQL Editor";
    
    private final String toolTip = "SQL Editor";

    public SourceEditorInput(IConnector connector) {
        // Only the UUID is kept here; the connector field stays null until restore runs after
        // injection.
        this.connectorUUID = connector.getUUID();
        this.editorId = UUID.randomUUID();

    }
    
    public SourceEditorInput(IConnector connector, String name) {
        this(connector);
        this.name = name;
    }
    
    @JsonCreator
    SourceEditorInput() {
    }
    
    @Override
    public String getName() {
        return name;
    }
    
    @Override
    public String getToolTip() {
        return toolTip;
    }
    
    @JsonIgnore
    public ISqlParser getSqlParser() {
        return sqlParser;
    }

    @JsonIgnore
    @Override
    public IConnector getConnector() {        
        return connector;
    }

    @Override
    public String getEditorId() {
        return editorId.toString();
    }

    @Override
    public String getContent() {
        return content;       
    }
    
    @Override
    public UUID getConnectorUUID() {        
        return connectorUUID;
    }
    
    @PostConstruct
    protected void restore() {
        this.connector = connectionService.getConnection(connectorUUID);        
        // An unknown or closed connection UUID still yields a usable input bound to
        // EmptyConnector.
        if(connector == null) {
            this.connector = EmptyConnector.getInstance();
        } 
        if(connector != null) {
            // The parser is chosen by the connector's language, so an EmptyConnector also gets a
            // parser for its own language.
            this.sqlParser = inputFactory.createSqlParser(connector.getLanguage());
        }
    }

    @Override
    public void setContent(String content) {
        this.content = content;
    }
    
    @Override
    public boolean canReset() {    
        return false;
    }

    @Override
    public void reset() {
    
        
    }

    @Override
    public void changeConnector(IConnector newConnector) {
        // The parser is rebuilt only when the language differs; this needs restore to have set
        // connector first.
        if(!newConnector.getLanguage().equals(connector.getLanguage())) {
            sqlParser = inputFactory.createSqlParser(newConnector.getLanguage());
        }
        connector = newConnector;
        // The UUID is kept in step so that a serialized input restores the new connection rather
        // than the old one.
        connectorUUID = newConnector.getUUID();
    }
}
