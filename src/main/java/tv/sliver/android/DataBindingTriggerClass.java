/*
 * Declares no fields or methods, so it has no behaviour of its own.
 */
package tv.sliver.android;

public class DataBindingTriggerClass {

}
