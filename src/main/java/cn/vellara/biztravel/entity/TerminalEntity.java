/*
 * Same fields as Station, except that latitude and longitude are doubles rather than floats.
 */
package cn.vellara.biztravel.entity;

public class TerminalEntity {
	public class Terminal {
		public int cityID;
		public String cityName;
		public int fixedCode;
		public double latitude;
		public double longitude;
		public String name;
		public String stationSpell;
		public String stationSpellCode;
	}
}
