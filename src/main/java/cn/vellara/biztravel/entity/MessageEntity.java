/*
 * Models the paged message list response: MessageList adds data to BaseEntity's code and msg, and
 * data holds paging counts plus the Message entries.
 */
package cn.vellara.biztravel.entity;

import cn.vellara.biztravel.utils.http.EmptyStringAsNullTypeAdapter;

import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class MessageEntity {
	public class MessageList extends BaseEntity {
		@JsonAdapter(EmptyStringAsNullTypeAdapter.class)
		public Data data;
	}

	public class Data {
		public int total;
		public int pageNum;
		public int pageSize;
		public ArrayList<Message> list;
	}

	public class Message {
		public String createtime;
		public int noticeType;
		public int status;
		/**
		 * Gson fills mid from the JSON key id, parsed as an int.
		 */
		@SerializedName("id")
		public int mid;
		public int approvalId;
		public String orderno;
		public int orderType;
		public String orderStatus;
		public String isIAprroval;
		public String title;
		public String message;
	}
}
