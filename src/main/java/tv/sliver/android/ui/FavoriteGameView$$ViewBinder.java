/*
 * Fills the name, thumbnail and selected-mark fields of a FavoriteGameView by looking up each
 * required id in source, and returns an unbinder for the target. The name and thumbnail are cast
 * to their field types, while the mark is a plain View stored as found; a missing id fails the
 * bind and names the field in the error. unbind clears only the target reference and throws on a
 * second call.
 */
package tv.sliver.android.ui;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import tv.sliver.android.R;

public class FavoriteGameView$$ViewBinder<T extends FavoriteGameView> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target,
                                                         Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.game_name, "field 'gameName'");
    target.gameName = finder.castView(view, R.id.game_name, "field 'gameName'");
    view = finder.findRequiredView(source, R.id.game_thumbnail, "field 'gameThumbnail'");
    target.gameThumbnail = finder.castView(view, R.id.game_thumbnail, "field 'gameThumbnail'");
    view = finder.findRequiredView(source, R.id.game_selected_mark, "field 'gameSelectedMark'");
    target.gameSelectedMark = view;
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends FavoriteGameView> implements Unbinder {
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
