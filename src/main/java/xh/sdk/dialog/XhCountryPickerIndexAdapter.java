/*
 * Single-view-type adapter that shows a list of strings, used by the picker dialog for its group
 * index column. getItem returns the String type, so the caller can look the entry up in the
 * country adapter without a cast. Views are reused through a holder stored in each view's tag.
 */
package xh.sdk.dialog;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import xh.sdk.base.tool.ResourcesUtil;
import xh.sdk.constanst.XhString;

class XhCountryPickerIndexAdapter extends BaseAdapter {

    private final List<String> list;
    private final Activity activity;

    /**
     * Keeps the list it is given and reads it on every call; the dialog passes a fresh copy of the
     * group keys.
     */
    XhCountryPickerIndexAdapter(Activity activity, List<String> list) {
        this.activity = activity;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public String getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        ViewHolder viewHolder = null;
        if (null == convertView) {
            convertView = LayoutInflater.from(activity).inflate(ResourcesUtil.getLayoutId(XhString.decrypt(new byte[]{}, new byte[]{})), viewGroup, false);
            viewHolder = new ViewHolder();
            viewHolder.nameTv = convertView.findViewById(ResourcesUtil.getId(XhString.decrypt(new byte[]{}, new byte[]{})));
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The holder's TextView comes either from the new inflation or from the recycled view's
        // tag, so both branches reach this line with it set.
        String stringItem = list.get(i);
        viewHolder.nameTv.setText(stringItem);
        return convertView;
    }

    class ViewHolder {
        TextView nameTv;
    }
}
