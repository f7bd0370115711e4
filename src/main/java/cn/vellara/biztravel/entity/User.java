/*
 * Holds a user's identity, token, department, quota, cost center and contact values as plain
 * public fields with no behavior.
 */
package cn.vellara.biztravel.entity;

import org.json.JSONArray;

public class User {
	public String userId;
	public String token;
	public String customuserid;
	public int payType;
    public String phone;
    public String name;
    public String role;    
    public String departCode; 
    public String departmentId;    
    public String departmeName;
    public int sex;
    
    public boolean requirereason;
    
    //生日
    public String birthday;
    //邮件	
    public String email;
    
    /**
     * These are org.json arrays, not typed lists, so readers must index and cast the entries
     * themselves.
     */
    public JSONArray flowUsers;
    public JSONArray projectList;
    //公司额度
	public String quotaValue;
	/**
	 * quota is a float, while quotaValue and departQuota are kept as strings.
	 */
	public float quota;
	public String quotatype;
      
	public String quotamsg;  
	public String departQuota;
	public String departQuotatype;
	
	//成本中心名称
	public String costenterName;
	
	//成本中心id
	public String costenterId;
	
	public String writetype;
	public String writeobj;	

	public String emergencyname;
	public String emergencyphone;
	
	public boolean isIndividual;
	public String iconUrl;
	public String channelId;
	public String channelName;
}
