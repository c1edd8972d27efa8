/*
 * Signs a JSON Web Token built from posted request fields and returns it as JSON. The request
 * supplies a secret that becomes the HMAC key, a key value used as the issuer claim, and a
 * username stored as a name claim. The token is then verified with the same key and expected
 * issuer before it is returned, so any signature or claim mismatch ends the request with an
 * exception.
 */
package com.evvito.jwtGenerator.controller;

import model.Jwtattributs;

import org.jose4j.jws.JsonWebSignature;
import org.jose4j.jwt.JwtClaims;
import org.jose4j.jwt.consumer.JwtConsumer;
import org.jose4j.jwt.consumer.JwtConsumerBuilder;
import org.jose4j.jwt.consumer.JwtContext;
import org.jose4j.keys.HmacKey;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.RestController;

@RestController
public class HelloWorldController {

	@PostMapping(value="/attributes")
	public void attributes() {
	}

	@ResponseBody
	@PostMapping(value = "/jwths256",produces="application/json")

	public Response JWS_HS256(@RequestBody Jwtattributs j) throws Exception {

    System.out.println(j.getUsername());
    System.out.println(j.getKey());

    String command = "curl -X GET http://localhost:8001/consumers/sampleuser/jwt";

	// Built but never started
	ProcessBuilder pb = new ProcessBuilder(command.split(" "));

		// The secret's UTF-8 bytes act as the key for both signing and the verification below; a
		// null secret throws here.
		String secret = j.getSecret();
		// Creating key
		HmacKey key = new HmacKey(secret.getBytes("UTF-8"));

		// Building payload
		JwtClaims jwtClaims = new JwtClaims();
		jwtClaims.setIssuedAtToNow();
		// Seven days: 7*24*60 = 10080 minutes after the issued-at time.
		jwtClaims.setExpirationTimeMinutesInTheFuture(7*24*60);
		// The consumer below expects this same issuer, so it must match the request key.
		jwtClaims.setIssuer(j.getKey());

		// Example: Adding custom claim
		jwtClaims.setStringClaim("name", j.getUsername());

		// Building JWS object
		JsonWebSignature jws = new JsonWebSignature();
		jws.setAlgorithmHeaderValue("HS256");
		jws.setKey(key);
		jws.setPayload(jwtClaims.toJson());
		// Compact form is header.payload.signature, each part base64url encoded.
		String jwt = jws.getCompactSerialization();

		// Creating JwtConsumer object
		JwtConsumer jwtConsumer = new JwtConsumerBuilder().setRequireIssuedAt().setRequireExpirationTime()
				.setExpectedIssuer(j.getKey()).setVerificationKey(key).build();

		// Building JwtContext object
		JwtContext jwtContext = jwtConsumer.process(jwt);

		// Decoding JWS object
		JsonWebSignature consumedJWS = (JsonWebSignature) jwtContext.getJoseObjects().get(0);

		// Getting JWT claims
		JwtClaims consumedJWTClaims = jwtContext.getJwtClaims();

		System.out.println(consumedJWTClaims.getClaimsMap());
		System.out.println(consumedJWTClaims.toJson());
		System.out.println(jws.getKey());
		System.out.println(jws.getCompactSerialization());
		Response r = new Response();
		// HMAC signing is deterministic, so this is the same token verified above.
		r.setReponse(jws.getCompactSerialization());

		return r;
	}

}
