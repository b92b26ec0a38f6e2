package com.raldaro.toad.ui.wizards.view;

import com.raldaro.toad.ui.wizards.ManualSortingListUserInteraction;

/**
 * User interaction for order by columns.
 * 
 * 
 */
public class NewViewOrderByUserInteraction extends ManualSortingListUserInteraction{  }
