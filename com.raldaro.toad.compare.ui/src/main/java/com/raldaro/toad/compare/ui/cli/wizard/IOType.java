/*
 * Kinds of input or output a CLI step can use, each with display text; SCHEMA decides whether
 * connection files get written.
 */
package com.raldaro.toad.compare.ui.cli.wizard;

public enum IOType {

    SQL_FILE("SQL file"), MODEL("Repository"), SNAPSHOT("Snapshot"), SCHEMA("Schema");
    
    private String desription;
    
    private IOType(String description) {
        desription = description;
    }
    
    public String getDesription(){
        return this.desription;
    }

}
