/*
 * Extends the results-screen binder with the game screen's optional banner image, back-arrow
 * container and back-arrow click. It first runs the parent bind, then casts the returned unbinder
 * to its own type. That cast holds because createUnbinder is overridden here, so the parent builds
 * this subclass's unbinder.
 */
package tv.sliver.android.features.searchresults;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import tv.sliver.android.R;

public class SearchResultsGameActivity$$ViewBinder<T extends tv.sliver.android.features.searchresults.SearchResultsGameActivity> extends SearchResultsActivity$$ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = (InnerUnbinder<T>) super.bind(finder, target, source);
    View view;
    view = finder.findOptionalView(source, R.id.game_banner, null);
    target.gameBanner = finder.castView(view, R.id.game_banner, "field 'gameBanner'");
    view = finder.findOptionalView(source, R.id.back_arrow_container, null);
    target.backArrowContainer = view;
    view = finder.findOptionalView(source, R.id.back_arrow, null);
    if (view != null) {
      unbinder.backArrow = view;
      // Wrapped in Butter Knife's debouncing listener so near-simultaneous clicks don't each reach
      // onBackArrowClick.
      view.setOnClickListener(new DebouncingOnClickListener(){
        @Override
        public void doClick(View clicked) {
          target.onBackArrowClick();
        }
      });
    }
    return unbinder;
  }

  @Override
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends tv.sliver.android.features.searchresults.SearchResultsGameActivity> extends SearchResultsActivity$$ViewBinder.InnerUnbinder<T> {
    View backArrow;

    protected InnerUnbinder(T target) {
      super(target);
    }

    @Override
    public void unbind() {
      // The parent unbind runs first, so a second unbind throws before reaching the listener
      // cleanup below.
      super.unbind();
      // back_arrow is optional, so it may never have been bound.
      if (backArrow != null) {
        // Removing the listener drops the view's reference to the activity held through the click
        // callback.
        backArrow.setOnClickListener(null);
        backArrow = null;
      }
    }

  }
}
