/*
 * Describes the JSON of a paged approval list response: ApprovalList adds data to BaseEntity's
 * code and msg, and data holds paging counters plus the Approval records in list.
 */
package cn.vellara.biztravel.entity;

import cn.vellara.biztravel.utils.http.EmptyStringAsNullTypeAdapter;

import com.google.gson.annotations.JsonAdapter;

import java.util.ArrayList;

public class ApprovalEntity {
	public class ApprovalList extends BaseEntity {
		/**
		 * Gson builds data through the named adapter, not through its default reflective field
		 * mapping.
		 */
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
		
		public ArrayList<Approval> list;
	}

	public class Approval {
		public String approvalType;
		public String cityName;
		public String createTime;
		public String id;
		public String name;
		public long orderId;
		public String orderType;
		public String orderTypeName;
		public String status;
		public String statusName;
	}
}
