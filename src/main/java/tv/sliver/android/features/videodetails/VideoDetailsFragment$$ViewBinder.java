/*
 * Wires the fragment's layout views into its fields and returns an unbinder for them. Each
 * required view is looked up by id in the source, cast and assigned to its field. The keyboard
 * overlay also gets a debounced click listener that calls the fragment. The unbinder keeps only
 * that overlay view, because it is the only view given a listener here.
 */
package tv.sliver.android.features.videodetails;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import tv.sliver.android.R;
import tv.sliver.android.features.vrplayer.GoogleVRPlayerView;
import tv.sliver.android.ui.PostCommentView;

public class VideoDetailsFragment$$ViewBinder<T extends VideoDetailsFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder is created first so the overlay view can be stored on it as soon as it is
    // found.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.google_vr_player_view, "field 'vrPlayerView'");
    target.vrPlayerView = finder.castView(view, R.id.google_vr_player_view, "field 'vrPlayerView'");
    view = finder.findRequiredView(source, R.id.details_container, "field 'detailsContainer'");
    target.detailsContainer = finder.castView(view, R.id.details_container, "field 'detailsContainer'");
    view = finder.findRequiredView(source, R.id.details_recycler, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.details_recycler, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.keyboard_open_overlay, "field 'keyboardOpenOverlay' and method 'onKeyboardOpenOverlayClick'");
    target.keyboardOpenOverlay = view;
    // The overlay is kept so that unbind can remove the click listener set on the next line.
    unbinder.view = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onKeyboardOpenOverlayClick();
      }
    });
    view = finder.findRequiredView(source, R.id.post_comment_view, "field 'postCommentView'");
    target.postCommentView = finder.castView(view, R.id.post_comment_view, "field 'postCommentView'");
    return unbinder;
  }

  /**
   * Subclasses can override this to return their own InnerUnbinder subtype.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends VideoDetailsFragment> implements Unbinder {
    private T target;

    View view;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public void unbind() {
      // The first call nulls target, so a second call to unbind throws instead of clearing again.
      if (this.target == null) throw new IllegalStateException("Bindings already cleared.");
      view.setOnClickListener(null);
      view = null;
      target = null;
    }

  }
}
