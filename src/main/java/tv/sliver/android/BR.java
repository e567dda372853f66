package tv.sliver.android;

/**
 * Binding variable ids, numbered in the alphabetical order of the variable names, as the checked-in
 * binding classes expect (some of them pass the raw numbers).
 */
public class BR {
  public static final int _all = 0;
  public static final int channel = 1;
  public static final int data = 2;
  public static final int famer = 3;
  public static final int game = 4;
  public static final int header = 5;
  public static final int listener = 6;
  public static final int recyclerItem = 7;
  public static final int streamer = 8;
  public static final int viewModel = 9;
}
