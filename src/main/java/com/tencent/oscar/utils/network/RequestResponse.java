/*
 * Pairs a request with its decoded response so that NetworkThread can post both to NetworkHandler
 * as one message object.
 */
package com.tencent.oscar.utils.network;

public class RequestResponse {
	private NetworkRequest request;
	private NetworkResponse response;

	public RequestResponse(NetworkRequest request, NetworkResponse response) {
		this.request = request;
		this.response = response;
	}

	public NetworkRequest getRequest() {
		return request;
	}

	public NetworkResponse getResponse() {
		return response;
	}
}
