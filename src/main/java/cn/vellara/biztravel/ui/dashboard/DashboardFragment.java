/*
 * Builds the home screen as a ListView whose header holds the greeting, the message entry and
 * three ride shortcuts, whose rows are promotional images and whose footer is a static view.
 * onCreateView only inflates the views and looks them up. onViewCreated then wires the clicks,
 * attaches the adapter and the scroll fader, starts the event request and registers three local
 * broadcast receivers that re-run updateView when the login state or user info changes. The event
 * list comes from a POST to Urls.GetEventUrl, gets two bundled asset entries appended, and reaches
 * both the adapter and the row click handler through eventArray. A pinned copy of the shortcuts
 * fades in as the header's own shortcuts scroll away.
 */
package cn.vellara.biztravel.ui.dashboard;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import cn.vellara.biztravel.R;
import cn.vellara.biztravel.common.Urls;
import cn.vellara.biztravel.common.UserCenter;
import cn.vellara.biztravel.ui.base.BaseFragment;
import cn.vellara.biztravel.ui.base.CommonWebViewActivity;
import cn.vellara.biztravel.ui.message.MessageActivity;
import cn.vellara.biztravel.ui.user.LoginActivity;
import cn.vellara.biztravel.utils.DLog;
import cn.vellara.biztravel.utils.DeviceUtils;
import cn.vellara.biztravel.utils.PreferenceHelper;
import cn.vellara.biztravel.utils.http.HttpException;
import cn.vellara.biztravel.utils.http.HttpRequest;
import cn.vellara.biztravel.utils.http.JSONObjectCallback;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 首页
 */

public class DashboardFragment extends BaseFragment {

    /**
     * Preference key whose string value is copied into nowUrl each time the user-info update
     * broadcast arrives; ljycClick opens that URL.
     */
    public static final String nowURLKEY = "cn.vellara.biztravel.nowurl.key";


    View viewLogin;
    Button btnLogin;
    ImageButton btnCloseLogin;

    ListView mListview;
    DashboardAdapter adapter;
    /**
     * layoutAction sits inside the list header and scrolls with it; layoutTopAction lives in the
     * fragment layout outside the list, repeats the same buttons, and is shown and faded by
     * initAnimation.
     */
    View layoutAction;
    View layoutTopAction;
    View layout_ljyc;
    View layout_gnjs;

    View layoutMsg;
    TextView tvName;
    View layoutUserInfo;

    View viewMsgDot;
    View viewTopMsgDot;
    View viewNotLogin;

    View layout_gjjs;

    ImageView imgAvatar;

    TextView tvCompanyName;

    View headerView;
    View bottomView;

    View layoutMsgTips;

    RefreshLayout refreshLayout;

    ImageButton btnTopMsg;

    ImageButton btnTopllyc;
    ImageButton btnTopgjjs;
    ImageButton btnTopgnjs;

    /**
     * Entries from the last successful response plus the two local ones. It is null until the
     * first response arrives, and both the adapter and the row click handler read it.
     */
    JSONArray eventArray;

    BroadcastReceiver loginReceiver;
    BroadcastReceiver logoutReceiver;
    BroadcastReceiver updateUserInfoReceiver;

