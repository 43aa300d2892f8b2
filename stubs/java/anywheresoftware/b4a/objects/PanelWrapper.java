// Stand-in for the B4A runtime's PanelWrapper: a BALayout that views are added to with bounds.
package anywheresoftware.b4a.objects;

import android.content.Context;
import android.view.View;
import android.widget.AbsoluteLayout;

import anywheresoftware.b4a.BALayout;

public class PanelWrapper extends ViewWrapper<BALayout> {
    @Override
    protected View create(Context context) {
        return new BALayout(context);
    }

    public void AddView(View view, int left, int top, int width, int height) {
        getObject().addView(view, new AbsoluteLayout.LayoutParams(width, height, left, top));
    }
}
