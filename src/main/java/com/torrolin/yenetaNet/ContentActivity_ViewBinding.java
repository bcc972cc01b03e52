/*
 * Binds the toolbar view of the ContentActivity layout into its tb field when ButterKnife.bind()
 * runs, and unbind() clears that field again.
 */
package com.torrolin.yenetaNet;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class ContentActivity_ViewBinding implements Unbinder {
    private ContentActivity target;

    public ContentActivity_ViewBinding(ContentActivity target, View source) {
        this.target = target;
        target.tb = Utils.findRequiredViewAsType(source, R.id.toolBar, "field 'tb'", Toolbar.class);
    }

    @Override
    public void unbind() {
        target.tb = null;
    }
}