    /**
     * Only updateUserInfoReceiver assigns this, so until that broadcast arrives the first shortcut
     * does nothing for a logged-in user.
     */
    String nowUrl;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_dashboard, container, false);
        mListview = view.findViewById(R.id.listview_dashboard);
        // Header and footer are inflated without a parent because the ListView attaches them in
        // onViewCreated.
        headerView = inflater.inflate(R.layout.content_dashborad_head, null);
        bottomView = inflater.inflate(R.layout.content_dashborad_bottom, null);
        bottomView.setClickable(false);

        layoutAction = headerView.findViewById(R.id.layout_action);
        layoutTopAction = view.findViewById(R.id.layout_action_on_top);
        btnTopllyc = layoutTopAction.findViewById(R.id.btn_top_llyc);
        btnTopgnjs = layoutTopAction.findViewById(R.id.btn_top_gnyc);
        btnTopgjjs = layoutTopAction.findViewById(R.id.btn_top_gjyc);
        btnTopMsg = layoutTopAction.findViewById(R.id.imgbtn_newmsg_on_top);
        viewTopMsgDot = layoutTopAction.findViewById(R.id.view_newmsg_dot_on_top);

        layout_ljyc = headerView.findViewById(R.id.layout_ljyc);
        layout_gnjs = headerView.findViewById(R.id.layout_gnjs);
        layout_gjjs = headerView.findViewById(R.id.layout_gjjs);

        imgAvatar = headerView.findViewById(R.id.img_avatar);
        btnLogin = headerView.findViewById(R.id.btn_login);
        layoutMsg = headerView.findViewById(R.id.layout_msg);
        viewMsgDot = headerView.findViewById(R.id.view_newmsg_dot);
        viewLogin = headerView.findViewById(R.id.view_login);
        btnCloseLogin = headerView.findViewById(R.id.btn_close_login);
        tvName = headerView.findViewById(R.id.tv_name);
        layoutUserInfo = headerView.findViewById(R.id.layout_user_info);
        layoutMsgTips = headerView.findViewById(R.id.layout_msg_tips);
        tvCompanyName = headerView.findViewById(R.id.tv_company_name);
        viewNotLogin = headerView.findViewById(R.id.view_empty_not_login);
        refreshLayout = view.findViewById(R.id.refreshLayout);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        btnCloseLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                viewLogin.setVisibility(View.GONE);
            }
        });
        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getContext(), LoginActivity.class);
                getActivity().startActivity(intent);
            }
        });


        btnTopMsg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnMsgListClick();
            }
        });

        layoutMsg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnMsgListClick();
            }
        });


        btnTopllyc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ljycClick();
            }
        });
        layout_ljyc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ljycClick();
            }
        });

        btnTopgnjs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gnycClick();
            }
        });
        layout_gnjs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gnycClick();
            }
        });

        btnTopgjjs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gjycClick();
            }
        });
        layout_gjjs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gjycClick();
            }
        });


        // The header takes list position 0, so every ad row's position is one past its index in
        // eventArray; the item click handler relies on this offset.
        mListview.addHeaderView(headerView);
        mListview.addFooterView(bottomView);
        adapter = new DashboardAdapter();
        mListview.setAdapter(adapter);
        // The fader set up here assumes headerView is the first list item.
        initAnimation();

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                getEventData();
            }
        });

        // Initial load; pull-to-refresh runs the same request again.
        getEventData();

        mListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Header and footer clicks also reach this listener and are told apart by view
                // identity. For a real row the entry index is i - 1, e.g. the first ad row at
                // position 1 reads entry 0.
                if (view != headerView && view != bottomView) {
                    JSONObject jsonObject = eventArray.optJSONObject(i - 1);
                    String url = jsonObject.optString("activityUrl");
                    // A row without an activityUrl opens nothing. The title is optional and is
                    // only passed when present.
                    if (!TextUtils.isEmpty(url)) {
                        Intent intent = new Intent(getContext(), CommonWebViewActivity.class);
                        intent.putExtra(CommonWebViewActivity.PARAM_URL, url);
                        String title = jsonObject.optString("title");
                        if (!TextUtils.isEmpty(title)) {
                            intent.putExtra(CommonWebViewActivity.PARAM_TITLE, title);
                        }
                        startActivity(intent);
                    }
                }
            }
        });

        IntentFilter filter = new IntentFilter();
        filter.addAction(UserCenter.TOKEN_EXPIRE_EVENT);
        filter.addAction(UserCenter.LOGOUT_ACTION);
        // Token expiry and logout share one receiver and just redraw, which takes updateView's
        // logged-out branch.
        logoutReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                updateView();
            }
        };
        // Each receiver registered here is unregistered in onDestroyView. Registering again without
        // that would deliver every event twice.
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(logoutReceiver, filter);


        loginReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                updateView();
            }
        };
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(loginReceiver, new IntentFilter(UserCenter.LOGIN_EVENT));

        updateUserInfoReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {

                // nowUrl is refreshed from preferences before the redraw, so the first shortcut
                // uses the latest stored value.
                nowUrl = new PreferenceHelper(getContext()).getStringKey(nowURLKEY, "");
                updateView();
            }
        };
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(updateUserInfoReceiver, new IntentFilter(UserCenter.USERINFOUPDATE_EVENT));


        // Only a logged-in user's record is refreshed. updateView then draws right away with
        // whatever UserCenter currently holds.
        if (UserCenter.getInstance(getContext()).isLogin()) {
            UserCenter.getInstance(getContext()).updateUserInfo(null);
        }
        updateView();

    }


    /**
     * Switches the header between the logged-in greeting and the login prompt, based on
     * UserCenter's login state. It is called on creation and from all three receivers.
     */
    private void updateView() {
        if (UserCenter.getInstance(getContext()).isLogin()) {
            // The company line is shown with channelName only when the current user's isIndividual
            // flag is true.
            if (!UserCenter.getInstance(getContext()).getCurrentUser().isIndividual) {
                tvCompanyName.setVisibility(View.GONE);
            } else {
                tvCompanyName.setVisibility(View.VISIBLE);
                tvCompanyName.setText(UserCenter.getInstance(getContext()).getCurrentUser().channelName);
            }

            viewLogin.setVisibility(View.GONE);
            layoutUserInfo.setVisibility(View.VISIBLE);
            tvName.setText(UserCenter.getInstance(getContext()).getCurrentUser().name + "，您好！");
            viewNotLogin.setVisibility(View.GONE);
            viewLogin.setVisibility(View.GONE);

            // The avatar is loaded only for a non-empty iconUrl; otherwise imgAvatar keeps what it
            // already shows. The corner radius is 8 dp converted to pixels, e.g. 24 px at density
            // 3.
            if (!TextUtils.isEmpty(UserCenter.getInstance(getContext()).getCurrentUser().iconUrl)) {
                RequestOptions options = new RequestOptions().transforms(new CenterCrop(), new RoundedCorners((int) (8 * DeviceUtils.getDensity(getActivity()))));
                Glide.with(getContext()).load(UserCenter.getInstance(getContext()).getCurrentUser().iconUrl).placeholder(R.mipmap.ic_my_avatar).centerCrop().apply(options).into(imgAvatar);
            }
        } else {
            viewLogin.setVisibility(View.VISIBLE);
            layoutUserInfo.setVisibility(View.GONE);
            // The logged-out branch hides the message tips, and the logged-in branch does not show
            // them again.
            layoutMsgTips.setVisibility(View.GONE);
            viewNotLogin.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Each shortcut handler sends a logged-out user to gotoLogin. This one also needs nowUrl and
     * opens it with PARAM_WITHNAV false.
     */
    private void ljycClick() {
        if (!UserCenter.getInstance(getContext()).isLogin()) {
            gotoLogin();
            return;
        }

        if (TextUtils.isEmpty(nowUrl)) {
            return;
        }

        Intent intent = new Intent(getContext(), CommonWebViewActivity.class);
        intent.putExtra(CommonWebViewActivity.PARAM_URL, nowUrl);
        intent.putExtra(CommonWebViewActivity.PARAM_TITLE, "立即用车");
        intent.putExtra(CommonWebViewActivity.PARAM_WITHNAV, false);
        startActivity(intent);

    }

    private void gnycClick() {
        if (!UserCenter.getInstance(getContext()).isLogin()) {
            gotoLogin();
            return;
        }

        // Unlike the first shortcut, this one and gjycClick open fixed URLs from Urls.
        Intent intent = new Intent(getContext(), CommonWebViewActivity.class);
        intent.putExtra(CommonWebViewActivity.PARAM_URL, Urls.gnycWebUrl);
        intent.putExtra(CommonWebViewActivity.PARAM_TITLE, "国内接送机");
        startActivity(intent);
    }

    private void gjycClick() {
        if (!UserCenter.getInstance(getContext()).isLogin()) {
            gotoLogin();
            return;
        }

        Intent intent = new Intent(getContext(), CommonWebViewActivity.class);
        intent.putExtra(CommonWebViewActivity.PARAM_URL, Urls.gjycWebUrl);
        intent.putExtra(CommonWebViewActivity.PARAM_TITLE, "境外接送机");
        startActivity(intent);
    }


    /**
     * Both callbacks end the pull-to-refresh spinner. On failure, eventArray and the list keep
     * their previous contents.
     */
    private void getEventData() {
        HttpRequest.post(Urls.GetEventUrl).build(getContext()).enqueue(new JSONObjectCallback() {
            @Override
            public void onResponse(Call call, JSONObject json, Response response) {
                // eventArray is replaced by each response rather than merged, so the two local
                // entries are appended to a fresh array every time.
                eventArray = json.optJSONArray("data");
                addLocalEventData();
                adapter.notifyDataSetChanged();
                refreshLayout.finishRefresh();
            }

            @Override
            public void onException(Call call, HttpException e) {
                super.onException(call, e);
                refreshLayout.finishRefresh();
            }
        });
    }

    /**
     * Appends two entries whose picture and detail URLs point into the app's assets, so after a
     * successful response the list always ends with them. Each entry uses the same keys as the
     * server items.
     */
    private void addLocalEventData() {
        try {


            JSONObject jsonObject = new JSONObject();
            jsonObject.put("activityMasterPicPath", "file:///android_asset/homepage_ad_4.png");
            jsonObject.put("activityUrl", "file:///android_asset/homepage_ad_4_details.png");
            jsonObject.put("title", "活动详情");
            eventArray.put(jsonObject);

            jsonObject = new JSONObject();
            jsonObject.put("activityMasterPicPath", "file:///android_asset/homepage_ad_6.png");
            jsonObject.put("activityUrl", "file:///android_asset/homepage_ad_6_details.png");
            jsonObject.put("title", "活动详情");
            eventArray.put(jsonObject);

        } catch (Exception e) {
            // If the response had no data array, eventArray is null and the put fails here. The
            // error is only logged, and the list stays empty because getCount returns 0.
            DLog.e(e.toString());
        }
    }


    /**
     * Caches a row's ImageView in the row view's tag so that recycled rows skip findViewById.
     */
    static class ViewHolder {
        public ImageView img;
    }

    class DashboardAdapter extends BaseAdapter {

        private LayoutInflater mInflater = null;

        /**
         * The inflater comes from the fragment's context at construction, which happens in
         * onViewCreated.
         */
        public DashboardAdapter() {
            mInflater = LayoutInflater.from(getContext());
        }

        @Override
        public int getCount() {
            // Counts events only; ListView adds the header and footer to this count itself.
            return eventArray == null ? 0 : eventArray.length();
        }

        @Override
        public Object getItem(int i) {
            // No item objects or ids are provided; callers index eventArray directly by position.
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup viewGroup) {
            ViewHolder viewHolder = null;
            View view = null;
            // A new row is inflated and tagged only when ListView has no view to recycle.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                view = mInflater.inflate(R.layout.item_dashborad_ad, null);
                viewHolder.img = view.findViewById(R.id.img);
                view.setTag(viewHolder);

            } else {
                viewHolder = (ViewHolder) convertView.getTag();
                view = convertView;
            }

            JSONObject jsonObject = eventArray.optJSONObject(position);

            Glide.with(getContext()).load(jsonObject.optString("activityMasterPicPath")).centerCrop().into(viewHolder.img);

            return view;

        }
    }

    /**
     * Controls the pinned shortcut bar from the header's scroll offset. The bar stays hidden near
     * the top and starts fading in once the header's shortcuts reach the bar's height below the
     * top. It is fully opaque once they have scrolled past.
     */
    private void initAnimation() {
        mListview.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {

            }

            @Override
            public void onScroll(AbsListView absListView, int i, int i1, int i2) {
                // i is the first visible position, so this only runs while the header is on
                // screen. Once the header leaves, the bar keeps its last state.
                if (i == 0) {
                    DLog.d(headerView.getTop() + ":" + (layoutAction.getTop() - layoutTopAction.getHeight()) + ":" + layoutAction.getTop() + ":" + layoutAction.getHeight() + ":" + layoutTopAction.getHeight());
                    // While the header has scrolled less than 10 px, the bar stays hidden.
                    if (headerView.getTop() > -10) {
                        layoutTopAction.setVisibility(View.INVISIBLE);
                        return;
                    }

                    // -headerView.getTop() is the distance scrolled. The bar stays hidden until
                    // that distance reaches layoutAction's top minus the bar's height.
                    if (headerView.getTop() * -1 < layoutAction.getTop() - layoutTopAction.getHeight()) {
                        layoutTopAction.setVisibility(View.INVISIBLE);
                    } else {
                        if (headerView.getTop() * -1 < layoutAction.getTop()) {
                            layoutTopAction.setVisibility(View.VISIBLE);

                            // Alpha grows across the band from min to max. Example: layoutAction
                            // top 300 and bar height 100 give min 200 and max 300; scrolling 250
                            // gives (50/100)*255*1.5 = 191.
                            int max = layoutAction.getTop();
                            int now = headerView.getTop() * -1;
                            int min = layoutAction.getTop() - layoutTopAction.getHeight();
                            // When the shortcuts sit higher than the bar is tall, the band starts
                            // at zero scroll.
                            if (min < 0) {
                                min = 0;
                            }
                            // This avoids dividing by zero. Only the bar's background alpha is set
                            // here, not the buttons'.
                            if (max == min) {
                                layoutTopAction.getBackground().mutate().setAlpha(0);
                            } else {
                                float f = (float) (now - min) / (max - min) * 255;
                                // The 1.5 factor reaches full opacity two thirds of the way
                                // through the band; at scroll 270 in the example, 267 is clamped
                                // to 255.
                                f *= 1.5;
                                if (f >= 255) {
                                    f = 255;
                                }
                                setAlphaAmimation((int) f);
                            }


                        } else {
                            setAlphaAmimation(255);
                        }
                    }
                }
            }
        });
    }


    /**
     * Applies one alpha to each pinned element's background. mutate() gives every drawable its own
     * state, so other views built from the same drawable resource keep their alpha.
     */
    private void setAlphaAmimation(int alpha) {
        btnTopllyc.getBackground().mutate().setAlpha(alpha);
        btnTopgnjs.getBackground().mutate().setAlpha(alpha);
        btnTopgjjs.getBackground().mutate().setAlpha(alpha);
        viewTopMsgDot.getBackground().mutate().setAlpha(alpha);
        btnTopMsg.getBackground().mutate().setAlpha(alpha);
        layoutTopAction.getBackground().mutate().setAlpha(alpha);
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // This releases all three receivers registered in onViewCreated, which pairs each
        // registration with one unregistration per view lifetime.
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(logoutReceiver);
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(loginReceiver);
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(updateUserInfoReceiver);
    }


    /**
     * The message list, opened from either message button, requires login; otherwise the user is
     * sent to gotoLogin.
     */
    private void btnMsgListClick() {
        if (UserCenter.getInstance(getContext()).isLogin()) {
            Intent intent = new Intent(getContext(), MessageActivity.class);
            startActivity(intent);
        } else {
            gotoLogin();
        }
    }
}
