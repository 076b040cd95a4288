// Stand-in for ir.mirrajabi:search-dialog SimpleSearchDialogCompat (not served): a dialog with a
// title, a search field and the list of item titles; typing narrows the list and tapping a row
// reports that item.
package ir.mirrajabi.searchdialog;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Locale;

import ir.mirrajabi.searchdialog.core.BaseSearchDialogCompat;
import ir.mirrajabi.searchdialog.core.SearchResultListener;
import ir.mirrajabi.searchdialog.core.Searchable;

/**
 * Builds its title, search box and list in code when created; each text change reruns
 * showMatching, which refills the row adapter and the shown list of item indexes together, so a
 * tapped row maps back through shown to its item and that item's index in the given list. An empty
 * query matches every title, so all items are listed when the dialog opens, and a null title shows
 * as an empty row that only the empty query matches.
 */
public class SimpleSearchDialogCompat<T extends Searchable> extends BaseSearchDialogCompat {

    private final String title;
    private final String searchHint;
    private final ArrayList<T> items;
    private final SearchResultListener<T> listener;

    /** Indexes into items of the rows currently shown. */
    private final ArrayList<Integer> shown = new ArrayList<>();
    private ArrayAdapter<String> rowAdapter;

    /**
     * The list is always narrowed by a case-insensitive match on the item titles; the filter
     * argument is accepted for the library's signature and not used (the app passes null).
     */
    public SimpleSearchDialogCompat(Context context, String title, String searchHint,
                                    Filter filter, ArrayList<T> items,
                                    SearchResultListener<T> listener) {
        super(context);
        this.title = title;
        this.searchHint = searchHint;
        this.items = items;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        Context context = getContext();
        int padding = dp(16);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(padding, padding, padding, padding);

        TextView titleView = new TextView(context);
        titleView.setText(title);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        titleView.setTypeface(Typeface.DEFAULT_BOLD);
        root.addView(titleView, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        EditText searchBox = new EditText(context);
        searchBox.setSingleLine(true);
        searchBox.setHint(searchHint);
        root.addView(searchBox, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        ListView listView = new ListView(context);
        rowAdapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, new ArrayList<String>());
        listView.setAdapter(rowAdapter);
        root.addView(listView, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        setContentView(root);
        if (getWindow() != null) {
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        searchBox.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                showMatching(s.toString());
            }
        });

        // The position reported is the item's index in the list the dialog was given.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int row, long id) {
                int index = shown.get(row);
                if (listener != null) {
                    listener.onSelected(SimpleSearchDialogCompat.this, items.get(index), index);
                }
            }
        });

        showMatching("");
    }

    /**
     * Shows the items whose title contains the query, ignoring case, in their original order.
     */
    private void showMatching(String query) {
        String needle = query.trim().toLowerCase(Locale.getDefault());
        shown.clear();
        ArrayList<String> titles = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) {
            String itemTitle = items.get(i).getTitle();
            if (itemTitle == null) itemTitle = "";
            if (itemTitle.toLowerCase(Locale.getDefault()).contains(needle)) {
                shown.add(i);
                titles.add(itemTitle);
            }
        }
        rowAdapter.clear();
        rowAdapter.addAll(titles);
        rowAdapter.notifyDataSetChanged();
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getContext().getResources().getDisplayMetrics());
    }
}
