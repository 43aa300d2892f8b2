// Stand-in for the B4A runtime's StringBuilderWrapper.
package anywheresoftware.b4a.keywords;

import anywheresoftware.b4a.AbsObjectWrapper;

public class StringBuilderWrapper extends AbsObjectWrapper<StringBuilder> {
    public int getLength() {
        return getObject().length();
    }

    public String ToString() {
        return getObject().toString();
    }
}
