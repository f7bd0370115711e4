/*
 * Lists the price options of one NowProduct, one row per price: supplier name, optional tag,
 * image, total fee, a distance/duration/vehicle line, and a checkbox that mirrors the price's
 * isSelect flag. Rows are recycled through a ViewHolder kept in the view's tag. setData swaps the
 * product without refreshing, so the caller notifies afterwards.
 */
package cn.vellara.biztravel.ui.home.servicing;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import cn.vellara.biztravel.R;
import cn.vellara.biztravel.entity.ProductEntity;

import com.bumptech.glide.Glide;

public class CarTypeListAdapter extends BaseAdapter {

    private LayoutInflater mInflater = null;
    Context mContext;

    /**
     * Stays null until setData; getCount then returns 0, so getItem and getView are never reached
     * without data.
     */
    ProductEntity.NowProduct mProduct;

    public CarTypeListAdapter(Context context) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
    }

    public void setData(ProductEntity.NowProduct data) {
        this.mProduct = data;
    }

    @Override
    public int getCount() {
        // Once a product is set, its priceList must be non-null.
        return mProduct != null ? mProduct.priceList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return mProduct.priceList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            holder = new ViewHolder();
            //獲得容器
            view = mInflater.inflate(R.layout.item_servicing_cartype, null);
            holder.imgCar = (ImageView) view.findViewById(R.id.img_cartype);
            holder.tvSupplier = (TextView) view.findViewById(R.id.tv_supplier);
            holder.tvPrice = (TextView) view.findViewById(R.id.tv_price);
            holder.tvDistance = (TextView) view.findViewById(R.id.tv_distance);
            holder.cbx = (CheckBox) view.findViewById(R.id.cbx_cartype);
            holder.tvTAG = (TextView) view.findViewById(R.id.tv_tag);

            //為view設置標籤
            view.setTag(holder);
        } else {
            // Recycled row: reuse the looked-up widgets instead of searching the view tree again.
            holder = (ViewHolder) view.getTag();
        }

        //設置內容
        ProductEntity.NowPrice data = mProduct.priceList.get(position);
        holder.tvSupplier.setText(data.supplierName);
        // A null or empty tag hides the label. The label must be set back to VISIBLE in the other
        // case because a recycled row may still be GONE.
        if (data.tag == null || data.tag.isEmpty()) {
            holder.tvTAG.setVisibility(View.GONE);
        } else {
            holder.tvTAG.setVisibility(View.VISIBLE);
            holder.tvTAG.setText(data.tag);
        }
        Glide.with(mContext).load(data.supplierUrl).centerCrop().into(holder.imgCar);
        // Two decimals, so a fee of 12.5 shows as "12.50".
        holder.tvPrice.setText(String.format("%.2f", data.totalFee));
        float dis = 0;
        if (mProduct.estimateDistance != null && !mProduct.estimateDistance.isEmpty()) {
            // The product's estimateDistance string is divided by 1000 to show kilometres, so
            // "1500" gives 1.5 and is shown as "1.5". A non-numeric string throws
            // NumberFormatException.
            dis = Float.parseFloat(mProduct.estimateDistance) / 1000;
        }
        // Html.fromHtml renders the font tags, colouring the distance and duration figures inside
        // the sentence.
        holder.tvDistance.setText(Html.fromHtml(String.format("距离<font color=\"#FF464D\">%.1f</font>公里 行驶时长<font color=\"#FF464D\">%s</font>分钟 %s", dis, mProduct.estimateTimeLength,mProduct.vehicleName)));

        // Both branches are needed because a recycled row keeps its old checkbox state.
        if (data.isSelect) {
            holder.cbx.setChecked(true);
        } else {
            holder.cbx.setChecked(false);
        }

        return view;
    }

    static class ViewHolder {
        public ImageView imgCar;
        public TextView tvSupplier;
        public TextView tvPrice;
        public TextView tvDistance;
        public CheckBox cbx;
        public TextView tvTAG;
    }
}
