/*
 * Runs a three-page pager whose pages are fixed action views (now, reservation, pickup), each
 * created once in the constructor and reused whenever the pager adds or removes it. The remaining
 * methods fan one call out to the views: addresses, resets and click listeners go to every view,
 * while time and pickup-destination calls go only to the views that take them. Pager positions are
 * zero-based, but getCurrentView and updateScene take positions starting at 1.
 */
package cn.vellara.biztravel.ui.home.main.actionview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.vellara.library.custom.CustomWrapHeightViewPager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ActionPagerAdapter extends PagerAdapter {

    Context mContext;
    ActionViewNow actionViewNow;
    ActionViewPickup actionViewPickup;
    ActionViewReservation actionViewReservation;

    /**
     * Index 0 is now, 1 is reservation and 2 is pickup, matching the pager positions.
     */
    List<BaseActionView> views;

    public ActionPagerAdapter(Context context) {
        this.mContext = context;
        views = new ArrayList<>();

        actionViewNow = new ActionViewNow(mContext);

        views.add(actionViewNow);

        actionViewReservation = new ActionViewReservation(mContext);

        views.add(actionViewReservation);

        actionViewPickup = new ActionViewPickup(mContext);

        views.add(actionViewPickup);
    }

    public BaseActionView getCurrentView(int position) {
        // Expects a 1-based position: 1 gives the now view and 3 the pickup view, while 0 throws
        // IndexOutOfBoundsException.
        return views.get(position - 1);
    }

    @Override
    public int getCount() {
        // Must match the three views added in the constructor.
        return 3;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        // Casts the container, so this adapter works only inside a CustomWrapHeightViewPager. The
        // current page is passed to measureCurrentView each time it becomes primary.
        super.setPrimaryItem(container, position, object);
        ((CustomWrapHeightViewPager) container).measureCurrentView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // Each page view is also its own key object, as returned by instantiateItem.
        return view == o;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Only detaches the cached view; instantiateItem later adds the same instance back, so its
        // state survives.
        container.removeView(views.get(position));
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The view is added at index 0 and returned as the key that isViewFromObject compares
        // against.
        container.addView(views.get(position), 0);
        return views.get(position);
    }

    public void updateAutoAddress(JSONObject place) {
        actionViewNow.updateAutoAddress(place);
        actionViewPickup.updateAutoAddress(place);
        actionViewReservation.updateAutoAddress(place);
    }

    public void updateHomeAddress(JSONObject place) {
        actionViewNow.updateHomeAddress(place);
        actionViewPickup.updateHomeAddress(place);
        actionViewReservation.updateHomeAddress(place);
    }

    public void updateCompanyAddress(JSONObject place) {
        actionViewNow.updateCompanyAddress(place);
        actionViewPickup.updateCompanyAddress(place);
        actionViewReservation.updateCompanyAddress(place);
    }

    public void resetAllData() {
        actionViewNow.resetData();
        actionViewPickup.resetData();
        actionViewReservation.resetData();
    }

    public void resetPickUpDestData() {
        // Only the pickup view has destination data to clear.
        actionViewPickup.resetDestData();
    }

    public void setOnPoiClickListener(OnPoiClickListener listener) {
        actionViewNow.setOnPoiClickListener(listener);
        actionViewPickup.setOnPoiClickListener(listener);
        actionViewReservation.setOnPoiClickListener(listener);
    }

    public void setOnSceneClickListener(View.OnClickListener listener) {
        actionViewNow.setSenceClickListener(listener);
        actionViewPickup.setSenceClickListener(listener);
        actionViewReservation.setOnSenceClickListener(listener);
    }

    public void setOnTimeClickListener(View.OnClickListener listener) {
        // The now view takes no time listener, so only the two views with a time field get one.
        actionViewPickup.setOnTimeClickListener(listener);
        actionViewReservation.setOnTimeClickListener(listener);
    }

    public void setOnHomeClickListener(View.OnClickListener listener) {
        actionViewNow.setOnHomeClickListener(listener);
        actionViewPickup.setOnHomeClickListener(listener);
        actionViewReservation.setOnHomeClickListener(listener);
    }

    public void setOnCompanyClickListener(View.OnClickListener listener) {
        actionViewNow.setOnCompanyClickListener(listener);
        actionViewPickup.setOnCompanyClickListener(listener);
        actionViewReservation.setOnCompanyClickListener(listener);
    }

    /**
     * Takes the same 1-based positions as getCurrentView: 1 is now, 2 is reservation, 3 is pickup.
     * Any other value, such as 0, updates all three views.
     */
    public void updateScene(String sceneCode, int position) {
        switch (position) {
            case 1:
                actionViewNow.updateScene(sceneCode);
                break;
            case 2:
                actionViewReservation.updateScene(sceneCode);
                break;
            case 3:
                actionViewPickup.updateScene(sceneCode);
                break;
            default:
                actionViewNow.updateScene(sceneCode);
                actionViewPickup.updateScene(sceneCode);
                actionViewReservation.updateScene(sceneCode);
        }
    }
}
