package com.torrolin.yenetaNet;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;

public class ContentActivity_ViewBinding implements Unbinder {
    /**
     * ButterKnife.bind calls this, so tb is only set after that call.
     */
    public ContentActivity_ViewBinding(ContentActivity target, View source) {
        target.tb = butterknife.a.a_2.b(source, R.id.toolBar, "field 'tb'", Toolbar.class);
    }
}
