/*
 * Supplies the SCHEMA keyword and its own DROP IF EXISTS template to the drop logic inherited from
 * PostgreDropGenerator. One instance is created on the first getInstance call and then reused.
 */
package com.raldaro.toad.generator.drop;

public class PostgreDropSchemaGenerator extends PostgreDropGenerator {

    private static PostgreDropSchemaGenerator instance;

    private PostgreDropSchemaGenerator() {
        // private constructor
    }

    public static PostgreDropSchemaGenerator getInstance() {
        if (instance == null) {
            instance = new PostgreDropSchemaGenerator();
        }
        return instance;
    }

    @Override
    protected String getDropPattern() {
        // Replaces the inherited drop pattern with a template that has three %s slots and already
        // ends with a semicolon.
        return "DROP %s IF EXISTS %s%s;";
    }

    @Override
    protected Object getTypeName() {
        return "SCHEMA";
    }

}
