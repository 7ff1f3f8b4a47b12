/*
 * Both setters go through load, which passes non-blank URLs to the shared PicassoHelper instance.
 * onDraw clips every frame to the largest circle centred in the view.
 */
package me.welretor.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

import me.welretor.model.User;
import me.welretor.util.PicassoHelper;

import org.apache.commons.lang3.repacked.StringUtils;

/**
 * ImageView that shows its picture clipped to a circle.
 */
public class CircularPersonView extends ImageView {

    private final Path mClip = new Path();

    public CircularPersonView(Context context) {
        super(context);
    }

    public CircularPersonView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Shows the user's picture. The position and screen name are the caller's context and do not
     * change the picture.
     */
    public void setUserData(User user, int position, String viewTrackerConstant) {
        load(user.getImageUrl());
    }

    /** Shows the picture at url; name is not drawn. */
    public void setGenericData(String url, String name) {
        load(url);
    }

    private void load(String url) {
        if (StringUtils.isNotBlank(url)) {
            // fit and centerCrop scale the image to fill the view and crop the overflow, so the
            // circle is fully covered. A blank URL loads nothing and keeps the current drawable.
            PicassoHelper.with(getContext()).load(url).fit().centerCrop().into(this);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        mClip.reset();
        // Rebuilt on each draw so it follows size changes; a 200x120 view gets a circle centred at
        // (100, 60) with radius 60.
        mClip.addCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, Path.Direction.CW);
        canvas.clipPath(mClip);
        super.onDraw(canvas);
    }
}
