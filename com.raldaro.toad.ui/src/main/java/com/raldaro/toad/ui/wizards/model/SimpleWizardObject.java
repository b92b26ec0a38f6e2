/*
 * Abstract bean-backed base for wizard objects, adding no members.
 */
package com.raldaro.toad.ui.wizards.model;

import com.raldaro.toad.util.BeanObject;

public abstract class SimpleWizardObject extends BeanObject implements IWizardObject {

}
