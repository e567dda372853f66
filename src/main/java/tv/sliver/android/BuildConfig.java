package tv.sliver.android;

public final class BuildConfig {}
