/*
 * Pair of object names, source in a and target in b, either of which may be null.
 */
package com.raldaro.toad.compare.ui.editor.dto;

public class NamesPairDto
{
    public String a, b;
    
    public NamesPairDto()
    {
    }
    
    public NamesPairDto(String a, String b)
    {
        this.a = a;
        this.b = b;
    }
}
