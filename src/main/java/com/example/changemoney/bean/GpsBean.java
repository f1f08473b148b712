/*
 * Holds a longitude and latitude pair as two public doubles.
 */
package com.example.changemoney.bean;

public class GpsBean {
		public double lng;
		public double lat;
}
