/*
 * Fills AccountRequiredView's two bound fields from a source view and returns an unbinder for
 * them. bind looks each id up as a required view, so a layout missing either id fails here rather
 * than leaving a null field. Only the text view needs casting.
 */
package tv.sliver.android.ui;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import tv.sliver.android.R;

public class AccountRequiredView$$ViewBinder<T extends tv.sliver.android.ui.AccountRequiredView> implements ViewBinder<T> {
	@Override 
	public Unbinder bind(Finder finder, T target, Object source) {
		InnerUnbinder<T> unbinder = createUnbinder(target);
		View view;
		view = (View) finder.findRequiredView(source, R.id.text_informations, "field 'textInformations'");
		target.textInformations = finder.castView(view, R.id.text_informations, "field 'textInformations'");
		view = (View) finder.findRequiredView(source, R.id.connect_button, "field 'connectButton'");
		target.connectButton = view;
		return unbinder;
	}

	/**
	 * Protected so a subclass binder can supply its own unbinder.
	 */
	protected InnerUnbinder<T> createUnbinder(T target) {
		return new InnerUnbinder<T>(target);
	}

	protected static class InnerUnbinder<T extends tv.sliver.android.ui.AccountRequiredView> implements Unbinder {
		private T target;

		protected InnerUnbinder(T target) {
			this.target = target;
		}

		@Override
		public void unbind() {
			// Unbinding only drops this reference and leaves the target's fields set; a second
			// unbind throws.
			if (this.target == null) throw new IllegalStateException("Bindings already cleared.");
			target = null;
		}
	}
}
