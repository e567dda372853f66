/*
 * Binds CategoryTabsView's tab container to the tab_buttons_container view, which is cast to
 * LinearLayout. A missing id fails during bind. unbind only drops the held target and throws on a
 * repeat call.
 */
package tv.sliver.android.ui;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import tv.sliver.android.R;

public class CategoryTabsView$$ViewBinder<T extends tv.sliver.android.ui.CategoryTabsView> implements ViewBinder<T> {
	@Override 
	public Unbinder bind(Finder finder, T target, Object source) {
		InnerUnbinder<T> unbinder = createUnbinder(target);
		View view;
		view = (View) finder.findRequiredView(source, R.id.tab_buttons_container, "field 'tabsRootContainer'");
		target.tabsRootContainer = finder.castView(view, R.id.tab_buttons_container, "field 'tabsRootContainer'");
		return unbinder;
	}

	protected InnerUnbinder<T> createUnbinder(T target) {
		return new InnerUnbinder<T>(target);
	}

	/**
	 * Holds the target only so unbind can detect a second call.
	 */
	protected static class InnerUnbinder<T extends tv.sliver.android.ui.CategoryTabsView> implements Unbinder {
		private T target;

		protected InnerUnbinder(T target) {
			this.target = target;
		}

		@Override
		public void unbind() {
			if (this.target == null) throw new IllegalStateException("Bindings already cleared.");
			target = null;
		}
	}
}
