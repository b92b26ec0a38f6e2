/*
 * Lists the ways a compare difference may be ignored, each with display text returned by getName.
 */
package com.raldaro.toad.dbmodel.api;

public enum ModelDifferenceProposal {
    Ignore("Ignore this difference"),
    IgnoreCase("Ignore case"),
    IgnoreContainer("Ignore container"),
    IgnoreWhiteSpaces("Ignore white spaces")

    ;

    private  String name;
    ModelDifferenceProposal(String name){
        this.name=name;
    }

    public String getName() {
        return name;
    }
}
