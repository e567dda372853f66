package tv.sliver.android.ui;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.a.b_2;
import butterknife.a.c_2;

import tv.sliver.android.R;

/**
 * Binds the single messageText field by R.id.message_text.
 */
public class MessageView$$ViewBinder<T extends MessageView> implements c_2<T> {
  @Override
  public Unbinder a(final b_2 finder, T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.a(source, R.id.message_text, "field 'messageText'");
    target.messageText = (TextView) finder.a(view, R.id.message_text, "field 'messageText'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  /**
   * Holds the target only and defines no unbind behaviour.
   */
  protected static class InnerUnbinder<T extends MessageView> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }
  }
}
