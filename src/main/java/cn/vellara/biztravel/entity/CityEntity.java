/*
 * City records grouped by firstChar, each City carrying an id, a name and two pinyin forms.
 */
package cn.vellara.biztravel.entity;

import java.util.List;

public class CityEntity {
	public class CityList {
		public List<City> cityList;
		public String firstChar;
	}
		
	public class City {
		public String cityId;
		public String cityName;
		public String fullPinyin;
		public String shortPinyin;
	}
}
