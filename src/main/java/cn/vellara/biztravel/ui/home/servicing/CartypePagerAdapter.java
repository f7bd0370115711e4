/*
 * Shows four pages, each a ListView backed by its own CarTypeListAdapter with an empty-state
 * layout, all built once in the constructor. setData routes each product to a page by vehicleId
 * "1" to "4", preselects every price of the first product, shows the empty layout on pages with no
 * rows, and then calls the listener with a null view. Tapping a row flips that price's isSelect
 * flag on the shared entity, redraws the list and calls the listener with the row view. Set the
 * listener before setData to receive the initial callback.
 */
package cn.vellara.biztravel.ui.home.servicing;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.viewpager.widget.PagerAdapter;

import cn.vellara.biztravel.R;
import cn.vellara.biztravel.entity.ProductEntity;

import java.util.ArrayList;
import java.util.List;

public class CartypePagerAdapter extends PagerAdapter {

    Context mContext;

    /**
     * Index i holds the page for vehicleId i + 1.
     */
    List<View> views;
    /**
     * Adapter n shows the product whose vehicleId is "n".
     */
    CarTypeListAdapter adapter1, adapter2, adapter3, adapter4;
    View emptyView1, emptyView2, emptyView3, emptyView4;

    ProductEntity.NowProductList productData;

    public CartypePagerAdapter(Context context) {
        this.mContext = context;
        views = new ArrayList<>();

        //initView1
        View pageView1 = LayoutInflater.from(context).inflate(R.layout.content_pager_servicing_cartype, null);
        adapter1 = new CarTypeListAdapter(mContext);
        emptyView1 = pageView1.findViewById(R.id.layout_empty);
        ListView listView1 = (ListView) pageView1.findViewById(R.id.listview_cartype);
        listView1.setAdapter(adapter1);
        listView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View view, int arg2,
                                    long arg3) {
                // Flips the flag on the entity itself, so anyone holding productData sees the
                // change. Nothing clears other rows, so several prices across pages can be
                // selected at once.
                ProductEntity.NowPrice nowPrice = (ProductEntity.NowPrice) adapter1.getItem(arg2);
                nowPrice.isSelect = !nowPrice.isSelect;
                adapter1.notifyDataSetChanged();
                // Passes the tapped row view; the listener has to read the selection back from the
                // data.
                if (mListener != null)
                    mListener.onClick(view);
            }
        });
        views.add(pageView1);

        //initView2
        View pageView2 = LayoutInflater.from(context).inflate(R.layout.content_pager_servicing_cartype, null);
        adapter2 = new CarTypeListAdapter(mContext);
        emptyView2 = pageView2.findViewById(R.id.layout_empty);
        ListView listView2 = (ListView) pageView2.findViewById(R.id.listview_cartype);
        listView2.setAdapter(adapter2);
        listView2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View view, int arg2,
                                    long arg3) {
                // Same toggle as the first page, for vehicleId "2".
                ProductEntity.NowPrice nowPrice = (ProductEntity.NowPrice) adapter2.getItem(arg2);
                nowPrice.isSelect = !nowPrice.isSelect;
                adapter2.notifyDataSetChanged();
                if (mListener != null)
                    mListener.onClick(view);
            }
        });
        views.add(pageView2);

        //initView3
        View pageView3 = LayoutInflater.from(context).inflate(R.layout.content_pager_servicing_cartype, null);
        adapter3 = new CarTypeListAdapter(mContext);
        emptyView3 = pageView3.findViewById(R.id.layout_empty);
        ListView listView3 = (ListView) pageView3.findViewById(R.id.listview_cartype);
        listView3.setAdapter(adapter3);
        listView3.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View view, int arg2,
                                    long arg3) {
                // Same toggle, for vehicleId "3".
                ProductEntity.NowPrice nowPrice = (ProductEntity.NowPrice) adapter3.getItem(arg2);
                nowPrice.isSelect = !nowPrice.isSelect;
                adapter3.notifyDataSetChanged();
                if (mListener != null)
                    mListener.onClick(view);
            }
        });
        views.add(pageView3);

        //initView4
        View pageView4 = LayoutInflater.from(context).inflate(R.layout.content_pager_servicing_cartype, null);
        adapter4 = new CarTypeListAdapter(mContext);
        emptyView4 = pageView4.findViewById(R.id.layout_empty);
        ListView listView4 = (ListView) pageView4.findViewById(R.id.listview_cartype);
        listView4.setAdapter(adapter4);
        listView4.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View view, int arg2,
                                    long arg3) {
                // Same toggle, for vehicleId "4".
                ProductEntity.NowPrice nowPrice = (ProductEntity.NowPrice) adapter4.getItem(arg2);
                nowPrice.isSelect = !nowPrice.isSelect;
                adapter4.notifyDataSetChanged();
                if (mListener != null)
                    mListener.onClick(view);
            }
        });
        views.add(pageView4);
    }

    @Override
    public int getCount() {
        // Must match the four pages added in the constructor.
        return 4;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Only detaches the cached page; instantiateItem adds the same instance back.
        container.removeView(views.get(position));
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(views.get(position), 0);
        return views.get(position);
    }

    /**
     * Requires productPriceList to have at least one product, or get(0) throws.
     */
    public void setData(ProductEntity.NowProductList data) {
        this.productData = data;

        //默认选中
        for (int i = 0; i < productData.productPriceList.get(0).priceList.size(); i++) {
            productData.productPriceList.get(0).priceList.get(i).isSelect = true;
        }

        for (ProductEntity.NowProduct product : productData.productPriceList) {
            // Products whose vehicleId is not "1" to "4" are ignored. If two products share an id,
            // the later one replaces the earlier on that page.
            switch (product.vehicleId) {
                case "1":
                    adapter1.setData(product);
                    adapter1.notifyDataSetChanged();
                    break;
                case "2":
                    adapter2.setData(product);
                    adapter2.notifyDataSetChanged();
                    break;
                case "3":
                    adapter3.setData(product);
                    adapter3.notifyDataSetChanged();
                    break;
                case "4":
                    adapter4.setData(product);
                    adapter4.notifyDataSetChanged();
                    break;
            }
        }

        // These checks only make empty layouts visible; nothing here hides them again on a later
        // call.
        if (adapter1.getCount() == 0) {
            emptyView1.setVisibility(View.VISIBLE);
        }
        if (adapter2.getCount() == 0) {
            emptyView2.setVisibility(View.VISIBLE);
        }
        if (adapter3.getCount() == 0) {
            emptyView3.setVisibility(View.VISIBLE);
        }
        if (adapter4.getCount() == 0) {
            emptyView4.setVisibility(View.VISIBLE);
        }

        // A null view distinguishes this data-loaded callback from a row tap.
        if (mListener != null)
            mListener.onClick(null);
    }

    /**
     * One listener is shared by all four pages.
     */
    private View.OnClickListener mListener;

    public void setOnItemClickCallBack(View.OnClickListener listener) {
        this.mListener = listener;
    }

}
