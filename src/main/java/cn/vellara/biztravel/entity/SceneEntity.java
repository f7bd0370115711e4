/*
 * Models the scene list response: SceneList's data wraps sceneModelList, and each Scene carries a
 * code, a name, an icon and its Standard rule entries, both with an ischeck flag.
 */
package cn.vellara.biztravel.entity;

import java.util.ArrayList;

public class SceneEntity {
	public class SceneList extends BaseEntity {
		public SceneModelList data;
	}

	public class SceneModelList {
		public ArrayList<Scene> sceneModelList;
	}
	
	public class Scene {
		public String sceneName;
		public String icon;	
		
		public ArrayList<Standard> ruleModels;
		public String sceneCode;	
		public boolean ischeck;
	}
	
	public class Standard {
		public String ruleId;
		public String ruleName;
		public boolean ischeck;
	}
}
