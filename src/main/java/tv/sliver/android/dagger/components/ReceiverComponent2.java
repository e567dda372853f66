/*
 * Declares no fields or methods, so it holds no state or behaviour.
 */
package tv.sliver.android.dagger.components;

public final class ReceiverComponent2 {}
