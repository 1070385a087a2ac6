/* Stand-in for the outside library's StaggeredGridView: a plain GridView that lays the cards out in columns. */
package com.origamilabs.library.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class StaggeredGridView extends GridView {

    public StaggeredGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
