// Stand-in for the B4A runtime's ViewWrapper: wraps an Android view placed with absolute bounds.
package anywheresoftware.b4a.objects;

import android.content.Context;
import android.view.View;
import android.widget.AbsoluteLayout;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;

public class ViewWrapper<T extends View> extends AbsObjectWrapper<T> {
    public static int lastId;

    protected View create(Context context) {
        return new View(context);
    }

    public void Initialize(final BA ba, String eventName) {
        setObject(create(ba.context));
        innerInitialize(ba, eventName.toLowerCase(BA.cul));
    }

    protected void innerInitialize(final BA ba, final String eventName) {
        // Any non-empty event name gets a click listener here, which also makes the view
        // clickable; B4A's ViewWrapper adds its Click and LongClick listeners only when a matching
        // sub exists, and this stub never raises LongClick.
        if (eventName.length() > 0) {
            getObject().setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    ba.raiseEvent(v, eventName + "_click");
                }
            });
        }
    }

    private AbsoluteLayout.LayoutParams lp() {
        return (AbsoluteLayout.LayoutParams) getObject().getLayoutParams();
    }

    private void setLp(AbsoluteLayout.LayoutParams lp) {
        getObject().setLayoutParams(lp);
    }

    public int getLeft() {
        return lp().x;
    }

    public void setLeft(int left) {
        AbsoluteLayout.LayoutParams lp = lp();
        lp.x = left;
        setLp(lp);
    }

    public int getTop() {
        return lp().y;
    }

    public void setTop(int top) {
        AbsoluteLayout.LayoutParams lp = lp();
        lp.y = top;
        setLp(lp);
    }

    public int getWidth() {
        return lp().width;
    }

    public void setWidth(int width) {
        AbsoluteLayout.LayoutParams lp = lp();
        lp.width = width;
        setLp(lp);
    }

    public int getHeight() {
        return lp().height;
    }

    public void setHeight(int height) {
        AbsoluteLayout.LayoutParams lp = lp();
        lp.height = height;
        setLp(lp);
    }

    public void setVisible(boolean visible) {
        getObject().setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setColor(int color) {
        getObject().setBackgroundColor(color);
    }
}
