/*
 * Butter Knife binder for VideoEditFragment. bind looks up the title, description and tags
 * TextInputLayouts in the given source view, fails if one is missing, and assigns them to the
 * fragment's package-private fields. This is why the binder must sit in the same package.
 */
package tv.sliver.android.features.videoedit;

import com.google.android.material.textfield.TextInputLayout;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import tv.sliver.android.R;

public class VideoEditFragment$$ViewBinder<T extends VideoEditFragment> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        // The unbinder is made through a protected factory method, so that subclasses can return
        // their own.
        InnerUnbinder<T> unbinder = createUnbinder(target);
        
        View view;
        view = finder.findRequiredView(source, R.id.video_title_wrapper, "field 'videoTitleWrapper'");
        // castView checks that the view found is a TextInputLayout. The field name given is used
        // in the failure message.
        target.videoTitleWrapper = finder.castView(view, R.id.video_title_wrapper, "field 'videoTitleWrapper'");
        view = finder.findRequiredView(source, R.id.video_description_wrapper, "field 'videoDescriptionWrapper'");
        target.videoDescriptionWrapper = finder.castView(view, R.id.video_description_wrapper, "field 'videoDescriptionWrapper'");
        view = finder.findRequiredView(source, R.id.video_tags_wrapper, "field 'videoTagsWrapper'");
        target.videoTagsWrapper = finder.castView(view, R.id.video_tags_wrapper, "field 'videoTagsWrapper'");

        return unbinder;
    }

    protected InnerUnbinder<T> createUnbinder(T target) {
        return new InnerUnbinder<>(target);
    }

    protected static class InnerUnbinder<T extends VideoEditFragment> implements Unbinder {
        private T target;

        protected InnerUnbinder(T target) {
            this.target = target;
        }

        @Override
        public void unbind() {
            // A second call throws. Unbind only drops the target reference and leaves the
            // fragment's fields set.
            if (this.target == null) throw new IllegalStateException("Bindings already cleared.");
            target = null;
        }

    }
}
