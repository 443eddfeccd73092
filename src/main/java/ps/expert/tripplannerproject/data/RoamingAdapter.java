/*
 * Shows a list of RoamingData items in the platform's one-line text rows, each row labelled with
 * its operator name rather than the item's toString text.
 */
package ps.expert.tripplannerproject.data;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import ps.expert.tripplannerproject.beans.RoamingData;

public class RoamingAdapter extends ArrayAdapter<RoamingData> {
    public RoamingAdapter(Context context, ArrayList<RoamingData> roamingDataList) {
        super(context, android.R.layout.simple_list_item_1, roamingDataList);
    }

    // One row per operator, showing its name.
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The cast holds because that row layout's root is a TextView; the parent class also
        // reuses convertView when one is given.
        TextView row = (TextView) super.getView(position, convertView, parent);
        row.setText(getItem(position).getOperatorName());
        return row;
    }
}
