/*
 * Backs a sectioned, searchable country list. Countries are bucketed by their group string into a
 * sorted map. That map is flattened into one list where each group's string is followed by its
 * countries, so a row is a header when its element is a String and a country row otherwise. The
 * two row kinds use separate view holders, and the ListView recycles views per kind through
 * getItemViewType and getViewTypeCount. Filtering matches the query against dial code and name on
 * the filter's worker thread, then rebuilds the flattened list in publishResults on the UI thread.
 */
package xh.sdk.dialog;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import xh.sdk.base.tool.ResourcesUtil;
import xh.sdk.constanst.XhString;

class XhCountryPickerAdapter extends BaseAdapter implements Filterable {
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ITEM = 1;
    private final Activity activity;
    /**
     * Holds the latest filter result; it starts as originalList itself and is replaced in
     * publishResults, while getView reads only dataList.
     */
    private List<Country> filteredList;
    /**
     * Flattened rows mixing group strings and Country objects, and every position passed to this
     * adapter indexes into it; e.g. groups A {c1, c2} and B {c3} give [A, c1, c2, B, c3].
     */
    private final List<Object> dataList;
    private final List<Country> originalList;
    /**
     * A TreeMap, so groups come out in natural String order; it is built only in the constructor
     * and exposed through getIndexList.
     */
    private final Map<String, List<Country>> groupMap;
    private final ItemFilter mFilter = new ItemFilter();

    XhCountryPickerAdapter(Activity activity, List<Country> originalList) {
        this.activity = activity;
        this.originalList = originalList;
        this.filteredList = originalList;
        this.dataList = new ArrayList<>();
        this.groupMap = new TreeMap<>();

        // A group's list is created the first time the group is seen, and countries keep their
        // input order inside each group.
        for (Country country : originalList) {
            String group = country.getGroup();
            if (!groupMap.containsKey(group)) {
                groupMap.put(group, new ArrayList<>());
            }

            List<Country> countryList = groupMap.get(group);
            if (null == countryList) {
                countryList = new ArrayList<>();
            }
            countryList.add(country);
        }

        Set<String> keys = groupMap.keySet();
        for (String key : keys) {
            dataList.add(key);
            dataList.addAll(groupMap.get(key));
        }
    }

    /**
     * Returns the key set of the construction-time grouping, so it lists every group of the full
     * list even after a filter has removed some of them.
     */
    public Set<String> getIndexList() {
        return groupMap.keySet();
    }

    @Override
    public int getItemViewType(int position) {
        // Group keys are stored as Strings and countries as Country, so the element's class alone
        // decides the row type.
        return dataList.get(position) instanceof String ? TYPE_HEADER : TYPE_ITEM;
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Gives the position of a group header in the current rows, or -1 when that group is absent
     * after filtering; matching uses equals on the list elements.
     */
    public int getStrIndex(String targetString) {
        return dataList.indexOf(targetString);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The ListView hands back a convertView of the same type as the row, because
        // getViewTypeCount and getItemViewType separate the two kinds, so the tag cast below
        // matches the holder kind.
        if (getItemViewType(position) == TYPE_HEADER) {
            HeaderViewHolder headerViewHolder;
            if (null == convertView) {
                convertView = LayoutInflater.from(activity).inflate(ResourcesUtil.getLayoutId(XhString.decrypt(new byte[]{}, new byte[]{})), parent, false);
                headerViewHolder = new HeaderViewHolder();
                headerViewHolder.nameTv = convertView.findViewById(ResourcesUtil.getId(XhString.decrypt(new byte[]{}, new byte[]{})));
                convertView.setTag(headerViewHolder);
            } else {
                headerViewHolder = (HeaderViewHolder) convertView.getTag();
            }
            String headerString = (String) dataList.get(position);
            headerViewHolder.nameTv.setText(headerString);
        } else {
            RegionViewHolder regionViewHolder;
            if (null == convertView) {
                convertView = LayoutInflater.from(activity).inflate(ResourcesUtil.getLayoutId(XhString.decrypt(new byte[]{}, new byte[]{})), parent, false);
                regionViewHolder = new RegionViewHolder();
                regionViewHolder.nameTv = convertView.findViewById(ResourcesUtil.getId(XhString.decrypt(new byte[]{}, new byte[]{})));
                regionViewHolder.dialCodeTv = convertView.findViewById(ResourcesUtil.getId(XhString.decrypt(new byte[]{}, new byte[]{})));
                convertView.setTag(regionViewHolder);
            } else {
                regionViewHolder = (RegionViewHolder) convertView.getTag();
            }

            Country country = (Country) dataList.get(position);
            regionViewHolder.nameTv.setText(country.getName());
            regionViewHolder.dialCodeTv.setText(country.getDialCode());
        }
        return convertView;
    }

    @Override
    public Filter getFilter() {
        return mFilter;
    }

    @Override
    public int getViewTypeCount() {
        // Must equal the number of distinct values getItemViewType returns, TYPE_HEADER and
        // TYPE_ITEM.
        return 2;
    }

    private static class RegionViewHolder {
        TextView nameTv;
        TextView dialCodeTv;
    }

    private static class HeaderViewHolder {
        TextView nameTv;
    }

    private class ItemFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence sequence) {
            // The query is lowercased once, so each comparison below is a case-insensitive
            // substring match; e.g. the query "chi" matches the name "China".
            String filterString = sequence.toString().toLowerCase();

            FilterResults filterResults = new FilterResults();

            // An empty query restores the full list by handing back originalList itself rather
            // than a copy.
            if (null == sequence || 0 == sequence.length()) {
                filterResults.values = originalList;
                filterResults.count = originalList.size();
            } else {
                List<Country> list = new ArrayList<>();
                for (Country country : originalList) {
                    String dialCode = country.getDialCode();
                    String name = country.getName();
                    if (dialCode.toLowerCase().contains(filterString)) {
                        list.add(country);
                    }
                    if (name.toLowerCase().contains(filterString)) {
                        list.add(country);
                    }
                }

                filterResults.values = list;
                filterResults.count = list.size();
            }
            return filterResults;
        }

        //执行完performFiltering后，将返回的results信息交给该方法处理，
        //将results信息中的数据更新到List中，并通知数据更新
        @Override
        protected void publishResults(CharSequence sequence, FilterResults filterResults) {
            // Runs on the UI thread after performFiltering; the cast holds because both branches
            // store a List of Country.
            filteredList = (List<Country>) filterResults.values;

            // Regroups with a fresh TreeMap, so headers stay sorted and any group with no match
            // loses its header; groupMap and the index keys are left as they were.
            Map<String, List<Country>> tmpGroupMap = new TreeMap<>();
            for (Country country : filteredList) {
                String group = country.getGroup();
                if (!tmpGroupMap.containsKey(group)) {
                    tmpGroupMap.put(group, new ArrayList<>());
                }

                List<Country> countryList = tmpGroupMap.get(group);
                if (null == countryList) {
                    countryList = new ArrayList<>();
                }
                countryList.add(country);
            }

            // dataList is final and shared with getView, so it is refilled in place before the
            // ListView is notified.
            dataList.clear();
            Set<String> keys = tmpGroupMap.keySet();
            for (String key : keys) {
                dataList.add(key);
                dataList.addAll(tmpGroupMap.get(key));
            }
            notifyDataSetChanged();
        }
    }
}
