/*
 * A LinearLayout that holds a CustomVrPanoramaView child and loads a drawable resource into it as
 * a panorama. Every constructor creates and adds that child, except in edit mode, so panoramaView
 * stays null in a layout preview.
 */
package tv.sliver.android.features.image360;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.google.vr.sdk.widgets.pano.CustomVrPanoramaView;
import com.google.vr.sdk.widgets.pano.VrPanoramaView;

/**
 * Shows a drawable as a 360 degree panorama.
 */
public class Image360View extends LinearLayout {

    private CustomVrPanoramaView panoramaView;

    public Image360View(Context context) {
        super(context);
        if (!isInEditMode()) {
            initPanoramaView();
        }
    }

    public Image360View(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (!isInEditMode()) {
            initPanoramaView();
        }
    }

    public Image360View(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (!isInEditMode()) {
            initPanoramaView();
        }
    }

    /**
     * The resource must resolve to a BitmapDrawable, or the cast throws ClassCastException.
     * TYPE_MONO loads a single image rather than a stereo pair. This must not be called in edit
     * mode, where panoramaView is null.
     */
    public void setBackground(int imgSrc) {

        VrPanoramaView.Options options = new VrPanoramaView.Options();
        options.inputType = VrPanoramaView.Options.TYPE_MONO;
        Bitmap b = ((BitmapDrawable)getResources().getDrawable(imgSrc)).getBitmap();
        panoramaView.loadImageFromBitmap(b, options);
    }

    /**
     * Builds the panorama view with this view's context and adds it as the only child.
     */
    private void initPanoramaView() {
        panoramaView = new CustomVrPanoramaView(getContext());
        addView(panoramaView);
    }
}
