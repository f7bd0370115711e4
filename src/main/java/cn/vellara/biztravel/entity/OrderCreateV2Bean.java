package cn.vellara.biztravel.entity;

public class OrderCreateV2Bean {
	public class OrderCreateBean extends BaseEntity {
		public OrderCreate data;
	}

	/**
	 * isPriceChanged is "1" when the order was priced anew, "0" otherwise.
	 */
	public class OrderCreate {
		public String orderId;
		public String price;
		public String isPriceChanged;
	}
}
