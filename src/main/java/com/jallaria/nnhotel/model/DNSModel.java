/*
 * Holds one host entry as an ip string and a port string.
 */
package com.jallaria.nnhotel.model;

/**
 * One server address of the host list; port may be empty.
 */
public class DNSModel {
	String ip;
	String port;

	public String getIp() {
		return ip;
	}

	public String getPort() {
		return port;
	}
}
