package com.torrolin.yenetaNet;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;

public class CoursePage_ViewBinding implements Unbinder {
    /**
     * tb stays null until ButterKnife.bind runs this for the page.
     */
    public CoursePage_ViewBinding(CoursePage target, View source) {
        target.tb = butterknife.a.a_2.b(source, R.id.toolBar, "field 'tb'", Toolbar.class);
    }
}
