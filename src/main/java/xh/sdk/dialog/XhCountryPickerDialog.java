/*
 * Bottom-anchored dialog that lets the user pick a country from a grouped list, with a side index
 * of group keys and a search box. Both lists are driven by the country adapter. The index adapter
 * is fed that adapter's group keys, and an index tap scrolls to the matching header's position.
 * Text changes run the adapter's filter. Tapping a country row stores it and dismisses the dialog,
 * after which callers read the choice through getCountry.
 */
package xh.sdk.dialog;

import android.app.Activity;
import android.content.res.Configuration;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import xh.sdk.base.dialog.XhBaseDialog;
import xh.sdk.base.tool.ResourcesUtil;
import xh.sdk.common.base.XhLogger;
import xh.sdk.constanst.XhString;

public class XhCountryPickerDialog extends XhBaseDialog {
    private Country mCountry;

    public XhCountryPickerDialog(Activity activity, List<Country> countries) {
        super(activity, XhString.decrypt(new byte[]{}, new byte[]{}));
        Window window = getWindow();
        if (null != window) {
            window.setGravity(Gravity.BOTTOM);
            window.setWindowAnimations(ResourcesUtil.getStyleId(mActivity, XhString.decrypt(new byte[]{}, new byte[]{})));
            // In landscape the dialog takes 70% of the screen width, e.g. 2400 px gives (int)(2400
            // * 0.7) = 1680 px; in portrait it spans the full width. Height wraps the content
            // either way.
            if (Configuration.ORIENTATION_LANDSCAPE == activity.getResources().getConfiguration().orientation) {
                DisplayMetrics displayMetrics = new DisplayMetrics();
                window.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
                window.setLayout((int) (displayMetrics.widthPixels * 0.7), ViewGroup.LayoutParams.WRAP_CONTENT);
            } else {
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
        }
        findViewByIdName(XhString.decrypt(new byte[]{}, new byte[]{})).setOnClickListener(view -> dismiss());
        translateTextFromIdName(XhString.decrypt(new byte[]{}, new byte[]{}), XhString.decrypt(new byte[]{}, new byte[]{}));
        EditText editText = translateTextFromIdName(XhString.decrypt(new byte[]{}, new byte[]{}), XhString.decrypt(new byte[]{}, new byte[]{}));

        ListView listView_country = findViewByIdName(XhString.decrypt(new byte[]{}, new byte[]{}));
        XhCountryPickerAdapter countryPickerAdapter = new XhCountryPickerAdapter(activity, countries);
        listView_country.setAdapter(countryPickerAdapter);

        ListView listView_index = findViewByIdName(XhString.decrypt(new byte[]{}, new byte[]{}));
        // The index is a copy of the group keys taken now, so it keeps listing every group of the
        // full list while a search is active.
        Set<String> indexSet = countryPickerAdapter.getIndexList();
        XhCountryPickerIndexAdapter indexAdapter = new XhCountryPickerIndexAdapter(activity, new ArrayList<>(indexSet));
        listView_index.setAdapter(indexAdapter);

        listView_country.setOnItemClickListener((adapterView, view, position, id) -> {
            XhLogger.invoke();
            int itemViewType = countryPickerAdapter.getItemViewType(position);
            // Only item rows (TYPE_ITEM, value 1) are selectable; tapping a header does nothing.
            if (1 == itemViewType) {
                mCountry = (Country) countryPickerAdapter.getItem(position);
                dismiss();
            }
        });

        listView_index.setOnItemClickListener((adapterView, view, position, id) -> {
            XhLogger.invoke();
            String indexStr = indexAdapter.getItem(position);
            // Looks up the header in the current, possibly filtered, rows, so the position matches
            // what the country list shows.
            int indexInt = countryPickerAdapter.getStrIndex(indexStr);
            // indexOf gives -1 when the group header is not in the current list
            if (indexInt >= 0) {
                listView_country.setSelection(indexInt);
            }
        });

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Each edit queues a filter request; the work runs off the UI thread and the rows
                // are rebuilt when publishResults runs.
                countryPickerAdapter.getFilter().filter(editable.toString());
            }
        });
    }

    /**
     * Stays null until a country row has been tapped, including when the dialog is closed by its
     * close button.
     */
    public Country getCountry() {
        return mCountry;
    }
}
