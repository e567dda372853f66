/*
 * Butter Knife binder for VideoEditActivity. bind finds the toolbar title, the toolbar and the
 * save button in the given source and writes each one straight into the activity's fields, failing
 * if one is missing. The Unbinder it returns only releases its reference to the activity.
 */
package tv.sliver.android.features.videoedit;

import androidx.appcompat.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import tv.sliver.android.R;

public class VideoEditActivity$$ViewBinder<T extends VideoEditActivity> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        // The unbinder is made first, through a protected factory method, so that subclasses can
        // supply their own.
        InnerUnbinder<T> unbinder = createUnbinder(target);
        
        View view;
        view = finder.findRequiredView(source, R.id.toolbar_title, "field 'toolbarTitle'");
        target.toolbarTitle = finder.castView(view, R.id.toolbar_title, "field 'toolbarTitle'");
        view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
        target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
        view = finder.findRequiredView(source, R.id.save_button, "field 'saveButton'");
        // No cast is needed here because the saveButton field is declared as a plain View.
        target.saveButton = view;

        return unbinder;
    }

    protected InnerUnbinder<T> createUnbinder(T target) {
        return new InnerUnbinder<>(target);
    }

    protected static class InnerUnbinder<T extends VideoEditActivity> implements Unbinder {
        private T target;

        protected InnerUnbinder(T target) {
            this.target = target;
        }

        @Override
        public void unbind() {
            // Calling unbind a second time throws. The bound fields on the activity are not
            // cleared.
            if (this.target == null) throw new IllegalStateException("Bindings already cleared.");
            target = null;
        }

    }
}
