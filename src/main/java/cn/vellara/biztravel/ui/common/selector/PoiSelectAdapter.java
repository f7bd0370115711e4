/*
 * Shows a list of AMap PoiItem rows through the shared binding adapter and adds two things per
 * row. When historyCount is above zero, the first historyCount rows get a history icon and the
 * rest get a location icon. Under each row, a GridLayout holds up to six buttons for the POI's
 * sub-POIs. Each button carries a JSON tag with its row and sub-POI index, and onClick parses that
 * tag and forwards both indices to the listener set with setOnSubPoiClickListener.
 */
package cn.vellara.biztravel.ui.common.selector;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridLayout;
import android.widget.ImageView;

import cn.vellara.biztravel.R;
import cn.vellara.biztravel.ui.common.CommonBindingAdapter;
import cn.vellara.biztravel.utils.DLog;
import cn.vellara.biztravel.utils.DeviceUtils;

import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.SubPoiItem;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PoiSelectAdapter<T> extends CommonBindingAdapter implements View.OnClickListener {
    private OnSubPoiClickListener subPoiClickListener;
    /**
     * Number of leading rows treated as history entries. At 0, getView leaves the row icon as the
     * base adapter bound it.
     */
    public int historyCount = 0;

    public PoiSelectAdapter(Context context, List<T> list, int modelId, int viewMode) {
        super(context, list, modelId, viewMode);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        ImageView imageView = (ImageView) view.findViewById(R.id.img);
        // Example: with historyCount 3, positions 0 to 2 get the history icon and position 3
        // onward get the location icon.
        if (historyCount > 0) {
            if (position < historyCount) {
                imageView.setImageResource(R.mipmap.ic_poi_history);
            } else {
                imageView.setImageResource(R.mipmap.ic_poi_location);
            }
        }
        //显示子POI选项
        GridLayout gridLayout = (GridLayout) view.findViewById(R.id.gridlayout_subpoi);
        // Hidden first because a recycled row may still show the previous row's sub-POI grid.
        gridLayout.setVisibility(View.GONE);
        // The cast assumes every list element is a PoiItem, whatever T is.
        PoiItem poiItem = (PoiItem) mList.get(position);
        List<SubPoiItem> subPoiItems = poiItem.getSubPois();
        if (subPoiItems != null && subPoiItems.size() > 0) {
            gridLayout.setVisibility(View.VISIBLE);
            // Clears buttons left on a recycled row before this row's buttons are added.
            gridLayout.removeAllViews();
            // Caps the buttons at six: with nine sub-POIs, only indices 0 to 5 get a button.
            for (int i = 0; i < Math.min(subPoiItems.size(), 6); i++) {
                SubPoiItem subPoiItem = subPoiItems.get(i);
                Button subPoiButton = new Button(mContext);
                subPoiButton.setFocusable(false);
                subPoiButton.setSingleLine();
                subPoiButton.setBackgroundResource(R.drawable.bg_btn_subpoi);
                subPoiButton.setText(subPoiItem.getSubName());
                // Example: row 2, sub-POI 4 gives the tag {"poi":2,"subpoi":4}, which onClick
                // reads back.
                subPoiButton.setTag(R.id.subpoiid, String.format("{\"poi\":%d,\"subpoi\":%d}", position, i));
                subPoiButton.setOnClickListener(this);
                subPoiButton.setEllipsize(TextUtils.TruncateAt.MIDDLE);
                // Converts dp to pixels: 4dp at density 2.0 becomes 8px of horizontal padding.
                subPoiButton.setPadding((int) (4 * DeviceUtils.getDensity(mContext)), 0, (int) (4 * DeviceUtils.getDensity(mContext)), 0);
                subPoiButton.setMinHeight(0);
                subPoiButton.setMinWidth(0);
                subPoiButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                subPoiButton.setTextColor(0xFF212121);
                subPoiButton.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                // Weight 1 in both specs, together with width 0 below, lets the grid share the
                // column width equally among the buttons.
                GridLayout.LayoutParams params = new GridLayout.LayoutParams(GridLayout.spec(GridLayout.UNDEFINED, 1f), GridLayout.spec(GridLayout.UNDEFINED, 1f));
                params.height = (int) (29 * DeviceUtils.getDensity(mContext));
                params.setMargins((int) (6 * DeviceUtils.getDensity(mContext)), (int) (5 * DeviceUtils.getDensity(mContext)), (int) (6 * DeviceUtils.getDensity(mContext)), (int) (5 * DeviceUtils.getDensity(mContext)));
                params.width = 0;
                subPoiButton.setLayoutParams(params);
                gridLayout.addView(subPoiButton);
            }
        }
        return view;
    }

    @Override
    public void onClick(View view) {
        if (subPoiClickListener != null) {
            //提取POI索引,subPOI索引
            String subjson = (String) view.getTag(R.id.subpoiid);
            try {
                JSONObject json = new JSONObject(subjson);
                // optInt yields 0 when a key is absent.
                int poi = json.optInt("poi");
                int subpoi = json.optInt("subpoi");
                subPoiClickListener.onSubPoiClick(poi, subpoi);
            } catch (JSONException e) {
                // A tag that fails to parse is only logged, and no callback fires.
                DLog.e(e.toString());
            }
        }
    }

    public void setOnSubPoiClickListener(OnSubPoiClickListener subPoiClickListener) {
        this.subPoiClickListener = subPoiClickListener;
    }

    public interface OnSubPoiClickListener {
        void onSubPoiClick(int poi, int subpoi);
    }
}
