package com.raldaro.toad.adapter;

import java.util.Comparator;

/**
 * Comparator that compares cell values, is able to handle unknown values in correct way
 *
 */
public interface IValueComparator extends Comparator<Object>
{
}
