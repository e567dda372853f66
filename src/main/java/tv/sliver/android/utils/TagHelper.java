/*
 * Builds a tag label TextView meant to be added to a FlowLayout. Its layout params use
 * wrap-content sizing with the same margin on left and right and another on top and bottom. Text
 * size comes from a dimension resource and the background from a drawable resource. The caller
 * must attach the returned view to a parent.
 */
package tv.sliver.android.utils;

import android.content.Context;
import android.util.TypedValue;
import android.widget.TextView;

import org.apmem.tools.layouts.FlowLayout;

import tv.sliver.android.R;

public final class TagHelper {

    private TagHelper() {

    }

    public static TextView createTagView(Context context, String tagName, int horizontalMargin, int verticalMargin) {
        TextView createdTextView = new TextView(context);

        // FlowLayout's own LayoutParams are required so the margins are honoured when the view is
        // added to a FlowLayout.
        FlowLayout.LayoutParams params = new FlowLayout.LayoutParams(FlowLayout.LayoutParams.WRAP_CONTENT, FlowLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(horizontalMargin, verticalMargin, horizontalMargin, verticalMargin);

        createdTextView.setLayoutParams(params);
        createdTextView.setText(tagName);
        // getDimension already returns pixels, so COMPLEX_UNIT_PX keeps the size from being scaled
        // a second time.
        createdTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.text_normal));
        createdTextView.setBackgroundResource(R.drawable.search_tag_ripple);

        return createdTextView;
    }

}
