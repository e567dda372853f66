/*
 * Binds ChatRoomMessageView's avatar image and message text from a source view, casting each to
 * its field's type. A missing avatar or message id fails during bind. The returned unbinder holds
 * only the target and throws when unbind is called twice.
 */
package tv.sliver.android.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import tv.sliver.android.R;

public class ChatRoomMessageView$$ViewBinder<T extends tv.sliver.android.ui.ChatRoomMessageView> implements ViewBinder<T> {
	@Override 
	public Unbinder bind(Finder finder, T target, Object source) {
		InnerUnbinder<T> unbinder = createUnbinder(target);
		View view;
		// The avatar field is bound before the message field.
		view = (View) finder.findRequiredView(source, R.id.avatar, "field 'avatar'");
		target.avatar = finder.castView(view, R.id.avatar, "field 'avatar'");
		view = (View) finder.findRequiredView(source, R.id.message, "field 'messageText'");
		target.messageText = finder.castView(view, R.id.message, "field 'messageText'");
		return unbinder;
	}

	protected InnerUnbinder<T> createUnbinder(T target) {
		return new InnerUnbinder<T>(target);
	}

	protected static class InnerUnbinder<T extends tv.sliver.android.ui.ChatRoomMessageView> implements Unbinder {
		private T target;

		protected InnerUnbinder(T target) {
			this.target = target;
		}

		@Override
		public void unbind() {
			// A second unbind throws, while the target's fields stay set.
			if (this.target == null) throw new IllegalStateException("Bindings already cleared.");
			target = null;
		}
	}
}
