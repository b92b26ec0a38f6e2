package com.raldaro.toad.edge.common.handlers;

import lombok.Getter;
import lombok.Setter;

/**
 * One MySQL connection as Toad for MySQL stored it in its Connections.xml.
 */
@Getter
@Setter
public class ToadMysqlOldConnection
{
    private String name;
    private String host;
    private String port;
    private String user;
    private String database;
    /**
     * False when the file has no autoCommit setting or one other than true.
     */
    private boolean autoCommit;
    /**
     * SSH, SSL or none.
     */
    private String protocolType;
    private String sshHost;
    private String sshUser;
    private String sshPort;
    private String sslPrivateKey;
    private String sslCaCert;
    private String sslCert;
}
