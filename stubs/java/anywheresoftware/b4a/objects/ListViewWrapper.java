// Stand-in for the B4A runtime's ListViewWrapper: single lines, ItemClick(Position, Value).
package anywheresoftware.b4a.objects;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import anywheresoftware.b4a.BA;

public class ListViewWrapper extends ViewWrapper<ListView> {
    private ArrayAdapter<CharSequence> items;

    @Override
    protected View create(Context context) {
        return new ListView(context);
    }

    @Override
    protected void innerInitialize(final BA ba, final String eventName) {
        items = new ArrayAdapter<CharSequence>(ba.context, android.R.layout.simple_list_item_1);
        getObject().setAdapter(items);
        getObject().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ba.raiseEvent(getObject(), eventName + "_itemclick", position, items.getItem(position));
            }
        });
    }

    public void AddSingleLine(CharSequence text) {
        items.add(text);
    }
}
