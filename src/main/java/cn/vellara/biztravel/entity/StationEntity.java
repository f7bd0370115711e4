/*
 * Station record with a city, a fixed code, float coordinates and spelling fields.
 */
package cn.vellara.biztravel.entity;

public class StationEntity {
	public class Station {
		public int cityID;
		public String cityName;
		public int fixedCode;
		public float latitude;
		public float longitude;
		public String name;
		public String stationSpell;
		public String stationSpellCode;
	}
}
