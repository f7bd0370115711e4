/*
 * Models a flight lookup response: FlightList inherits code and msg and holds the flights directly
 * in data as a list, with no paging block around them.
 */
package cn.vellara.biztravel.entity;

import java.util.ArrayList;

public class FlightEntity {
	public class FlightList extends BaseEntity {
		public ArrayList<Flight> data;
	}
	
	public class Flight {
		public String airlineCompany;
		public String arrAirport;
		public String arrCityName;
		public String arrCityid;
		public String arrLngLat;
		public String arrReadyTime;
		public String arrTerminal;
		public String arrcode;
		public String depAirport;
		public String depCityName;
		public String depCityid;
		public String depLngLat;
		public String depReadyTime;
		public String depTerminal;
		public String depcode;
		public String flightNo;
		/**
		 * Parsed as an int, so the JSON value must be an integral number, unlike the string fields
		 * above.
		 */
		public int airlineInterFlag;
		
		public int flightProperty;
	}
}
