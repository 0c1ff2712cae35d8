/*
 * Holds three picture views with a parallel array of URIs, where pictureUris[i] belongs to
 * pictureViews[i]. Each view reports clicks to this holder, which opens the URI of the clicked
 * slot through AppGui.
 */
package com.fenvatro.gui.cells;

import android.view.View;
import android.widget.ImageView;

import com.fenvatro.gpstask.R;
import com.fenvatro.gui.AppGui;

public final class ImagesHolder extends FieldHolder implements View.OnClickListener {
    @SuppressWarnings({"unuse", "DanglingJavadoc"})/** View */
    public ImageView[] pictureViews = new ImageView[3];
    /**
     * Pictures opened on click
     */
    @SuppressWarnings("unuse")
    public String[] pictureUris = new String[3];

    /**
     * Instantiates a new Images holder.
     *
     * @param view the view
     */
    protected ImagesHolder(View view) {
        super(view);

        // The layout must contain all three picture views, since a listener is set on each right
        // after lookup.
        pictureViews[0] = view.findViewById(R.id.iv_picture0);
        pictureViews[0].setOnClickListener(this);
        pictureViews[1] = view.findViewById(R.id.iv_picture1);
        pictureViews[1].setOnClickListener(this);
        pictureViews[2] = view.findViewById(R.id.iv_picture2);
        pictureViews[2].setOnClickListener(this);
    }

    /**
     * Clicking event handler, open the image clicked
     */
    @SuppressWarnings("deprecation")
    @Override
    public final void onClick(View view) {
        for (int i = 0; i < 3; i++) {
            // A slot with no URI ignores the click; the first matching slot ends the search.
            if (pictureViews[i] == view && pictureUris[i] != null) {
                AppGui.getInstance().openPicture(pictureUris[i]);
                return;
            }
        }
    }
}
