/*
 * A public class with no fields, methods or behaviour of its own.
 */
package com.nortatec.slapshotpilot;

public class DataBindingTriggerClass {

}
