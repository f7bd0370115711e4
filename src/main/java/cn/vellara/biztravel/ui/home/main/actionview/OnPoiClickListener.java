/*
 * Callback that receives a tapped TextView and its PoiType.
 */
package cn.vellara.biztravel.ui.home.main.actionview;

import android.widget.TextView;

public interface OnPoiClickListener {
    void onPoiClick(TextView tv, PoiType type);
}
