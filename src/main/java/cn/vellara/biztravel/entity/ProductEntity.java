/*
 * Models the product and price response for an order. NowProductListData wraps NowProductList,
 * which holds per-vehicle products, each with supplier prices, plus a ControlResult block and the
 * order id.
 */
package cn.vellara.biztravel.entity;

import java.util.List;

public class ProductEntity {
	public class NowProductListData extends BaseEntity {
		public NowProductList data;		
	}
	
	/**
	 * Also extends BaseEntity, so code and msg can appear both on the wrapper and inside its data.
	 */
	public class NowProductList extends BaseEntity {
		public List<NowProduct> productPriceList;
		public ControlResult controlResultModel;
		public long orderId;		
		public boolean ismultithreadcallenable;
	}
	
	public class NowProduct {
		public List<NowPrice> priceList;
		public String vehicleId;
		public String vehicleName;
		public String vehicleUrl;
		public String estimateDistance;
		public String estimateTimeLength;
	}
	
	public class NowPrice {
		public String supplierName;
		public String priceMark;
		public String tag;
		public float totalFee;
		public String supplierId;
		public String supplierUrl;
		public boolean isSelect;
	}
	
	public class ControlResult {
		public String msg;
		public String ruleQuta;
		public List<String> allowvehiclegroups;
		public CostCenter costcenterModel;
		/**
		 * Flags and controlType fall back to false and 0 when the JSON omits them, so absence
		 * reads the same as an explicit false or zero.
		 */
		public int controlType;
		public String quta;
		public boolean needRc;
		public List<FollowUser> flowUsers;
		public boolean result;
		public boolean crossCityResult;
		public boolean needCostcenter;
		public String companybalance;
		
		public boolean supportchannelpay;
		
		public String payType;
		public String companyQuota;
		public List<String> rc;
		public boolean showCostcenter;
		public boolean needApproval;
	}
	public class FollowUser {
		public String userId;
		public String name;
	}
	public class CostCenter {
		public List<Project> projectList;
		/**
		 * Gson matches this field name to the JSON key as spelled, so it must stay deptement.
		 */
		public Project deptement;
	}

	public class Project {
		public String quota;
		public String id;
		public String name;
		public String quotatype;
	}
}
