/*
 * Binds BannerView's image field to the banner_url view, failing at once if the source lacks that
 * id. The returned unbinder only holds the target reference.
 */
package tv.sliver.android.ui;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import tv.sliver.android.R;

public class BannerView$$ViewBinder<T extends tv.sliver.android.ui.BannerView> implements ViewBinder<T> {
	@Override 
	public Unbinder bind(Finder finder, T target, Object source) {
		InnerUnbinder<T> unbinder = createUnbinder(target);
		View view;
		view = (View) finder.findRequiredView(source, R.id.banner_url, "field 'bannerImage'");
		target.bannerImage = finder.castView(view, R.id.banner_url, "field 'bannerImage'");
		return unbinder;
	}

	protected InnerUnbinder<T> createUnbinder(T target) {
		return new InnerUnbinder<T>(target);
	}

	protected static class InnerUnbinder<T extends tv.sliver.android.ui.BannerView> implements Unbinder {
		private T target;

		protected InnerUnbinder(T target) {
			this.target = target;
		}

		@Override
		public void unbind() {
			// Clears only the reference; the target's bannerImage stays set, and a second call
			// throws.
			if (this.target == null) throw new IllegalStateException("Bindings already cleared.");
			target = null;
		}
	}
}
