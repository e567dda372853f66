/*
 * Binds the search results screen's views into its fields and returns an unbinder for them. The
 * toolbar and result-count text are looked up as optional and may be left null. The results
 * container, swipe-refresh layout and progress bar are required, so Butter Knife's finder throws
 * if the layout lacks any of them. The unbinder is built through an overridable factory, so a
 * subclass binder gets its own unbinder type back from this bind call.
 */
package tv.sliver.android.features.searchresults;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.appcompat.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import tv.sliver.android.R;

public class SearchResultsActivity$$ViewBinder<T extends tv.sliver.android.features.searchresults.SearchResultsActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findOptionalView(source, R.id.toolbar, null);
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findOptionalView(source, R.id.results_count, null);
    target.resultsCount = finder.castView(view, R.id.results_count, "field 'resultsCount'");
    view = finder.findRequiredView(source, R.id.fragment_results, "field 'videosContainer'");
    target.videosContainer = finder.castView(view, R.id.fragment_results, "field 'videosContainer'");
    view = finder.findRequiredView(source, R.id.swipe_refresh, "field 'refreshLayout'");
    target.refreshLayout = finder.castView(view, R.id.swipe_refresh, "field 'refreshLayout'");
    view = finder.findRequiredView(source, R.id.progress, "field 'progress'");
    target.progress = finder.castView(view, R.id.progress, "field 'progress'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends tv.sliver.android.features.searchresults.SearchResultsActivity> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public void unbind() {
      // Unbinding twice throws; the first call only drops the target reference and detaches
      // nothing.
      if (this.target == null) throw new IllegalStateException("Bindings already cleared.");
      target = null;
    }

  }
}
