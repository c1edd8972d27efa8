/*
 * Holds the username, key and secret of a token request as public fields with getters.
 */
package model;

public class Jwtattributs {
	public String username;
	public String key;
	public String secret;

	public String getUsername() {
		return username;
	}

	public String getKey() {
		return key;
	}

	public String getSecret() {
		return secret;
	}

}
