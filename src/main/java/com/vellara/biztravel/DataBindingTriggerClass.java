/*
 * Declares an empty public class that has no fields or methods.
 */
package com.vellara.biztravel;

public class DataBindingTriggerClass {
}
