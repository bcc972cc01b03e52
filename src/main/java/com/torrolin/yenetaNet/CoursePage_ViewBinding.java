/*
 * Looks up the toolbar view for CoursePage and throws if it is missing or is not a Toolbar;
 * unbind() sets the field back to null so the view is released.
 */
package com.torrolin.yenetaNet;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class CoursePage_ViewBinding implements Unbinder {
    private CoursePage target;

    /**
     * toolbar stays null until ButterKnife.bind runs this for the page.
     */
    public CoursePage_ViewBinding(CoursePage target, View source) {
        this.target = target;
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    }

    @Override
    public void unbind() {
        target.toolbar = null;
    }
}
