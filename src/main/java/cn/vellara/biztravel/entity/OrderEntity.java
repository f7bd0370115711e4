/*
 * Models the paged order list response and adds two helpers that render order values on a
 * TextView. OrderList wraps paging Data whose list holds Order records with start and end
 * addresses. Both helpers take plain values rather than an Order.
 */
package cn.vellara.biztravel.entity;

import android.widget.TextView;

import cn.vellara.biztravel.utils.http.EmptyStringAsNullTypeAdapter;

import com.google.gson.annotations.JsonAdapter;

import java.util.ArrayList;

public class OrderEntity {
	public class OrderList extends BaseEntity {
		@JsonAdapter(EmptyStringAsNullTypeAdapter.class)
		public Data data;
	}

	public class Data {
		public int endRow;
		public int pageNum;
		public int pageSize;
		public int pages;
		public int startRow;
		public int total;
		
		public ArrayList<Order> list;
	}

	public class Order {
		public String useType;
		public String createTime;
		public long orderId;
		public EndAddress endAddress;
		public String statusName;
		public int orderType;
		public String vehicle;
		public StartAddress startAddress;
		public String status;
		public String cityName;
		public String orderTypeName;
		public String useTime;
		public String orderStatus;
		public float totalFee;
		
		public boolean ischeck;
	}
	
	public class StartAddress {
		public String address;
		public String addressDetail;
		public String latitude;
		public String longitude;
	}
	
	public class EndAddress {
		public String address;
		public String addressDetail;
		public String latitude;
		public String longitude;
	}
	
	/**
	 * Compares status case-insensitively, so it must not be null. The five in-progress statuses
	 * share one color and waitpay another. useType is read only for completed: 1 reuses the
	 * waitpay color, and any other value gets the fallback color that unmatched statuses also get.
	 */
	public static void setOrderColor(TextView t, String status, int useType) {
		if (status.equalsIgnoreCase("dispatching") ||
				status.equalsIgnoreCase("dispatched") ||	
				status.equalsIgnoreCase("driverArrived") ||	
				status.equalsIgnoreCase("inService") ||	
				status.equalsIgnoreCase("endService"))		
				t.setTextColor(-12291585);		
		else if (status.equalsIgnoreCase("waitpay")) {
			t.setTextColor(-31222);
		}
		else if (status.equalsIgnoreCase("completed")){
				if (useType == 1) {
					t.setTextColor(-31222);
				} else {
					t.setTextColor(-5987164);
				}
		}
		else
			t.setTextColor(-5987164);
	}
	
	/**
	 * Joins the values with hyphens, so A, B, C gives A-B-C. If any of the three is null, only the
	 * first two are joined: a null vehicleNo gives A-B, and a null name is concatenated as the
	 * text null.
	 */
	public static void setVehicle(TextView t, String typeNameShort, String typeName, String vehicleNo) {
		if (typeNameShort != null && typeName != null && vehicleNo != null) {
			t.setText(typeNameShort+ "-" + typeName + "-" + vehicleNo);
		} else {
			t.setText(typeNameShort + "-" + typeName);
		}
	}
}
