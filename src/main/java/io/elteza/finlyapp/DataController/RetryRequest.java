/*
 * Event carrying the id of an in-flight request that DataController should send again.
 */
package io.elteza.finlyapp.DataController;

public class RetryRequest {
	int requestId;
	
	public int getRequestId() {
		return requestId;
	}

	public RetryRequest(int requestId) {
		this.requestId = requestId;
	}
}
