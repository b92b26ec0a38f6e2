/*
 * Drop handler whose generated drop scripts and confirmation text include dependent objects.
 */
package com.raldaro.toad.ui.detailbrowser.e4.handlers;

public class DropCascadeHandler extends DropHandler {

    @Override
    protected boolean cascade() {
        return true;
    }
}
