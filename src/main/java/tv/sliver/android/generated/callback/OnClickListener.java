/*
 * Turns a plain view click into a call on a shared Listener that also receives a fixed index. This
 * lets one Listener serve several views and tell them apart by the index each adapter was built
 * with.
 */
package tv.sliver.android.generated.callback;

import android.view.View;

public final class OnClickListener implements View.OnClickListener {
    final Listener listener;
    final int viewIndex;

    public OnClickListener(Listener listener, int viewIndex) {
        this.listener = listener;
        this.viewIndex = viewIndex;
    }

    @Override
    public void onClick(View view) {
        // For example, an instance built with index 3 calls listener.onClicked(3, view) when
        // clicked.
        listener.onClicked(viewIndex, view);
    }

    public interface Listener {
        void onClicked(int viewIndex, View view);
    }
}
