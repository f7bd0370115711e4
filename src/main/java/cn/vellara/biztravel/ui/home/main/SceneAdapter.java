/*
 * Feeds an ExpandableListView with scenes as groups and each scene's ruleModels (standards) as
 * their children, then reports which scene or standard is checked. The ischeck flags live on the
 * entity objects, so whatever toggles them shares that state with getSceneID, getSceneName and
 * resetCheck; this adapter only ever clears them. setData swaps the list without refreshing, so
 * the caller must call notifyDataSetChanged afterwards. Child rows also open
 * PookMarkDetailsActivity for their ruleId from an arrow area.
 */
package cn.vellara.biztravel.ui.home.main;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import cn.vellara.biztravel.R;
import cn.vellara.biztravel.entity.SceneEntity;
import cn.vellara.biztravel.ui.poormark.PookMarkDetailsActivity;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class SceneAdapter extends BaseExpandableListAdapter {

    private Context mContext;
    /**
     * Starts as an empty list so the group count is zero before setData is called.
     */
    private List<SceneEntity.Scene> mList = new ArrayList<>();

    public SceneAdapter(Context context) {
        this.mContext = context;
    }

    public void setData(List<SceneEntity.Scene> data) {
        // Keeps the caller's list itself, so later changes to its flags show up here.
        mList = data;
    }

    @Override
    public int getGroupCount() {
        return mList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        SceneEntity.Scene scene = mList.get(groupPosition);
        // A null ruleModels list counts as zero children, so that group cannot expand.
        if (scene.ruleModels != null)
            return scene.ruleModels.size();
        return 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return mList.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Assumes ruleModels is non-null; the list only asks for children below getChildrenCount,
        // which is zero in the null case.
        return mList.get(groupPosition).ruleModels.get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions, which is why hasStableIds reports false.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.item_home_scene, null);
        }

        SceneEntity.Scene scene = mList.get(groupPosition);
        TextView tvName = (TextView) convertView.findViewById(R.id.tv_scene_name);
        tvName.setText(scene.sceneName);

        ImageView imgIcon = (ImageView) convertView.findViewById(R.id.img_scene_icon);
        Glide.with(mContext).load(scene.icon).into(imgIcon);

        ImageView imgArrow = (ImageView) convertView.findViewById(R.id.img_arrow);
        CheckBox cbx = (CheckBox) convertView.findViewById(R.id.cbx_scene);
        // A scene with standards gets the expand arrow; a scene without any is picked directly
        // through its checkbox. INVISIBLE keeps each widget's space so the row layout does not
        // shift.
        if (scene.ruleModels != null && scene.ruleModels.size() > 0) {
            imgArrow.setVisibility(View.VISIBLE);
            cbx.setVisibility(View.INVISIBLE);
        } else {        //沒有展開的下拉選單
            imgArrow.setVisibility(View.INVISIBLE);
            cbx.setVisibility(View.VISIBLE);
        }

        if (isExpanded) {
            // Points the arrow the other way while the group is open.
            imgArrow.setRotation(180);
        } else {
            // 因为对于的item收缩起来时，ExpandableListView会复用指定的位置的view,所以所有的view的属性都应该设置一次。
            imgArrow.setRotation(0);
        }
        // Set on every bind because a recycled row still carries the previous group's checkbox
        // state.
        cbx.setChecked(scene.ischeck);

        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.item_home_standard, null);
        }

        SceneEntity.Standard standard = mList.get(groupPosition).ruleModels.get(childPosition);
        TextView tvName = (TextView) convertView.findViewById(R.id.tv_standard_name);
        tvName.setText(standard.ruleName);

        CheckBox cbx = (CheckBox) convertView.findViewById(R.id.cbx_standard);
        cbx.setChecked(standard.ischeck);

        // Registers a new listener on each bind. It reads the standard again at click time through
        // the captured positions, so it uses whatever list mList holds at that moment.
        convertView.findViewById(R.id.layout_arrow).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SceneEntity.Standard standard = mList.get(groupPosition).ruleModels.get(childPosition);
                String code = standard.ruleId;
                Intent intent = new Intent(mContext, PookMarkDetailsActivity.class);
                intent.putExtra("ruleId", code);
                mContext.startActivity(intent);
            }
        });

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Walks scenes in list order and returns the first selection it finds. For a checked scene it
     * returns its sceneCode, or "0" when that code is "free" in any case, such as "FREE".
     * Otherwise it returns the first checked standard's ruleId. The children of a checked scene
     * are not examined, and the result is "0" when nothing is checked.
     */
    public String getSceneID() {
        String sceneCode = "0";
        for (SceneEntity.Scene scene : mList) {
            if (scene.ischeck) {
                if (scene.sceneCode.equalsIgnoreCase("free")) {
                    sceneCode = "0";
                } else {
                    sceneCode = scene.sceneCode;
                }
                return sceneCode;
            } else {
                if (scene.ruleModels != null) {
                    for (SceneEntity.Standard standard : scene.ruleModels) {
                        if (standard.ischeck) {
                            sceneCode = standard.ruleId;
                            return sceneCode;
                        }
                    }
                }
            }
        }

        return sceneCode;
    }

    /**
     * Same walk as getSceneID, but returns the checked scene's name or the first checked
     * standard's ruleName, and "" when nothing is checked.
     */
    public String getSceneName() {
        String sceneCode = "";
        for (SceneEntity.Scene scene : mList) {
            if (scene.ischeck) {
                sceneCode = scene.sceneName;
                break;
            } else {
                if (scene.ruleModels != null) {
                    for (SceneEntity.Standard standard : scene.ruleModels) {
                        if (standard.ischeck) {
                            sceneCode = standard.ruleName;
                            return sceneCode;
                        }
                    }
                }
            }
        }

        return sceneCode;
    }

    /**
     * Clears every scene and standard flag but does not refresh the list; the caller must notify
     * it to redraw the checkboxes.
     */
    public void resetCheck() {
        for (SceneEntity.Scene scene : mList) {
            scene.ischeck = false;
            if (scene.ruleModels != null) {
                for (SceneEntity.Standard standard : scene.ruleModels) {
                    standard.ischeck = false;
                }
            }
        }
    }
}
