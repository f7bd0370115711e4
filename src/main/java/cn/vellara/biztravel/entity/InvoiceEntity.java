/*
 * Models invoice responses: a paged InvoiceList, a single InvoiceDetail and InvoiceUserEntityList,
 * each extending BaseEntity for code and msg. Invoice is the record type in both the list entries
 * and the detail response.
 */
package cn.vellara.biztravel.entity;

import cn.vellara.biztravel.utils.http.EmptyStringAsNullTypeAdapter;

import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class InvoiceEntity {
	public class InvoiceList extends BaseEntity {
		@JsonAdapter(EmptyStringAsNullTypeAdapter.class)
		public Data data;
	}

	public class Data {
		public int total;
		public int pageNum;
		public int pageSize;
		public ArrayList<Invoice> list;
	}

	public class Invoice {
		public String createtime;
		public String taxnumber;
		public String invoicetypedesc;
		public String title;
		public String statusdesc;
		public String email;
		/**
		 * Gson reads the JSON key id into invoice_id, so the field can be renamed but the
		 * annotation value cannot.
		 */
		@SerializedName("id")
		public String invoice_id;
		public String status;
		public float amount;
		public String titletypedesc;
		public int titletype;
		public String content;
		public int invoicetype;
	}

	public class InvoiceDetail extends BaseEntity {
		@JsonAdapter(EmptyStringAsNullTypeAdapter.class)
		public Invoice data;
	}

	// 发票主体信息列表
	public class InvoiceUserEntityList extends BaseEntity {
		@JsonAdapter(EmptyStringAsNullTypeAdapter.class)
		public List<InvoiceUserEntity> data;
	}

	public class InvoiceUserEntity {
		public String email;
		public int invoicetype;
		/**
		 * Here the JSON id is parsed as an int into eid, unlike the string id of Invoice.
		 */
		@SerializedName("id")
		public int eid;
		public String title;
		public String taxnumber;
		public int titletype;
		public boolean ischeck;
	}
}
