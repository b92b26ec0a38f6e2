/*
 * Server contract exposing version, encoding, collation and character-type strings, plus a
 * superuser flag.
 */
package com.raldaro.toad.postgre.model;

import com.raldaro.toad.model.IServer;

public interface IPgServer extends IServer {

    public String getVersion();
    public String getEncoding();
    public String getCollation();
    public String getChartype();
    public boolean isSuperuser();

}
