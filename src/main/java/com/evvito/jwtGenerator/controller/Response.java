/*
 * Holds the token string that is written out as the JSON response body.
 */
package com.evvito.jwtGenerator.controller;

public class Response {
	public String reponse;

	public String getReponse() {
		return reponse;
	}

	public void setReponse(String reponse) {
		this.reponse = reponse;
	}

}
