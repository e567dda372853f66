package tv.sliver.android;

/**
 * Declares no members, so this class defines no binding ids.
 */
public class BR {}
