/*
 * The response wrappers in this package extend this class to inherit a numeric code and a msg
 * alongside their own data.
 */
package cn.vellara.biztravel.entity;

public class BaseEntity {
	public int code;
	public String msg;
}
