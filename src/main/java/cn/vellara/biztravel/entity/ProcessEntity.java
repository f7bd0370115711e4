/*
 * Models three progress responses, ProcessResult, ProcessCancelResult and ProcessFinishResult,
 * each adding its own data object to BaseEntity. Process holds one ProcessInfo per stage field.
 * The cancel and finish results both use Address for departure and arrival, and the finish result
 * adds driver and amount details.
 */
package cn.vellara.biztravel.entity;

import java.util.List;

public class ProcessEntity {
	public class ProcessResult extends BaseEntity {
		public Process data;
	}
	
	public class ProcessCancelResult extends BaseEntity {
		public ProcessCancel data;
	}
	
	public class ProcessFinishResult extends BaseEntity {
		public ProcessFinish data;
	}
	
	public class Process {
		/**
		 * A boxed Long, so it stays null when the JSON omits it instead of defaulting to 0.
		 */
		public Long createdate;
		/**
		 * Each stage field stays null when its key is absent, so readers must check before use.
		 */
		public ProcessInfo driverArrived;
		public ProcessInfo dispatched;
		public ProcessInfo cancelOrder;
		public String orderId;
		public ProcessInfo inService;
		public ProcessInfo dispatching;
		public String approvalStatus;
		public String status;
	}
	
	public class ProcessInfo {
		public String driverTypeIcon;
		public String driverName;
		public String driverPhone;
		public String hotline;
		public String icon;
		public String msg;
		public String vehicleModel;
		public String driverLat;
		public String driverLng;
		public String vehicleNo;
		public String atan;
		public String vehicleColor;
		public String processStatusName;
		public String driverScore;
	}
	
	/**
	 * Used for both deptAddress and arrivalAddress; its double coordinates default to 0 when the
	 * JSON omits them.
	 */
	public class Address {
		public String address;
		public double lat;
		public double lng;
		public double arrLng;
		public double arrLat;
		public String deptAddress;
		public String arrivalAddress;
	}	
	
	public class ProcessCancel {
		public String serviceMsg;		
		public String status;
		public String hotline;
		public String useDate;
		public float cancelAmount;
		public Address deptAddress;
		public String statusName;
		public Address arrivalAddress;
		public String driverPhone;
	}
	
	public class ProcessFinish {
		public String approvalMsg;
		public boolean isOver24H;
		public String icon;
		public Address arrivalAddress;
		public DriverDetail driverDetail;
		public Address deptAddress;
		public String status;
		public String supplierIcon;
		public String hotline;
		public AmountInfo amountInfo;
		public String statusName;
		public String serviceMsg;
		
	}

	public class AmountInfo {
		public List<String> detailAmountList;
		public float totalAmount;
	}
	
	public class DriverDetail {
		public String driverTypeIcon;
		public String driverName;
		public String driverPhone;
		public String hotline;
		public String driverScore;
		public String icon;
		public String vehicleModel;
		public String vehicleNo;
		public String vehicleColor;
	}
}
