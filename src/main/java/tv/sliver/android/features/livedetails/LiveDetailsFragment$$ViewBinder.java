/*
 * Binds the fragment's view fields to views looked up by id in the inflated layout, casting each
 * one to its field's type. It also routes clicks on the overlay to the fragment's handler. bind
 * returns an unbinder that keeps its own reference to the overlay, so that unbind can later detach
 * the click listener after the fragment has let go of its views.
 */
package tv.sliver.android.features.livedetails;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import tv.sliver.android.R;
import tv.sliver.android.features.chatroom.ChatRoomView;
import tv.sliver.android.features.vrplayer.GoogleVRPlayerView;
import tv.sliver.android.ui.LiveThumbnailView;
import tv.sliver.android.ui.VideoActionsBarView;

public class LiveDetailsFragment$$ViewBinder<T extends LiveDetailsFragment>
    implements ViewBinder<T> {

    /**
     * findRequiredView fails with the given description when the id is absent from the layout, so
     * binding stops at the first missing view instead of leaving a null field behind.
     */
    @Override public Unbinder bind(Finder finder, T target, Object source) {
        InnerUnbinder<T> unbinder = createUnbinder(target);
        target.headerContainer = (View) finder.findRequiredView(source, R.id.header_container,
            "field 'headerContainer'");
        // castView checks the found view against the field's class and reports the id and field
        // name when they don't match.
        target.vrPlayerView = (GoogleVRPlayerView) finder.castView(
            (View) finder.findRequiredView(source, R.id.google_vr_player_view, "field 'vrPlayerView'"),
            R.id.google_vr_player_view, "field 'vrPlayerView'");
        target.liveThumbnailView = (LiveThumbnailView) finder.castView(
            (View) finder.findRequiredView(source, R.id.live_thumbnail, "field 'liveThumbnailView'"),
            R.id.live_thumbnail, "field 'liveThumbnailView'");
        target.videoActionsBarView = (VideoActionsBarView) finder.castView(
            (View) finder.findRequiredView(source, R.id.live_actions, "field 'videoActionsBarView'"),
            R.id.live_actions, "field 'videoActionsBarView'");
        target.detailsContainer = (RelativeLayout) finder.castView(
            (View) finder.findRequiredView(source, R.id.details_container, "field 'detailsContainer'"),
            R.id.details_container, "field 'detailsContainer'");
        target.recyclerView = (RecyclerView) finder.castView(
            (View) finder.findRequiredView(source, R.id.details_recycler, "field 'recyclerView'"),
            R.id.details_recycler, "field 'recyclerView'");
        target.chatRoomView = (ChatRoomView) finder.castView(
            (View) finder.findRequiredView(source, R.id.chatroom_view, "field 'chatRoomView'"),
            R.id.chatroom_view, "field 'chatRoomView'");
        target.refreshLayout = (SwipeRefreshLayout) finder.castView(
            (View) finder.findRequiredView(source, R.id.swipe_refresh, "field 'refreshLayout'"),
            R.id.swipe_refresh, "field 'refreshLayout'");
        // The overlay is stored on both the fragment and the unbinder, since it is the only view
        // here that gets a listener that unbind must remove.
        View view = (View) finder.findRequiredView(source, R.id.keyboard_open_overlay,
            "field 'keyboardOpenOverlay' and method 'onKeyboardOpenOverlayClick'");
        target.keyboardOpenOverlay = view;
        unbinder.keyboardOpenOverlay = view;
        // Butter Knife's debouncing listener ignores repeat clicks until it re-enables itself on
        // the main thread, so a burst of taps reaches onKeyboardOpenOverlayClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View clickedView) {
                target.onKeyboardOpenOverlayClick();
            }
        });
        return unbinder;
    }

    /**
     * A subclass binder can override this to return an unbinder that carries more fields.
     */
    protected InnerUnbinder<T> createUnbinder(T target) {
        return new InnerUnbinder<T>(target);
    }

    protected static class InnerUnbinder<T extends LiveDetailsFragment>
        implements Unbinder {
        private T target;

        View keyboardOpenOverlay;

        protected InnerUnbinder(T target) {
            this.target = target;
        }

        @Override
        public void unbind() {
            // A null target marks bindings as already cleared, so a second unbind throws instead
            // of calling into the nulled overlay.
            if (this.target == null) throw new IllegalStateException("Bindings already cleared.");
            keyboardOpenOverlay.setOnClickListener(null);
            keyboardOpenOverlay = null;
            target = null;
        }

    }
}
