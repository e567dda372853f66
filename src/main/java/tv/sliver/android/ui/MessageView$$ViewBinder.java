/*
 * Binds the single message_text TextView of a MessageView to its messageText field. The
 * required-view lookup and cast fail with the field name if the view is missing or has the wrong
 * type. The unbinder only tracks its target and rejects a second unbind.
 */
package tv.sliver.android.ui;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import tv.sliver.android.R;

public class MessageView$$ViewBinder<T extends MessageView> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, T target, Object source) {
    // The unbinder holds only the target reference and plays no part in the lookup.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.message_text, "field 'messageText'");
    target.messageText = (TextView) finder.castView(view, R.id.message_text, "field 'messageText'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends MessageView> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public void unbind() {
      // A second unbind throws. The target's messageText field stays assigned.
      if (this.target == null) throw new IllegalStateException("Bindings already cleared.");
      target = null;
    }

  }
}
